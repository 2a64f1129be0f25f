// Stand-in for the unserved professional-network sign-in SDK (com.c.b.*): a sign-in error.
package com.c.b.a;

public class d {

    private final String errorCode;
    private final String message;

    public d(String errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "{errorCode:" + errorCode + ", message:" + message + "}";
    }
}
