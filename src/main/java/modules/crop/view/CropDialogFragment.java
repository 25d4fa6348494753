/*
 * Shows a full-screen, frameless dialog for one of two tasks: choosing a camera motion for a
 * photo, or cropping a still frame of a video. The chosen result goes to a CropPresenter. A small
 * state machine controls input. A fresh dialog starts in ENTER and slides its window up from the
 * screen bottom on the first pre-draw, then switches to RUN. A restored dialog goes straight to
 * RUN. dismiss switches to EXIT and slides the window down before the real dismissal. Every user
 * action is ignored outside RUN or while no presenter is set. The package-private view fields and
 * the confirmCrop, playMotionPreview and setupTooltip methods are supplied and called by the
 * binding subclass.
 */
package modules.crop.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.pritetia.mobile.Utils.AspectRatio;
import com.pritetia.mobile.Utils.view.TooltipView;
import com.pritetia.mobile.app.R;

import modules.crop.contract.CropPresenter;
import modules.crop.contract.CropView;
import modules.crop.view.cut.CropImageView;
import modules.crop.view.motion.preview.PhotoMotionView;
import modules.crop.view.motion.select.MotionPage;

public class CropDialogFragment extends DialogFragment implements CropView, MotionPage.RouteListener {

    /**
     * Container that the enter and exit animations slide through its translationY.
     */
    View cropWindow;

    TooltipView tooltip;

    TextView titleText;

    MotionPage motionPage;

    PhotoMotionView photoMotionView;

    View cutPage;

    CropImageView cropView;

    TextView cutTitleText;

    /**
     * Null before setPresenter and after finishEditing; every callback into it checks for null
     * first.
     */
    private CropPresenter listener;

    /**
     * Last motion set by applyMotion; NO_MOTION makes confirmCrop report the crop rectangle
     * instead of a motion.
     */
    private MotionType motionType = MotionType.NO_MOTION;

