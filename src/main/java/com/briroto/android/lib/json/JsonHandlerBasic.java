/*
 * Serves as a base handler for the parser. Because true means carry on, an instance on the handler
 * stack lets any structure pass through, including nested objects and arrays. A subclass changes
 * only the callbacks it overrides.
 */
package com.briroto.android.lib.json;

/**
 * A handler that accepts every callback and does nothing; subclasses override what they need.
 */
public class JsonHandlerBasic implements GJsonHandler
{
    @Override
    public boolean startObject(int depth)
    {
        return true;
    }

    @Override
    public boolean endObject(int depth)
    {
        return true;
    }

    @Override
    public boolean startPair(int depth, String name)
    {
        return true;
    }

    @Override
    public boolean endPair(int depth)
    {
        return true;
    }

    @Override
    public boolean startArray(int depth)
    {
        return true;
    }

    @Override
    public boolean endArray(int depth)
    {
        return true;
    }

    @Override
    public boolean primitive(int depth, GJsonPrimitive primitive)
    {
        return true;
    }

    @Override
    public boolean error(String text)
    {
        // Returning true here does not ask the parser to cancel when an error is reported.
        return true;
    }
}
