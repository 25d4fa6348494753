/*
 * Reads and writes the crop state of one clip: its media type, frame size, preview, crop
 * rectangle, pan-zoom direction and clip duration.
 */
package modules.crop.contract;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.pritetia.mobile.Utils.AspectRatio;

public interface CropSource {

    MediaType getMediaType();

    int getDirection2();

    AspectRatio getVideoSize();

    Bitmap getPreview();

    boolean hasPanZoom();

    RectF getCrop2();

    void setCrop(RectF crop);

    void setDirection(int direction);

    long getClipDuration();

    enum MediaType {
        VIDEO,
        PHOTO
    }
}