    /**
     * Null until onActivityCreated; because every guard compares against RUN, input arriving
     * earlier is ignored.
     */
    private State state;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, 0);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses go to onDismissRequest instead of the default cancel, so back only asks the
        // presenter to refresh, and only in RUN.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                onDismissRequest();
            }
        };
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            state = State.ENTER;
            // Waiting for the first pre-draw lets getBottomOffset read the laid-out screen
            // position. The listener removes itself so it fires once. Returning false skips that
            // frame, so the window is not drawn at its final place before the slide starts.
            cropWindow.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    cropWindow.getViewTreeObserver().removeOnPreDrawListener(this);
                    runEnterAnimation();
                    return false;
                }
            });
        } else {
            // A restored dialog skips the enter animation and accepts input at once.
            state = State.RUN;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists by onStart, and sizing it here makes the frameless dialog cover the
        // whole screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void dismiss() {
        // Ignores calls during the enter slide and repeated calls while the exit slide is running.
        if (state != State.RUN) {
            return;
        }
        state = State.EXIT;
        runExitAnimation();
    }

    @Override
    public void setPresenter(@NonNull CropPresenter listener) {
        this.listener = listener;
    }

    @Override
    public void finishEditing() {
        // With the presenter gone, confirmCrop, onCancelled and onDismissRequest all return
        // without doing anything.
        listener = null;
    }

    @Override
    public void onRouteSelected(@NonNull MotionType motionType) {
        applyMotion(motionType);
    }

    @Override
    public void showPhoto(@NonNull AspectRatio aspectRatio, @NonNull Bitmap bitmap, @NonNull MotionType motionType, @Nullable RectF cropRect, long duration) {
        // Photo path: the motion page is prepared for the initial motion, and the listener is
        // attached after selectRoute. The final applyMotion call then sets the title and switches
        // between the preview and the crop view.
        motionPage.setVisibility(View.VISIBLE);
        motionPage.selectRoute(motionType);
        motionPage.setAspectRatio(aspectRatio);
        motionPage.setListener(this);

        photoMotionView.setVisibility(View.VISIBLE);
        photoMotionView.initialize(bitmap, aspectRatio.getRatio(), duration);
        // The crop view gets the bitmap in photo mode too, so choosing NO_MOTION later shows it
        // already loaded with the given crop.
        cropView.showImage(bitmap, aspectRatio.getRatio(), cropRect);
        applyMotion(motionType);
    }

    @Override
    public void showVideo(@NonNull AspectRatio aspectRatio, @NonNull Bitmap bitmap, @Nullable RectF cropRect) {
        // Video path: only the crop page is shown, and motionType is left as applyMotion last set
        // it (NO_MOTION initially), so confirmCrop reports the crop rectangle.
        titleText.setText(R.string.crop_page_title_crop);
        cutPage.setVisibility(View.VISIBLE);
        cutTitleText.setText(getString(R.string.crop_cut_title, aspectRatio));
        cropView.setVisibility(View.VISIBLE);
        cropView.showImage(bitmap, aspectRatio.getRatio(), cropRect);
    }

    @Override
    public void setTipVisible(boolean visible) {
        // INVISIBLE keeps the tooltip's layout space, so hiding it does not shift the other views.
        tooltip.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    void setupTooltip() {
        tooltip.setListener(new TooltipView.OnCloseListener() {
            @Override
            public void onClose() {
                onCancelled();
            }
        });
    }

    /**
     * Reports either the crop or the motion, depending on the motion currently applied.
     */
    void confirmCrop() {
        if (state != State.RUN) {
            return;
        }
        if (listener == null) {
            return;
        }
        if (motionType == MotionType.NO_MOTION) {
            RectF rect = cropView.getCropRect();
            // The crop view has no rectangle until an image has been placed under a laid-out
            // frame; in that case an all-zero rectangle is sent, meaning nothing is trimmed from
            // any edge.
            if (rect == null) {
                rect = new RectF(0, 0, 0, 0);
            }
            listener.onCropChanged(rect);
        } else {
            listener.onMotionChanged(motionType);
        }
    }

    void playMotionPreview() {
        if (state != State.RUN) {
            return;
        }
        // applyMotion clears the route for NO_MOTION, so in crop mode a tap on the preview does
        // nothing.
        if (photoMotionView.isRouteSet()) {
            photoMotionView.startAnimation();
        }
    }

    private void onCancelled() {
        if (state != State.RUN) {
            return;
        }
        if (listener != null) {
            listener.onTipDismissed();
        }
    }

    private void onDismissRequest() {
        if (state != State.RUN) {
            return;
        }
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * Switches between crop mode and motion preview and records the choice for confirmCrop.
     */
    private void applyMotion(@NonNull MotionType motion) {
        this.motionType = motion;
        if (motion == MotionType.NO_MOTION) {
            titleText.setText(R.string.crop_page_title_crop);
            photoMotionView.setVisibility(View.INVISIBLE);
            photoMotionView.setRoute(null);
            cropView.setVisibility(View.VISIBLE);
        } else {
            titleText.setText(R.string.crop_page_title_motion);
            photoMotionView.setVisibility(View.VISIBLE);
            photoMotionView.setRoute(motion);
            // Starts the preview at once, so picking a route plays it without a separate tap.
            photoMotionView.startAnimation();
            cropView.setVisibility(View.INVISIBLE);
        }
    }

    private void runEnterAnimation() {
        Animator animator = createEnterAnimator();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Input is enabled only once the slide-up has finished.
                state = State.RUN;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void runExitAnimation() {
        Animator animator = createExitAnimator();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view can be gone if the fragment was torn down during the slide; the real
                // dismissal is then skipped.
                if (getView() != null) {
                    // Calls DialogFragment.dismiss directly, because this class's own dismiss
                    // would return early now that state is EXIT.
                    CropDialogFragment.super.dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private Animator createEnterAnimator() {
        // Starts with the window's top edge at the bottom of the screen and slides it to its
        // laid-out position.
        Animator slideUpAnimator = ObjectAnimator.ofFloat(cropWindow, "translationY", getBottomOffset(), 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(slideUpAnimator);
        animatorSet.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        return animatorSet;
    }

    private Animator createExitAnimator() {
        // With a single value, the animator runs from the current translation down to the bottom
        // offset.
        Animator slideDownAnimator = ObjectAnimator.ofFloat(cropWindow, "translationY", getBottomOffset());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(slideDownAnimator);
        animatorSet.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        return animatorSet;
    }

    /**
     * Distance from the window's top edge to the bottom of the display. For example, with a
     * display height of 1920 and the window top at y 300, the offset is 1620, which is just enough
     * to push the window's top off the bottom edge.
     */
    private int getBottomOffset() {
        int[] windowLocation = new int[2];
        cropWindow.getLocationOnScreen(windowLocation);
        return getResources().getDisplayMetrics().heightPixels - windowLocation[1];
    }

    /**
     * ENTER while sliding in, RUN while accepting input, EXIT while sliding out.
     */
    private enum State {
        ENTER, RUN, EXIT
    }

}
