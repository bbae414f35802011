/*
 * Turns a primitive tree into compact JSON by recursive descent. The node's type code picks the
 * output, and arrays and objects recurse into their elements and values, so nesting in the tree
 * becomes nesting in the text. No spaces or line breaks are added.
 */
package com.briroto.android.lib.json;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;

import java.util.Enumeration;

/**
 * Writes a primitive tree as JSON text.
 */
public class PrimitiveJsonWriter
{
    /**
     * Appends the JSON of the value; a null value is written as null.
     */
    public static void write(StringBuilder sb, GPrimitive value)
    {
        if (null == value)
        {
            sb.append("null");
            return;
        }
        // Each case matches one exact type value: 1 array, 2 object, 4 double, 8 long, 16 boolean,
        // 32 string.
        switch (value.type())
        {
            case 1:
            {
                sb.append('[');
                int size = value.size();
                for (int i = 0; i < size; ++i)
                {
                    // A comma goes before every element but the first. An empty array gives "[]",
                    // and three elements give "[a,b,c]".
                    if (i > 0)
                    {
                        sb.append(',');
                    }
                    write(sb, value.get(i));
                }
                sb.append(']');
                break;
            }
            case 2:
            {
                sb.append('{');
                boolean first = true;
                // Keys are written in the order getKeys yields them. An empty object gives "{}".
                for (Enumeration<String> keys = value.getKeys(); keys.hasMoreElements(); )
                {
                    String key = keys.nextElement();
                    if (!first)
                    {
                        sb.append(',');
                    }
                    first = false;
                    // The key is escaped and quoted, and a colon follows with no space, for
                    // example "name":.
                    sb.append('"').append(Helpers.jsonEncode(key)).append("\":");
                    write(sb, value.get(key));
                }
                sb.append('}');
                break;
            }
            case 4:
            {
                double d = value.getDouble();
                // JSON has no NaN or infinity.
                sb.append((Double.isNaN(d) || Double.isInfinite(d)) ? "null" : Double.toString(d));
                break;
            }
            case 8:
                // The long is written in plain decimal digits, with a leading minus sign when it
                // is negative.
                sb.append(value.getLong());
                break;
            case 16:
                sb.append(value.getBool() ? "true" : "false");
                break;
            case 32:
                // The string is escaped by jsonEncode before it is quoted.
                sb.append('"').append(Helpers.jsonEncode(value.getString())).append('"');
                break;
            default:
                // Any type outside the listed values is written as null rather than failing.
                sb.append("null");
                break;
        }
    }
}
