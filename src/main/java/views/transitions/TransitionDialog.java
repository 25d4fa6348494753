/*
 * Shows a full-screen, frameless dialog fragment where the user picks a fade-in and a fade-out
 * mode for a clip, then reports the choice through Listener. The view fields are filled and wired
 * by the subclass that newInstance creates, and setupListeners must run after that binding;
 * onActivityCreated then seeds the radio groups from the arguments. A Stage field gates user
 * actions: ENTER lasts until the enter animation ends, RUN accepts input, and EXIT runs the exit
 * animation before the fragment is really dismissed. With a highlight rect the dialog fades in
 * above that rect; without one it slides up from below the screen.
 */
package views.transitions;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pritetia.mobile.app.R;

public class TransitionDialog extends DialogFragment {
    private static final String TAG = "a";

    /**
     * Lifecycle phase: dismiss, window touches, OK and Cancel act only in RUN, so input during
     * either animation is ignored.
     */
    private enum Stage {
        ENTER, RUN, EXIT
    }

    /**
     * Transition choice for one end of the clip; each value maps to one radio button per group
     * through setBeginMode/getBeginMode and setEndMode/getEndMode.
     */
    private enum Mode {
        NONE, FADE
    }

    public interface Listener {
        void onModeChanged(boolean fadeIn, boolean fadeOut);
    }

    private Stage stage;
    /**
     * Rect in screen coordinates that the dialog is placed above; null means no highlight, which
     * selects the slide animations instead of fades.
     */
    private Rect highlightRect;
    private Listener listener;

    View window;

    View dialog;

    View background;

    TextView clipLengthText;

    TextView beginModeText;

    ToggleButton beginExpandToggle;

    RadioGroup beginGroup;

    TextView endModeText;

    ToggleButton endExpandToggle;

    RadioGroup endGroup;

    View beginHeader;

    View endHeader;

    static final String ARGUMENT_CLIP_DURATION = "ARGUMENT_CLIP_DURATION";
    static final String ARGUMENT_FADE_IN = "ARGUMENT_FADE_IN";
    static final String ARGUMENT_FADE_OUT = "ARGUMENT_FADE_OUT";
    static final String ARGUMENT_HIGHLIGHT_RECT = "ARGUMENT_HIGHLIGHT_RECT";

