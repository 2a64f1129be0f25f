/*
 * Reports a sticker with reasons and a message, sent as form parameters. The constructor logs a
 * copy of the map as JSON through Gson without the token, and getParams returns the full map.
 */
package com.prirozo.request;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.prirozo.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class ReportAbuseRequest extends BaseStringRequest {

    private Map<String, String> params = new HashMap<>();

    public ReportAbuseRequest(String token, String reasons, String message, String stickerId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.createReportReasonUrl, listener, errorListener);

        params.put("securityToken", token);
        params.put("reasons", reasons);
        params.put("message", message);
        // The sticker id goes under the key "StickerId" with a capital S.
        params.put("StickerId", stickerId);
        // The security token is kept out of the log
        Map<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("securityToken");
        DebugLog.logError("Report Abuse Params", new Gson().toJson(loggedParams));
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
