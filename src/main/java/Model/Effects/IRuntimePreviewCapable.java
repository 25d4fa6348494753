/*
 * Declares making a preview bitmap from one video frame and variadic parameters.
 */
package Model.Effects;

import android.graphics.Bitmap;

import com.pritetia.mobile.ProcInt.IDataVideo;

public interface IRuntimePreviewCapable
{
    Bitmap makePreview(IDataVideo frame, Object... parameters);
}
