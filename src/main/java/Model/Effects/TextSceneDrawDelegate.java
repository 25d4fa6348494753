/*
 * Lays out and draws editable text centred on the origin. A DynamicLayout over a shared
 * SpannableStringBuilder reflows whenever the builder changes, so setText only edits the builder
 * after making sure the layout is wide enough. setTypeface rebuilds the layout because glyph
 * widths change, while setColor only touches the shared paint. boundingRect adds a fixed padding
 * around the layout, and the offset and cursor queries pass through to the layout.
 */
package Model.Effects;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextSceneDrawDelegate implements ISceneEffectDrawDelegate
{
    /**
     * Minimum layout width in raw pixels, not scaled, so short text still gets a 100 px box.
     */
    private static final int DEFAULT_BOX_WIDTH_PX = 100;
    private static final int DEFAULT_TEXT_SIZE_SP = 24;

    private static final float LINE_SPACING_MULTIPLIER = 1.f;
    private static final float LINE_SPACING_EXTRA = 0.f;
    /**
     * Like the text size, converted from sp to pixels with the display metrics in the constructor.
     */
    private static final float PADDING_SP = 3.f;

    /**
     * Every layout built here uses this paint, so changes to it reach the next draw.
     */
    private final TextPaint m_paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

    /**
     * The single text store: the layout watches it, and getText and getCursorPath read it.
     */
    private final SpannableStringBuilder m_textBuilder = new SpannableStringBuilder();

    /**
     * Replaced when it must shrink or when the typeface changes; never null after construction.
     */
    private DynamicLayout m_layout;

    private final float m_padding;

    public TextSceneDrawDelegate(String text, int color, Typeface typeface, Resources resources)
    {
        // 24 sp at the device's scaled density, for example 72 px at a scaled density of 3.
        m_paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP, resources.getDisplayMetrics()));
        m_paint.setColor(color);
        m_paint.setTypeface(typeface);

        m_padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, PADDING_SP, resources.getDisplayMetrics());

        // Single-line width of the text, floored at 100 px for the layout: 250 px of text gives a
        // 250 px layout, 40 px gives 100 px.
        final int textLength = (int)m_paint.measureText(text);
        // Built over the still-empty builder; the append below still shows because a DynamicLayout
        // reflows on edits to its spannable text.
        m_layout = new DynamicLayout(m_textBuilder, m_paint, Math.max(DEFAULT_BOX_WIDTH_PX, textLength), Layout.Alignment.ALIGN_NORMAL, LINE_SPACING_MULTIPLIER, LINE_SPACING_EXTRA, false);
        m_textBuilder.clear();
        m_textBuilder.append(text);
    }

    @Override
    public RectF boundingRect()
    {
        // Example: a 250 by 63 px layout with 9 px padding gives (-134, -40, 134, 40); odd sizes
        // lose a pixel to integer halving.
        final int width = m_layout.getWidth();
        final int height = m_layout.getHeight();

        return new RectF(
                -width / 2 - m_padding, -height / 2 - m_padding,
                width / 2 + m_padding, height / 2 + m_padding);
    }

    @Override
    public void paint(Canvas canvas)
    {
        // Moves the layout's top-left to minus half its size, matching boundingRect without the
        // padding. The translation stays on the canvas after return.
        canvas.translate(-m_layout.getWidth() / 2, -m_layout.getHeight() / 2);
        m_layout.draw(canvas);
    }

    /**
     * Holds no bitmap or drawable to free.
     */
    @Override
    public void release()
    {
    }

    public void setText(String text)
    {
        final int desiredWidth = (int)m_paint.measureText(text);
        final int currentWidth = m_layout.getWidth();

        // Grows in place when the new text is wider. A narrower text gets a new layout floored at
        // 100 px: from 250 px, a 180 px text rebuilds at 180 and a 60 px text at 100. An equal
        // width keeps the current layout.
        if (currentWidth < desiredWidth)
        {
            m_layout.increaseWidthTo(desiredWidth);
        }
        else if (currentWidth > desiredWidth)
        {
            m_layout = new DynamicLayout(m_textBuilder, m_paint, Math.max(DEFAULT_BOX_WIDTH_PX, desiredWidth), Layout.Alignment.ALIGN_NORMAL, LINE_SPACING_MULTIPLIER, LINE_SPACING_EXTRA, false);
        }

        // The text is replaced only after the width is settled, and the layout reflows to it.
        m_textBuilder.clear();
        m_textBuilder.append(text);
    }

    public void setTypeface(Typeface typeface)
    {
        m_paint.setTypeface(typeface);

        // Widths depend on the typeface, so the layout is rebuilt at the current text's newly
        // measured width, floored at 100 px.
        final int desiredWidth = (int)m_paint.measureText(m_textBuilder.toString());
        m_layout = new DynamicLayout(m_textBuilder, m_paint, Math.max(DEFAULT_BOX_WIDTH_PX, desiredWidth), Layout.Alignment.ALIGN_NORMAL, LINE_SPACING_MULTIPLIER, LINE_SPACING_EXTRA, false);
    }

    public void setColor(int color)
    {
        // The layout draws with m_paint, so the next paint uses the new colour without a rebuild.
        m_paint.setColor(color);
    }

    public String getText()
    {
        return m_textBuilder.toString();
    }

    public int getColor()
    {
        return m_paint.getColor();
    }

    public int getOffsetForHorizontal(int line, float horiz)
    {
        // Coordinates are in the layout's own space, whose origin is its top-left, not the centred
        // origin of boundingRect.
        return m_layout.getOffsetForHorizontal(line, horiz);
    }

    public void getCursorPath(int point, Path dest)
    {
        // Fills dest with the cursor at offset point, in layout coordinates.
        m_layout.getCursorPath(point, dest, m_textBuilder);
    }
}
