/*
 * Binds one category's tracks to rows and keeps the playing track's state, position and duration,
 * plus a download percent per track. Each setter stores its value and rebinds only the affected
 * rows through notifyTrackChanged. setTracks and setTracklistDownloadProgress instead refresh
 * every row. bind combines this state with the track's file on disk to choose a row's buttons, and
 * clicks go back out through Listener with the row's current track.
 */
package com.pritetia.mobile.audioscreen.view.category.page;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pritetia.mobile.Utils.DurationFormatter;
import com.pritetia.mobile.audioscreen.AudioScreenResources;
import com.pritetia.mobile.audioscreen.category2.AudioTrack;
import com.pritetia.mobile.audioscreen.contract.AudioView.PlaybackState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Список композиций одной категории: строка с названием, автором и длительностью,
 * кнопки воспроизведения для играющей композиции и кнопки скачивания для композиций каталога
 */
final class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.TrackHolder> {

    interface Listener {
        /** Нажата строка композиции */
        void onTrackSelected(AudioTrack track);

        /** Нажата пауза играющей композиции */
        void onPlayCategory();

        /** Нажато воспроизведение выбранной композиции */
        void onShuffleCategory();

        /** Нажато скачивание композиции каталога */
        void onTrackFavoriteToggled(AudioTrack track);

        /** Нажата отмена скачивания */
        void onTrackMoreClicked(AudioTrack track);

        /** Нажато удаление скачанной композиции */
        void onTrackDeleteRequested(AudioTrack track);
    }

    private final Listener listener;
    /**
     * Maps a track to its download percent; an entry means a download is running, and removing it
     * switches the row back to its download or delete button.
     */
    private final Map<AudioTrack, Integer> downloadProgress = new HashMap<>();
    /**
     * Copied on each setTracks, so later changes to the caller's list do not reach the adapter
     * until it is set again.
     */
    private List<AudioTrack> tracks = new ArrayList<>();

    private AudioTrack playingTrack;
    /**
     * Starts at PAUSE, so a newly playing row shows the play button until a state arrives.
     */
    private PlaybackState playerState = PlaybackState.PAUSE;
    private long playerDuration;
    private long playerPosition;

    TrackAdapter(Listener listener) {
        this.listener = listener;
    }

    void setTracks(List<AudioTrack> tracks) {
        this.tracks = new ArrayList<>(tracks);
        notifyDataSetChanged();
    }

    void setPlayingTrack(AudioTrack track, long duration) {
        // Both the old and the new playing row are rebound: the old one loses its selection and
        // buttons, the new one gains them; if they are the same track it is just rebound twice.
        final AudioTrack previous = playingTrack;
        playingTrack = track;
        playerDuration = duration;
        notifyTrackChanged(previous);
        notifyTrackChanged(track);
    }

    void clearPlayingTrack() {
        final AudioTrack previous = playingTrack;
        playingTrack = null;
        notifyTrackChanged(previous);
    }

    void setPlayerState(PlaybackState state) {
        playerState = state;
        // Only the playing row shows state, position and duration, so only it is rebound; with no
        // playing track nothing is refreshed. The next two setters work the same way.
        notifyTrackChanged(playingTrack);
    }

    void setPlayerDuration(long duration) {
        playerDuration = duration;
        notifyTrackChanged(playingTrack);
    }

    void setPlayerPosition(long position) {
        playerPosition = position;
        notifyTrackChanged(playingTrack);
    }

    void setTracklistDownloadProgress(Map<AudioTrack, Integer> progressByTrack) {
        // The map is replaced, not merged: tracks missing from progressByTrack lose their progress
        // bar on the full refresh.
        downloadProgress.clear();
        downloadProgress.putAll(progressByTrack);
        notifyDataSetChanged();
    }

    void setTrackDownloadProgress(AudioTrack track, int progress) {
        downloadProgress.put(track, progress);
        notifyTrackChanged(track);
    }

    /** Скачивание композиции закончилось */
    void refreshTrack(AudioTrack track) {
        // With the entry gone, bind checks the file again: a finished download shows the delete
        // button, a failed one the download button.
        downloadProgress.remove(track);
        notifyTrackChanged(track);
    }

