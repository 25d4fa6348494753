/*
 * Events the colour adjustment view reports: panel visibility, preset choice, slider changes, and
 * apply and reset.
 */
package modules.coloradjustment.a;

public interface ColorAdjustmentListener {
    void onPanelShown();

    void onPanelHidden();

    void onPresetSelected(int presetId);

    void refreshExposure();

    void onExposureChanged(int progress);

    void refreshSaturation();

    void onSaturationChanged(int progress);

    void onApply();

    void onReset();
}
