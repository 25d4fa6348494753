/*
 * Panel with an exposure seek bar and a saturation seek bar, of which one is shown at a time, plus
 * two buttons to switch between them and a title. The subclass binds the child views and then
 * calls bindListeners. Seek-bar moves and button clicks are forwarded to a
 * ColorAdjustmentSettingsListener when one is set. showExposure and showSaturation are driven from
 * outside to display a value and highlight the matching button.
 */
package modules.coloradjustment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pritetia.mobile.Utils.ResourceUtils;
import com.pritetia.mobile.Utils.view.BoardSeekBar;
import com.pritetia.mobile.app.R;

public class ColorAdjustmentSettingsView
    extends FrameLayout {

    BoardSeekBar saturationSeekBar;
    BoardSeekBar exposureSeekBar;
    TextView titleText;
    Button exposureButton;
    Button saturationButton;

    /**
     * May be null; every forward to it is guarded, so events before setListener or after it is
     * cleared are dropped.
     */
    private ColorAdjustmentSettingsListener listener;

    ColorAdjustmentSettingsView(final Context context) {
        this(context, null);
    }

    ColorAdjustmentSettingsView(final Context context,
            final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    ColorAdjustmentSettingsView(final Context context,
            final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs the seek bars already bound, since it dereferences them; both get a maximum of 200,
     * which keeps progress within int range for the dialog's casts.
     */
    void bindListeners() {

        exposureSeekBar.setMax(200L);
        saturationSeekBar.setMax(200L);
        exposureSeekBar.setListener(new BoardSeekBar.BoardSeekBarListener() {
            @Override
            public void onProgressChanged(long progress) {
                if(listener != null)
                    listener.onExposureChanged(progress);
            }
        });

        saturationSeekBar.setListener(new BoardSeekBar.BoardSeekBarListener() {
            @Override
            public void onProgressChanged(long progress) {
                if (listener != null)
                    listener.onSaturationChanged(progress);
            }
        });
    }

    void setListener(ColorAdjustmentSettingsListener listener) {
        this.listener = listener;
    }

    /**
     * Sets progress and fill start, marks the exposure button selected and the saturation button
     * not, retitles the panel, and hides the other bar so the two sliders never show together;
     * showSaturation mirrors it.
     */
    void showExposure(int progress, float startFillingPoint) {
        exposureSeekBar.setProgress(progress);
        exposureSeekBar.setStartFillingPoint(startFillingPoint);
        exposureSeekBar.setStartFillingMarkerEnabled(true);
        exposureButton.setAlpha(ResourceUtils.getFloat(getResources(),
                R.dimen.color_correction_button_alpha_selected));
        saturationButton.setAlpha(ResourceUtils.getFloat(getResources(),
                R.dimen.color_correction_button_alpha_non_selected));
        titleText.setText(getResources().getString(
                R.string.color_correction_exposure_title));
        exposureSeekBar.setVisibility(VISIBLE);
        saturationSeekBar.setVisibility(INVISIBLE);
    }

    void showSaturation(int progress, float startFillingPoint) {
        saturationSeekBar.setProgress(progress);
        saturationSeekBar.setStartFillingPoint(startFillingPoint);
        saturationSeekBar.setStartFillingMarkerEnabled(true);
        exposureButton.setAlpha(ResourceUtils.getFloat(getResources(),
                R.dimen.color_correction_button_alpha_non_selected));
        saturationButton.setAlpha(ResourceUtils.getFloat(getResources(),
                R.dimen.color_correction_button_alpha_selected));
        titleText.setText(getResources().getString(
                R.string.color_adjustment_saturation_title));
        saturationSeekBar.setVisibility(VISIBLE);
        exposureSeekBar.setVisibility(INVISIBLE);
    }

    /**
     * The label goes to the saturation bar even while it is hidden, so it is already current when
     * that bar is shown.
     */
    void setSaturationText(String text) {
        saturationSeekBar.setBoardText(text);
    }

    void setExposureText(String text) {
        exposureSeekBar.setBoardText(text);
    }

    /**
     * Both button handlers only notify the listener; switching the visible bar waits for the
     * caller to invoke showExposure or showSaturation.
     */
    void onExposureClicked() {
        if(listener != null)
            listener.onExposureSelected();
    }

    void onSaturationClicked() {
        if(listener != null)
            listener.onSaturationSelected();
    }

    /**
     * Implemented by the dialog base, which casts the long progress values to int before
     * forwarding them.
     */
    interface ColorAdjustmentSettingsListener {
        void onExposureSelected();

        void onSaturationSelected();

        void onExposureChanged(long progress);

        void onSaturationChanged(long progress);
    }
}
