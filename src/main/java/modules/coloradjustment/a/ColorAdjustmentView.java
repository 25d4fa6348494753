/*
 * Display contract for colour adjustment. It shows preset thumbnails and the selected preset,
 * exposure and saturation sliders with labels, a panel that can be shown or hidden, and a live
 * preview. The preview is fed by a previewer and a value array.
 */
package modules.coloradjustment.a;

import Model.Effects.IConstantSizeEffectPreviewer;

import android.graphics.Bitmap;

import java.util.List;

public interface ColorAdjustmentView {
    void setListener2(ColorAdjustmentListener listener);

    void setPresets(List<Integer> presetIds);

    void close();

    void setSelectedPreset(int index);

    void showPanel();

    void hidePanel();

    void setPreview(int presetId, Bitmap preview);

    void setExposureProgress(int progress, float textPosition);

    void setExposureLabel(String label);

    void setPreviewer(IConstantSizeEffectPreviewer previewer);

    void setValues(Object... values);

    void setSaturationProgress(int currentProgress, float textPosition);

    void setSaturationLabel(String label);
}
