/*
 * A scene item that draws the image at a file path over the video during its time range. Drawing,
 * placement and the watermark step all come from EffectSceneItem, so this class only rebuilds
 * itself when the effect is split or shifted in time.
 */
package Model.Effects;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Pair;

import com.pritetia.mobile.Utils.TimeRange;

public final class EffectPicture extends EffectSceneItem {
    public static final String ID = "EffectPicture";

    private final String m_filePath;

    public EffectPicture(TimeRange timeRange, PointF position, Matrix transform, String filePath, int zOrder) {
        super(timeRange, position, transform, new PictureSceneDrawDelegate(filePath), ID, zOrder);
        m_filePath = filePath;
    }

    @Override
    public Pair<EffectPicture, EffectPicture> split(long splitPointTime) {
        // The right piece's times become relative to the split point. Example: range 2000..5000
        // split at 3000 gives 2000..3000 and 0..2000. A range ending at or before the split stays
        // whole on the left, and one starting at or after it moves wholly right.
        if (getTimeRange().getEnd() <= splitPointTime)
            return new Pair<>(this, null);
        if (getTimeRange().getStart() >= splitPointTime)
            return new Pair<>(null, this.bind(-splitPointTime));
        return new Pair<>(
                new EffectPicture(
                        TimeRange.create(getTimeRange().getStart(), splitPointTime), getPosition(), getTransform(), m_filePath, getOrder()),
                new EffectPicture(
                        TimeRange.create(0L, getTimeRange().getEnd() - splitPointTime), getPosition(), getTransform(), m_filePath, getOrder()));
    }

    @Override
    public EffectPicture bind(long timeDelta) {
        return new EffectPicture(
                TimeRange.create(getTimeRange().getStart() + timeDelta, getTimeRange().getEnd() + timeDelta), getPosition(), getTransform(), m_filePath, getOrder());
    }

    public String getFilePath() {
        return m_filePath;
    }
}
