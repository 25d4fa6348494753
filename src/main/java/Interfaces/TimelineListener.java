package Interfaces;

public interface TimelineListener {
    /**
     * Notifies clip being chosen
     * by user.
     */
    void onSelectionChanged();

    /**
     * Indicates timeline
     * current position changes
     * @param pos new position
     */
    void onPositionChanged(int pos);

    /**
     * Indicates user added one
     * more speed change.
     * @param index selected split
     */
    void onSpeedChanged(int index);

    /**
     * Indicates user split clips
     * into two pieces.
     */
    void onSplit();

    /**
     * The same as onSplit but now
     * clip deleted.
     */
    void onDelete();

    /**
     * Full refresh
     * of UI needed.
     */
    void onUpdate();

    /**
     * Notifies that clips were reset.
     */
    @Deprecated
    void onClipsReset();
}
