/*
 * A scene item that draws the resource with the given ID over the video during its time range.
 * Painting goes through a StickerSceneDrawDelegate built from the resource ID and the Resources.
 * The pack ID is only carried through splits and time shifts and exposed by its getter.
 */
package Model.Effects;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Pair;

import com.pritetia.mobile.Utils.TimeRange;

public final class EffectSticker extends EffectSceneItem {
    public static final String ID = "EffectSticker";

    private final String m_packId;
    private final int m_resourceId;
    private final Resources m_resources;

    public EffectSticker(TimeRange timeRange, PointF position, Matrix transform, String packId, int resourceId, int zOrder, Resources resources) {
        super(timeRange, position, transform, new StickerSceneDrawDelegate(resourceId, resources), ID, zOrder);
        m_packId = packId;
        m_resourceId = resourceId;
        m_resources = resources;
    }

    @Override
    public Pair<EffectSticker, EffectSticker> split(long splitPointTime) {
        if (getTimeRange().getEnd() <= splitPointTime)
            return new Pair<>(this, null);
        if (getTimeRange().getStart() >= splitPointTime)
            return new Pair<>(null, this.bind(-splitPointTime));
        return new Pair<>(
                new EffectSticker(
                        TimeRange.create(getTimeRange().getStart(), splitPointTime), getPosition(), getTransform(), m_packId, m_resourceId, getOrder(), m_resources),
                new EffectSticker(
                        TimeRange.create(0L, getTimeRange().getEnd() - splitPointTime), getPosition(), getTransform(), m_packId, m_resourceId, getOrder(), m_resources));
    }

    @Override
    public EffectSticker bind(long timeDelta) {
        return new EffectSticker(
                TimeRange.create(getTimeRange().getStart() + timeDelta, getTimeRange().getEnd() + timeDelta), getPosition(), getTransform(), m_packId, m_resourceId, getOrder(), m_resources);
    }

    public String getPackId() {
        return m_packId;
    }

    public int getResourceId() {
        return m_resourceId;
    }
}
