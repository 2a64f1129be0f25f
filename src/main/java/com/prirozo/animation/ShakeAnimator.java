package com.prirozo.animation;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Wobbles a view (usually the toolbar's info item) to draw the user's eye to it. The view swings
 * from side to side for about 0.7 s, rests for the rest of a 2 s cycle, and repeats until
 * finishShaking() is called.
 */
public class ShakeAnimator {

    private static final long CYCLE_DURATION = 2000;

    private View target;
    private ObjectAnimator animator;

    public ShakeAnimator(View target) {
        this.target = target;
    }

    /**
     * Starts shaking the target. Does nothing when there is no target or it is already shaking.
     */
    public void shake() {
        if (target == null || isShaking()) {
            return;
        }
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.05f, -15f),
                Keyframe.ofFloat(0.10f, 15f),
                Keyframe.ofFloat(0.15f, -15f),
                Keyframe.ofFloat(0.20f, 15f),
                Keyframe.ofFloat(0.25f, -8f),
                Keyframe.ofFloat(0.30f, 8f),
                Keyframe.ofFloat(0.35f, 0f),
                Keyframe.ofFloat(1f, 0f));
        animator = ObjectAnimator.ofPropertyValuesHolder(target, rotation);
        animator.setDuration(CYCLE_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public boolean isShaking() {
        return animator != null && animator.isStarted();
    }

    /**
     * Stops the shake and sets the view straight again. Safe to call when not shaking.
     */
    public void finishShaking() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (target != null) {
            target.setRotation(0f);
        }
    }

    /**
     * Moves the shake to another view, for example when the toolbar menu has been rebuilt and the
     * info item is a new view. A running shake stops on the old view and goes on on the new one;
     * the same view changes nothing.
     */
    public void setTarget(View view) {
        if (view == target) {
            return;
        }
        boolean wasShaking = isShaking();
        finishShaking();
        target = view;
        if (wasShaking) {
            shake();
        }
    }

    public View getTarget() {
        return target;
    }
}
