/*
 * Turns an Animator's end event into a call of a one-method callback and ignores start, cancel and
 * repeat. Android's Animator also calls onAnimationEnd after a cancel, so the callback runs in
 * that case too.
 */
package com.pritetia.mobile.Utils.animation;

import android.animation.Animator;

/**
 * An animator listener that reports only the end of the animation.
 */
public class AnimatorEndAdapter implements Animator.AnimatorListener {

    public interface AnimationEndCallback {
        void onAnimationEnd();
    }

    private final AnimationEndCallback callback;

    public AnimatorEndAdapter(AnimationEndCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The callback is never null-checked, so a null passed to the constructor fails here when
        // the animation ends.
        callback.onAnimationEnd();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
