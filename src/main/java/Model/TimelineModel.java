/*
 * Keeps an editable video timeline as an ordered list of EffectUnion clips and mirrors each edit
 * into per-stream bypass audio and video streams, where a clip's list index is also its slot index
 * in those streams. Public edit methods call checkReady and then hand an UndoAction wrapping a
 * private *Impl method to the undo manager. Each Impl method changes m_items, locks, updates and
 * unlocks the matching slot in each of the MediaClip.STREAM_COUNT streams, and fires events on the
 * publisher. Original clip audio is mixed with custom tracks in per-stream mixers, passed through
 * sorted global audio effects and placed in output slot 0. Restore and file import run on a
 * single-task executor while m_ready is false and undo is locked; a posted runnable restores
 * readiness.
 */
package Model;

import Interfaces.MediaClip;
import Interfaces.local.ITimelineModel;
import Interfaces.local.TimelineActions;

import Model.Effects.EffectResize;
import Model.Effects.Factory;
import Model.Effects.GlobalAudioEffect;
import Model.Effects.GlobalVideoEffect;
import Model.Effects.IEffectPreviewer;
import Model.Effects.IRuntimePreviewCapable;
import Model.Effects.LinkedVideoEffect;
import Model.Effects.LocalAudioEffect;
import Model.Effects.LocalVideoEffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.pritetia.mobile.Effect.EffectsHelper;
import com.pritetia.mobile.Filter.FiltersHelper;
import com.pritetia.mobile.Media.BypassAudioStreamLockable;
import com.pritetia.mobile.Media.BypassVideoStreamLockable;
import com.pritetia.mobile.ProcInt.IFilterAudioMixer;
import com.pritetia.mobile.ProcInt.IStreamAudio;
import com.pritetia.mobile.ProcInt.IStreamVideo;
import com.pritetia.mobile.Undo.Interfaces.IUndo;
import com.pritetia.mobile.Undo.Interfaces.IUndoManager;
import com.pritetia.mobile.Undo.Interfaces.UndoAction;
import com.pritetia.mobile.Undo.UndoManager;
import com.pritetia.mobile.Utils.TimeRange;
import com.pritetia.mobile.mobilecore.eventbus.EventHandlerList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TimelineModel implements ITimelineModel {

    /** Диапазон с погрешностью. Для определения типа видео по aspect-ratio */
    private static final double ASPECT_RATIO_EPSILON = 0.1;
    /** Дефолтная частота аудио потока */
    private static final int DEFAULT_SAMPLE_RATE = 44100;

    /** Версия формата сериализации */
    private static final int SERIALIZE_VERSION = 2;
    /** Ключ версии */
    private static final String KEY_VERSION = "KEY_VERSION";
    /** Ключ ширины кадра */
    private static final String KEY_WIDTH = "KEY_WIDTH";
    /** Ключ высоты кадра */
    private static final String KEY_HEIGHT = "KEY_HEIGHT";
    /** Ключ элеменов */
    private static final String KEY_ITEMS = "KEY_ITEMS";
    /** Максимальное количество в UndoManager */
    private static final int UNDO_DEPTH = 20;

    /** Ширина кадра в пикселях */
    private volatile int m_frameWidth = 720 * 16 / 9;
    /** Высота кадра в пикселях */
    private volatile int m_frameHeight = 720;
    private static final String TAG = "TimelineModel";

    /** Шина событий */
    private final EventHandlerList<TimelineActions> m_publisher = new EventHandlerList<>(TimelineActions.class);

    /** Глобальные видео эффекты */
    private final List<GlobalVideoEffect<?>> m_globalVideoEffects = new ArrayList<>();
    /** Глобальные аудио эффекты */
    private final List<GlobalAudioEffect<?>> m_globalAudioEffects = new ArrayList<>();
    /** Готовность модели принимать новые комманды */
    private boolean m_ready = true;
    /** Вотермарка */
    private Bitmap  m_watermark;
    /** Положение вотермарки */
    private Point   m_watermarkPosition;

    /** Таск-менеджер */
    private final SingleTaskExecutor m_executor = new SingleTaskExecutor();
    /** Элементы timeline */
    private final ArrayList<EffectUnion> m_items = new ArrayList<>();
    /** Аудио-дорожки */
    private List<Track> m_audioTracks = new ArrayList<>();
    /** Делегат управления аудио */
    private final Track.TrackListener m_audioMixerDelegate = new Track.TrackListener() {
        // The track's position in m_audioTracks is used as its input index in every mixer. This
        // matches because setAudioTracks, updateAudio and insertImpl add one mixer input per
        // track, in list order.
        @Override
        public void onVolumeChanged(@NonNull Track track, int vol) {
            for (int i = 0; i < MediaClip.STREAM_COUNT; i++)
                m_audioMixer[i].SetVolume(m_audioTracks.indexOf(track), vol); }
    };

    /** Вернуть непрозрачный объект для управления Undo-функцией */
    @NonNull
    @Override
    public IUndo getUndoEngine() { return m_undoManager; }

    /** Управление Undo-функцией */
    @NonNull
    private final IUndoManager m_undoManager = new UndoManager(UNDO_DEPTH);

    /** Основной аудио поток */
    private final BypassAudioStreamLockable m_streamAudio[] = new BypassAudioStreamLockable[MediaClip.STREAM_COUNT];
    /** Основной видео поток */
    private final BypassVideoStreamLockable m_streamVideo[] = new BypassVideoStreamLockable[MediaClip.STREAM_COUNT];
    /** Аудио-миксер */
    private final IFilterAudioMixer m_audioMixer[] = new IFilterAudioMixer[MediaClip.STREAM_COUNT];
    /** Оригинальный аудио поток */
    private final BypassAudioStreamLockable m_originalAudio[] = new BypassAudioStreamLockable[MediaClip.STREAM_COUNT];
    /** Частота аудио потока. Расчитывается из константы и настроек ОС. */
    private final int m_preferedSampleRate;

    /**
     * Creates the three stream arrays for every clip stream, then fixes the audio rate that all
     * custom tracks and clips are resampled to.
     */
    public TimelineModel(@NonNull Context context) {
        for (int i = 0; i < MediaClip.STREAM_COUNT; i++) {
            m_streamAudio[i] = BypassAudioStreamLockable.Create();
            m_originalAudio[i] = BypassAudioStreamLockable.Create();
            m_streamVideo[i] = BypassVideoStreamLockable.Create();
        }
        int sampleRate;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        //Расчитываем частоту аудио потока
        String rate = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        // The platform may return null for this property, and Integer.valueOf throws
        // NumberFormatException on a non-numeric string.
        if (rate != null)
            sampleRate = Integer.valueOf(rate);
        else
            sampleRate = DEFAULT_SAMPLE_RATE;
        // A zero or negative reported rate also falls back to 44100.
        if (sampleRate <= 0)
            sampleRate = DEFAULT_SAMPLE_RATE;
        m_preferedSampleRate = sampleRate;
    }

    @Override
    public void registerEventHandler(@NonNull TimelineActions receiver) {
        m_publisher.registerEventHandler(receiver); }

    @Override
    public void unregisterEventHandler(@NonNull TimelineActions receiver) {
        m_publisher.unregisterEventHandler(receiver); }

    @NonNull
    @Override
    public List<Track> getAudioTracks() {
        checkReady();
        // Read-only view of the live list, so later setAudioTracks or insertImpl changes show
        // through it.
        return Collections.unmodifiableList(m_audioTracks);
    }

    @Override
    public void setAudioTracks(@NonNull List<Track> tracks) {
        checkReady();
        // Exactly one entry must have the type "OriginalAudioTrack". A list with none or with two
        // is rejected before any state changes.
        int originalTracks = 0;
        for (Track t : tracks)
            if (t.getType().equals("OriginalAudioTrack"))
                originalTracks++;
        if (originalTracks != 1)
            throw new IllegalArgumentException("Audio track list must contain one original track");
        // Existing tracks are dropped and every stream gets a fresh, empty mixer, so mixer inputs
        // are rebuilt from scratch in the new list order.
        m_audioTracks.clear();
        for (int i = 0; i < MediaClip.STREAM_COUNT; i++)
            m_audioMixer[i] = FiltersHelper.CreateFilterAudioMixer();
        for (int i = 0; i < tracks.size(); i++) {
            final Track track = tracks.get(i);
            switch (track.getType()) {
                case "CustomAudioTrack":
                    // Each custom track is looped or cut to the current timeline length and
                    // resampled to m_preferedSampleRate before it is mixed at the track's volume.
                    for (int stream = 0; stream < MediaClip.STREAM_COUNT; stream++) {
                        IStreamAudio as = ((CustomAudioTrack) track).getStream(stream);
                        final long duration = getDuration();
                        as = fitAudioToDuration(as, duration);
                        as = FiltersHelper.Resample(as, m_preferedSampleRate);
                        m_audioMixer[stream].AddStream(as, track.getVolume());

                    }
                    m_audioTracks.add(track);
                    track.setListener(m_audioMixerDelegate);
                    break;
                // The original track feeds the concatenated clip audio, not a copy, so later clip
                // edits reach the mixer through the same bypass stream.
                case "OriginalAudioTrack":
                    for (int j = 0; j < MediaClip.STREAM_COUNT; j++)
                        m_audioMixer[j].AddStream(m_originalAudio[j], track.getVolume());
                    m_audioTracks.add(track);
                    track.setListener(m_audioMixerDelegate);
                    break;
                // An unknown type throws after the earlier tracks in the list have already been
                // added and the mixers replaced.
                default:
                    throw new IllegalArgumentException("Unsupported audio track type");
            }
        }
        // Reapplying the stored global audio effects is what connects the new mixers, through the
        // effect chain, into slot 0 of each output audio stream.
        setGlobalAudioEffectsImpl(getGlobalAudioEffectsInternal());
    }

    @Override
    public boolean isReady() { return m_ready; }

    @NonNull
    @Override
    public IStreamAudio getStreamAudio(int clipStream) { return m_streamAudio[clipStream]; }

    @Override
    @Nullable
    public IStreamVideo getStreamVideo(int clipStream) {
        //Глобальные эффекты и вотермарка применяются только к потоку 2
        if (clipStream != 2) {
            // Other streams are returned bare, without global effects or watermark.
            return m_streamVideo[clipStream];
        } else {
            // The chain is rebuilt on every call: each effect, in getOrder sequence, wraps the
            // previous stream. Because getGlobalVideoEffects calls checkReady, this throws while
            // an executor task runs.
            IStreamVideo streamVideo = m_streamVideo[clipStream];
            for (GlobalVideoEffect<?> effect : getGlobalVideoEffects()) {
                streamVideo = effect.apply(streamVideo, clipStream);
                // A null from apply means the effect cannot take the stream produced by the
                // effects before it.
                if (streamVideo == null) {
                    throw new IllegalStateException("Incompatible effects found");
                }
            }
            // The watermark spans 0 to the duration at the time of this call, so later edits need
            // a fresh call to cover the new length.
            if (m_watermark != null) {
                streamVideo = EffectsHelper.ApplyWatermark(streamVideo, m_watermark, m_watermarkPosition,
                                                           0, getDuration());
            }
            return streamVideo;
        }
    }

    @Override
    public synchronized long getDuration() {
        // Sum of all clip durations. For example, clips of 2000, 3000 and 1500 give 6500; an empty
        // timeline gives 0.
        long result = 0;
        for (EffectUnion item : m_items)
            result += item.getDuration();
        return result;
    }

    @Override
    public void release() {
        // Stops the executor first so no task keeps editing. Then undo is unlocked and cleared,
        // and a save event is fired.
        m_executor.release();
        m_undoManager.unlock();
        m_undoManager.reset();
        m_publisher.fire().save();
    }

    @Override
    public synchronized void restore(@NonNull JSONObject json) {
        checkReady();
        // Restore only appends, because RestoreTask inserts each item at the running total
        // starting from 0.
        if (!m_items.isEmpty())
            throw new IllegalStateException("Restore into non-empty model");
        // Creating the task already sets m_ready to false and locks undo on this thread, before
        // the executor runs it.
        m_executor.execute(new RestoreTask(json));
    }

    @NonNull
    @Override
    public synchronized JSONObject serialize() {
        try {
            // An empty model raises JSONException, which sneakyThrow rethrows to the caller
            // unchanged although the method declares no checked exception.
            if (m_items.isEmpty())
                throw new JSONException("Empty model");
            final JSONObject json = new JSONObject();
            json.put(KEY_VERSION, SERIALIZE_VERSION);
            json.put(KEY_WIDTH,   m_frameWidth);
            json.put(KEY_HEIGHT,  m_frameHeight);
            JSONArray array = new JSONArray();
            for (EffectUnion item : m_items)
                array.put(item.serialize());
            json.put(KEY_ITEMS, array);
            return json;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @NonNull
    @Override
    public synchronized long[] getSplits() {
        // Boundaries between clips, one more than the clip count and starting at 0. For example,
        // clips of 2000 and 3000 give [0, 2000, 5000]; an empty model gives [0].
        long[] array = new long[m_items.size() + 1];
        for (int i = 1; i < array.length; i++)
            array[i] = array[i - 1] + m_items.get(i - 1).getDuration();
        return array;
    }

    @Override
    public void addFiles(@NonNull List<File> files, final long position) {
        checkReady();
        // An empty list returns without starting a task, so m_ready and the undo lock stay
        // untouched.
        if (files.isEmpty())
            return;
        m_executor.execute(new AddFilesTask(files, position));
    }

    @Override
    public int getMediaType(@NonNull TimeRange range) {
        checkReady();
        // The range must match one clip's start and end exactly, or findUnionIndexForRange throws.
        int index = findUnionIndexForRange(range);
        return m_items.get(index).getStreamCount();
    }

    @Override
    public void split(final long start, final long end) {
        checkReady();
        m_undoManager.add(new UndoAction() {

            private SplitPoint splitPoint;
            private EffectUnion originalUnion;

            // Finds the clip that strictly contains time, with its start offset. For example, with
            // clips 2000 and 3000, time 3500 gives index 1 and offset 2000. A time on a boundary
            // matches no clip and throws.
            private SplitPoint findSplitPoint(long time) {
                long currTime = 0;
                for (int i = 0; i < m_items.size(); i++) {
                    final long duration = m_items.get(i).getDuration();
                    if (currTime < time && time < currTime + duration)
                        return new SplitPoint(i, currTime);
                    currTime += duration;
                }
                throw new IllegalArgumentException("Time: " + time + " not found between " + TimelineModel.this + " splits");
            }

            @Override
            public void execute() {
                // The split point is found at execute time and kept so undo can rejoin the same
                // clip at the same index.
                splitPoint = findSplitPoint(start);
                originalUnion = m_items.get(splitPoint.index);
                // Only start is made clip-local; end is passed to splitImpl unchanged.
                splitImpl(splitPoint.index, splitPoint.offset, start, end);
            }

            @Override
            public void undo() { uniteImpl(splitPoint.index, splitPoint.offset, originalUnion); }

            class SplitPoint {
                final int index;
                final long offset;
                SplitPoint(int ind, long off) { index = ind; offset = off; }
            }

        });
    }

    @Override
    public void copy(final TimeRange range) {
        checkReady();
        m_undoManager.add(new UndoAction() {

            @Override
            public void execute() {
                // The source clip is copied and its linked effects are emptied, because linked
                // effects are tied to the source clip's own position.
                int i = findUnionIndexForRange(range);
                final EffectUnion union = new EffectUnion(m_items.get(i));
                union.setLinkedEffects(new ArrayList<LinkedVideoEffect<?>>());
                // The copy goes in at the source's end boundary, directly after it, and
                // duplicateClip replaces the usual insert event.
                insertImpl(range.getEnd(), union, false);
                m_publisher.fire().duplicateClip(TimeRange.create(range.getEnd(), range.getEnd() + union.getDuration()));
                m_publisher.fire().clear();
            }

            @Override
            public void undo() { removeImpl(TimeRange.create(range.getEnd(), range.getEnd() + range.getDuration())); }

        });
    }

    @Override
    public void remove(final TimeRange range) {
        checkReady();
        // When the timeline has only one clip, it is removed directly with no undo entry, so that
        // removal cannot be undone.
        if (m_items.size() == 1) {
            removeImpl(range);
            return;
        }
        m_undoManager.add(new UndoAction() {

            private EffectUnion removed;

            @Override
            public void execute() { removed = removeImpl(range); }

            @Override
            public void undo() { insertImpl(range.getStart(), removed, true); }

        });
    }

    @Override
    public void move(final TimeRange range, final long time) {
        checkReady();
        m_undoManager.add(new UndoAction() {

            @Override
            public void execute() { moveImpl(range, time); }

            @Override
            public void undo() {
                // For a backward move the clip now starts at time, so it is moved back to the old
                // end. For example, with A 0-2, B 2-5 and C 5-6, C moved to 2 sits at 2-3, and
                // moving 2-3 to 6 restores A, B, C. For a forward move the clip now ends at time,
                // so it moves back to the old start.
                if (time < range.getStart())
                    //Сдвиг назад
                    moveImpl(TimeRange.create(time, time + range.getDuration()), range.getEnd());
                else
                    //Сдвиг вперед
                    moveImpl(TimeRange.create(time - range.getDuration(), time), range.getStart());
            }

        });
    }

    @Override
    public List<LocalVideoEffect<?>> getVideoEffects(@NonNull TimeRange range) {
        checkReady();
        return m_items.get(findUnionIndexForRange(range)).getVideoEffects();
    }

    @Override
    public List<LocalAudioEffect<?>> getAudioEffects(@NonNull TimeRange range) {
        checkReady();
        return m_items.get(findUnionIndexForRange(range)).getAudioEffects();
    }

    @Override
    public void setVideoEffects(@NonNull final TimeRange range,
                                @NonNull final List<LocalVideoEffect<?>> effects) {
        checkReady();
        m_undoManager.add(new UndoAction() {

            // The old effects are copied when the action is built, before the undo manager runs
            // execute.
            private final List<LocalVideoEffect<?>> oldEffects = new ArrayList<>(getVideoEffects(range));
            private int ind;

            @Override
            public void execute() {
                // The index is resolved once at execute and reused by undo, because a duration
                // change can move the range the caller passed in.
                ind = findUnionIndexForRange(range);
                setVideoEffectsImpl(ind, effects);
            }

            @Override
            public void undo() {
                setVideoEffectsImpl(ind, oldEffects);
            }
        });
    }

    @Override
    public void setEffects(@NonNull final TimeRange range,
                           @NonNull final List<LocalVideoEffect<?>> videoEffects,
                           @NonNull final List<LocalAudioEffect<?>> audioEffects) {
        checkReady();
        m_undoManager.add(new UndoAction() {

            private int index;
            // Both old lists are captured when the action is created, before execute changes the
            // clip.
            private final List<LocalVideoEffect<?>> oldVideoEffects = new ArrayList<>(getVideoEffects(range));
            private final List<LocalAudioEffect<?>> oldAudioEffects = new ArrayList<>(getAudioEffects(range));

            @Override
            public void execute() {
                // Audio is replaced before video. Only setVideoEffectsImpl reports a duration
                // change through moveClip.
                index = findUnionIndexForRange(range);
                setAudioEffectsImpl(index, audioEffects);
                setVideoEffectsImpl(index, videoEffects);
            }

            @Override
            public void undo() {
                setAudioEffectsImpl(index, oldAudioEffects);
                setVideoEffectsImpl(index, oldVideoEffects);
            }

        });
    }

    @NonNull
    @Override
    public List<GlobalVideoEffect<?>> getGlobalVideoEffects() {
        checkReady();
        // Merges the pure global effects with every clip's linked effects rebound to absolute time
        // by the clip's start. For example, a linked effect in a clip starting at 2000 is bound
        // with 2000.
        final List<GlobalVideoEffect<?>> result = new ArrayList<>();
        result.addAll(m_globalVideoEffects);
        long pos = 0;
        for (EffectUnion item : m_items) {
            for (LinkedVideoEffect effect : item.getLinkedEffects())
                result.add(effect.bind(pos));
            pos += item.getDuration();
        }
        // Sorted by getOrder ascending. Collections.sort is stable, so ties keep global effects
        // first and then linked ones in clip order.
        Collections.sort(result, new Comparator<GlobalVideoEffect<?>>() {
            @Override
            public int compare(GlobalVideoEffect<?> o1, GlobalVideoEffect<?> o2) {
                return o1.getOrder() - o2.getOrder();
            }
        });
        return Collections.unmodifiableList(result);
    }

    @Override
    public void setGlobalVideoEffects(@NonNull final List<GlobalVideoEffect<?>> effects) {
        checkReady();
        m_undoManager.add(new UndoAction() {

            private List<GlobalVideoEffect<?>> oldEffects;

            @Override
            public void execute() {
                // The old list is captured in absolute time at execute, so undo can hand it back
                // to the same Impl, which relinks it to clips.
                oldEffects = new ArrayList<>(getGlobalVideoEffects());
                setGlobalVideoEffectsImpl(effects);
            }

            @Override
            public void undo() { setGlobalVideoEffectsImpl(oldEffects); }

        });
    }

    @Override
    public boolean hasGlobalVideoEffect(final long time, @NonNull final String id) {
        checkReady();
        // A pure global effect matches at any time.
        for (GlobalVideoEffect<?> effect : m_globalVideoEffects) {
            if (effect.getId().equals(id))
                return true;
        }
        long offset = 0;
        for (int i = 0; i < m_items.size(); i++) {
            // ищем клип времени
            final long duration = m_items.get(i).getDuration();
            // Linked effects are checked only in the clip whose half-open interval [offset, offset
            // + duration) holds time. A time at or after the end finds no clip and gives false.
            if (time >= offset && time < offset + duration) {
                //Нашли время, проверем локальные эффекты
                for (LinkedVideoEffect effect : m_items.get(i).getLinkedEffects()) {
                    if (effect.getId().equals(id))
                        return true;
                }
                break;
            }
            offset += duration;
        }
        return false;
    }

    @NonNull
    @Override
    public List<GlobalAudioEffect<?>> getGlobalAudioEffects() {
        checkReady();
        return getGlobalAudioEffectsInternal();
    }

    @Override
    public void setGlobalAudioEffects(@NonNull final List<GlobalAudioEffect<?>> effects) {
        checkReady();
        // The list is validated before the undo action is created, so a rejected list leaves no
        // undo entry.
        if (!Model.Effects.EffectsHelper.isCorrect(effects, new String[0], null))
            throw new IllegalArgumentException("Effects list corrupted");
        m_undoManager.add(new UndoAction() {

            private List<GlobalAudioEffect<?>> oldEffects;

            @Override
            public void execute() {
                oldEffects = new ArrayList<>(getGlobalAudioEffects());
                setGlobalAudioEffectsImpl(effects);
            }

            @Override
            public void undo() { setGlobalAudioEffectsImpl(oldEffects); }

        });
    }

    @Override
    public boolean hasGlobalAudioEffect(long time, @NonNull String id) {
        checkReady();
        // The time argument is not used; only the id of stored global audio effects is compared.
        for (GlobalAudioEffect<?> effect : m_globalAudioEffects) {
            if (effect.getId().equals(id))
                return true;
        }
        return false;
    }

    @NonNull
    @Override
    public IEffectPreviewer getEffectPreview(final long time, @NonNull final LocalVideoEffect<?> effect) {
        checkReady();
        // Only effects whose wrapped effect implements IRuntimePreviewCapable are accepted.
        if (!(effect.getEffect() instanceof IRuntimePreviewCapable))
            throw new IllegalArgumentException("Effect " + effect.getId() +
                                                       " cannot generate runtime preview");
        // Stream 1 video is locked while the clip is found and the previewer is built, and it is
        // unlocked on both the found and the not-found path.
        m_streamVideo[1].Lock();
        long offset = 0;
        for (int i = 0; i < m_items.size(); i++) {
            // ищем клип, время которого совпадает с переданным
            final long duration = m_items.get(i).getDuration();
            if (time >= offset && time < offset + duration) {
                //Запускаем превьювер
                IEffectPreviewer p = m_items.get(i).createPreview(time - offset, effect);
                m_streamVideo[1].Unlock();
                return p;
            }
            offset += duration;
        }
        m_streamVideo[1].Unlock();
        throw new IllegalArgumentException("Incorrect position");
    }

    @Override
    public void enableWatermark(@NonNull final Bitmap watermark, @NonNull final Point position) {
        // Both dimensions must be multiples of 4 and the config must be ARGB_8888. The bitmap is
        // kept as given and used on the next getStreamVideo(2) call.
        if (watermark.getWidth() % 4 != 0 || watermark.getHeight() % 4 != 0)
            throw new IllegalArgumentException("Watermark size should be a multiple of 4");
        if (watermark.getConfig() != Bitmap.Config.ARGB_8888)
            throw new IllegalArgumentException("Watermark format should be ARGB_8888");
        m_watermark         = watermark;
        m_watermarkPosition = position;
    }

    @Override
    public void disableWatermark() {
        m_watermark         = null;
        m_watermarkPosition = null;
    }

    @Nullable
    @Override
    public Point getWatermarkPosition() {
        // Returns a new Point, so callers cannot change the stored position.
        if (m_watermarkPosition == null)
            return null;
        else
            return new Point(m_watermarkPosition);
    }

    @Nullable
    @Override
    public Bitmap getWatermarkImage() {
        if (m_watermark == null)
            return null;
        else
            return Bitmap.createBitmap(m_watermark);
    }

    @NonNull
    @Override
    public Pair<Integer, Integer> getVideoSize() {
        return Pair.create(m_frameWidth, m_frameHeight);
    }

    @Override
    public void setVideoSize(final int width, final int height) {
        checkReady();
        // Sizes below 1 in either dimension are rejected before any undo entry is made.
        if (width < 1 || height < 1)
            throw new IllegalArgumentException("Incorrect video size");
        m_undoManager.add(new UndoAction() {

            // The current size is captured when the action is built, and the resize effects are
            // captured at execute, so undo restores both.
            final Pair<Integer, Integer> oldSize = getVideoSize();
            List<LocalVideoEffect<EffectResize>> oldResizes;

            @Override
            public void execute() { oldResizes = setVideoSizeImpl(width, height, null); }

            @Override
            public void undo() { setVideoSizeImpl(oldSize.first, oldSize.second, oldResizes); }

        });
    }

    @Override
    public synchronized String toString() {
        StringBuilder builder = new StringBuilder("[");
        // Prints the split boundaries, for example "[0, 2000, 5000]"; the lookup methods put this
        // in their exception messages.
        long[] splits = getSplits();
        builder.append(splits[0]);
        for(int i = 1; i < splits.length; i++) {
            builder.append(", ");
            builder.append(splits[i]);
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Returns the index of the clip whose start and end both equal the range's. For example, with
     * clips 2000 and 3000, [2000, 5000) gives 1, while [2000, 4000) throws.
     */
    private int findUnionIndexForRange(@NonNull TimeRange range) {
        int count = m_items.size();
        for (long time = 0, i = 0; i < count; i++) {
            EffectUnion item = m_items.get((int) i);
            if (time == range.getStart() && range.getEnd() == time + item.getDuration())
                return (int) i;
            time += item.getDuration();
        }
        throw new IllegalArgumentException("Range "+ range + " not found in " + this + " splits");
    }

    /**
     * Maps a boundary time to the index where a clip inserted there would land. For example, with
     * clips 2000 and 3000, 0 gives 0, 2000 gives 1, 5000 gives 2 (append), and 2500 throws.
     */
    private int findUnionIndexForSplitTime(long time) {
        // Time 0 gives 0 even on an empty timeline, which is how the first clip is inserted.
        if (time == 0)
            return 0;
        int count = m_items.size();
        long offset = 0;
        for (int i = 0; i < count; i++) {
            offset += m_items.get(i).getDuration();
            if (offset == time)
                return i + 1;
        }
        throw new IllegalArgumentException("Time " + time + "not found in " + this + " splits");
    }

    private void checkReady()
    {
        // Guards every public edit and query that reads clips while RestoreTask or AddFilesTask
        // holds m_ready false.
        if (!m_ready)
            throw new IllegalStateException("Model execute an async operation. Interaction is prohibited.");
    }

    private void splitImpl(final int index, final long offset, long start, long end) {
        // The clip is replaced by two parts from union.split, with start made clip-local.
        final EffectUnion union = m_items.remove(index);
        Pair<EffectUnion, EffectUnion> parts = union.split(start - offset, end);
        final EffectUnion part1 = parts.first;
        final EffectUnion part2 = parts.second;
        m_items.add(index, part1);
        m_items.add(index + 1, part2);
        // In each stream, part1 takes the old slot and part2 is inserted after it, so slot indices
        // stay equal to list indices.
        for (int i = 0; i < MediaClip.STREAM_COUNT; i++) {
            m_originalAudio[i].Lock();
            m_streamVideo[i].Lock();
            m_originalAudio[i].ReplaceStream(part1.getAudioStream(i), index);
            m_streamVideo [i].ReplaceStream(part1.getVideoStream(i), index);
            m_originalAudio[i].AddStream(part2.getAudioStream(i), index + 1);
            m_streamVideo [i].AddStream(part2.getVideoStream(i), index + 1);
            m_originalAudio[i].Unlock();
            m_streamVideo [i].Unlock();
        }
        // The gap is placed at the boundary between the parts. Its size is the parts' total minus
        // the old duration: 0 when splitting keeps the length, and for example -100 if the parts
        // total 2900 from 3000.
        m_publisher.fire().insertGap(offset + part1.getDuration(),
                                     part1.getDuration() + part2.getDuration() - union.getDuration());
        m_publisher.fire().clear();
    }

    private void uniteImpl(final int index, final long offset, final @NonNull EffectUnion union) {
        final long duration1 = m_items.get(index).getDuration();
        final long duration2 = m_items.get(index + 1).getDuration();
        // This is the inverse of the split delta. For example, an original of 3000 rejoined from
        // parts totalling 2900 gives +100, removed at offset + duration1.
        final long deltaGap = union.getDuration() - (duration1 + duration2);
        m_items.set(index, union);
        m_items.remove(index + 1);
        for (int i = 0; i < MediaClip.STREAM_COUNT; i++) {
            m_originalAudio[i].Lock();
            m_streamVideo[i].Lock();
            // Slot index+1 is dropped before slot index is replaced, mirroring the list, where the
            // second part is removed after the first is overwritten.
            m_originalAudio[i].RemoveStream(index + 1);
            m_streamVideo[i].RemoveStream(index + 1);
            m_originalAudio[i].ReplaceStream(union.getAudioStream(i), index);
            m_streamVideo[i].ReplaceStream(union.getVideoStream(i), index);
            m_originalAudio[i].Unlock();
            m_streamVideo[i].Unlock();
        }
        m_publisher.fire().removeGap(offset + duration1, deltaGap);
        m_publisher.fire().clear();
    }

    private synchronized void insertImpl(long time,
                                         @NonNull EffectUnion union, final boolean needEvent) {
        // time must be a split boundary, so the clip goes exactly between two clips or at either
        // end.
        int index = findUnionIndexForSplitTime(time);
        m_items.add(index, union);
        for (int i = 0; i < MediaClip.STREAM_COUNT; i++) {
            m_originalAudio[i].Lock();
            m_streamVideo[i].Lock();
            m_originalAudio[i].AddStream(union.getAudioStream(i), index);
            m_streamVideo[i].AddStream(union.getVideoStream(i), index);
            m_originalAudio[i].Unlock();
            m_streamVideo[i].Unlock();
        }
        // Mixers are rebuilt because the original audio length changed and custom tracks are
        // fitted to it.
        updateAudio();
        // On the first insert there are no tracks yet, so updateAudio returned early. A default
        // original track is created and its mixer is added straight into output slot 0, without
        // the global audio effect chain.
        if (m_audioTracks.isEmpty()) {
            final OriginalAudioTrack track = new OriginalAudioTrack();
            for (int i = 0; i < MediaClip.STREAM_COUNT; i++) {
                m_audioMixer[i].AddStream(m_originalAudio[i], track.getVolume());
                m_streamAudio[i].Lock();
                m_streamAudio[i].AddStream(m_audioMixer[i], 0);
                m_streamAudio[i].Unlock();
            }
            m_audioTracks.add(track);
            track.setListener(m_audioMixerDelegate);
        }
        // Callers that fire their own event pass false; the removeClip event carries the inserted
        // range.
        if (needEvent) {
            m_publisher.fire().removeClip(TimeRange.create(time, time + union.getDuration()));
            m_publisher.fire().clear();
        }
    }

    private EffectUnion removeImpl(@NonNull TimeRange range) {
        // Returns the removed union so undo actions can reinsert it.
        int ind = findUnionIndexForRange(range);
        EffectUnion union = m_items.remove(ind);
        for (int i = 0; i < MediaClip.STREAM_COUNT; i++) {
            m_originalAudio[i].Lock();
            m_streamVideo[i].Lock();
            m_originalAudio[i].RemoveStream(ind);
            m_streamVideo[i].RemoveStream(ind);
            m_originalAudio[i].Unlock();
            m_streamVideo[i].Unlock();
        }
        updateAudio();
        // The flag sent is true only when this removal left the timeline empty.
        m_publisher.fire().setClipEnabled(range, m_items.isEmpty());
        m_publisher.fire().clear();
        return union;
    }

    private void moveImpl(@NonNull TimeRange range, long time) {
        // Moving a clip to its own start or end would change nothing, so both are rejected.
        if (time == range.getStart() || time == range.getEnd())
            throw new IllegalArgumentException("Move to the same position");
        int frmIndex = findUnionIndexForRange(range);
        // toIndex is computed on the layout before removal and is the index given to MoveStream.
        int toIndex  = findUnionIndexForSplitTime(time);
        final EffectUnion union = m_items.remove(frmIndex);
        // After removal, boundaries past the clip shift back by its duration. For example, with A
        // 2, B 3 and C 1, moving A to 5 becomes 3, which gives insert index 1, so the order is B,
        // A, C.
        if (frmIndex < toIndex)
            //Сдвиг вперед, надо пересчитать время вставки
            time = time - range.getDuration();
        final int insertIndex = findUnionIndexForSplitTime(time);
        m_items.add(insertIndex, union);
        for (int i = 0; i < MediaClip.STREAM_COUNT; i++) {
            m_originalAudio[i].Lock();
            m_streamVideo[i].Lock();
            m_originalAudio[i].MoveStream(frmIndex, toIndex);
            m_streamVideo[i].MoveStream(frmIndex, toIndex);
            m_originalAudio[i].Unlock();
            m_streamVideo[i].Unlock();
        }
        m_publisher.fire().stretchClip(range, time);
        m_publisher.fire().clear();
    }

    private void setVideoEffectsImpl(int index, @NonNull List<LocalVideoEffect<?>> effects) {
        final EffectUnion union = m_items.get(index);
        // Video effects can change a clip's duration, so the old length is kept to compute the
        // delta.
        final long oldDuration = union.getDuration();
        union.setVideoEffects(effects);
        final long delta = union.getDuration() - oldDuration;
        for (int i = 0; i < MediaClip.STREAM_COUNT; i++) {
            m_streamVideo[i].Lock();
            // Only the video slot is replaced; the clip's audio slot is left as it was.
            m_streamVideo[i].ReplaceStream(union.getVideoStream(i), index);
            m_streamVideo[i].Unlock();
        }
        // The clip's start is the sum of the clips before it. For example, a clip at index 1 after
        // a 2000 clip, shrinking from 3000 to 2500, reports [2000, 4500) with delta -500.
        long time = 0;
        for (int i = 0; i < index; i++)
            time += m_items.get(i).getDuration();
        m_publisher.fire().moveClip(TimeRange.create(time, time + union.getDuration()), delta);
        // clear is fired only when the duration actually changed.
        if (delta != 0)
            m_publisher.fire().clear();
    }

    private void setAudioEffectsImpl(int index, @NonNull List<LocalAudioEffect<?>> audioEffects) {
        final EffectUnion union = m_items.get(index);
        union.setAudioEffects(audioEffects);
        for (int i = 0; i < MediaClip.STREAM_COUNT; i++) {
            m_originalAudio[i].Lock();
            m_originalAudio[i].ReplaceStream(union.getAudioStream(i), index);
            m_originalAudio[i].Unlock();
        }
        // Mixers are rebuilt so custom tracks are refitted to the changed original audio and
        // rewired into the output.
        updateAudio();
    }

    private void setGlobalVideoEffectsImpl(@NonNull List<GlobalVideoEffect<?>> effects) {
        // Non-linked effects all go to m_globalVideoEffects during the first clip's pass. Each
        // linked effect goes to the first clip whose end is past the effect's start, and is
        // rebound to clip-local time by -time.
        final List<GlobalVideoEffect<?>> remaining = new ArrayList<>(effects);
        m_globalVideoEffects.clear();
        long time = 0;
        for (EffectUnion union : m_items) {
            final List<LinkedVideoEffect<?>> linked = new ArrayList<>();
            final TimeRange clipRange = TimeRange.create(time, time + union.getDuration());
            Iterator<GlobalVideoEffect<?>> it = remaining.listIterator();
            while (it.hasNext()) {
                final GlobalVideoEffect<?> effect = it.next();
                if (effect instanceof LinkedVideoEffect) {
                    final LinkedVideoEffect<?> linkedEffect = (LinkedVideoEffect<?>) effect;
                    // For example, with clips 0-2000 and 2000-5000, a linked effect starting at
                    // 2500 skips the first clip and is bound to the second with -2000, so it
                    // starts at 500.
                    if (linkedEffect.getTimeRange().getStart() < clipRange.getEnd()) {
                        //Эффект привязан к текущему клипу
                        linked.add(linkedEffect.bind(-time));
                        it.remove();
                    }
                } else {
                    //Глобальный эффект
                    m_globalVideoEffects.add(effect);
                    it.remove();
                }
            }
            // Every clip's linked list is replaced, so a clip with no matching effect ends up with
            // none.
            union.setLinkedEffects(linked);
            time += union.getDuration();
        }
        // Leftovers are effects starting at or after the timeline end, or any effect at all when
        // there are no clips. The clips already processed keep their new lists when this throws.
        if (!remaining.isEmpty())
            throw new IllegalArgumentException("Can't link " + remaining.size() + " effect(s)");
        m_publisher.fire().clear();
    }

    private List<LocalVideoEffect<EffectResize>> setVideoSizeImpl(
            int width,
            int height,
            final List<LocalVideoEffect<EffectResize>> old) {
        // Collects the resize effect removed from each clip, in clip order, so undo can give each
        // clip back its own effect through old.get(index).
        final List<LocalVideoEffect<EffectResize>> result = new ArrayList<>(m_items.size());
        for (int index = 0; index < m_items.size(); index++) {
            final EffectUnion union  = m_items.get(index);
            final List<LocalVideoEffect<?>> effects = new ArrayList<>(union.getVideoEffects());
            final LocalVideoEffect<EffectResize> effect = (LocalVideoEffect<EffectResize>) Model.Effects.EffectsHelper.findEffect(effects, "EffectResize");
            effects.remove(effect);
            // On execute a fresh resize to the new size is added. On undo the saved effect for
            // that index is used, which needs the same clip count and order as at execute.
            effects.add(old == null ? Factory.createLocalVideoEffect(new EffectResize(width, height, new RectF(0, 0, 0, 0))) :
                                        old.get(index));
            union.setVideoEffects(effects);
            result.add(effect);
        }
        // All video slots are rebuilt from scratch, because every clip's video stream changed.
        for (int i = 0; i < MediaClip.STREAM_COUNT; i++) {
            m_streamVideo[i].Lock();
            m_streamVideo[i].Clear();
            for (int index = 0; index < m_items.size(); index++)
                m_streamVideo[i].AddStream(m_items.get(index).getVideoStream(i), index);
            m_streamVideo[i].Unlock();
        }
        m_frameWidth  = width;
        m_frameHeight = height;
        m_publisher.fire().cancel();
        return result;
    }

    private void setGlobalAudioEffectsImpl(@NonNull List<GlobalAudioEffect<?>> effects) {
        // The list is stored first because getGlobalAudioEffectsInternal reads it back sorted by
        // getOrder.
        m_globalAudioEffects.clear();
        m_globalAudioEffects.addAll(effects);
        for (int i = 0; i < MediaClip.STREAM_COUNT; i++) {
            // Each chain starts at the current mixer, so m_audioMixer must already be set by
            // setAudioTracks or updateAudio.
            IStreamAudio currentStream = m_audioMixer[i];
            for (GlobalAudioEffect<?> effect : getGlobalAudioEffectsInternal()) {
                currentStream = effect.apply(currentStream, i);
                if (currentStream == null) {
                    throw new IllegalStateException("Incompatible effects found");
                }
            }
            m_streamAudio[i].Lock();
            // The chain replaces slot 0, the only input of each output audio stream.
            m_streamAudio[i].ReplaceStream(currentStream, 0);
            m_streamAudio[i].Unlock();
        }
    }

    private IStreamAudio fitAudioToDuration(IStreamAudio as, final long duration) {
        // A stream at least as long as duration is cut to [0, duration).
        if (as.GetDuration() >= duration) {
            return FiltersHelper.CutController(as, 0, duration);
        } else {
            BypassAudioStreamLockable copy = BypassAudioStreamLockable.Create();
            copy.Lock();
            // A shorter stream is concatenated with itself until it is long enough, then cut. For
            // example, a 3000 track for a 7000 timeline takes three copies (9000), cut to 7000.
            for (int i = 0; copy.GetDuration() < duration; i++) {
                copy.AddStream(as, i);
            }
            copy.Unlock();
            return FiltersHelper.CutController(copy, 0, duration);
        }
    }

    private void updateAudio() {
        // Fresh mixers are created first; with no tracks they stay unconnected until insertImpl
        // adds the default original track.
        for (int j = 0; j < MediaClip.STREAM_COUNT; j++)
            m_audioMixer[j] = FiltersHelper.CreateFilterAudioMixer();
        if (m_audioTracks.isEmpty())
            return;
        for (int i = 0; i < m_audioTracks.size(); i++) {
            final Track track = m_audioTracks.get(i);
            switch (track.getType()) {
                case "CustomAudioTrack":
                    for (int j = 0; j < MediaClip.STREAM_COUNT; j++) {
                        IStreamAudio as = ((CustomAudioTrack) track).getStream(j);
                        // Custom tracks are fitted to the original audio length of that same
                        // stream.
                        final long duration = m_originalAudio[j].GetDuration();
                        as = fitAudioToDuration(as, duration);
                        as = FiltersHelper.Resample(as, m_preferedSampleRate);
                        m_audioMixer[j].AddStream(as, track.getVolume());
                    }
                    break;
                case "OriginalAudioTrack":
                    for (int j = 0; j < MediaClip.STREAM_COUNT; j++)
                        m_audioMixer[j].AddStream(m_originalAudio[j], track.getVolume());
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported audio track type");
            }
        }
        // Reapplying global effects wires the new mixers into the output streams.
        setGlobalAudioEffectsImpl(getGlobalAudioEffectsInternal());
    }

    private List<GlobalAudioEffect<?>> getGlobalAudioEffectsInternal() {
        // Unlike getGlobalAudioEffects, this does not call checkReady, so updateAudio can use it
        // while an executor task holds m_ready false. Ties keep stored order because the sort is
        // stable.
        final ArrayList<GlobalAudioEffect<?>> result = new ArrayList<>(m_globalAudioEffects);
        Collections.sort(result, new Comparator<GlobalAudioEffect<?>>() {
            @Override
            public int compare(GlobalAudioEffect<?> o1, GlobalAudioEffect<?> o2) {
                return o1.getOrder() - o2.getOrder();
            }
        });
        return Collections.unmodifiableList(result);
    }

    /** Пробрасывает проверяемое исключение без объявления в сигнатуре */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is rethrown as is. Callers write
        // "throw sneakyThrow(e)" so the compiler sees the branch end.
        throw (T) thrown;
    }

    //region tasks

    /** Восстановление сохраненного состояния модели */
    private final class RestoreTask extends SingleTaskExecutor.ExecutorTask {

        private final JSONObject json;

        /**
         * Runs on the caller's thread when the task is created: undo is locked, the UI is disabled
         * and m_ready is cleared before the executor runs it.
         */
        private RestoreTask(@NonNull JSONObject json) {
            this.json = json;
            m_undoManager.lock();
            m_publisher.fire().setAllEnabled(false);
            m_ready = false;
        }

        @Override
        public void run() {
            // Starts at 1 so a version mismatch, a cancellation or an exception all report one
            // error. It is set to 0 only after every item loads.
            int errorsCount = 1;
            try {
                int version = json.getInt(KEY_VERSION);
                // On a version mismatch nothing is loaded, but the finally block still restores
                // readiness.
                if (version != SERIALIZE_VERSION)
                    return;
                //Размер кадра
                m_frameWidth  = json.getInt(KEY_WIDTH);
                m_frameHeight = json.getInt(KEY_HEIGHT);
                //Элементы
                final JSONArray items = json.getJSONArray(KEY_ITEMS);
                long time = 0;
                for (int i = 0; i < items.length(); i++) {
                    if (isCancelled())
                        return;
                    //Добовляем все элементы
                    final JSONObject json = items.getJSONObject(i);
                    final EffectUnion union = new EffectUnion(json, m_preferedSampleRate);
                    // Each item is appended at the running total, which the empty model makes a
                    // valid boundary. No undo entry is made, so restored clips cannot be undone
                    // one by one.
                    insertImpl(time, union, false);
                    final long finalTime = time;
                    // The per-clip event is handed to post instead of being fired from this
                    // executor thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            m_publisher.fire().removeClip(TimeRange.create(finalTime, finalTime + union.getDuration())); }
                    });
                    time += union.getDuration();
                }
                errorsCount = 0;
            } catch (Throwable error) {
                //Ошибка восстановления
                error.printStackTrace();
            } finally {
                final int errors = errorsCount;
                // Posted last so it follows every per-clip event. It sets m_ready, re-enables the
                // UI, reports the error count and unlocks undo.
                post(new Runnable() {
                    @Override
                    public void run() {
                        m_ready = true;
                        m_publisher.fire().setAllEnabled(true);
                        m_publisher.fire().insertGapOnTrack(0, 0, errors);
                        m_publisher.fire().clear();
                        m_undoManager.unlock();
                    }
                });
            }
        }

    }

    /** Добавление внешних файлов */
    private final class AddFilesTask extends SingleTaskExecutor.ExecutorTask {

        private final List<File> files;
        private final long startTime;
        private final long initialDuration;

        private AddFilesTask(@NonNull List<File> files, long startTime) {
            this.files = files;
            this.startTime = startTime;
            // The duration is read before any file is inserted, so the final event reports the
            // pre-import length.
            initialDuration = getDuration();
            m_undoManager.lock();
            m_publisher.fire().setAllEnabled(false);
            m_ready = false;
        }

        @Override
        public void run() {
            // Counts only files that fail to open. Other exceptions leave run after the finally
            // block still restores readiness.
            int errorsCount = 0;
            try {
                // When the timeline starts empty, clips are inserted directly without undo
                // entries; otherwise each file becomes an undoable insert.
                final boolean previousEmpty = m_items.isEmpty();
                boolean previousKnowSize    = !m_items.isEmpty();
                long time = 0;
                for (final File file : files) {
                    if (isCancelled())
                        return; //Работа таска отменена
                    //Пытаемся создать клип
                    FileClip clip;
                    try {
                        clip = new FileClip(file, m_preferedSampleRate);
                    } catch (Throwable error) {
                        //Ошибка открытия файла
                        error.printStackTrace();
                        // A file that fails to open is skipped, and the next file goes at the same
                        // time.
                        errorsCount++;
                        continue;
                    }
                    // Only the first successfully opened file of an import into an empty timeline
                    // picks the frame size.
                    if (!previousKnowSize) {
                        //Попробуем определить размер видео по первому файлу
                        final double ratio = clip.getVideoStream(0).GetFormatCodec().GetFrameAspect();
                        // The ratio is width over height; each format matches within 0.1. For
                        // example, 0.75 falls in 0.7 to 0.9 and gives 576x720. 16:9 (about 1.78)
                        // matches none and keeps the current size, 1280x720 by default. At 0.9
                        // both 4:5 and square match, and the 4:5 branch is tested first.
                        if (Math.abs(ratio - 9.0 / 16.0) <= ASPECT_RATIO_EPSILON) {
                            //Определен формат 9:16
                            m_frameWidth  = 720;
                            m_frameHeight = 1280;
                        } else if (Math.abs(ratio - 4.0 / 5.0) <= ASPECT_RATIO_EPSILON) {
                            //Определен формат 4:5
                            m_frameWidth  = 576;
                            m_frameHeight = 720;
                        } else if (Math.abs(ratio - 1.0) <= 0.1) {
                            //Определен квадратный формат
                            m_frameWidth  = 720;
                            m_frameHeight = 720;
                        }
                        previousKnowSize = true;
                    }
                    final EffectUnion union = new EffectUnion(clip, m_preferedSampleRate, m_frameWidth, m_frameHeight);
                    // Files go back to back from startTime, which must be a split boundary. For
                    // example, from 2000 with files of 1000 and 1500, they land at 2000 and 3000.
                    final long finalTime = startTime + time;
                    if (previousEmpty) {
                        insertImpl(finalTime, union, false);
                    } else {
                        m_undoManager.add(new UndoAction() {
                            @Override
                            public void execute() { insertImpl(finalTime, new EffectUnion(union), m_ready); }
                            @Override
                            public void undo() { removeImpl(TimeRange.create(finalTime, finalTime + union.getDuration())); }
                        });
                    }
                    // The per-clip event is posted for both the direct and the undoable path.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            m_publisher.fire().removeClip(TimeRange.create(finalTime, finalTime + union.getDuration())); }
                    });
                    time += union.getDuration();
                }
            } finally {
                final int errors = errorsCount;
                // Always posted, even after a cancellation or an exception, so the model never
                // stays not-ready with undo locked.
                post(new Runnable() {
                    @Override
                    public void run() {
                        m_ready = true;
                        m_publisher.fire().setAllEnabled(true);
                        m_publisher.fire().insertGapOnTrack(startTime, initialDuration, errors);
                        m_publisher.fire().clear();
                        m_undoManager.unlock();
                    }
                });
            }
        }

    }
    //endregion

}
