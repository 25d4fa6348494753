package Interfaces.local;

import com.pritetia.mobile.Utils.TimeRange;

/**
 * Edit operations delivered to handlers registered on ITimelineModel. Positions are TimeRange
 * segments or single timeline times.
 */
public interface TimelineActions {

    /**
     * A clip item was inserted at position.
     */
    void removeClip(TimeRange position);

    /**
     * Clip length changed (its effects changed).
     * @param position relative clips segment
     * @param delta length change
     */
    void moveClip(TimeRange position, long delta);

    /**
     * Mute or unmute specified clip.
     * @param position clip on timeline relatively start.
     * @param enabled is new clip state.
     */
    void setClipEnabled(TimeRange position, boolean enabled);

    /**
     * Just clear timeline.
     */
    void clear();

    /**
     * Insert empty block.
     * @param start of empty block line
     * @param end of empty block line
     */
    void insertGap(long start, long end);

    /**
     * Gap delete.
     * @param start of gap
     * @param end of gap.
     */
    void removeGap(long start, long end);

    /**
     * Insert empty block on specified track.
     * @param start of video block.
     * @param end of video block
     * @param track index of track to insert gap.
     */
    void insertGapOnTrack(long start, long end, int track);

    /**
     * Save changes
     */
    void save();

    /**
     * Undo unsaved changes
     */
    void cancel();

    /**
     * Enable or disable all clips.
     */
    void setAllEnabled(boolean enabled);

    /**
     * Duplicates the clip covered by range.
     */
    void duplicateClip(TimeRange range);

    /**
     * Clip moved to a new position.
     * @param position clip before the move
     * @param newStart start of the clip after the move
     */
    void stretchClip(TimeRange position, long newStart);

}
