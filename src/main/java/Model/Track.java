/*
 * Subclasses give each track its type name, and every volume change, starting from a default of
 * 50, is pushed to a single listener.
 */
package Model;

/**
 * Named track with a volume level
 * that is reported to its listener.
 */
public abstract class Track {
    private final String name;

    private TrackListener listener;

    private int volume = 50;

    Track(String name) {
        this.name = name;
    }

    public String getType() {
        return name;
    }

    public void setVolume(int volume) {
        this.volume = volume;
        if (listener != null) {
            listener.onVolumeChanged(this, this.volume);
        }
    }

    public int getVolume() {
        return volume;
    }

    /**
     * Replaces any earlier listener and at once reports the current volume to it, so the listener
     * cannot be null.
     */
    void setListener(TrackListener listener) {
        this.listener = listener;
        this.listener.onVolumeChanged(this, this.volume);
    }

    interface TrackListener {
        void onVolumeChanged(Track track, int volume);
    }
}
