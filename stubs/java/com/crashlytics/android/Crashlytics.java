// Stand-in for the unserved crash-reporting SDK (Crashlytics kit): no-op, records and sends nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public Crashlytics() {
    }
}
