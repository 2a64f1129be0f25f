/*
 * Reads values from an org.json object without throwing: each method returns a fallback (null, 0
 * or the given default) when the key is missing, holds JSON null, or cannot be read as the
 * requested type, in the last case printing the exception's stack trace. The object passed in must
 * itself be non-null.
 */
package com.prirozo.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Both has and isNull are checked so a JSON null comes back as Java null rather than as a
     * value read from JSONObject.NULL.
     */
    public static String optString(JSONObject jsonObject, String name) {
        String s = null;
        if (jsonObject.has(name) && !jsonObject.isNull(name)) {
            try {
                s = jsonObject.getString(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    /**
     * A returned 0 cannot be told apart from a stored 0; optIntWithDefault lets the caller pick a
     * distinguishable fallback.
     */
    public static int optInt(JSONObject jsonObject, String name) {
        int i = 0;
        if (jsonObject.has(name) && !jsonObject.isNull(name)) {
            try {
                i = jsonObject.getInt(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    /**
     * The default is returned for a missing key, JSON null or a value getInt cannot read as an
     * int.
     */
    public static int optIntWithDefault(JSONObject jsonObject, String name, int defaultValue) {
        int i = defaultValue;
        if (jsonObject.has(name) && !jsonObject.isNull(name)) {
            try {
                i = jsonObject.getInt(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    /**
     * Returns null when the value exists but is not an array.
     */
    public static JSONArray optJSONArray(JSONObject jsonObject, String name) {
        JSONArray jsonArray = null;
        if (jsonObject.has(name) && !jsonObject.isNull(name)) {
            try {
                jsonArray = jsonObject.getJSONArray(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    /**
     * Returns null when the value exists but is not an object.
     */
    public static JSONObject optJSONObject(JSONObject jsonObject, String name) {
        JSONObject object = null;
        if (jsonObject.has(name) && !jsonObject.isNull(name)) {
            try {
                object = jsonObject.getJSONObject(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }
}
