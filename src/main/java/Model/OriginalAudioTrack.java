/*
 * Track subclass that passes the name OriginalAudioTrack to Track.
 */
package Model;

public final class OriginalAudioTrack extends Track {

    OriginalAudioTrack() {
        super("OriginalAudioTrack");
    }
}
