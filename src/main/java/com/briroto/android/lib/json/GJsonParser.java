package com.briroto.android.lib.json;

/**
 * Parses JSON text into callbacks to the top handler of its stack.
 */
public interface GJsonParser extends GJsonHandlerStack
{
    /**
     * False when the text is empty or not valid JSON.
     */
    boolean parse(String json);

    /**
     * Drops every handler and data item.
     */
    void clearStack();
}
