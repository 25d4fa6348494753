/*
 * Adds to IEffectPreviewer a call that draws into a given bitmap and one that supplies a bitmap.
 */
package Model.Effects;

import android.graphics.Bitmap;

public interface IConstantSizeEffectPreviewer extends IEffectPreviewer
{
    void updateBitmap(Bitmap bitmap, Object... parameters);

    Bitmap generateSuitableBitmap();
}
