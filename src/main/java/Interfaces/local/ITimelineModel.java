package Interfaces.local;

import Interfaces.MediaClip;
import Model.Effects.GlobalAudioEffect;
import Model.Effects.GlobalVideoEffect;
import Model.Effects.IEffectPreviewer;
import Model.Effects.LocalAudioEffect;
import Model.Effects.LocalVideoEffect;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Pair;

import com.pritetia.mobile.Undo.Interfaces.IUndo;
import com.pritetia.mobile.Utils.TimeRange;
import com.pritetia.mobile.mobilecore.eventbus.EventHandlerRegistry;

import java.io.File;
import java.util.List;

/**
 * Editable timeline built from many files. It is itself a MediaClip, so it offers the same indexed
 * streams and JSON state. Handlers registered through EventHandlerRegistry receive
 * TimelineActions.
 */
public interface ITimelineModel extends MediaClip, EventHandlerRegistry<TimelineActions> {
    /**
     * Indicates current clip
     * photo.
     */
    int TYPE_PHOTO = 0;

    /**
     * Indicates video,
     * that not PHOTO...
     */
    int TYPE_VIDEO = 1;

    /**
     * Set global effects
     * that applied to whole timeline.
     * @param videoEffects global video effects.
     */
    void setGlobalVideoEffects(List<GlobalVideoEffect<?>> videoEffects);

    /**
     * Set global effects
     * that applied to whole timeline.
     * @param audioEffects global audio effects.
     */
    void setGlobalAudioEffects(List<GlobalAudioEffect<?>> audioEffects);

    /**
     * Get global video effects.
     * @return global video effect list
     */
    List<GlobalVideoEffect<?>> getGlobalVideoEffects();

    /**
     * Get global audio effects.
     * @return global audio effect list
     */
    List<GlobalAudioEffect<?>> getGlobalAudioEffects();

    /**
     * Checks whether the global effect with this id applies at the given timeline position.
     */
    boolean hasGlobalVideoEffect(long position, String effectId);

    boolean hasGlobalAudioEffect(long position, String effectId);

    /**
     * Set current video frame size.
     * @param width - desired frame width
     * @param height - desired frame height
     */
    void setVideoSize(int width, int height);

    /**
     * Enable watermark global effect with given parameters.
     * @param bitmap - source bitmap
     * @param position - center position of the watermark
     */
    @Deprecated void enableWatermark(Bitmap bitmap, Point position);

    /**
     * Disable watermark global effect.
     */
    @Deprecated void disableWatermark();

    /**
     * Get image bitmap associated with watermark effect.
     * @return watermark image bitmap.
     */
    @Deprecated Bitmap getWatermarkImage();

    /**
     * Get position associated with watermark effect.
     * @return watermark image center.
     */
    @Deprecated Point getWatermarkPosition();

    /**
     * Get current video frame size.
     * @return (Width, Height) pair.
     */
    Pair<Integer, Integer> getVideoSize();

    /**
     * Check media type of the region.
     * @param pos Region will be checked.
     * @return one of TYPE_#int fields in current class
     */
    int getMediaType(TimeRange pos);

    /**
     * Insert several files to the timeline.
     * @param files picture or video files for inserting to timeline.
     * @param insertPos inserting items would start from that position.
     */
    void addFiles(List<File> files, long insertPos);

    /**
     * Removes region of the timeline.
     * @param range region to remove
     */
    void remove(TimeRange range);

    /**
     * Moves region of the timeline to desired position.
     * @param range region to move
     * @param destination target position on the timeline
     */
    void move(TimeRange range, long destination);

    /**
     * Copies region of the timeline.
     * @param range region to copy
     */
    void copy(TimeRange range);

    /**
     * Splits the timeline at position. The offset is passed alongside it.
     */
    void split(long position, long offset);

    /**
     * Get timeline current split positions.
     * @return split positions array.
     */
    long[] getSplits();

    /**
     * Get local video effects of the region.
     * @param edges region to collect effects from.
     * @return list of clip video effects.
     */
    List<LocalVideoEffect<?>> getVideoEffects(TimeRange edges);

    /**
     * Get local audio effects of the region.
     * @param edges region to collect effects from.
     * @return list of clip audio effects.
     */
    List<LocalAudioEffect<?>> getAudioEffects(TimeRange edges);

    /**
     * Get previewer of the frame at given position with a local effect.
     * @param position - position of frame to render in microseconds
     * @param localEffect effect to preview.
     * @return effect previewer.
     */
    IEffectPreviewer getEffectPreview(long position, LocalVideoEffect<?> localEffect);

    /**
     * Set effects to concrete clip.
     * @param pos where to apply audio and video effects list.
     * @param video effects to apply.
     * @param audio effects to apply.
     */
    @Deprecated void setEffects(TimeRange pos, List<LocalVideoEffect<?>> video, List<LocalAudioEffect<?>> audio);

    /**
     * Video-only counterpart of the deprecated setEffects, which also takes the audio list.
     */
    void setVideoEffects(TimeRange pos, List<LocalVideoEffect<?>> effects);

    /**
     * Get current timeline undo engine
     * @return current undo
     */
    IUndo getUndoEngine();
}
