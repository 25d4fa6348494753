/*
 * Pairs one FileClip with its local video effects, local audio effects and linked video effects,
 * and builds the processed streams for that clip. setVideoEffects sorts and validates the video
 * list, chains each effect onto the clip's index-0 stream, adjusts or drops effects that do not
 * fit, and caches the result. getDuration reads that cached stream, so durations are those of the
 * processed video. Linked effects are range-checked against that duration, so every constructor
 * sets video effects before linked ones. split cuts the clip and all three lists at one time, and
 * serialize with the JSON constructor round-trip the clip and its local effects.
 */
package Model;

import Model.Effects.EffectFrameRate;
import Model.Effects.EffectResize;
import Model.Effects.EffectTranspose;
import Model.Effects.EffectsHelper;
import Model.Effects.Factory;
import Model.Effects.IEffect;
import Model.Effects.IEffectPreviewer;
import Model.Effects.IRuntimeConstantSizePreviewCapable;
import Model.Effects.IRuntimePreviewCapable;
import Model.Effects.LinkedVideoEffect;
import Model.Effects.LocalAudioEffect;
import Model.Effects.LocalVideoEffect;

import android.graphics.RectF;
import android.util.Pair;

import com.pritetia.mobile.Filter.FiltersHelper;
import com.pritetia.mobile.Media.BypassVideoStreamLockable;
import com.pritetia.mobile.ProcInt.IDataVideo;
import com.pritetia.mobile.ProcInt.IStreamAudio;
import com.pritetia.mobile.ProcInt.IStreamVideo;

