// Stand-in for the unserved social sign-in SDK (Facebook): the answer of a stand-in graph request.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final GraphRequest request;
    private final JSONObject jsonObject;
    private final String errorMessage;

    public GraphResponse(GraphRequest request, JSONObject jsonObject, String errorMessage) {
        this.request = request;
        this.jsonObject = jsonObject;
        this.errorMessage = errorMessage;
    }

    public GraphRequest getRequest() {
        return request;
    }

    /** The answer's JSON, or null when the request failed. */
    public JSONObject getJSONObject() {
        return jsonObject;
    }

    /** Null on success, else why the request failed. */
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "{Response: " + (errorMessage == null
                ? "responseJSON:" + jsonObject : "error:" + errorMessage) + "}";
    }
}
