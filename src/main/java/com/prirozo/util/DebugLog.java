/*
 * Wraps Log verbose, debug and error calls behind one private switch. Each message is concatenated
 * after "", so a null message is logged as the text "null".
 */
package com.prirozo.util;

import android.util.Log;

public class DebugLog {

    private static boolean enabled = true;

    public static void logVerbose(String tag, String msg) {
        if (enabled)
            Log.v(tag, "" + msg);
    }

    public static void logDebug(String tag, String msg) {
        if (enabled)
            Log.d(tag, "" + msg);
    }

    public static void logError(String tag, String msg) {
        if (enabled)
            Log.e(tag, "" + msg);
    }
}
