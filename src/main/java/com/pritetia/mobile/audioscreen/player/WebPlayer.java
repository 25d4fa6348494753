/*
 * Streams a URL with Android's MediaPlayer, which is prepared asynchronously. The preparing and
 * playPending flags cover the gap between setStream and onPrepared: a play() call made during
 * preparation is remembered, and playback starts once preparation ends. While audio plays,
 * progressRunnable reports the position every 500 ms in the microseconds the listener expects. An
 * error resets the MediaPlayer, so setStream has to be called again before it can play.
 */
package com.pritetia.mobile.audioscreen.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import com.pritetia.mobile.audioscreen.contract.player.Player;
import com.pritetia.mobile.audioscreen.contract.player.Player.PlayerListener.PlaybackState;

/**
 * Плеер, проигрывающий композиции, находящиеся в интернете
 */
final class WebPlayer implements Player<String> {

    private static final String TAG = "b";

    private Player.PlayerListener listener;
    private final Handler handler = new Handler();

    private boolean preparing = false;
    private boolean playPending = false;

    /**
     * The runnable schedules itself again only while audio plays, so the updates stop on their own
     * after a pause or completion.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.isPlaying() && listener != null) {
                // MediaPlayer reports milliseconds, and multiplying by 1000 gives microseconds:
                // 1500 ms becomes 1500000.
                listener.onPositionChanged((long)mediaPlayer.getCurrentPosition() * 1000);
            }
            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(this, 500);
            }
        }
    };

    private final MediaPlayer mediaPlayer;

    {
        mediaPlayer = new MediaPlayer();
    }

    WebPlayer() {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onPlaybackStateChanged(PlaybackState.PLAYBACK_STATE_STOPPED);
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Pending progress updates are dropped before the listener hears of the error.
                // Returning true marks the error as handled, so the completion listener is not
                // called.
                handler.removeCallbacksAndMessages(null);
                if (listener != null) {
                    listener.onPlaybackError();
                }
                mediaPlayer.reset();
                return true;
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                preparing = false;
                // Playback starts only if play() was called during preparation.
                if (playPending) {
                    mp.start();
                    handler.postDelayed(progressRunnable, 500);
                    playPending = false;
                }
            }
        });
    }

    @Override
    public void setStream(String url) {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // A pending play for the previous URL is cleared, so the new URL does not start by
            // itself.
            playPending = false;
            handler.removeCallbacksAndMessages(null);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once, and onPrepared runs later.
            mediaPlayer.prepareAsync();
            preparing = true;
        } catch (Exception e) {
            // A failure is only logged, and the caller is not told.
            Log.e(TAG, "setStream failed: ", e);
        }
    }

    @Override
    public void play() {
        // PLAYING is reported at once, even when the start waits for preparation to end.
        if (!mediaPlayer.isPlaying()) {
            if (!preparing) {
                mediaPlayer.start();
                handler.postDelayed(progressRunnable, 500);
            } else {
                playPending = true;
            }
            if (listener != null) {
                listener.onPlaybackStateChanged(PlaybackState.PLAYBACK_STATE_PLAYING);
            }
        }
    }

    @Override
    public void stop() {
        // pause is skipped during preparation, and clearing playPending keeps the track from
        // starting once it is prepared.
        if (!preparing) {
            mediaPlayer.pause();
        }
        playPending = false;
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onPlaybackStateChanged(PlaybackState.PLAYBACK_STATE_STOPPED);
        }
    }

    /**
     * @param position время, на которое перемотать композицию, микросекунды
     */
    @Override
    public void seek(long position) {
        // Converts microseconds to milliseconds: 2500000 becomes 2500.
        mediaPlayer.seekTo((int)(position / 1000));
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Высвобождает ресурсы медиаплеера
     */
    @Override
    public void release() {
        // Callbacks are removed before the release, so progressRunnable never runs after the
        // MediaPlayer is released.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
    }
}
