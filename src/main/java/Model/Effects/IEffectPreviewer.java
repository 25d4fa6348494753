/*
 * Declares preview generation from variadic parameters plus a release call.
 */
package Model.Effects;

import android.graphics.Bitmap;

public interface IEffectPreviewer
{
    Bitmap generatePreview(Object... parameters);
    void release();
}
