/*
 * Draws a drawable resource centred on the origin, loading it lazily from Resources on the first
 * boundingRect or paint. release only drops the references, so the next call fetches the drawable
 * again.
 */
package Model.Effects;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class StickerSceneDrawDelegate implements ISceneEffectDrawDelegate
{
    private final int m_resId;
    private final Resources m_resources;

    private Drawable m_drawable;
    private Rect m_drawableRect;

    public StickerSceneDrawDelegate(int resId, Resources resources)
    {
        m_resId = resId;
        m_resources = resources;
    }

    @Override
    public RectF boundingRect()
    {
        if (m_drawable == null)
            loadDrawable();

        return new RectF(m_drawableRect);
    }

    @Override
    public void paint(Canvas canvas)
    {
        if (m_drawable == null)
            loadDrawable();

        // Bounds are reapplied on each paint from the rect computed at load, since the drawable
        // draws into its bounds.
        m_drawable.setBounds(m_drawableRect);
        m_drawable.draw(canvas);
    }

    @Override
    public void release()
    {
        // Only references are cleared; nothing is recycled.
        m_drawable = null;
        m_drawableRect = null;
    }

    public int getResId()
    {
        return m_resId;
    }

    private void loadDrawable()
    {
        m_drawable = m_resources.getDrawable(m_resId);

        final int width = m_drawable.getIntrinsicWidth();
        final int height = m_drawable.getIntrinsicHeight();

        // Integer halves of the intrinsic size: 48 by 48 gives (-24, -24, 24, 24). A drawable
        // reporting -1 for no intrinsic size gives 0 on that axis, since -1 / 2 is 0 in Java.
        m_drawableRect = new Rect(-width / 2, -height / 2, width / 2, height / 2);
    }
}