    /**
     * Packs the inputs into the fragment arguments; the rect is stored only when non-null, and
     * onActivityCreated uses containsKey to tell the two cases apart. The returned instance is the
     * view-binding subclass, because this class never binds its own view fields.
     */
    public static TransitionDialog newInstance(String clipDuration, boolean fadeIn, boolean fadeOut, Rect highlightRect) {
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_CLIP_DURATION, clipDuration);
        arguments.putBoolean(ARGUMENT_FADE_IN, fadeIn);
        arguments.putBoolean(ARGUMENT_FADE_OUT, fadeOut);
        if (highlightRect != null)
            arguments.putParcelable(ARGUMENT_HIGHLIGHT_RECT, highlightRect);
        TransitionDialog dialog = new TransitionDialogImpl();
        dialog.setArguments(arguments);
        return dialog;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.BlankDialog);
    }

    // Called once the views have been bound.
    public void setupListeners() {
        // Keeps the summary text beside each header in step with the checked button; any id other
        // than the two known buttons throws, including the -1 a RadioGroup reports when its check
        // is cleared.
        beginGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int title;
                if (checkedId == R.id.rad_btn_begin_none) {
                    title = R.string.transitions_mode_none;
                } else if (checkedId == R.id.rad_btn_begin_in_black) {
                    title = R.string.transitions_mode_fade_in;
                } else {
                    throw new IllegalStateException();
                }
                beginModeText.setText(title);
            }
        });

        endGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int title;
                if (checkedId == R.id.rad_btn_end_none) {
                    title = R.string.transitions_mode_none;
                } else if (checkedId == R.id.rad_btn_end_out_black) {
                    title = R.string.transitions_mode_fade_out;
                } else {
                    throw new IllegalStateException();
                }
                endModeText.setText(title);
            }
        });

        // Position the dialog above the highlight rect, if there is one.
        ViewTreeObserver observer = window.getViewTreeObserver();
        // One-shot: the listener removes itself first, because positionHighlight replaces layout
        // params, which triggers another layout pass that would otherwise call it again.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                window.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                positionHighlight();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A fresh dialog starts in ENTER and animates in; a restored one skips the animation and
        // goes straight to RUN so it accepts input at once.
        if (savedInstanceState == null) {
            stage = Stage.ENTER;
            ViewTreeObserver observer = window.getViewTreeObserver();
            // Runs the enter animation just before the first frame, when sizes and screen
            // positions are known; returning false cancels that frame so the dialog is not drawn
            // once at its final place before animating.
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    window.getViewTreeObserver().removeOnPreDrawListener(this);
                    runEnterAnimation();
                    return false;
                }
            });
        } else {
            stage = Stage.RUN;
        }

        Bundle arguments = getArguments();
        // Initial modes and clip length are applied only on first creation; after a restore the
        // arguments are not reapplied over the current view state.
        if (savedInstanceState == null) {
            applyState(arguments.getString(ARGUMENT_CLIP_DURATION),
                    arguments.getBoolean(ARGUMENT_FADE_IN) ? Mode.FADE : Mode.NONE,
                    arguments.getBoolean(ARGUMENT_FADE_OUT) ? Mode.FADE : Mode.NONE);
        }
        // The highlight is reapplied on every creation, since highlightRect is a plain field and
        // the visibility changes live on the newly created views.
        if (arguments.containsKey(ARGUMENT_HIGHLIGHT_RECT))
            showHighlight((Rect) arguments.getParcelable(ARGUMENT_HIGHLIGHT_RECT));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press goes through the overridden dismiss, so it animates out and respects the
        // Stage gate instead of closing the dialog at once.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                TransitionDialog.this.dismiss();
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();

        // Lay the dialog window out over the whole screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void dismiss() {
        // Ignored during ENTER and EXIT, which also keeps a second call from starting the exit
        // animation twice.
        if (stage != Stage.RUN) return;

        stage = Stage.EXIT;
        runExitAnimation();
    }

    /**
     * Called from the expand toggle: checked shows the radio group, unchecked removes it from
     * layout.
     */
    protected void onBeginExpandChanged(CompoundButton button, boolean expand) {
        beginGroup.setVisibility(expand ? View.VISIBLE : View.GONE);
    }

    protected void onEndExpandChanged(CompoundButton button, boolean expand) {
        endGroup.setVisibility(expand ? View.VISIBLE : View.GONE);
    }

    protected void toggleBeginExpand() {
        beginExpandToggle.toggle();
    }

    protected void toggleEndExpand() {
        endExpandToggle.toggle();
    }

    /**
     * Returning true consumes the touch; outside RUN it returns false and leaves the touch
     * unhandled.
     */
    protected boolean handleWindowTouch() {
        if (stage != Stage.RUN) return false;
        dismiss();
        return true;
    }

    /**
     * Reports the selected modes but does not dismiss the dialog itself. getBeginMode and
     * getEndMode throw if a group has no known button checked.
     */
    protected void onOkClicked() {
        if (stage != Stage.RUN) return;

        if (listener != null) {
            boolean fadeIn = getBeginMode() == Mode.FADE;
            boolean fadeOut = getEndMode() == Mode.FADE;
            listener.onModeChanged(fadeIn, fadeOut);
        }
    }

    protected void onCancelClicked() {
        if (stage != Stage.RUN) return;

        dismiss();
    }

    /**
     * Checking the buttons fires the group listeners and updates the summary texts, which works
     * because setupListeners has already run during view binding.
     */
    private void applyState(String clipDuration, Mode beginMode, Mode endMode) {
        clipLengthText.setText(getResources().getString(R.string.transitions_subtitle_clip_length_message, clipDuration));
        setBeginMode(beginMode);
        setEndMode(endMode);
    }

    /**
     * Highlight mode shows both option groups at all times: the expand toggles are hidden, both
     * groups forced visible, and the headers disabled so clicking them does not toggle a group.
     */
    public void showHighlight(Rect rect) {
        highlightRect = rect;
        beginExpandToggle.setVisibility(View.GONE);
        endExpandToggle.setVisibility(View.GONE);
        beginGroup.setVisibility(View.VISIBLE);
        endGroup.setVisibility(View.VISIBLE);
        window.findViewById(R.id.begin_header).setEnabled(false);
        window.findViewById(R.id.end_header).setEnabled(false);
    }

    /**
     * Converts the screen-space rect into the window's coordinates and places the dialog centred
     * horizontally on the rect, ending margin pixels above its top. Example: rect left 100, width
     * 200, top 800, window at (0, 50), dialog 300 by 400, margin 16 gives centerX 200, left 50,
     * top 800 - 50 - 400 - 16 = 334. Nothing clamps the result, so a rect near an edge gives a
     * negative margin.
     */
    private void positionHighlight() {
        int[] windowLocation = new int[2];
        window.getLocationOnScreen(windowLocation);
        Point windowLeftTop = new Point(windowLocation[0], windowLocation[1]);
        // Skipped until the window has a height, that is, has been laid out; without a rect the
        // dialog keeps its layout position.
        if (highlightRect != null && window.getHeight() > 0) {
            int centerX = highlightRect.left - windowLeftTop.x + highlightRect.width() / 2;
            int left = centerX - dialog.getWidth() / 2;

            int margin = getResources().getDimensionPixelSize(R.dimen.transitions_dialog_highlight_margin);
            int top = highlightRect.top - windowLeftTop.y - dialog.getHeight() - margin;
            // New FrameLayout params keep the dialog's width and height and express the position
            // as left and top margins.
            FrameLayout.LayoutParams lp =
                    new FrameLayout.LayoutParams(dialog.getLayoutParams().width, dialog.getLayoutParams().height);
            lp.setMargins(left, top, 0, 0);
            dialog.setLayoutParams(lp);
        }
    }

    /**
     * The default branch throws; it is reached only by a Mode value that has no mapping here.
     */
    private void setBeginMode(Mode mode) {
        int id;
        switch (mode) {
            case NONE:
                id = R.id.rad_btn_begin_none;
                break;

            case FADE:
                id = R.id.rad_btn_begin_in_black;
                break;

            default:
                throw new IllegalStateException();
        }

        beginGroup.check(id);
    }

    /**
     * Reverse of setBeginMode; throws when nothing or an unknown button is checked.
     */
    private Mode getBeginMode() {
        int id = beginGroup.getCheckedRadioButtonId();
        if (id == R.id.rad_btn_begin_none) {
            return Mode.NONE;
        }

        if (id == R.id.rad_btn_begin_in_black) {
            return Mode.FADE;
        }

        throw new IllegalStateException();
    }

    private void setEndMode(Mode mode) {
        int id;
        switch (mode) {
            case NONE:
                id = R.id.rad_btn_end_none;
                break;

            case FADE:
                id = R.id.rad_btn_end_out_black;
                break;

            default:
                throw new IllegalStateException();
        }

        endGroup.check(id);
    }

    private Mode getEndMode() {
        int id = endGroup.getCheckedRadioButtonId();
        if (id == R.id.rad_btn_end_none) {
            return Mode.NONE;
        }

        if (id == R.id.rad_btn_end_out_black) {
            return Mode.FADE;
        }

        throw new IllegalStateException();
    }

    /**
     * Stage moves to RUN only in onAnimationEnd, so input stays blocked for the whole enter
     * animation; a cancelled animator also reaches onAnimationEnd.
     */
    private void runEnterAnimation() {
        Animator animator = createEnterAnimator();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                stage = Stage.RUN;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

    /**
     * At the end the base class's dismissAllowingStateLoss closes the fragment, bypassing the
     * overridden dismiss, which would return early in EXIT. The getFragmentManager check skips
     * this once the fragment is detached, and allowing state loss lets it finish after state was
     * saved.
     */
    private void runExitAnimation() {
        Animator animator = createExitAnimator();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (getFragmentManager() != null)
                    TransitionDialog.super.dismissAllowingStateLoss();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

    /**
     * With a highlight the dialog fades in where positionHighlight placed it; otherwise it slides
     * up from just below the screen. The background fades in alongside, both over the same
     * resource duration.
     */
    private Animator createEnterAnimator() {
        ObjectAnimator dialogAnimator;
        if (highlightRect != null) {
            dialogAnimator = ObjectAnimator.ofFloat(dialog, "alpha", 0, 1);
        } else {
            dialogAnimator = ObjectAnimator.ofFloat(dialog, "translationY", getOffscreenTranslation(), 0);
        }
        ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(background, "alpha", 0, 1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(dialogAnimator).with(backgroundAnimator);
        animatorSet.setDuration(getResources().getInteger(R.integer.transition_dialog_anim_duration));
        return animatorSet;
    }

    /**
     * Single-value ofFloat animates from each property's current value to the target, fading the
     * dialog out or sliding it below the screen while the background fades.
     */
    private Animator createExitAnimator() {
        ObjectAnimator dialogAnimator;
        if (highlightRect != null) {
            dialogAnimator = ObjectAnimator.ofFloat(dialog, "alpha", 0);
        } else {
            dialogAnimator = ObjectAnimator.ofFloat(dialog, "translationY", getOffscreenTranslation());
        }
        ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(background, "alpha", 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(dialogAnimator).with(backgroundAnimator);
        animatorSet.setDuration(getResources().getInteger(R.integer.transition_dialog_anim_duration));
        return animatorSet;
    }

    /**
     * Distance from the dialog's current top to the bottom of the display; translating by it puts
     * the dialog's top on the screen's bottom edge. Example: display height 1920 and dialog top at
     * 1200 give 720.
     */
    private int getOffscreenTranslation() {
        int[] dialogLocation = new int[2];
        dialog.getLocationOnScreen(dialogLocation);
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        return  heightPixels - dialogLocation[1];
    }
}
