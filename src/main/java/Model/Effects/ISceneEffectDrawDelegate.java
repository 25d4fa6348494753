/*
 * Draw contract for scene items: a bounding rectangle, painting onto a canvas, and release. The
 * delegates here centre both on the origin.
 */
package Model.Effects;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface ISceneEffectDrawDelegate
{
    RectF boundingRect();
    void paint(Canvas canvas);
    void release();
}
