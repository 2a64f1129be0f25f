// Stand-in for the unserved professional-network sign-in SDK (com.c.b.*): the permission scope of
// a sign-in, built with a_2.a(permission...) from the permission constants.
package com.c.b.d;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class a_2 {

    /** Basic profile permission. */
    public static final String a = "r_basicprofile";
    /** E-mail address permission. */
    public static final String c = "r_emailaddress";

    private final List<String> permissions;

    private a_2(List<String> permissions) {
        this.permissions = Collections.unmodifiableList(permissions);
    }

    public static a_2 a(String... permissions) {
        return new a_2(permissions == null
                ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(permissions)));
    }

    public List<String> getPermissions() {
        return permissions;
    }

    @Override
    public String toString() {
        return android.text.TextUtils.join(" ", permissions);
    }
}
