/*
 * Shows a full-screen, frameless dialog with photo, video and cancel buttons. The three buttons
 * animate in after the first layout and animate out before the dialog is removed. Instances come
 * from newInstance, which stores a highlight rectangle in the arguments and builds the
 * ChoiceDialogView subclass; that subclass fills the view fields and routes clicks to the
 * on...Clicked methods. A State value shared by the show and hide paths lets a dismiss cut the
 * entry short and ignores repeated dismisses. Every user choice, back press included, only
 * notifies the Listener; closing is left to dismiss or dismissImmediately.
 */
package views.choice;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.pritetia.mobile.Utils.Dismissable;
import com.pritetia.mobile.Utils.ResourceUtils;
import com.pritetia.mobile.Utils.animation.AnimatorEndAdapter;
import com.pritetia.mobile.app.R;

public class ChoiceDialog extends DialogFragment implements Dismissable {

    private static final String TAG = "a";

    public static ChoiceDialog newInstance(Rect highlightRect) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARGUMENT_HIGHLIGHT_RECT", highlightRect);
        return ChoiceDialogView.builder().arg(bundle).build();
    }

    private Listener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.BlankDialog);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final boolean isFirstLaunch = savedInstanceState == null;
        // Waits for a layout pass so the container and buttons have measured bounds before they
        // are animated or read. The listener removes itself, so this runs once per view. The entry
        // animation plays only when there is no saved state, so a recreated dialog reappears
        // without it, but the margin is still recomputed. The container is already bound here,
        // because the subclass fills it in onViewCreated, which comes before onActivityCreated.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (isFirstLaunch) showWithAnimation();
                updateButtonsMargin((Rect) getArguments().getParcelable("ARGUMENT_HIGHLIGHT_RECT"));
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press is sent to the listener instead of closing the dialog, so setListener must
        // have been called before the user can press back.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                listener.onCancelled();
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the window to the full screen in both directions.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops an entry or exit animation still running when the view is torn down, and drops it.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void dismiss() {
        hideWithAnimation();
    }

    @Override
    public void dismissImmediately() {
        // Skips the exit animation and removes the dialog even after state has been saved.
        dismissAllowingStateLoss();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onCancelled();

        void onPhotoSelected();

        void onVideoSelected();
    }

    View photoButton;
    View videoButton;
    View crossButton;
    ViewGroup container;

    private Animator animator;
    private State state;

    void onCrossClicked() {
        listener.onCancelled();
    }

    void onPhotoClicked() {
        listener.onPhotoSelected();
    }

    void onVideoClicked() {
        listener.onVideoSelected();
    }

    /**
     * Changes only the cross button's bottom margin, setting it to the distance from the
     * highlight's bottom edge to the container's bottom edge. For example, a container bottom of
     * 1920 and a highlight bottom of 1500 give a margin of 420; requestLayout applies it.
     */
    private void updateButtonsMargin(Rect highlightRect) {
        Rect r = ResourceUtils.getViewRect(container);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) crossButton.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, r.bottom - highlightRect.bottom);
        crossButton.requestLayout();
    }

    private enum State {
        ENTERING, RUN, EXITING
    }

    /**
     * The buttons stay disabled for the whole entry, so no choice can be made mid-animation. They
     * are re-enabled, with state RUN, only when the animator ends.
     */
    private void showWithAnimation() {
        state = State.ENTERING;
        ResourceUtils.setEnabledRecursively(container, false, true);
        animator = createEnterAnimator();
        animator.addListener(new AnimatorEndAdapter(new AnimatorEndAdapter.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                state = State.RUN;
                ResourceUtils.setEnabledRecursively(container, true, true);
            }
        }));
        animator.start();
    }

    private void hideWithAnimation() {
        // During the entry, the entry animator is cancelled and the exit starts at once. While
        // already exiting, the call returns, so repeated dismisses start only one exit. From RUN,
        // or when no entry ever ran, it goes straight to the exit.
        if (state == State.ENTERING) {
            animator.cancel();
            animator = null;
        } else if (state == State.EXITING) return;
        state = State.EXITING;
        ResourceUtils.setEnabledRecursively(container, false, true);
        animator = createExitAnimator();
        animator.addListener(new AnimatorEndAdapter(new AnimatorEndAdapter.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                // The dialog is removed only if the fragment is still attached to a manager.
                if (getFragmentManager() != null)
                    ChoiceDialog.this.dismissAllowingStateLoss();
            }
        }));
        animator.start();
    }

    /**
     * Each button gets its own inflated animator and the set plays all three together;
     * createEnterAnimator does the same with the entry resources.
     */
    private Animator createExitAnimator() {
        Animator exit1 = AnimatorInflater.loadAnimator(getContext(), R.animator.photo_button_anim_out);
        exit1.setTarget(photoButton);
        Animator exit2 = AnimatorInflater.loadAnimator(getContext(), R.animator.video_button_anim_out);
        exit2.setTarget(videoButton);
        Animator exit3 = AnimatorInflater.loadAnimator(getContext(), R.animator.cross_button_anim_out);
        exit3.setTarget(crossButton);
        AnimatorSet anim = new AnimatorSet();
        anim.playTogether(exit1, exit2, exit3);
        return anim;
    }

    private Animator createEnterAnimator() {
        Animator enter1 = AnimatorInflater.loadAnimator(getContext(), R.animator.photo_button_anim_in);
        enter1.setTarget(photoButton);
        Animator enter2 = AnimatorInflater.loadAnimator(getContext(), R.animator.video_button_anim_in);
        enter2.setTarget(videoButton);
        Animator enter3 = AnimatorInflater.loadAnimator(getContext(), R.animator.cross_button_anim_in);
        enter3.setTarget(crossButton);
        AnimatorSet anim = new AnimatorSet();
        anim.playTogether(enter1, enter2, enter3);
        return anim;
    }
}
