/*
 * Contract through which the presenter updates the music screen: loading state, category lists,
 * the trim editor and its playback tick, each track's duration, position and download state, and
 * the hand-off of the chosen file. Track-level calls take a set of category ids rather than one
 * id, so a track listed in several categories is addressed in one call.
 */
package com.pritetia.mobile.audioscreen.contract;

import android.content.Context;

import com.pritetia.mobile.Utils.TimeRange;
import com.pritetia.mobile.audioscreen.analytics.download.DownloadView;
import com.pritetia.mobile.audioscreen.category2.AudioTrack;
import com.pritetia.mobile.audioscreen.category2.MusicCategory;

import java.util.List;
import java.util.Set;

/**
 * Экран выбора музыки, как его видит презентер
 */
public interface AudioView {

    /**
     * Just two states, used both for the whole screen (setPlaybackState) and for a track row
     * (setTrackPlaybackState).
     */
    enum PlaybackState {
        PLAY,
        PAUSE
    }

    Context getContext();

    void setLoading(boolean loading);

    void setCategories(List<MusicCategory> categories);

    void setCategoryTracks(int categoryId, List<AudioTrack> tracks);

    void setCategoryEmpty(int categoryId, boolean empty);

    void setPlaybackState(PlaybackState state);

    /** @param position позиция тика на полосе обрезки, микросекунды */
    void setPlaybackPosition(long position);

    void setTrimDuration(long duration);

    void showTrimEditor(AudioTrack track, long duration, long maxDuration);

    void hideTrimEditor();

    void setTrackControlsVisible(boolean visible);

    /**
     * A row's duration, position and trim duration are set by separate calls, and only
     * setTrackDuration also names the track.
     */
    void setTrackDuration(AudioTrack track, Set<Integer> categories, long duration);

    void setTrackPosition(Set<Integer> categories, long position);

    void setTrackTrimDuration(Set<Integer> categories, long duration);

    void setTrackPlaybackState(Set<Integer> categories, PlaybackState state);

    void clearTrackSelection();

    /** Загрузка трека началась */
    void showTrack(AudioTrack track, Set<Integer> categories);

    /** Загрузка трека продвинулась, progress в процентах */
    void insertTrack(AudioTrack track, Set<Integer> categories, int progress);

    /** Загрузка трека закончилась; notifyFailure - сообщить о неудаче */
    void updateTrack(AudioTrack track, Set<Integer> categories, boolean notifyFailure);

    /** Загрузка трека отменена */
    void hideTrack(AudioTrack track, Set<Integer> categories);

    /** Загруженная копия трека удалена */
    void removeTrack(AudioTrack track, Set<Integer> categories);

    DownloadView getDownloadView();

    void hideDownload();

    /**
     * Hands the chosen file's path, together with its trim range, back out of the screen.
     */
    void deliverTrack(String path, TimeRange trimRange);

    void close();

    void showPremiumRequired();

    void setCopyrightHintVisible(boolean visible);

    void showNetworkError();
}
