/*
 * Lets the user pick a clip duration between a minimum and a maximum on a seek bar, inside a
 * full-screen dialog. A panel slides up from the screen's bottom while a background fades in. The
 * bound DurationDialogView fills the view fields and calls setupViews, which reads the arguments
 * stored by newInstance. The seek bar works in offsets from the minimum, and minDuration is added
 * back whenever a value is shown or confirmed. A State value lets a dismiss cut the entry short
 * and ignores repeated dismisses, while confirm and cancel only notify the Listener.
 */
package views.duration;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.pritetia.mobile.Utils.DurationFormatter;
import com.pritetia.mobile.Utils.ResourceUtils;
import com.pritetia.mobile.Utils.animation.AnimatorEndAdapter;
import com.pritetia.mobile.Utils.view.BoardSeekBar;
import com.pritetia.mobile.app.R;

import java.util.concurrent.TimeUnit;

public class DurationDialog extends DialogFragment implements BoardSeekBar.BoardSeekBarListener {

    private static final String TAG = "a";

    public static DurationDialog newInstance(long currentDuration, long minDuration, long maxDuration) {
        return DurationDialogView.builder().arg("ARGUMENT_CURRENT_DURATION", currentDuration)
                .arg("ARGUMENT_MIN_DURATION", minDuration)
                .arg("ARGUMENT_MAX_DURATION", maxDuration)
                .build();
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
        // The slide distance is measured even for restored state, because an exit animation can
        // run when the entry was skipped. The listener removes itself, so this happens once per
        // view.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                offset = computeDialogOffset();
                if (isFirstLaunch) showWithAnimation();
            }
        });
    }

    /**
     * Called by the binding subclass once views exist. The seek bar runs from 0 to max minus min:
     * with min 2,000,000, max 10,000,000 and current 5,000,000, it gets max 8,000,000 and progress
     * 3,000,000.
     */
    void setupViews() {
        long duration = getArguments().getLong("ARGUMENT_CURRENT_DURATION");
        clipDurationText.setText(getResources().getString(R.string.photo_duration_clip_length, DurationFormatter.format(duration)));

        minDuration = getArguments().getLong("ARGUMENT_MIN_DURATION");
        long maxDuration = getArguments().getLong("ARGUMENT_MAX_DURATION");

        minDurationText.setText(getResources().getString(R.string.photo_duration_min, formatDuration(minDuration)));
        maxDurationText.setText(getResources().getString(R.string.photo_duration_max, formatDuration(maxDuration)));

        seekBar.setMax(maxDuration - minDuration);
        seekBar.setProgress(duration - minDuration);
        seekBar.setListener(this);

        updateBoardText(duration);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press reports a cancel instead of closing, so a listener must be set first.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                listener.onCancel();
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels an animation still running when the view goes away and drops it.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void dismiss() {
        // Dismissal always goes through the exit animation, and removal happens when it ends.
        hideWithAnimation();
    }

    @Override
    public void onProgressChanged(long progress) {
        // Progress is relative to the minimum, so it is shifted back before display.
        updateBoardText(minDuration + progress);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onCancel();

        void onConfirm(long duration);
    }

    BoardSeekBar seekBar;
    TextView clipDurationText;
    TextView minDurationText;
    TextView maxDurationText;

    View dialogView;
    View backgroundView;
    ViewGroup container;

    private long minDuration;
    private Animator animator;
    private State state;
    private int offset;

    void onConfirm() {
        // Reports the absolute duration, the minimum plus the seek bar offset.
        listener.onConfirm(minDuration + seekBar.getProgress());
    }

    void onCancel() {
        listener.onCancel();
    }

    private void updateBoardText(long duration) {
        seekBar.setBoardText(DurationFormatter.format(duration));
    }

    private enum State {
        ENTERING, RUN, EXITING
    }

    private void showWithAnimation() {
        state = State.ENTERING;
        // The container is disabled as well as its contents, blocking its cancel-on-click handler
        // during the slide. Both are enabled again when the entry ends in RUN.
        container.setEnabled(false);
        ResourceUtils.setEnabledRecursively(container, false, false);
        animator = createEnterAnimator();
        animator.addListener(new AnimatorEndAdapter(new AnimatorEndAdapter.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                state = State.RUN;
                container.setEnabled(true);
                ResourceUtils.setEnabledRecursively(container, true, false);
            }
        }));
        animator.start();
    }

    private void hideWithAnimation() {
        // An entry in progress is cancelled and the exit starts from the current position. A
        // second call while exiting returns. RUN, or no state at all, goes straight to the exit.
        if (state == State.ENTERING) {
            animator.cancel();
            animator = null;
        } else if (state == State.EXITING) return;
        state = State.EXITING;
        container.setEnabled(false);
        ResourceUtils.setEnabledRecursively(container, false, false);
        animator = createExitAnimator();
        animator.addListener(new AnimatorEndAdapter(new AnimatorEndAdapter.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                // Removal happens only while the fragment is still attached to a manager.
                if (getFragmentManager() != null)
                    DurationDialog.super.dismissAllowingStateLoss();
            }
        }));
        animator.start();
    }

    private Animator createEnterAnimator() {
        // The panel starts offset pixels lower, with its top at the display's bottom edge, and
        // rises to its laid-out place while the background fades from 0 to 1.
        ObjectAnimator enter1 = ObjectAnimator.ofFloat(dialogView, "translationY", offset, 0);
        ObjectAnimator enter2 = ObjectAnimator.ofFloat(backgroundView, "alpha", 0, 1);
        AnimatorSet anim = new AnimatorSet();
        anim.play(enter1).with(enter2);
        anim.setDuration(getResources().getInteger(R.integer.photo_duration_dialog_anim_duration));
        return anim;
    }

    private Animator createExitAnimator() {
        // Single-value animators start from the current values, so an exit that interrupts an
        // entry continues from where the panel was.
        ObjectAnimator exit1 = ObjectAnimator.ofFloat(dialogView, "translationY", offset);
        ObjectAnimator exit2 = ObjectAnimator.ofFloat(backgroundView, "alpha", 0);
        AnimatorSet anim = new AnimatorSet();
        anim.play(exit1).with(exit2);
        anim.setDuration(getResources().getInteger(R.integer.photo_duration_dialog_anim_duration));
        return anim;
    }

    /**
     * Distance from the panel's top on screen to the display's bottom. With a 1920-pixel display
     * and the panel top at 1200, the offset is 720.
     */
    private int computeDialogOffset() {
        int[] location = new int[2];
        dialogView.getLocationOnScreen(location);
        int y = location[1];
        return getResources().getDisplayMetrics().heightPixels - y;
    }

    /**
     * Treats the value as microseconds and prints, as seconds, only what is left after whole hours
     * and minutes. 5,000,000 gives 5000 ms and "5s". 90,500,000 gives one minute and 30,500 ms
     * left over, printed with one decimal as "30.5s".
     */
    private static String formatDuration(long duration) {
        long hours = TimeUnit.MICROSECONDS.toHours(duration);
        long minutes = TimeUnit.MICROSECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(hours);
        long millis = TimeUnit.MICROSECONDS.toMillis(duration) - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes);

        if (millis % 1000 == 0) {
            return (millis / 1000) + "s";
        } else {
            return String.format("%2.1fs", ((float) millis) / 1000.0f);
        }
    }
}
