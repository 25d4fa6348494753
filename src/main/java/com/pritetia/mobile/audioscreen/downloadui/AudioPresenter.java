/*
 * Drives the audio selection screen: it shows the repository's categories and tracks in the
 * attached AudioView, previews the selected track through one of two players, and hands the chosen
 * track and its trim range to the view. Local tracks are opened as a resampled stream in
 * TrackSource and played by the local player, which runs on the trimmed timeline. Remote tracks
 * stream by URL through the web player and are downloaded through an AudioDownloadPresenter before
 * they are delivered. currentTrack, activeSource, trackSource and the playing and suspended flags
 * are the shared playback state that playTrack sets up and stopCurrentTrack clears. Only one view
 * can be attached at a time, and release throws unless detach came first.
 */
package com.pritetia.mobile.audioscreen.downloadui;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArraySet;
import android.util.Log;

import analytics.Analytics;
import com.pritetia.mobile.ClientAPI.ClientAPI;
import com.pritetia.mobile.Filter.FiltersHelper;
import com.pritetia.mobile.Media.StreamExtractor;
import com.pritetia.mobile.ProcInt.IStreamAudio;
import com.pritetia.mobile.ProcInt.IStreamReader;
import com.pritetia.mobile.Utils.PreferenceUtils;
import com.pritetia.mobile.Utils.TimeRange;
import com.pritetia.mobile.audioscreen.contract.AudioPlayer;
import com.pritetia.mobile.audioscreen.contract.AudioScreenPresenter;
import com.pritetia.mobile.audioscreen.contract.AudioView;
import com.pritetia.mobile.audioscreen.contract.player.Player;
import com.pritetia.mobile.audioscreen.category2.AudioTrack;
import com.pritetia.mobile.audioscreen.category2.MusicCategory;
import com.pritetia.mobile.audioscreen.player.PlayerFactory;
import com.pritetia.mobile.billingmanager.BillingManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Презентер выбора и преобразования аудио
 */

