// Stand-in for the unserved professional-network sign-in SDK (com.c.b.*): an API-call answer.
package com.c.b.c;

import org.json.JSONObject;

public class b_2 {

    private final int statusCode;
    private final JSONObject data;

    public b_2(int statusCode, JSONObject data) {
        this.statusCode = statusCode;
        this.data = data;
    }

    /** The answer's JSON body. */
    public JSONObject a() {
        return data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "{statusCode:" + statusCode + ", data:" + data + "}";
    }
}
