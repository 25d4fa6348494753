/*
 * The colour settings edited for one clip: a preset, exposure, saturation, the full value array,
 * per-preset thumbnails, and apply to write the settings back.
 */
package modules.coloradjustment.a;

import Model.Effects.IConstantSizeEffectPreviewer;

import android.graphics.Bitmap;

public interface ColorAdjustmentModel {
    IConstantSizeEffectPreviewer getPreviewer();

    Object[] getValues();

    int getPresetId();

    void setPresetId(int presetId);

    Bitmap generatePreview(int presetId);

    boolean isDefault();

    double getExposure();

    void setExposure(double exposure);

    double getSaturation();

    void setSaturation(double saturation);

    void apply();
}
