package views.promo;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.h;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager.LayoutParams;

import com.pritetia.mobile.Utils.ResourceUtils;

public class PromoDialog extends h {

    private static final String ARG_AD_LAYOUT = "AD_LAYOUT_TO_SHOW";
    private static final String ARG_AD_DURATION = "AD_DIALOG_DURATION";
    public static PromoDialog newInstance(int adLayoutId, int adDuration) {
        Bundle b = new Bundle();
        b.putInt(ARG_AD_LAYOUT, adLayoutId);
        b.putInt(ARG_AD_DURATION, adDuration);
        return InjectedPromoDialog.newBuilder().arg(b).build();
    }

    ViewGroup dialogContainer;

    private enum AnimationState { ENTER, RUN, EXIT }

    private AnimationState animationState;
    private CountDownTimer autoDismissTimer;
    private boolean timerPaused = false;

    private DismissListener dismissListener;


    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        a(2, 0);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle b = L();
        if (b.containsKey(ARG_AD_LAYOUT) && b.containsKey(ARG_AD_DURATION)) {
            final long duration = b.getInt(ARG_AD_DURATION);
            autoDismissTimer = new CountDownTimer(duration, duration) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    a();
                }
            };
            return inflater.inflate(b.getInt(ARG_AD_LAYOUT), container, false);
        } else {
            return super.a(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void k(Bundle savedInstanceState) {
        super.k(savedInstanceState);
        if (savedInstanceState == null) {
            animationState = AnimationState.ENTER;
            dialogContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    dialogContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    animateIn();
                    return false;
                }
            });
        } else {
            animationState = AnimationState.RUN;
        }
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        return new Dialog(O(), d()) {
            @Override
            public void onBackPressed() {
                a();
            }
        };
    }

    @Override
    public void f() {
        super.f();
        c().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        c().getWindow().setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL, LayoutParams.FLAG_NOT_TOUCH_MODAL);
        c().getWindow().setGravity(Gravity.TOP);
    }

    @Override
    public void ac() {
        super.ac();
        if (timerPaused) {
            autoDismissTimer.start();
        }
    }

    @Override
    public void ad() {
        super.ad();
        autoDismissTimer.cancel();
        timerPaused = true;
    }

    @Override
    public void a()
    {
        if (animationState != AnimationState.RUN)
            return;

        animationState = AnimationState.EXIT;
        autoDismissTimer.cancel();

        if (dialogContainer != null) {
            animateOut();
        } else {
            super.a();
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
        ResourceUtils.setEnabled(dialogContainer, false, true);
        Animator a = createEnterAnimator();
        a.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationState = AnimationState.RUN;
                autoDismissTimer.start();
                ResourceUtils.setEnabled(dialogContainer, true, true);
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
        ResourceUtils.setEnabled(dialogContainer, false, true);
        Animator a = createExitAnimator();
        a.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (Q() != null) {
                    PromoDialog.super.E_();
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
        Animator a = ObjectAnimator.ofFloat(dialogContainer, "translationY", -dialogContainer.getHeight(), 0);
        a.setDuration(P().getInteger(android.R.integer.config_mediumAnimTime));

        return a;
    }

    private Animator createExitAnimator() {
        Animator a = ObjectAnimator.ofFloat(dialogContainer, "translationY", 0, -dialogContainer.getHeight());
        a.setDuration(P().getInteger(android.R.integer.config_mediumAnimTime));

        return a;
    }
}
