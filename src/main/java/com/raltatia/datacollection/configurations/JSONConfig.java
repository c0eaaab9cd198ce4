/*
 * Wraps a JSONObject with typed getters that return a fallback instead of throwing when a key is
 * missing or holds the wrong type.
 */
package com.raltatia.datacollection.configurations;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONConfig {

    /**
     * Public and mutable; if it is null, the string, array and object getters throw
     * NullPointerException, while getBooleanOrDefault returns its default.
     */
    public JSONObject json;

    public JSONConfig(JSONObject json) {
        this.json = json;
    }

    public String getStringOrDefault(String key, String def) {
        try {
            return json.getString(key);
        } catch (JSONException ignored) {
        }
        return def;
    }

    public JSONArray getJsonArrayOrEmpty(String key) {
        try {
            return json.getJSONArray(key);
        } catch (JSONException ignored) {
        }
        // A new empty array on each miss, so callers can loop over the result without a null
        // check.
        return new JSONArray();
    }

    public boolean getBooleanOrDefault(String key, boolean def) {
        try {
            return json.getBoolean(key);
        } catch (Exception e) {
        }

        return def;
    }

    public JSONObject getJsonObjectOrEmpty(String key) {
        try {
            return json.getJSONObject(key);
        } catch (JSONException ignored) {
        }
        return new JSONObject();
    }

}
