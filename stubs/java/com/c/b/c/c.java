// Stand-in for the unserved professional-network sign-in SDK (com.c.b.*): the sign-in listener.
package com.c.b.c;

import com.c.b.a.d;

public interface c {

    /** The sign-in succeeded. */
    void a();

    /** The sign-in failed or was cancelled. */
    void a(d error);
}
