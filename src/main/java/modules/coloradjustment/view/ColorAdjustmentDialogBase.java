/*
 * Full-screen, frameless dialog that shows an effect preview, a filter page and an
 * exposure/saturation settings panel. It forwards user input to a ColorAdjustmentListener and
 * offers setters for the listener side to call back. A three-phase state (ENTER, RUN, EXIT) gates
 * input: a fresh dialog slides up from below the screen and reaches RUN only when that animation
 * ends, and a restored dialog starts in RUN. dismiss slides it back down before really dismissing.
 * setListener2 needs the views already bound, since it registers this dialog on the filter page
 * and settings view; close unregisters both.
 */
package modules.coloradjustment.view;

import Model.Effects.IConstantSizeEffectPreviewer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;

import com.pritetia.mobile.Utils.ResourceUtils;
import com.pritetia.mobile.app.R;

import java.util.List;

import modules.coloradjustment.a.ColorAdjustmentListener;
import modules.coloradjustment.a.ColorAdjustmentView;
import modules.coloradjustment.view.filter.ColorFilterPage;

public class ColorAdjustmentDialogBase extends DialogFragment implements ColorAdjustmentView, ColorAdjustmentSettingsView.ColorAdjustmentSettingsListener, ColorFilterPage.FilterSelectedListener {

    /**
     * Button handlers, back presses and dismiss act only in RUN.
     */
    private enum DialogState {

        ENTER, RUN, EXIT

    }

    /**
     * Set by setListener2 and cleared by close; the panel and settings callbacks dereference it
     * directly, and only onCancel checks it for null.
     */
    private ColorAdjustmentListener listener;

    private DialogState state;

