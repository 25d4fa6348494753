/*
 * Draws an image file onto a canvas centred on the origin. The bitmap and its rectangle load
 * lazily on the first boundingRect or paint and are dropped by release. The next call after
 * release decodes the file again.
 */
package Model.Effects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

public class PictureSceneDrawDelegate implements ISceneEffectDrawDelegate
{
    private final String m_filePath;

    private Bitmap m_bitmap;
    private Rect m_drawableRect;

    public PictureSceneDrawDelegate(String filePath)
    {
        m_filePath = filePath;
    }

    @Override
    public RectF boundingRect()
    {
        if (m_bitmap == null)
            loadBitmap();

        return new RectF(m_drawableRect);
    }

    @Override
    public void paint(Canvas canvas)
    {
        if (m_bitmap == null)
            loadBitmap();

        // Drawing at the rect's top-left puts the bitmap's centre at the canvas origin.
        canvas.drawBitmap(m_bitmap, m_drawableRect.left, m_drawableRect.top, null);
    }

    @Override
    public void release()
    {
        // Recycling frees the pixels now, and clearing both fields makes later calls reload
        // instead of touching a recycled bitmap.
        if (m_bitmap != null)
            m_bitmap.recycle();

        m_bitmap = null;
        m_drawableRect = null;
    }

    public String getFilePath()
    {
        return m_filePath;
    }

    private void loadBitmap()
    {
        // decodeFile returns null when the file cannot be decoded, and getWidth then throws
        // NullPointerException, so the path must name a readable image.
        m_bitmap = BitmapFactory.decodeFile(m_filePath);

        final int width = m_bitmap.getWidth();
        final int height = m_bitmap.getHeight();

        // Integer halves: a 101 by 60 bitmap gives (-50, -30, 50, 30), one pixel narrower than the
        // bitmap; even sizes match exactly.
        m_drawableRect = new Rect(-width / 2, -height / 2, width / 2, height / 2);
    }
}
