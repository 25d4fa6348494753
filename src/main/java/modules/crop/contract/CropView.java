/*
 * Screen side of the crop feature. A video is shown with only its crop, while a photo also gets a
 * motion type, a start rectangle and the clip duration, along with a tip that can be shown or
 * hidden.
 */
package modules.crop.contract;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.pritetia.mobile.Utils.AspectRatio;

import modules.crop.view.MotionType;

public interface CropView {

    void setPresenter(CropPresenter presenter);

    void showVideo(AspectRatio aspectRatio, Bitmap preview, RectF crop);

    void showPhoto(AspectRatio aspectRatio, Bitmap preview, MotionType interpolation, RectF startSize, long duration);

    void setTipVisible(boolean needToShow);

    void finishEditing();

    Context getContext();
}