    /**
     * Package-private so the subclass can assign them when it binds the layout's views.
     */
    View windowView;
    EffectPreviewView previewView;
    Button filterButton;
    Button adjustmentButton;
    ColorAdjustmentSettingsView settingsView;
    ColorFilterPage filterPage;
    ImageButton okButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame and the default theme; onStart then stretches the window to fill the screen.
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A custom Dialog routes the back key through onCancel instead of the default cancel
        // behaviour.
        return new Dialog(getActivity(), getTheme()) {

            @Override
            public void onBackPressed() {
                onCancel();
            }

        };
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null bundle means a first show, so the entry animation runs; after recreation the
        // dialog is already on screen and goes straight to RUN.
        if (savedInstanceState == null) {
            state = DialogState.ENTER;
            // The animation waits for a pre-draw pass because computeOffscreenOffset needs the
            // window view's laid-out position on screen.
            windowView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    // Removed at once so the entry animation starts only one time.
                    windowView.getViewTreeObserver().removeOnPreDrawListener(this);
                    runEnterAnimation();
                    // Returning false skips this frame, so the window is not drawn once in its
                    // resting place before jumping off screen.
                    return false;
                }

            });
        } else {
            state = DialogState.RUN;
        }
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
        // Stops the preview's background thread and releases its previewer once the views are
        // gone.
        previewView.stopWorker();
    }

    @Override
    public void dismiss() {
        // Calls during the entry animation or after the exit has begun are ignored; only a call
        // from RUN starts the exit.
        if(state != DialogState.RUN) return;
        state = DialogState.EXIT;
        // The real dismissal happens in the exit animation's end callback.
        runExitAnimation();
    }

    @Override
    public void setListener2(ColorAdjustmentListener listener) {
        this.listener = listener;
        filterPage.setListener(this);
        settingsView.setListener(this);
    }

    @Override
    public void close() {
        listener = null;
        filterPage.setListener(null);
        settingsView.setListener(null);
    }

    @Override
    public void setPreviewer(IConstantSizeEffectPreviewer previewer) {
        // Calls arriving while previewView is null are dropped.
        if(previewView != null)
            previewView.setEffectPreview(previewer);
    }

    @Override
    public void setValues(Object... params) {
        if(previewView != null)
            previewView.updatePreview(params);
    }

    @Override
    public void showPanel() {
        // Highlights the filter tab with the selected alpha and a tinted background, dims the
        // adjustment tab with a transparent background (color 0), then shows the filter page and
        // hides the settings; hidePanel does the mirror image.
        filterButton.setAlpha(ResourceUtils.getFloat(getResources(),
                R.dimen.color_filter_item_text_alpha_selected));
        filterButton.setBackgroundColor(getResources().getColor(R.color.ebonyClayT6));
        adjustmentButton.setAlpha(ResourceUtils.getFloat(getResources(),
                R.dimen.color_filter_item_text_alpha_non_selected));
        adjustmentButton.setBackgroundColor(0);
        filterPage.setVisibility(View.VISIBLE);
        settingsView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hidePanel() {
        adjustmentButton.setAlpha(ResourceUtils.getFloat(getResources(),
                R.dimen.color_filter_item_text_alpha_selected));
        adjustmentButton.setBackgroundColor(getResources().getColor(R.color.ebonyClayT6));
        filterButton.setAlpha(ResourceUtils.getFloat(getResources(),
                R.dimen.color_filter_item_text_alpha_non_selected));
        filterButton.setBackgroundColor(0);
        settingsView.setVisibility(View.VISIBLE);
        filterPage.setVisibility(View.INVISIBLE);
    }

    /*
     * filter
     */

    @Override
    public void setPresets(List<Integer> colorAdjustmentFilters) {
        filterPage.setFilters(colorAdjustmentFilters);
    }

    @Override
    public void setPreview(int preset, Bitmap preview) {
        filterPage.setPreview(preset, preview);
    }

    @Override
    public void setSelectedPreset(int presetId) {
        filterPage.selectFilter(presetId);
    }

    @Override
    public void setExposureProgress(int progress, float startFillingPoint) {
        settingsView.showExposure(progress, startFillingPoint);
    }

    @Override
    public void setSaturationProgress(int progress, float startFillingPoint) {
        settingsView.showSaturation(progress, startFillingPoint);
    }

    @Override
    public void setExposureLabel(String text) {
        settingsView.setExposureText(text);
    }

    @Override
    public void setSaturationLabel(String text) {
        settingsView.setSaturationText(text);
    }

    @Override
    public void onFilterSelected(int selectedPreset) {
        listener.onPresetSelected(selectedPreset);
    }

    @Override
    public void onSaturationChanged(long progress) {
        // The settings view caps its seek bars at a maximum of 200, so the int cast keeps the
        // value.
        listener.onSaturationChanged((int)progress);
    }

    @Override
    public void onExposureChanged(long progress) {
        listener.onExposureChanged((int)progress);
    }

    @Override
    public void onSaturationSelected() {
        listener.refreshSaturation();
    }

    @Override
    public void onExposureSelected() {
        listener.refreshExposure();
    }

    /*
     * bottom panel buttons
     */

    void onAdjustmentSelected() {
        // All three bottom-button handlers are ignored outside RUN, so taps during either slide
        // animation do nothing.
        if(state != DialogState.RUN) return;
        listener.onPanelHidden();
    }

    void onFilterSelected() {
        if(state != DialogState.RUN) return;
        listener.onPanelShown();
    }

    void onConfirm() {
        if(state != DialogState.RUN) return;
        listener.onReset();
    }

    private void onCancel() {
        if(state != DialogState.RUN) return;
        // This is the only path that checks listener for null, so a back press after close does
        // nothing instead of failing.
        if(listener != null)
            listener.onApply();
    }

    /*
     * animations
     */

    private void runEnterAnimation() {
        final Animator animator = createEnterAnimator();
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator anim) {
                // Nothing to do
            }

            @Override
            public void onAnimationRepeat(Animator anim) {
                // Nothing to do
            }

            @Override
            public void onAnimationEnd(Animator anim) {
                // Input is accepted from here on, once the slide-in has finished.
                state = DialogState.RUN;
            }

            @Override
            public void onAnimationCancel(Animator anim) {
                // Nothing to do
            }
        });
        animator.start();
    }

    private void runExitAnimation() {
        final Animator animator = createExitAnimator();
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator anim) {
                // Nothing to do
            }

            @Override
            public void onAnimationRepeat(Animator anim) {
                // Nothing to do
            }

            @Override
            public void onAnimationEnd(Animator anim) {
                // When getFragmentManager is null the fragment is detached and nothing is
                // dismissed; the super call skips this class's dismiss, which would return early
                // because state is EXIT.
                if(getFragmentManager() != null)
                    ColorAdjustmentDialogBase.super.dismissAllowingStateLoss();
            }

            @Override
            public void onAnimationCancel(Animator anim) {
                // Nothing to do
            }
        });
        animator.start();
    }

    private Animator createEnterAnimator() {
        // Slides from the computed offset below the screen up to the resting translation of 0.
        final ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(windowView, "translationY",
                computeOffscreenOffset(), 0f);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationYAnimator);
        animatorSet.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        return animatorSet;
    }

    private Animator createExitAnimator() {
        // With a single value, the animation runs from the current translation to the offset,
        // moving the window down out of view.
        final ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(windowView, "translationY",
                computeOffscreenOffset());
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationYAnimator);
        animatorSet.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        return animatorSet;
    }

    /**
     * Distance from the window view's top to the bottom of the display; a view whose top is at
     * y=200 on a 1920-pixel-tall display yields 1720, enough to push it fully below the screen.
     */
    private int computeOffscreenOffset() {
        final int[] locationOnScreen = new int[2];
        windowView.getLocationOnScreen(locationOnScreen);
        return getResources().getDisplayMetrics().heightPixels - locationOnScreen[1];
    }
}
