/*
 * A JSON request with GET, no url, no body and no listeners, behind a protected constructor.
 */
package com.prirozo.request;

public class EmptyJsonRequest extends RetryJsonRequest {

    protected EmptyJsonRequest() {
        super(Method.GET, null, null, null, null);
    }
}
