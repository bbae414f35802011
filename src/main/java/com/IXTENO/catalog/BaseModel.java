package com.IXTENO.catalog;

import org.json.JSONObject;

public class BaseModel {
    // Falls back to the default when the key is missing or holds JSON null
    protected static String optStringOrDefault(JSONObject jsonObject, String key,
            String defaultValue) {
        String result = jsonObject.optString(key, defaultValue);
        // optString renders JSON null as the text "null"; this check replaces it with the default.
        if(jsonObject.isNull(key)) {
            result = defaultValue;
        }
        return result;
    }
}
