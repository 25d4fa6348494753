/*
 * Adds a visibility window to Transformable: before drawing, subclasses compare the current time,
 * which the caller sets, against the time range.
 */
package views.stickerview;

import com.pritetia.mobile.Utils.TimeRange;

public abstract class Sticker extends Transformable {
    /**
     * The default range runs from 0 to Long.MAX_VALUE, which is exactly the case isAlwaysVisible
     * reports as true.
     */
    private TimeRange timeRange = new TimeRange(0, Long.MAX_VALUE);
    private long currentTime = 0;

    public final void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public final void setTimeRange(TimeRange timeRange) {
        this.timeRange = timeRange;
    }

    public final boolean isAlwaysVisible() {
        return timeRange.getStart() == 0 && timeRange.getEnd() == Long.MAX_VALUE;
    }

    public final long getCurrentTime() {
        return currentTime;
    }

    public final TimeRange getTimeRange() {
        return timeRange;
    }
}
