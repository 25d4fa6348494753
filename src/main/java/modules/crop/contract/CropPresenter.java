/*
 * Lists the actions the crop screen reports to its presenter: a chosen motion, a new crop
 * rectangle, a dismissed tip and a redraw request.
 */
package modules.crop.contract;

import android.graphics.RectF;

import modules.crop.view.MotionType;

public interface CropPresenter {

    void onMotionChanged(MotionType motionType);

    void onCropChanged(RectF newCrop);

    void onTipDismissed();

    void onRefresh();
}