    /** Скачанная копия композиции удалена */
    void removeTrack(AudioTrack track) {
        // Same steps as refreshTrack; once the file is gone, a catalog track's row returns to its
        // download button.
        downloadProgress.remove(track);
        notifyTrackChanged(track);
    }

    @Override
    public TrackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(AudioScreenResources.layout.item_audio_track, parent, false);
        return new TrackHolder(view);
    }

    @Override
    public void onBindViewHolder(TrackHolder holder, int position) {
        holder.bind(tracks.get(position));
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    private void notifyTrackChanged(AudioTrack track) {
        // Null and tracks not in the current list are ignored, so callers can pass the previous or
        // playing track without checks.
        if (track == null) {
            return;
        }
        // indexOf matches by AudioTrack.equals, that is by path and url, and finds only the first
        // row if the same track appears twice.
        final int index = tracks.indexOf(track);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    final class TrackHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView authorView;
        private final TextView durationView;
        private final View playButton;
        private final View pauseButton;
        private final View downloadButton;
        private final View cancelButton;
        private final View deleteButton;
        private final ProgressBar progressBar;
        /**
         * Set on each bind; the click listeners built once in the constructor read it, so a
         * recycled holder reports the track it now shows.
         */
        private AudioTrack track;

        TrackHolder(View view) {
            super(view);
            titleView = view.findViewById(AudioScreenResources.id.text_track_title);
            authorView = view.findViewById(AudioScreenResources.id.text_track_author);
            durationView = view.findViewById(AudioScreenResources.id.text_track_duration);
            playButton = view.findViewById(AudioScreenResources.id.button_track_play);
            pauseButton = view.findViewById(AudioScreenResources.id.button_track_pause);
            downloadButton = view.findViewById(AudioScreenResources.id.button_track_download);
            cancelButton = view.findViewById(AudioScreenResources.id.button_track_cancel);
            deleteButton = view.findViewById(AudioScreenResources.id.button_track_delete);
            progressBar = view.findViewById(AudioScreenResources.id.progress_track_download);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTrackSelected(track);
                }
            });
            pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPlayCategory();
                }
            });
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onShuffleCategory();
                }
            });
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTrackFavoriteToggled(track);
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTrackMoreClicked(track);
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTrackDeleteRequested(track);
                }
            });
        }

        void bind(AudioTrack track) {
            this.track = track;
            final boolean playing = track.equals(playingTrack);
            final Integer progress = downloadProgress.get(track);
            final boolean remote = track.url != null;
            // Checks the file on disk at each bind, so a file that appears or disappears is seen
            // on the next rebind.
            final boolean downloaded = track.isDownloaded();

            itemView.setSelected(playing);
            titleView.setText(track.title);
            authorView.setText(track.author);
            durationView.setText(playing
                    ? DurationFormatter.format(playerPosition) + " / " + DurationFormatter.format(playerDuration)
                    : DurationFormatter.format(track.duration));

            // At most one of play and pause is visible, and neither on rows that are not playing:
            // a paused playing row offers play, a running one offers pause.
            playButton.setVisibility(playing && playerState == PlaybackState.PAUSE ? View.VISIBLE : View.GONE);
            pauseButton.setVisibility(playing && playerState == PlaybackState.PLAY ? View.VISIBLE : View.GONE);

            // A running download takes precedence: a catalog track at 40 shows the bar at 40 and
            // the cancel button, while download and delete stay hidden whatever the file's state.
            progressBar.setVisibility(progress != null ? View.VISIBLE : View.GONE);
            progressBar.setProgress(progress != null ? progress : 0);
            cancelButton.setVisibility(progress != null ? View.VISIBLE : View.GONE);
            // With no download running, a catalog track shows download when its file is absent and
            // delete when it is present; device tracks (no url) show neither.
            downloadButton.setVisibility(remote && !downloaded && progress == null ? View.VISIBLE : View.GONE);
            deleteButton.setVisibility(remote && downloaded && progress == null ? View.VISIBLE : View.GONE);
        }
    }
}