import Interfaces.local.JsonSerializable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class EffectUnion implements JsonSerializable {
    /**
     * Shared rectangle passed as the last argument of the default resize effect built by the
     * public constructor.
     */
    private final static RectF emptyRect = new RectF(0, 0, 0, 0);
    /**
     * Names handed to EffectsHelper.isCorrect when a video list is validated; the public
     * constructor creates one effect for each of them.
     */
    private final static String [] requiredEffectNames = {
            "EffectFrameRate",
            "EffectTranspose",
            "EffectResize"
    };

    private final int sampleRate;
    private final List<LocalVideoEffect<?>> videoEffects = new ArrayList<>();
    private final List<LocalAudioEffect<?>> audioEffects = new ArrayList<>();
    private final List<LinkedVideoEffect<?>> linkedEffects = new ArrayList<>();
    /**
     * Output of the whole video effect chain for stream index 0, rebuilt by each setVideoEffects
     * call and reused by getVideoStream(0) and getDuration.
     */
    private IStreamVideo videoStream;
    private final FileClip source;

    EffectUnion(FileClip source, int sampleRate, final int width, final int height) {
        this.source = source;
        this.sampleRate = sampleRate;
        // Gives videoStream the raw clip stream until setVideoEffects replaces it with the chained
        // one.
        videoStream = this.source.getVideoStream(0);

        // Default chain of frame rate 30, transpose 0 and resize to width by height;
        // setVideoEffects sorts it, so the listed order is not necessarily the applied order.
        setVideoEffects(new ArrayList<LocalVideoEffect<?>>() {{
            add(Factory.createLocalVideoEffect(new EffectFrameRate(30)));
            add(Factory.createLocalVideoEffect(new EffectTranspose(0)));
            add(Factory.createLocalVideoEffect(new EffectResize(width, height, emptyRect)));
        }});
    }

    /**
     * Used by split and the JSON constructor; video effects go first because setLinkedEffects
     * checks ranges against getDuration, which reads the stream setVideoEffects builds.
     */
    private EffectUnion(FileClip source, int sampleRate, List<LocalVideoEffect<?>> videoEffects,
                        List<LocalAudioEffect<?>> audioEffects, List<LinkedVideoEffect<?>> linkedEffects) {
        this.source = source;
        this.sampleRate = sampleRate;
        videoStream = this.source.getVideoStream(0);

        setVideoEffects(videoEffects);
        setAudioEffects(audioEffects);
        setLinkedEffects(linkedEffects);
    }

    /**
     * The new lists are fresh ArrayLists, but they hold the same effect objects as the other
     * union; only the streams are rebuilt from this union's source.
     */
    EffectUnion(EffectUnion other) {
        this.source = other.source;
        this.sampleRate = other.sampleRate;
        videoStream = this.source.getVideoStream(0);

        setVideoEffects(other.videoEffects);
        setAudioEffects(other.audioEffects);
        setLinkedEffects(other.linkedEffects);
    }

    /**
     * Both converters are lambdas cast to Converter so the JSON arrays can be turned into lists
     * inside the this(...) call; Converter.convert declares no checked exception, so a
     * JSONException is rethrown through sneakyThrow.
     */
    EffectUnion(JSONObject data, int sampleRate) throws JSONException {
        this(new FileClip(data.getJSONObject("KEY_ITEM"), sampleRate), sampleRate,
                ((Converter<JSONArray, List<LocalVideoEffect<?>>>) array -> {
                    try {
                        List<LocalVideoEffect<?>> effects = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            effects.add(Factory.createLocalVideoEffect(Factory.createLocalEffect(array.getJSONObject(i))));
                        }
                        return effects;
                    } catch (JSONException e) {
                        throw sneakyThrow(e);
                    }
                }).convert(data.getJSONArray("KEY_LOCAL_VIDEO_EFFECTS")),
                ((Converter<JSONArray, List<LocalAudioEffect<?>>>) array -> {
                    try {
                        List<LocalAudioEffect<?>> effects = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            effects.add(Factory.createLocalAudioEffect(Factory.createLocalEffect(array.getJSONObject(i))));
                        }
                        return effects;
                    } catch (JSONException e) {
                        throw sneakyThrow(e);
                    }
                }).convert(data.getJSONArray("KEY_LOCAL_AUDIO_EFFECTS")),
                new ArrayList<>());
        // linked effects are not serialized, so the union starts without them
    }

    /**
     * Writes the clip and the audio and video lists under the keys the JSON constructor reads;
     * linked effects are left out.
     */
    @Override
    public JSONObject serialize() {
        try {
            final JSONObject json = new JSONObject();
            json.put("KEY_ITEM", source.serialize());
            JSONArray audioArray = new JSONArray();
            for (LocalAudioEffect<?> effect: audioEffects) {
                audioArray.put(effect.serialize());
            }
            json.put("KEY_LOCAL_AUDIO_EFFECTS", audioArray);
            JSONArray videoArray = new JSONArray();
            for (LocalVideoEffect<?> effect: videoEffects) {
                videoArray.put(effect.serialize());
            }
            json.put("KEY_LOCAL_VIDEO_EFFECTS", videoArray);
            return json;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * time is measured on the processed duration and must lie strictly inside it; with getDuration
     * 1000, both 0 and 1000 are rejected. duration is the minimum length a linked-effect piece
     * needs to be kept.
     */
    Pair<EffectUnion, EffectUnion> split(long time, long duration) {
        if (time <= 0 || getDuration() <= time) {
            throw new IllegalArgumentException("Split " + time + " is out of UNION range (0, " + getDuration() + ")");
        }

        List<LocalVideoEffect<?>> videoEffectsLeft = new ArrayList<>();
        List<LocalVideoEffect<?>> videoEffectsRight = new ArrayList<>();
        for (LocalVideoEffect<?> videoEffect : videoEffects) {
            // Each effect splits itself at time; a null half means that effect does not reach that
            // side and is dropped.
            Pair<? extends LocalVideoEffect<?>, ? extends LocalVideoEffect<?>> videoEffectsPair = videoEffect.split(time, getDuration());
            if (videoEffectsPair.first != null) {
                videoEffectsLeft.add(videoEffectsPair.first);
            }
            if (videoEffectsPair.second != null) {
                videoEffectsRight.add(videoEffectsPair.second);
            }
        }

        List<LocalAudioEffect<?>> audioEffectsLeft = new ArrayList<>();
        List<LocalAudioEffect<?>> audioEffectsRight = new ArrayList<>();
        for (LocalAudioEffect<?> audioEffect : audioEffects) {
            Pair<? extends LocalAudioEffect<?>, ? extends LocalAudioEffect<?>> audioEffectsPair = audioEffect.split(time, getDuration());
            if (audioEffectsPair.first != null) {
                audioEffectsLeft.add(audioEffectsPair.first);
            }
            if (audioEffectsPair.second != null) {
                audioEffectsRight.add(audioEffectsPair.second);
            }
        }

        List<LinkedVideoEffect<?>> linkedVideoEffectsLeft = new ArrayList<>();
        List<LinkedVideoEffect<?>> linkedVideoEffectsRight = new ArrayList<>();
        for (LinkedVideoEffect<?> linkedVideoEffect : linkedEffects) {
            Pair<? extends LinkedVideoEffect<?>, ? extends LinkedVideoEffect<?>> linkedEffectsPair = linkedVideoEffect.split(time);
            // Linked pieces shorter than duration are discarded, so a linked effect cut near its
            // edge may survive on only one side or on neither.
            if (linkedEffectsPair.first != null && linkedEffectsPair.first.getTimeRange().getDuration() >= duration) {
                linkedVideoEffectsLeft.add(linkedEffectsPair.first);
            }
            if (linkedEffectsPair.second != null && linkedEffectsPair.second.getTimeRange().getDuration() >= duration) {
                linkedVideoEffectsRight.add(linkedEffectsPair.second);
            }
        }

        // Converts the cut point from processed time to source units; with source length 2000,
        // duration 1000 and time 400, the clip is split at round(400 * 2.0) = 800.
        double samplingRatio = 1.0 * source.getLength() / getDuration();
        Pair<FileClip, FileClip> spl = source.split(Math.round(time * samplingRatio));
        // Each half goes through the private constructor, so its lists are validated again and its
        // chain rebuilt against its own half of the clip.
        EffectUnion union1 = new EffectUnion(spl.first, sampleRate, videoEffectsLeft, audioEffectsLeft, linkedVideoEffectsLeft);
        EffectUnion union2 = new EffectUnion(spl.second, sampleRate, videoEffectsRight, audioEffectsRight, linkedVideoEffectsRight);

        return new Pair<EffectUnion, EffectUnion>(union1, union2);
    }

    long getDuration() {
        return videoStream.GetDuration();
    }

    /**
     * Read-only view; changes must go through the setters so validation and the cached chain stay
     * consistent.
     */
    List<LocalVideoEffect<?>> getVideoEffects() {
        return Collections.unmodifiableList(videoEffects);
    }

    List<LocalAudioEffect<?>> getAudioEffects() {
        return Collections.unmodifiableList(audioEffects);
    }

    /**
     * Validation runs on the caller's list before any effect is adjusted or removed; the field
     * gets its own copy, so removals and replacements made below affect only this union.
     */
    void setVideoEffects(List<LocalVideoEffect<?>> effects) {
        EffectsHelper.sort(effects);
        if (!EffectsHelper.isCorrect(effects, requiredEffectNames, null)) {
            throw new IllegalArgumentException("Effects list corrupted");
        }

        videoEffects.clear();
        videoEffects.addAll(effects);

        // Rebuilds the chain from a fresh index-0 stream, each effect taking the previous effect's
        // output as its input.
        IStreamVideo curVideo = source.getVideoStream(0);
        ListIterator<LocalVideoEffect<?>> it = videoEffects.listIterator();
        while (it.hasNext()) {

            LocalVideoEffect<?> current = it.next();
            IStreamVideo next = current.apply(curVideo, 0);

            // apply returns null when the effect cannot work on this input; adjust is then asked
            // for a version fitted to curVideo.
            if (next == null) {
                LocalVideoEffect<?> adjusted = current.adjust(curVideo);
                // No fitted version exists, so the effect is removed and curVideo passes on
                // unchanged to the next effect.
                if (null == adjusted) {
                    it.remove();
                } else {
                    it.set(adjusted);
                    next = adjusted.apply(curVideo, 0);
                    // An adjusted effect that still cannot apply means the chain cannot be built,
                    // so construction fails here.
                    if (null == next) {
                        throw new IllegalStateException("Broken effect: " + adjusted);
                    }
                    curVideo = next;
                }

            } else {
                curVideo = next;
            }

        }
        videoStream = curVideo;
    }

    /**
     * Audio lists have no required names and are kept in the given order, which is the order
     * getAudioStream applies them.
     */
    void setAudioEffects(List<LocalAudioEffect<?>> effects) {
        if (!EffectsHelper.isCorrect(effects, new String[] {}, null)) {
            throw new IllegalArgumentException("Effects list corrupted");
        }

        audioEffects.clear();
        audioEffects.addAll(effects);
    }

    List<LinkedVideoEffect<?>> getLinkedEffects() {
        return Collections.unmodifiableList(linkedEffects);
    }

    void setLinkedEffects(List<LinkedVideoEffect<?>> effects) {
        if (!EffectsHelper.isCorrect(effects, new String[] {}, new EffectsHelper.Predicate() {
            // Captured when the predicate is created, so it is the processed duration at the time
            // of the call.
            private final long duration = getDuration();

            @Override
            public boolean check(IEffect effect) {
                return isInRange((LinkedVideoEffect<?>) effect);
            }

            @SuppressWarnings("WeakerAccess")
            public boolean isInRange(final LinkedVideoEffect<?> effect) {
                // Only the end of the range is checked: with duration 1000 an end of 1000 passes
                // and 1001 fails.
                long timeEnd = effect.getTimeRange().getEnd();
                return 0 <= timeEnd && timeEnd <= duration;
            }
        })) {
            throw new IllegalArgumentException("Effects list corrupted");
        }

        linkedEffects.clear();
        linkedEffects.addAll(effects);
    }

    /**
     * Builds a single resized frame at time and a previewer for videoEffect, so the frame shows
     * the clip as it is just before that effect.
     */
    IEffectPreviewer createPreview(long time, LocalVideoEffect<?> videoEffect) {
        // Uses stream index 1 rather than the cached index-0 chain, and applies only the effects
        // that come before videoEffect, matched by id; if no id matches, every effect is applied.
        IStreamVideo sourceForFrame = source.getVideoStream(1);
        for (LocalVideoEffect<?> effect : videoEffects) {
            if (effect.getId().equals(videoEffect.getId())) {
                break;
            }
            sourceForFrame = effect.apply(sourceForFrame, 0);
            if (null == sourceForFrame) {
                throw new IllegalStateException("Incompatible effects found");
            }
        }

        sourceForFrame.RequestSeek(time, null);
        sourceForFrame.DoSeek();
        IDataVideo frame = sourceForFrame.Read();
        IDataVideo frameResized = com.pritetia.mobile.Effect.EffectsHelper.PrepareFrameForPreview(frame);
        // The source frame and the stream's internal data are released once the resized copy
        // exists; only frameResized goes to the previewer.
        frame.release();
        sourceForFrame.ReleaseInternalData();

        // An effect implementing neither preview interface makes the second cast throw
        // ClassCastException.
        return videoEffect.getEffect() instanceof IRuntimeConstantSizePreviewCapable
                ? new ConstantSizePreviewer(frameResized, (IRuntimeConstantSizePreviewCapable) videoEffect.getEffect())
                : new RuntimePreviewer(frameResized, (IRuntimePreviewCapable) videoEffect.getEffect());
    }

    /**
     * Builds a fresh chain per call: clip audio, then each audio effect in list order, then
     * resampling to sampleRate.
     */
    IStreamAudio getAudioStream(int index) {
        IStreamAudio audioSource = source.getAudioStream(index);
        for (LocalAudioEffect<?> effect : audioEffects) {
            audioSource = effect.apply(audioSource, index);
            if (null == audioSource) {
                throw new IllegalStateException("Incompatible effects found");
            }
        }
        return FiltersHelper.Resample(audioSource, sampleRate);
    }

    /**
     * Index 0 reuses the cached chain; any other index rebuilds the chain from the clip, and here
     * a null from apply fails instead of being adjusted.
     */
    IStreamVideo getVideoStream(int index) {

        IStreamVideo source;
        if (index == 0) {
            source = videoStream;
        } else {
            source = this.source.getVideoStream(index);
            for (LocalVideoEffect<?> effect : videoEffects) {
                source = effect.apply(source, index);
                if (null == source) {
                    throw new IllegalStateException("Incompatible effects found");
                }
            }
        }
        // Each call returns a new wrapper around the chain; the stream is added between Lock and
        // Unlock.
        BypassVideoStreamLockable stream = BypassVideoStreamLockable.Create();
        stream.Lock();
        stream.AddStream(source, 0);
        stream.Unlock();
        return stream;
    }

    int getStreamCount() {
        // Reports whatever source.getKind returns as the stream count.
        return source.getKind();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes this cast unchecked, so the checked exception leaves without being
        // declared; the RuntimeException return type lets callers write throw sneakyThrow(e) so
        // the compiler treats that path as ending.
        throw (T) thrown;
    }

    /**
     * Its convert declares no checked exception, which is why the lambdas above catch
     * JSONException themselves.
     */
    private interface Converter<T, R> {
        R convert(T item);
    }
}
