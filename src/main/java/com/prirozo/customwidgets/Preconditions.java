package com.prirozo.customwidgets;

import android.support.v7.widget.RecyclerView;

/**
 * Argument checks for the sticky header classes.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Returns the reference when it is non-null, else throws NullPointerException with the message.
     */
    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    /**
     * A sticky layout needs a RecyclerView to pin its header to: null is refused.
     */
    public static void validateRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            throw new IllegalArgumentException("RecyclerView == null");
        }
    }
}