public final class AudioPresenter implements
        AudioScreenPresenter,
        Player.PlayerListener,
        AudioPlayer.TrackRepositoryListener,
        AudioDownloadPresenter.View2{

    private static final String TAG = "a";

    private final AudioPlayer repository;
    private final ConnectivityManager connectivityManager;
    /**
     * Output sample rate that local tracks are resampled to; it is 44100 when the audio service
     * reports no rate or one that is not positive.
     */
    private final int sampleRate;
    private final Player<IStreamAudio> localPlayer;
    private final Player<String> webPlayer;
    /**
     * Upper bound passed to the trim editor together with the stream duration.
     */
    private final long maxDuration;

    @Nullable
    private AudioView view;
    @Nullable
    private AudioDownloadPresenter pendingDownload;

    /**
     * The player holding the selected track, or null when nothing is selected; it is compared by
     * identity with localPlayer and webPlayer to tell local tracks from web tracks.
     */
    @Nullable
    private Player<?> activeSource;
    /**
     * Decoded stream and trim range of the selected local track; it stays null while a web track
     * is selected.
     */
    private TrackSource trackSource;
    @Nullable
    private AudioTrack currentTrack;

    /**
     * playing follows whether activeSource was started; suspended makes the user playback commands
     * do nothing until resume or playTrimmed clears it.
     */
    private boolean playing = false;
    private boolean suspended = false;
    /**
     * Only when editable is true do onTrackRemoved and onTrackDropped change the repository.
     */
    private boolean editable = false;
    /**
     * One-shot flags, so each of these analytics events is sent at most once per presenter.
     */
    private boolean libraryOpened = false;
    private boolean webHintShown = false;
    private int quality = 1;

    public AudioPresenter(AudioPlayer repository, Context context, long maxDuration) {
        this.repository = repository;
        this.maxDuration = maxDuration;

        final Object systemService = context.getSystemService(Context.AUDIO_SERVICE);
        final AudioManager audioManager = (AudioManager)systemService;
        final String propertyString = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        // A missing property becomes 0 and so falls back to 44100 below; a non-numeric one makes
        // Integer.valueOf throw NumberFormatException.
        int propertyValue = (propertyString == null) ? 0 : Integer.valueOf(propertyString);
        connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        sampleRate = (propertyValue <= 0) ? 44100 : propertyValue;

        // Each presenter owns two new players, and release frees them.
        localPlayer = PlayerFactory.create(PlayerFactory.PlayerType.LOCAL);
        webPlayer = PlayerFactory.create(PlayerFactory.PlayerType.WEB);
        // Registers for repository callbacks; release removes the registration.
        repository.setListener(this);
    }

    @Override
    public void onPositionChanged(long position) {
        // Position updates that arrive after a pause are ignored.
        if (!playing) {
            return;
        }

        // Local positions count from the start of the trimmed stream, so the trim start is added
        // back to get the full-track position: with a trim start of 2000000 and a player position
        // of 500000, the editor shows 2500000.
        if (activeSource == localPlayer) {
            view.setPlaybackPosition(trackSource.getRange().getStart() + position);
        }
        view.setTrackPosition(categoriesOf(currentTrack), position);
    }

    @Override
    public void onPlaybackStateChanged(Player.PlayerListener.PlaybackState state) {
        if (!playing) {
            return;
        }

        // Only a stop is handled here, such as the end of the stream; PLAYING notices are ignored
        // because startPlayback has already marked the state.
        if (state == Player.PlayerListener.PlaybackState.PLAYBACK_STATE_STOPPED) {
            markPaused();
        }
    }

    @Override
    public void onPlaybackError() {
        // A web failure is shown as a network error; in both cases the selection is dropped.
        if (activeSource == webPlayer) {
            view.showNetworkError();
        }
        stopCurrentTrack();
    }

    @Override
    public void attach(AudioView view) {
        if (isViewAttached()) {
            // A second attach without a detach in between throws.
            throw new IllegalStateException("View: " + view + " is already attached");
        }
        this.view = view;

        // Если все уже загружено, сообщим об этом вью
        List<MusicCategory> categories = repository.getCategories();
        // Null categories mean the repository has not finished loading; refreshCategories clears
        // the loading state later.
        if (categories == null) {
            this.view.setLoading(true);
        } else {
            this.view.setLoading(false);
            // The view gets copies, so it never shares the repository's lists.
            this.view.setCategories(new ArrayList<>(categories));

            for (MusicCategory category : categories) {
                // Категории без списка треков пропускаем
                final List<AudioTrack> categoryTracks = repository.getTracks(category.id);
                // Categories whose tracks are not loaded yet are skipped; onCategorySelected fills
                // them in later.
                if (categoryTracks != null) {
                    this.view.setCategoryTracks(category.id, new ArrayList<>(categoryTracks));
                    this.view.setCategoryEmpty(category.id, categoryTracks.isEmpty());
                }
            }
        }
        this.view.setPlaybackState(playing ? AudioView.PlaybackState.PLAY : AudioView.PlaybackState.PAUSE);
    }

    @Override
    public void detach() {
        // Listeners are cleared before the stop, so events from the stopping players do not reach
        // the presenter.
        localPlayer.setListener(null);
        webPlayer.setListener(null);

        // All playback state is reset, but the players and the repository listener are kept, so
        // the presenter can be attached again.
        if (activeSource != null) {
            activeSource.stop();
        }
        activeSource = null;
        currentTrack = null;
        trackSource = null;
        playing = false;
        suspended = false;
        view = null;
    }

    @Override
    public void onTrackClicked(AudioTrack track) {
        if (suspended) {
            return;
        }

        // Clicking the selected track toggles play and pause; clicking another track selects it
        // and starts it.
        if (track.equals(currentTrack)) {
            if (playing) {
                stopPlayback();
            } else {
                startPlayback();
            }
        } else {
            playTrack(track);
            // The analytics event fires on the first web track that is played.
            if (!webHintShown && activeSource == webPlayer) {
                webHintShown = true;
                Analytics.track(new Analytics.AudioChoiceAddMusicPlay());
            }
            startPlayback();
        }
    }

    @Override
    public void play() {
        if (!suspended) {
            startPlayback();
        }
    }

    @Override
    public void pause() {
        if (!suspended) {
            stopPlayback();
        }
    }

    @Override
    public void suspendPlayback() {
        suspended = true;
        stopPlayback();
    }

    @Override
    public void seek(long positionUs) {
        // Turns a full-track position into a position on the trimmed stream by subtracting the
        // trim start.
        activeSource.seek(positionUs - trackSource.getRange().getStart());
    }

    @Override
    public void resume() {
        suspended = false;
        if (!libraryOpened) {
            libraryOpened = true;
            Analytics.track(new Analytics.AudioChoiceAddMusicCut());
        }
        startPlayback();
    }

    @Override
    public void holdPlayback() {
        suspended = true;
        stopPlayback();
    }

    @Override
    public void setTrimRange(final long start, final long end) {
        if (start < 0) {
            throw new IllegalArgumentException("TimeRange start can't be below zero, got " + start);
        }

        // Only the start is checked above. The new range is used when playTrimmed builds a new
        // stream; the stream already in the player is not changed here.
        final TimeRange timeRange = TimeRange.create(start, end);
        trackSource.setRange(timeRange);
        view.setTrimDuration(timeRange.getDuration());
        view.setPlaybackPosition(start);
        final Set<Integer> categories = categoriesOf(currentTrack);
        view.setTrackTrimDuration(categories, timeRange.getDuration());
        view.setTrackPosition(categories, 0L);
    }

    @Override
    public void playTrimmed() {
        suspended = false;
        // Builds a new cut stream from the current range and rewinds it; the playing flag is left
        // as it was.
        localPlayer.setStream(trackSource.getTrimmedStream());
        localPlayer.seek(0);
    }

    @Override
    public void onTrackAction() {
        // While a download is pending, the action button cancels it instead of closing the screen.
        if (pendingDownload != null) {
            cancelDownload();
            return;
        }

        if (suspended) {
            return;
        }

        if (playing) {
            stopPlayback();
        }
        Analytics.track(new Analytics.AudioChoiceAddMusicClose());
        view.close();
    }

    @Override
    public void openCurrentTrack() {
        if (suspended) {
            return;
        }

        if (currentTrack == null) {
            return;
        }

        // Playback is stopped first, whether or not the track is delivered afterwards.
        stopPlayback();
        if (currentTrack.premium && !BillingManager.getInstance().isActive("PREMIUM")) {
            view.showPremiumRequired();
            return;
        }

        if (currentTrack.isLocal()) {
            // trackSource is normally set by playTrack; it is opened here only if it is missing,
            // and an unreadable file ends the call without delivering anything.
            if (trackSource == null) {
                try {
                    trackSource = new TrackSource(currentTrack, sampleRate);
                } catch (FileNotFoundException e) {
                    return;
                }
            }

            Analytics.track(new Analytics.AudioChoiceAddMusicDone(quality));
            view.deliverTrack(currentTrack.path, trackSource.getRange());
        } else {
            // A remote track starts a download; showSuccess, showCancelled or showFailed later
            // finishes or clears it.
            pendingDownload = new AudioDownloadPresenter(currentTrack, view.getDownloadView(), this);
        }
    }

    @Override
    public void onStop() {
        if (playing) {
            stopPlayback();
        }

        if (pendingDownload != null) {
            cancelDownload();
        }
    }

    @Override
    public void refreshCategories() {
        if (!isViewAttached()) {
            return;
        }

        view.setCategories(new ArrayList<>(repository.getCategories()));
        view.setLoading(false);
    }

    @Override
    public void showSuccess() {
        // The download has finished. If the selection was dropped in the meantime, the download is
        // discarded; otherwise the track must now report isLocal, or this method throws.
        if (currentTrack == null) {
            cancelDownload();
            return;
        }

        pendingDownload.release();
        pendingDownload = null;

        if (!isViewAttached()) {
            // не сохраняем результат загрузки, если презентер отсоединен от вью
            return;
        }

        if (!currentTrack.isLocal()) {
            throw new IllegalStateException("Can't add remote track");
        }

        try {
            // The downloaded file is opened anew with the full range, replacing any earlier
            // trackSource.
            trackSource = new TrackSource(currentTrack, sampleRate);
        } catch (IOException e) {
            Log.e(TAG, "Can't open downloaded track");
            view.hideDownload();
            return;
        }

        Analytics.track(new Analytics.AudioChoiceAddMusicDone(quality));
        view.deliverTrack(currentTrack.path, trackSource.getRange());
    }

    @Override
    public void showCancelled() {
        cancelDownload();
    }

    @Override
    public void showFailed() {
        cancelDownload();
    }

    @Override
    public void release() {
        // Must follow detach; it frees both players and stops the repository callbacks.
        if (isViewAttached()) {
            throw new IllegalStateException("Can't release presenter when view is attached");
        }

        repository.setListener(null);
        localPlayer.release();
        webPlayer.release();
    }

    @Override
    public void onTrackRemoved(AudioTrack track) {
        if (suspended) {
            return;
        }

        // Removals and drops reach the repository only in editable mode, while additions always
        // do.
        if (editable) {
            Analytics.track(new Analytics.AudioChoiceAddMusicDownload());
            repository.removeTrack(track);
        }
    }

    @Override
    public void onTrackAdded(AudioTrack track) {
        if (suspended) {
            return;
        }

        Analytics.track(new Analytics.AudioChoiceAddMusicDelete());
        repository.addTrack(track);
    }

    @Override
    public void onTrackDropped(AudioTrack track) {
        if (suspended) {
            return;
        }

        if (editable) {
            repository.dropTrack(track);
        }
    }

    @Override
    public void setQuality(int quality) {
        this.quality = quality;

        // The hint appears only when quality is not 1 and the preference is still unset;
        // acceptCopyrightHint sets the preference, so until then each such change shows the hint
        // again.
        if (quality != 1
                && !PreferenceUtils.getBoolean(
                        view.getContext(),
                        "AUDIO_COPYRIGHT_HINT_SHOWN",
                        false)) {
            Analytics.track(new Analytics.AudioChoiceAddMusicChoiceCollectionTipStart());
            view.setCopyrightHintVisible(true);
        }
    }

    @Override
    public void acceptCopyrightHint() {
        PreferenceUtils.putBoolean(
                view.getContext(),
                "AUDIO_COPYRIGHT_HINT_SHOWN",
                true);
        Analytics.track(new Analytics.AudioChoiceAddMusicChoiceCollectionTipDone());
        view.setCopyrightHintVisible(false);
    }

    @Override
    public void onCategorySelected(int categoryId) {
        // Any selection is dropped before the category switches, even when no view is attached.
        stopCurrentTrack();

        if (!isViewAttached()) {
            return;
        }

        List<AudioTrack> tracks = repository.getTracks(categoryId);
        // Null means the category's tracks are not loaded yet, so the view keeps what it had.
        if (tracks == null) {
            return;
        }
        view.setCategoryTracks(categoryId, new ArrayList<>(tracks));
        view.setCategoryEmpty(categoryId, tracks.isEmpty());
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public void showTrackCategories(final AudioTrack track, final Set<Integer> categories) {
        if (!isViewAttached()) {
            return;
        }

        view.showTrack(track, categories);
    }

    @Override
    public void showTrackCategoriesAt(final AudioTrack track,
                                      final Set<Integer> categories,
                                      final int index) {
        if (!isViewAttached()) {
            return;
        }

        view.insertTrack(track, categories, index);
    }

    @Override
    public void updateTrackCategories(final AudioTrack track, final Set<Integer> categories) {
        if (!isViewAttached()) {
            return;
        }

        view.updateTrack(track, categories, false);

        // The selected track is prepared again from the new data, unless a download is pending.
        // playTrack clears playing through stopCurrentTrack, so the earlier state is saved first
        // and playback restarts only if the track was playing.
        if (track.equals(currentTrack) && pendingDownload == null) {
            final boolean playWas = playing;
            playTrack(track);
            if (playWas) {
                startPlayback();
            }
        }
    }

    @Override
    public void hideTrackCategories(AudioTrack track, Set<Integer> categories) {
        if (!isViewAttached()) {
            return;
        }

        view.hideTrack(track, categories);
    }

    @Override
    public void refreshTrackCategories(final AudioTrack track, final Set<Integer> categories) {
        if (!isViewAttached()) {
            return;
        }

        // The last argument is true only when no download is pending.
        view.updateTrack(track, categories, pendingDownload == null);
    }

    @Override
    public void removeTrackCategories(AudioTrack track, Set<Integer> categories) {
        // A removed track that is selected is stopped even when no view is attached.
        if (track.equals(currentTrack)) {
            stopCurrentTrack();
        }

        if (!isViewAttached()) {
            return;
        }

        view.removeTrack(track, categories);
    }

    private void cancelDownload() {
        // Callers must make sure pendingDownload is not null.
        pendingDownload.release();
        pendingDownload = null;

        if (isViewAttached()) {
            view.hideDownload();
        }
    }

    private boolean isViewAttached() {
        return view != null;
    }

    private void playTrack(final AudioTrack track) {
        // Clears the old selection and then prepares the matching player; an unreadable local file
        // leaves nothing selected. Playback is not started here, so callers call startPlayback
        // afterwards.
        stopCurrentTrack();

        if (track.isLocal()) {
            try {
                prepareLocalTrack(track);
            } catch (FileNotFoundException e) {
                Log.e(TAG, "Couldn't play track " + track.path, e);
                return;
            }
        } else {
            prepareWebTrack(track);
        }
        currentTrack = track;
        view.setTrackControlsVisible(true);
    }

    private void prepareWebTrack(final AudioTrack track) {
        // The web player prepares the URL on its own; the duration shown comes from the track's
        // data, not from a decoded stream.
        webPlayer.setStream(track.url);
        activeSource = webPlayer;
        activeSource.setListener(this);

        final Set<Integer> categories = categoriesOf(track);
        view.setTrackDuration(track, categories, track.duration);
        view.setTrackPosition(categories, 0L);
    }

    private void prepareLocalTrack(@NonNull AudioTrack track) throws FileNotFoundException {
        // Every selection decodes the file again with the whole stream as its trim range, so an
        // earlier trim is not kept.
        trackSource = new TrackSource(track, sampleRate);
        localPlayer.setStream(trackSource.getTrimmedStream());
        localPlayer.seek(0);
        activeSource = localPlayer;
        activeSource.setListener(this);
        view.showTrimEditor(trackSource.getTrack(), trackSource.stream.GetDuration(), maxDuration);
        view.setPlaybackPosition(0L);

        final Set<Integer> categories = categoriesOf(track);
        view.setTrackDuration(track, categories, trackSource.stream.GetDuration());
        view.setTrackPosition(categories, 0L);
    }

    private void stopCurrentTrack() {
        // Order matters: stopPlayback still needs activeSource and currentTrack, so they are
        // cleared only afterwards. The player state is reset even when no view is attached.
        if (currentTrack == null) {
            return;
        }

        stopPlayback();
        currentTrack = null;
        activeSource.setListener(null);
        activeSource = null;
        trackSource = null;

        if (!isViewAttached()) {
            return;
        }

        view.hideTrimEditor();
        view.clearTrackSelection();
        view.setTrackControlsVisible(false);
    }

    private void startPlayback() {
        // Repeated calls, and calls with nothing selected, do nothing.
        if (playing || activeSource == null) {
            return;
        }

        // Without a connection the web track is dropped instead of started.
        if (activeSource == webPlayer && !isNetworkAvailable()) {
            view.showNetworkError();
            stopCurrentTrack();
            return;
        }

        activeSource.play();
        markPlaying();
    }

    private void markPlaying() {
        playing = true;
        // The main play and pause control follows only the local player, while the track row's
        // state follows both players.
        if (activeSource == localPlayer) {
            view.setPlaybackState(AudioView.PlaybackState.PLAY);
        }
        view.setTrackPlaybackState(categoriesOf(currentTrack), AudioView.PlaybackState.PLAY);
    }

    private void stopPlayback() {
        if (!playing) {
            return;
        }
        activeSource.stop();
        markPaused();
    }

    private void markPaused() {
        playing = false;
        if (activeSource == localPlayer) {
            view.setPlaybackState(AudioView.PlaybackState.PAUSE);
        }
        view.setTrackPlaybackState(categoriesOf(currentTrack), AudioView.PlaybackState.PAUSE);
    }

    private Set<Integer> categoriesOf(AudioTrack track) {
        // Never returns null, so the view calls always get a set; an unknown track gives an empty
        // one.
        final Set<Integer> categories = repository.getTrackCategories(track);
        if (categories != null) {
            return categories;
        }
        return new ArraySet<>();
    }

    private boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True when the active network is connected or still connecting.
        return (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
    }

    /**
     * Opens a track's file, resamples its audio to the given rate, and keeps a trim range that
     * starts out as the whole stream; equality depends on the track alone.
     */
    private static final class TrackSource {

        private final AudioTrack track;
        private final IStreamAudio stream;
        private TimeRange trimRange;

        TrackSource(final AudioTrack track, final int sampleRate) throws FileNotFoundException {
            final IStreamReader streamReader =
                    ClientAPI.OpenSource(new File(track.path).getAbsolutePath());
            // Both failures are reported as FileNotFoundException, which callers handle as an
            // unreadable file.
            if (streamReader == null) {
                throw new FileNotFoundException("Couldn't create stream for audio file " + track.path);
            }
            final IStreamAudio audio = StreamExtractor.getAudio(streamReader);
            if (audio == null) {
                throw new FileNotFoundException("Couldn't create stream for audio file " + track.path);
            }
            this.track = track;
            this.stream = FiltersHelper.Resample(audio, sampleRate);
            this.trimRange = TimeRange.create(0L, stream.GetDuration());
        }

        @Override
        public int hashCode() {
            return track.hashCode();
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof TrackSource)) {
                return false;
            }

            final TrackSource other = (TrackSource) o;
            return track.equals(other.track);
        }

        IStreamAudio getTrimmedStream() {
            // Each call builds a new cut stream over the same resampled stream.
            return FiltersHelper.CutController(stream, trimRange.getStart(), trimRange.getEnd());
        }

        AudioTrack getTrack() {
            return track;
        }

        TimeRange getRange() {
            return trimRange;
        }

        void setRange(final TimeRange trimRange) {
            this.trimRange = trimRange;
        }
    }
}
