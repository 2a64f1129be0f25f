/*
 * Saves the user's unit, currency, language and date-format choices with a JSON POST.
 * buildRequestBody builds the body, logs a copy of it and returns the original for the caller to
 * pass to the constructor.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsJsonRequest extends RetryJsonRequest {
    public SettingsJsonRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.setPreferencesUrl, jsonRequest, listener, errorListener);
    }

    public static JSONObject buildRequestBody(Context context, String uomId, String currencyId, String language, String dateFComId) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("securityToken", AppPreferences.getAccessToken(context));
            jsonBody.put("UOMId", uomId);
            jsonBody.put("CurrencyId", currencyId);
            jsonBody.put("LanguageId", language);
            jsonBody.put("DateFormatId", dateFComId);

            // The security token is kept out of the log
            JSONObject loggedBody = new JSONObject(jsonBody.toString());
            // The copy is parsed from jsonBody's text, so this remove leaves the token in the body
            // that is returned.
            loggedBody.remove("securityToken");
            DebugLog.logError(SettingsJsonRequest.class.getSimpleName(), loggedBody.toString());

        } catch (JSONException je) {
            // The puts above come before the logging, so if only the copy fails the full body is
            // still returned.
            je.printStackTrace();
        }

        return jsonBody;
    }

}
