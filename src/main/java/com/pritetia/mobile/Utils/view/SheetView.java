package com.pritetia.mobile.Utils.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A panel that slides up from the bottom edge to open and back down to close. Subclasses hear
 * when showing starts, when the panel is shown and when hiding starts; it is active (open and
 * idle) from being shown until hiding starts.
 */
public class SheetView extends FrameLayout {

    private Animator animator;
    private boolean opened;
    private boolean active;

    public SheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(View.INVISIBLE);
    }

    /** Slides the panel in (true) or out (false). */
    public void setOpened(boolean open) {
        if (open == opened) {
            return;
        }
        opened = open;
        cancelAnimation();
        active = false;
        float hiddenOffset = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        if (open) {
            setVisibility(View.VISIBLE);
            onShowStarted();
            animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, hiddenOffset, 0f);
        } else {
            onHideStarted();
            animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, getTranslationY(), hiddenOffset);
        }
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                if (cancelled) {
                    return;
                }
                if (open) {
                    active = true;
                    onShown();
                } else {
                    setVisibility(View.INVISIBLE);
                }
            }
        });
        animator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        animator.start();
    }

    /** Hides the panel at once. */
    public void close() {
        cancelAnimation();
        if (opened) {
            opened = false;
            active = false;
            onHideStarted();
        }
        setVisibility(View.INVISIBLE);
    }

    /** Brings the panel's content back to its first state; the panel stays as it is. */
    public void reset() {
        resetState();
    }

    /** Open and idle: shown and not hiding. */
    public boolean isActive() {
        return active;
    }

    protected void onShowStarted() {
    }

    protected void onShown() {
    }

    protected void onHideStarted() {
    }

    protected void resetState() {
    }

    private void cancelAnimation() {
        if (animator != null) {
            Animator running = animator;
            animator = null;
            running.cancel();
        }
    }
}
