package Interfaces;

import Interfaces.local.JsonSerializable;
import Model.Track;

import com.pritetia.mobile.ProcInt.IStreamAudio;
import com.pritetia.mobile.ProcInt.IStreamVideo;

import java.util.List;

import org.json.JSONObject;

/**
 * A timeline element that exposes its media as parallel streams picked by index and stores its
 * state as JSON.
 */
public interface MediaClip extends JsonSerializable {

    /**
     * Number of streams for
     * video processing.
     */
    int STREAM_COUNT = new int[]{0,1,2}.length;

    /**
     * Get audio stream.
     * @param index of this audio stream.
     * @return processing audio stream.
     */
    IStreamAudio getStreamAudio(int index);

    /**
     * Get video stream.
     * @param index of this video stream.
     * @return the processing video stream.
     */
    IStreamVideo getStreamVideo(int index);

    /**
     * Set current audio tracks.
     * @param tracks to set
     */
    void setAudioTracks(List<Track> tracks);

    /**
     * Get current audio tracks.
     * @return current audio track list
     */
    List<Track> getAudioTracks();

    /**
     * Release all media.
     */
    void release();

    /**
     * Restore state.
     * @param json serialized instance state.
     */
    @Deprecated void restore(JSONObject json);

    /**
     * Clip duration.
     * @return media duration.
     */
    long getDuration();

    /**
     * Check if media is ready.
     * @return true if media is ready, else false.
     */
    boolean isReady();

    @Override
    JSONObject serialize();

}
