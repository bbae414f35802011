package com.briroto.android.lib.json;

/**
 * Receives the parser's callbacks. depth is the brace level; returning false cancels parsing.
 */
public interface GJsonHandler
{
    boolean startObject(int depth);

    boolean endObject(int depth);

    boolean startPair(int depth, String name);

    boolean endPair(int depth);

    boolean startArray(int depth);

    boolean endArray(int depth);

    /**
     * A scalar value; the primitive is reused and must be read during the call.
     */
    boolean primitive(int depth, GJsonPrimitive primitive);

    boolean error(String text);
}
