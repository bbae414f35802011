/*
 * Converts between JSON text and GPrimitive trees. Writing goes through PrimitiveJsonWriter.
 * Reading runs a JsonParser with a PrimitiveBuilder pushed at depth 1, which pops itself when the
 * top-level container closes.
 */
package com.briroto.android.lib.json;

import com.briroto.android.core.GPrimitive;

public class JsonSerializer
{
    //--------------------------------------------------------------------------
    public static String toString(GPrimitive oPrimitive)
    {
        // Default initial capacity of the string builder
        return toString(oPrimitive, 1024);
    }

    //--------------------------------------------------------------------------
    public static String toString(GPrimitive oPrimitive, int capacity)
    {
        StringBuilder sb = new StringBuilder(capacity);
        PrimitiveJsonWriter.write(sb, oPrimitive);
        return sb.toString();
    }

    //--------------------------------------------------------------------------
    public static GPrimitive toPrimitive(String json)
    {
        GJsonParser parser = new JsonParser();
        PrimitiveBuilder builder = new PrimitiveBuilder(parser, 1);
        parser.pushHandler(builder);
        parser.parse(json);
        // Clears the handler stacks before returning the builder's root, even when parsing failed.
        parser.clearStack();
        return builder.getResult();
    }
}
