// Stand-in for the unserved crash-reporting SDK's kit registry (Fabric): no-op, reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private static volatile boolean initialized;

    private Fabric() {
    }

    /** Accepts the kits and does nothing with them; nothing is ever sent anywhere. */
    public static Fabric with(Context context, Kit... kits) {
        initialized = true;
        return new Fabric();
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
