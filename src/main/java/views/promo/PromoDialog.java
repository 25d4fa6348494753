/*
 * Top-of-screen promo dialog that inflates the layout id from its arguments, slides down from
 * above, and closes itself after the given duration. A three-state field gates dismiss: the
 * countdown starts only once the entrance animation has finished. The first accepted dismiss moves
 * to EXIT, stops the timer and slides the container back up before the fragment is removed. The
 * timer is stopped on pause and started again on resume, and notifyDismissed, called by the
 * injecting subclass on a container click, informs the listener.
 */
package views.promo;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager.LayoutParams;

import com.pritetia.mobile.Utils.ResourceUtils;

public class PromoDialog extends DialogFragment {

    private static final String ARG_AD_LAYOUT = "AD_LAYOUT_TO_SHOW";
    private static final String ARG_AD_DURATION = "AD_DIALOG_DURATION";
    /**
     * Builds the injecting subclass, which wires the container; the duration is in milliseconds,
     * as it feeds a CountDownTimer.
     */
    public static PromoDialog newInstance(int adLayoutId, int adDuration) {
        Bundle b = new Bundle();
        b.putInt(ARG_AD_LAYOUT, adLayoutId);
        b.putInt(ARG_AD_DURATION, adDuration);
        return InjectedPromoDialog.newBuilder().arg(b).build();
    }

    /**
     * Set by the injecting subclass once the view exists, hence package-private.
     */
    ViewGroup dialogContainer;

    private enum AnimationState { ENTER, RUN, EXIT }

    private AnimationState animationState;
    private CountDownTimer autoDismissTimer;
    /**
     * True once the fragment has been paused or restored, telling onResume to start the countdown
     * again.
     */
    private boolean timerPaused = false;

    private DismissListener dismissListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle b = getArguments();
        // Without both arguments no timer is made and the base view is returned.
        if (b.containsKey(ARG_AD_LAYOUT) && b.containsKey(ARG_AD_DURATION)) {
            final long duration = b.getInt(ARG_AD_DURATION);
            // The interval equals the total, so no ticks are needed and onFinish alone dismisses;
            // for example 5000 ends the dialog five seconds after start.
            autoDismissTimer = new CountDownTimer(duration, duration) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    dismiss();
                }
            };
            return inflater.inflate(b.getInt(ARG_AD_LAYOUT), container, false);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            animationState = AnimationState.ENTER;
            // Waits for layout so the container height is known for the slide offsets; returning
            // false skips this frame so the dialog is not drawn at its final place first.
            dialogContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    dialogContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    animateIn();
                    return false;
                }
            });
        } else {
            // A restored dialog is already shown: it accepts dismiss at once and its countdown
            // starts in onResume.
            animationState = AnimationState.RUN;
            timerPaused = true;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                PromoDialog.this.dismiss();
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width, content height and pinned to the top; not touch-modal, so touches outside
        // the window reach what lies behind it.
        getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL, LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getDialog().getWindow().setGravity(Gravity.TOP);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume timerPaused is false, so the countdown waits for the entrance to
        // finish instead.
        if (timerPaused) {
            autoDismissTimer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // CountDownTimer.start restarts the full duration, so after a pause the dialog stays the
        // whole duration again, counted from resume.
        autoDismissTimer.cancel();
        timerPaused = true;
    }

    @Override
    public void dismiss()
    {
        // Ignored during the entrance and while already closing.
        if (animationState != AnimationState.RUN)
            return;

        animationState = AnimationState.EXIT;
        autoDismissTimer.cancel();

        // Without a container there is nothing to animate, so the fragment is dismissed directly.
        if (dialogContainer != null) {
            animateOut();
        } else {
            super.dismiss();
        }
    }

    public void setDismissListener(DismissListener l) {
        dismissListener = l;
    }

    void notifyDismissed() {
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    public interface DismissListener {
        void onDismissed();
    }

    private void animateIn() {
        // Views are disabled during the slide so they take no clicks mid-animation, and are
        // enabled again when it ends.
        ResourceUtils.setEnabledRecursively(dialogContainer, false, true);
        Animator a = createEnterAnimator();
        a.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationState = AnimationState.RUN;
                autoDismissTimer.start();
                ResourceUtils.setEnabledRecursively(dialogContainer, true, true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        a.start();
    }

    private void animateOut() {
        // Disabled for the exit and not enabled again, as the fragment goes away at the end.
        ResourceUtils.setEnabledRecursively(dialogContainer, false, true);
        Animator a = createExitAnimator();
        a.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getFragmentManager() != null) {
                    // super bypasses this class's dismiss, which would return at once in EXIT;
                    // removal is skipped if the fragment is already detached.
                    PromoDialog.super.dismissAllowingStateLoss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        a.start();
    }

    private Animator createEnterAnimator() {
        // Example: a 300 px container starts at -300, just above the top edge, and slides down to
        // 0.
        Animator a = ObjectAnimator.ofFloat(dialogContainer, "translationY", -dialogContainer.getHeight(), 0);
        a.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));

        return a;
    }

    private Animator createExitAnimator() {
        // The reverse of the entrance: from its place back up by its own height.
        Animator a = ObjectAnimator.ofFloat(dialogContainer, "translationY", 0, -dialogContainer.getHeight());
        a.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));

        return a;
    }
}
