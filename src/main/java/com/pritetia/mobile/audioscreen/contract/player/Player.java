/*
 * Generic playback contract over a source type T: give it a stream, then play, stop or seek, and
 * hear about position, state and errors through a single listener.
 */
package com.pritetia.mobile.audioscreen.contract.player;

/**
 * Плеер композиции
 *
 * @param <T> источник композиции
 */
public interface Player<T> {

    void setStream(T stream);

    void play();

    void stop();

    /** @param position микросекунды */
    void seek(long position);

    void setListener(PlayerListener listener);

    void release();

    interface PlayerListener {

        /**
         * Only playing and stopped, with no separate paused state.
         */
        enum PlaybackState {
            PLAYBACK_STATE_PLAYING,
            PLAYBACK_STATE_STOPPED
        }

        /** @param position микросекунды */
        void onPositionChanged(long position);

        void onPlaybackStateChanged(PlaybackState state);

        void onPlaybackError();
    }
}
