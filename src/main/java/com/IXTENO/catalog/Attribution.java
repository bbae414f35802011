/*
 * Builds an attribution from a JSON object: a url plus the "identifiers" array split into parallel
 * types and names lists. A null object leaves url, types and names null.
 */
package com.IXTENO.catalog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Attribution extends BaseModel {
    public String url;
    public ArrayList<String> types = null;
    public ArrayList<String> names = null;
    public final Attribution populate(JSONObject jsonObject) {
        if(jsonObject != null) {

            this.url = optStringOrDefault(jsonObject, "url", "");

            this.types = new ArrayList<String>();
            this.names = new ArrayList<String>();
            JSONArray identifiersArray = jsonObject.optJSONArray("identifiers");
            // Non-object entries are skipped in both lists together, so index i of types and names
            // always describes the same identifier.
            for (int i = 0; identifiersArray != null && i < identifiersArray.length(); ++i) {
                JSONObject identifierObject = identifiersArray.optJSONObject(i);
                if (identifierObject != null) {
                    this.types.add(optStringOrDefault(identifierObject, "type", ""));
                    this.names.add(optStringOrDefault(identifierObject, "name", ""));
                }
            }
        }
        return this;
    }
}
