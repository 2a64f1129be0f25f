// Stand-in for the unserved professional-network sign-in SDK (com.c.b.*): the API-call listener.
package com.c.b.c;

public interface a_2 {

    /** The call answered. */
    void a(b_2 response);

    /** The call failed. */
    void a(com.c.b.a.b_2 error);
}
