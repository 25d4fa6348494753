/*
 * A scene item that paints a string in a given colour and font over the video during its time
 * range. The font entry's typeface, the colour and the Resources go to a TextSceneDrawDelegate at
 * construction. The FontEntry itself is kept, so splits and time shifts can rebuild the effect
 * with the same styling.
 */
package Model.Effects;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Pair;

import com.pritetia.mobile.Utils.TimeRange;

import views.text.fontpicker.FontEntry;

public final class EffectText extends EffectSceneItem {
    public static final String ID = "EffectText";

    private final String m_text;
    private final FontEntry m_fontData;
    private final int m_color;
    private final Resources m_resources;

    public EffectText(TimeRange timeRange, PointF position, Matrix transform, String text, FontEntry fontData, int color, int zOrder, Resources resources) {
        // fontData.getTypeface() is called inside the super call, so a null FontEntry fails here
        // before any field is set.
        super(timeRange, position, transform, new TextSceneDrawDelegate(text, color, fontData.getTypeface(), resources), ID, zOrder);
        m_text = text;
        m_fontData = fontData;
        m_color = color;
        m_resources = resources;
    }

    @Override
    public Pair<EffectText, EffectText> split(long splitPointTime) {
        if (getTimeRange().getEnd() <= splitPointTime)
            return new Pair<>(this, null);
        if (getTimeRange().getStart() >= splitPointTime)
            return new Pair<>(null, this.bind(-splitPointTime));
        return new Pair<>(
                new EffectText(
                        TimeRange.create(getTimeRange().getStart(), splitPointTime), getPosition(), getTransform(), m_text, m_fontData, m_color, getOrder(), m_resources),
                new EffectText(
                        TimeRange.create(0L, getTimeRange().getEnd() - splitPointTime), getPosition(), getTransform(), m_text, m_fontData, m_color, getOrder(), m_resources));
    }

    @Override
    public EffectText bind(long timeDelta) {
        return new EffectText(
                TimeRange.create(getTimeRange().getStart() + timeDelta, getTimeRange().getEnd() + timeDelta), getPosition(), getTransform(), m_text, m_fontData, m_color, getOrder(), m_resources);
    }

    public String getText() {
        return m_text;
    }

    public FontEntry getFont() {
        return m_fontData;
    }

    public int getColor() {
        return m_color;
    }
}
