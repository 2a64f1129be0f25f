package com.prirozo.youtubevideo.common;

import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out view ids that no layout uses, so that each player frame of a list can be told apart
 * even though every row is inflated from the same layout.
 */
public final class ViewIdGenerator {

    // Ids from aapt have a non-zero package byte (0x7f...), so values below 0x00FFFFFF never clash
    // with them.
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private ViewIdGenerator() {
    }

    public static int generateViewId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        }
        for (;;) {
            int result = NEXT_ID.get();
            int next = result + 1;
            if (next > 0x00FFFFFF) {
                next = 1;
            }
            if (NEXT_ID.compareAndSet(result, next)) {
                return result;
            }
        }
    }
}
