/*
 * Drives the bottom panel where the user picks an insert slot for a clip, tying the panel's slide
 * animation to the clip row in ClipInsertionView. show() resets and attaches the view with a
 * ClipPreviewCache, then slides the panel up while fading the row in; when that ends the mode
 * becomes RUN and the view lifts its highlighted clip. The move and paste buttons are enabled from
 * both the panel mode and the view's state, and they are recomputed on each mode change and each
 * view state callback. Paste lowers the clip and reports the slot, and reaching FINISHED asks the
 * listener to close; hide() plays the reverse animation and then resets the view.
 */
package views.move;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.pritetia.mobile.Utils.animation.AnimatorEndAdapter;
import com.pritetia.mobile.res.R;

import java.util.List;

import analytics.Analytics;
import views.previews.loader.IPreviewLoader;

public class ClipInsertionController {

    /**
     * onPaste receives an insert slot, from 0 up to the number of clips other than the moved one.
     */
    public interface ActionListener {
        void onClose();
        void onPaste(int insertPosition);
    }

    private enum PanelMode {
        HIDE,
        ENTERING,
        RUN,
        EXITING
    }

    private PanelMode mode = PanelMode.HIDE;

    private final ClipInsertionView clipView;
    private final ViewGroup panel;
    private final View pasteButton;
    private final View leftButton;
    private final View rightButton;
    private final View closeButton;

    private final int animDuration;

    /**
     * The running enter or exit animation; each new one cancels it first, so two animators don't
     * drive the panel together.
     */
    private Animator panelAnimator;

    private ActionListener listener;

    /**
     * Downward translation that puts the panel's top at the screen bottom; it stays 0 until the
     * first layout pass measures it.
     */
    private int panelOffset;

