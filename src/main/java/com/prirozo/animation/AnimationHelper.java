package com.prirozo.animation;

import android.view.View;

/**
 * Holds the one ShakeAnimator shared by the main tabs, so a tab can stop a shake that another tab
 * started on the toolbar's info item.
 */
public class AnimationHelper {

    /**
     * The shared animator, or null until getInstance is first called.
     */
    public static ShakeAnimator instance;

    /**
     * Returns the shared animator, now shaking view. It is created on the first call; later calls
     * move it to view (stopping the shake on the previous view) and start it again if it was
     * finished.
     */
    public static ShakeAnimator getInstance(View view) {
        if (instance == null) {
            instance = new ShakeAnimator(view);
        } else {
            instance.setTarget(view);
        }
        instance.shake();
        return instance;
    }
}
