/*
 * Describes one element type: its name, its column names in row order, aliases, and whether it is
 * a singleton and can be listed in full. Both flags default to true and are public for callers to
 * change.
 */
package com.IXTENO.d.store;

import com.IXTENO.BbmLog;
import com.IXTENO.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A static definition of a list type of BBM data.
 */
public final class ListDescriptor {
    public final String type;
    public boolean singleton;
    private final List<String> columns;
    private final Map<String, String> aliases;
    public boolean listable;

    public ListDescriptor(String type, List<String> columns) {
        this.type = type;
        aliases = new HashMap<String, String>();
        this.columns = columns;
        singleton = true;
        listable = true;
    }

    public final ListDescriptor addAlias(String model, String name) {
        aliases.put(model, name);
        return this;
    }

    /**
     * Splits a pipe-separated row and pairs its parts with the columns by position, ignoring
     * extras on either side. For columns [id, data], the row 42|{"a":1} gives id as the string 42
     * and data as a JSON object.
     */
    public final JSONObject parseRow(String row) {
        final JSONObject ret = new JSONObject();
        final String[] parts = row.split("\\|");
        for (int i = 0; i < Math.min(parts.length, columns.size()); ++i) {
            try {
                ret.put(columns.get(i), parseValue(parts[i]));
            } catch (JSONException ex) {
                BbmLog.logError(ex);
            }
        }
        return ret;
    }

    /**
     * Text starting with a brace is parsed as a JSON object; blank text or invalid JSON stays a
     * string.
     */
    private static Object parseValue(String text) {
        Object value = text;
        if (!StringUtil.isBlank(text) && text.charAt(0) == '{') {
            try {
                value = new JSONObject(text);
            } catch (JSONException e) {
                // not valid JSON, keep the raw string
            }
        }
        return value;
    }

}
