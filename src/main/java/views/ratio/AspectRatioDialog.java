/*
 * Shows a full-screen dialog for picking an aspect ratio, marks the current ratio as selected and
 * reports the choice or a cancel to an AspectRatioListener. Its views come from the
 * AspectRatioDialogBinding subclass that newInstance builds. On first show it waits for layout,
 * measures the panel's distance to the screen bottom and plays an entrance: a slide up on phones,
 * a fade on tablets. dismiss plays an exit animation whose end performs the real dismissal. state
 * keeps input off while animating and ignores a second dismiss.
 */
package views.ratio;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.pritetia.mobile.Utils.AspectRatio;
import com.pritetia.mobile.Utils.ResourceUtils;
import com.pritetia.mobile.Utils.animation.AnimatorEndAdapter;
import com.pritetia.mobile.app.R;

public class AspectRatioDialog extends DialogFragment
{
    private static final String TAG = "a";
    private static final String ARGUMENT_ASPECT_RATIO = "ARGUMENT_ASPECT_RATIO";

    /**
     * The back, cancel and ratio handlers call this, so setCallback must run before the dialog can
     * take input.
     */
    private AspectRatioListener callback;

    // bound by AspectRatioDialogBinding
    ViewGroup container;
    View dialogView;
    View backgroundView;

    private AnimationState state;
    private Animator animator;
    /**
     * Pixels from the panel's top edge down to the screen bottom, measured once after layout.
     */
    private int dialogOffset;

    public static AspectRatioDialog newInstance(AspectRatio aspectRatio) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARGUMENT_ASPECT_RATIO, aspectRatio);
        // Builds the binding subclass, not this class, so the views and click handlers get
        // attached.
        return AspectRatioDialogBinding.animateIn().arg(arguments).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.BlankDialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AspectRatio aspectRatio = (AspectRatio) getArguments().getSerializable(ARGUMENT_ASPECT_RATIO);
        View ratioSelectedView = null;
        // getView and container are available here because the view was created and bound before
        // onActivityCreated.
        switch (aspectRatio) {
            case RATIO_16x9:
                ratioSelectedView = getView().findViewById(R.id.ratio_16x9);
                break;
            case RATIO_9x16:
                ratioSelectedView = getView().findViewById(R.id.ratio_9x16);
                break;
            case RATIO_4x5:
                ratioSelectedView = getView().findViewById(R.id.ratio_4x5);
                break;
            case RATIO_1x1:
                ratioSelectedView = getView().findViewById(R.id.ratio_1x1);
                break;
        }
        ratioSelectedView.setSelected(true);

        // A restored dialog has saved state and appears without the entrance. state then stays
        // null, so a later dismiss goes straight to the exit animation.
        final boolean shouldAnimate = savedInstanceState == null;
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so the offset and entrance run once; measuring before
                // layout would read an unpositioned view.
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                dialogOffset = computeDialogOffset();
                if (shouldAnimate) {
                    animateIn();
                }
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back is reported to the listener instead of cancelling the dialog directly.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                callback.onCancel();
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Done in onStart because the dialog's window exists by then.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void dismiss() {
        // Does not dismiss at once; the end callback of the exit animation calls the inherited
        // dismissAllowingStateLoss.
        animateOut();
    }

    void notifyCancelled() {
        callback.onCancel();
    }

    void selectRatio1x1() {
        callback.onRatioSelected(AspectRatio.RATIO_1x1);
    }

    void selectRatio4x5() {
        callback.onRatioSelected(AspectRatio.RATIO_4x5);
    }

    void selectRatio9x16() {
        callback.onRatioSelected(AspectRatio.RATIO_9x16);
    }

    void selectRatio16x9() {
        callback.onRatioSelected(AspectRatio.RATIO_16x9);
    }

    public void setCallback(AspectRatioListener callback) {
        this.callback = callback;
    }

    private void animateIn() {
        state = AnimationState.ENTERING;
        // Input is off during the entrance; the end callback turns it back on and moves state to
        // RUN.
        container.setEnabled(false);
        ResourceUtils.setEnabledRecursively(container, false, false);

        animator = createEnterAnimator();
        animator.addListener(new AnimatorEndAdapter(new AnimatorEndAdapter.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                state = AnimationState.RUN;
                container.setEnabled(true);
                ResourceUtils.setEnabledRecursively(container, true, false);
            }
        }));
        animator.start();
    }

    private void animateOut() {
        if (state == AnimationState.ENTERING) {
            // An unfinished entrance is cancelled so the exit animates from wherever the panel is
            // now.
            animator.cancel();
            animator = null;
        } else if (state == AnimationState.EXITING) {
            // Already leaving: repeated dismiss calls do nothing.
            return;
        }

        state = AnimationState.EXITING;
        container.setEnabled(false);
        ResourceUtils.setEnabledRecursively(container, false, false);

        animator = createExitAnimator();
        animator.addListener(new AnimatorEndAdapter(new AnimatorEndAdapter.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                // The fragment may have been detached while the animation ran.
                if (getFragmentManager() != null) {
                    AspectRatioDialog.super.dismissAllowingStateLoss();
                }
            }
        }));
        animator.start();
    }

    private Animator createEnterAnimator() {
        // On phones the panel starts dialogOffset pixels down, just off the bottom edge, and
        // slides to 0; tablets fade in instead.
        ObjectAnimator dialogAnimator = ResourceUtils.isTablet(getContext()) ?
                ObjectAnimator.ofFloat(dialogView, "alpha", 0, 1) :
                ObjectAnimator.ofFloat(dialogView, "translationY", dialogOffset, 0);
        ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha", 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(dialogAnimator).with(backgroundAnimator);
        animatorSet.setDuration(getResources()
                .getInteger(R.integer.aspect_ratio_dialog_anim_duration));
        return animatorSet;
    }

    private Animator createExitAnimator() {
        // A single target value animates from the current value, so an interrupted entrance exits
        // smoothly.
        ObjectAnimator dialogAnimator = ResourceUtils.isTablet(getContext()) ?
                ObjectAnimator.ofFloat(dialogView, "alpha", 0) :
                ObjectAnimator.ofFloat(dialogView, "translationY", dialogOffset);
        ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha", 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(dialogAnimator).with(backgroundAnimator);
        animatorSet.setDuration(getResources()
                .getInteger(R.integer.aspect_ratio_dialog_anim_duration));
        return animatorSet;
    }

    private int computeDialogOffset() {
        int location[] = new int[2];
        dialogView.getLocationOnScreen(location);
        // Example: on a display 1920 pixels high with the panel's top at y=1200, the offset is
        // 720, enough to push the panel's top to the bottom edge.
        return getResources().getDisplayMetrics().heightPixels - location[1];
    }

    private enum AnimationState {
        ENTERING, RUN, EXITING
    }

    public interface AspectRatioListener {

        void onCancel();

        void onRatioSelected(AspectRatio ratio);
    }
}