    public ClipInsertionController(final ClipInsertionView clipView, final ViewGroup panel, int animDuration) {
        this.clipView = clipView;
        this.panel = panel;
        this.animDuration = animDuration;

        pasteButton = panel.findViewById(R.id.button_paste);
        leftButton = panel.findViewById(R.id.button_left);
        rightButton = panel.findViewById(R.id.button_right);
        closeButton = panel.findViewById(R.id.button_close);

        // initially hidden
        this.clipView.setVisibility(View.INVISIBLE);
        this.clipView.setAlpha(0);
        this.panel.setVisibility(View.INVISIBLE);

        // The panel's screen position is known only after layout, so the offset is measured on the
        // first global layout, and the listener removes itself so later layouts don't move the
        // panel again.
        this.panel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ClipInsertionController.this.panel.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                panelOffset = computeHiddenOffset();
                ClipInsertionController.this.panel.setTranslationY(panelOffset);
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveLeft();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveRight();
            }
        });

        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paste();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        this.clipView.setListener(new ClipInsertionView.StateListener() {
            @Override
            public void onStateChanged() {
                onClipViewSettled();
            }
        });
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored while the panel is shown or entering. The list includes the moved clip at
     * insertPosition, and the cache splits it out, so the row has size - 1 clips and the clip
     * starts in its former slot. For example, 5 ids with insertPosition 2 give 4 row clips and
     * slots 0 to 4, starting at 2.
     */
    public void show(List<Long> projectClipIds, int insertPosition, IPreviewLoader loader) {
        if (mode == PanelMode.RUN || mode == PanelMode.ENTERING) {
            return;
        }

        // attach throws unless the view is NOT_INITIALIZED, so the reset has to come first, even
        // when show interrupts an exit.
        clipView.reset();
        clipView.attach(
                projectClipIds.size() - 1,
                insertPosition,
                new ClipPreviewCache(projectClipIds, insertPosition, loader));
        animateIn();
    }

    public void hide() {
        if (mode == PanelMode.HIDE || mode == PanelMode.EXITING) {
            return;
        }
        animateOut();
    }

    public void cancelAnimation() {
        if (panelAnimator != null) {
            panelAnimator.cancel();
        }
    }

    private void setMode(PanelMode mode) {
        this.mode = mode;
        updateMoveButtons();
        updatePasteButton();
    }

    private void onClipViewSettled() {
        updateMoveButtons();
        updatePasteButton();
        // FINISHED only follows the lift-down that paste starts, so a completed paste ends with a
        // close request.
        if (mode == PanelMode.RUN && clipView.getState() == ClipInsertionView.State.FINISHED) {
            listener.onClose();
        }
    }

    private void moveLeft() {
        // moveToClip throws outside IDLE and MOVING and outside slots 0..clips; these handlers run
        // only from buttons that updateMoveButtons enables within those limits.
        clipView.moveToClip(clipView.getInsertIndex() - 1, true);
        updateMoveButtons();
        Analytics.track(new Analytics.MoveBackwardClick());
    }

    private void moveRight() {
        clipView.moveToClip(clipView.getInsertIndex() + 1, true);
        updateMoveButtons();
        Analytics.track(new Analytics.MoveForwardClick());
    }

    private void paste() {
        // The slot is reported at once while the lift-down is still running; the close request
        // comes later, when the view reaches FINISHED.
        clipView.liftDown();
        if (listener != null) {
            listener.onPaste(clipView.getInsertIndex());
        }
    }

    private void close() {
        if (listener != null) {
            listener.onClose();
        }
    }

    private void updateMoveButtons() {
        // Moves are allowed while idle or during a button move, but not while scrolling, settling
        // or lifting. Slots run from 0 to getClipsNumber() inclusive, so with 3 row clips, slot 0
        // disables left and slot 3 disables right.
        boolean enable = mode == PanelMode.RUN
                && (clipView.getState() == ClipInsertionView.State.MOVING
                || clipView.getState() == ClipInsertionView.State.IDLE);
        if (enable) {
            int n = clipView.getInsertIndex();
            leftButton.setEnabled(n != 0);
            rightButton.setEnabled(n != clipView.getClipsNumber());
        } else {
            leftButton.setEnabled(false);
            rightButton.setEnabled(false);
        }
    }

    private void updatePasteButton() {
        // liftDown throws outside IDLE, so paste waits for a fully idle view.
        boolean enable = mode == PanelMode.RUN && clipView.getState() == ClipInsertionView.State.IDLE;
        pasteButton.setEnabled(enable);
    }

    private void animateIn() {
        if (panelAnimator != null) {
            panelAnimator.cancel();
        }

        // The view stays disabled during the slide. The mode becomes RUN before liftUp, so the
        // lift's state callbacks find RUN and can enable the buttons.
        setMode(PanelMode.ENTERING);
        clipView.setEnabled(false);
        panel.setVisibility(View.VISIBLE);
        clipView.setVisibility(View.VISIBLE);
        panelAnimator = createEnterAnimator();
        panelAnimator.addListener(new AnimatorEndAdapter(new AnimatorEndAdapter.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                setMode(PanelMode.RUN);
                clipView.setEnabled(true);
                clipView.liftUp();
            }
        }));
        panelAnimator.start();
    }

    private void animateOut() {
        if (panelAnimator != null) {
            panelAnimator.cancel();
        }

        setMode(PanelMode.EXITING);
        clipView.setEnabled(false);
        panelAnimator = createExitAnimator();
        panelAnimator.addListener(new AnimatorEndAdapter(new AnimatorEndAdapter.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                // The view is hidden and reset only after it has faded out, which leaves it ready
                // for the next attach.
                setMode(PanelMode.HIDE);
                panel.setVisibility(View.INVISIBLE);
                clipView.setVisibility(View.INVISIBLE);
                clipView.reset();
            }
        }));
        panelAnimator.start();
    }

    private Animator createEnterAnimator() {
        ObjectAnimator panelAnim = ObjectAnimator.ofFloat(panel, "translationY", 0);
        ObjectAnimator clipInsertionAnim = ObjectAnimator.ofFloat(clipView, "alpha", 1);
        AnimatorSet result = new AnimatorSet();
        result.playTogether(panelAnim, clipInsertionAnim);
        result.setDuration(animDuration);
        return result;
    }

    private Animator createExitAnimator() {
        ObjectAnimator panelAnim = ObjectAnimator.ofFloat(panel, "translationY", panelOffset);
        ObjectAnimator clipInsertionAnim = ObjectAnimator.ofFloat(clipView, "alpha", 0);
        AnimatorSet result = new AnimatorSet();
        result.playTogether(panelAnim, clipInsertionAnim);
        result.setDuration(animDuration);
        return result;
    }

    /**
     * Example: a panel whose top is at y = 1500 on a 1920-pixel-high display gives 420, which
     * moves its top exactly to the bottom edge.
     */
    private int computeHiddenOffset() {
        int[] coord = new int[2];
        panel.getLocationOnScreen(coord);
        int screenHeight = panel.getResources().getDisplayMetrics().heightPixels;
        return screenHeight - coord[1];
    }
}
