/*
 * Checks that an image is not too tall for its width.
 */
package com.prirozo.util;

public class RatioUtils {

    /**
     * Uses integer division: height 599, width 100 gives 5 and passes, 600 gives 6 and fails;
     * width 0 passes, avoiding division by zero.
     */
    public static boolean isWithinRatio(int width, int height) {
        if (width == 0) {
            return true;
        }
        if (height / width <= 5) {
            return true;
        } else {
            return false;
        }
    }
}
