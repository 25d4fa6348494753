/*
 * Extends runtime preview with drawing a frame's preview into a given bitmap and with producing a
 * bitmap from a frame.
 */
package Model.Effects;

import android.graphics.Bitmap;

import com.pritetia.mobile.ProcInt.IDataVideo;

public interface IRuntimeConstantSizePreviewCapable extends IRuntimePreviewCapable
{
    void makePreview(Bitmap bitmap, IDataVideo frame, Object... parameters);
    Bitmap generateSuitableBitmap(IDataVideo frame);
}
