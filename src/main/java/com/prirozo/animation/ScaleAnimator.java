package com.prirozo.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Gives a view (like and favorite buttons) a short pulse: it grows to 1.3 times its size and
 * shrinks back within 300 ms.
 */
public class ScaleAnimator {

    private static final long DURATION = 300;
    private static final float PEAK_SCALE = 1.3f;

    private View target;
    private ObjectAnimator animator;

    public ScaleAnimator(View target) {
        this.target = target;
    }

    /**
     * Plays one pulse. A pulse still running is restarted from normal size, so fast taps never
     * leave the view enlarged.
     */
    public void pulse() {
        if (target == null) {
            return;
        }
        if (animator == null) {
            animator = ObjectAnimator.ofPropertyValuesHolder(target,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, PEAK_SCALE, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, PEAK_SCALE, 1f));
            animator.setDuration(DURATION);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        if (animator.isStarted()) {
            animator.cancel();
        }
        animator.start();
    }
}
