// Stand-in for the unserved professional-network sign-in SDK (com.c.b.*): an API-call error.
package com.c.b.a;

public class b_2 extends Exception {

    private static final long serialVersionUID = 1L;

    public b_2(String message) {
        super(message);
    }
}
