/*
 * Plays a decoded audio stream through a native player engine with an OpenSL ES renderer. The
 * constructor wires the engine's core, control and renderer together and registers a single event
 * observer. Engine events are posted to the Handler, so the listener is called on the thread that
 * created the player. setListener and release drop events already queued, so a replaced or cleared
 * listener gets no stale callbacks. After release the engine fields are null, and the player
 * cannot be used again.
 */
package com.pritetia.mobile.audioscreen.player;

import android.os.Handler;

import com.pritetia.mobile.AudioRendererOpenSLES.AudioRendererOpenSLES;
import com.pritetia.mobile.PlayerEngine.PlayerEngine;
import com.pritetia.mobile.PlayerInt.IAudioRenderer;
import com.pritetia.mobile.PlayerInt.IPlayerControl;
import com.pritetia.mobile.PlayerInt.IPlayerCore;
import com.pritetia.mobile.PlayerInt.IPlayerEventObserver;
import com.pritetia.mobile.PlayerInt.IPlayerSystem;
import com.pritetia.mobile.ProcInt.IStreamAudio;
import com.pritetia.mobile.audioscreen.contract.player.Player;
import com.pritetia.mobile.audioscreen.contract.player.Player.PlayerListener.PlaybackState;

/**
 * Плеер, проигрывающий композиции с устройства
 */
final class LocalPlayer implements Player<IStreamAudio> {

    private IPlayerControl control;
    private AudioRendererOpenSLES renderer;
    private IPlayerCore core;
    private IPlayerSystem playerSystem;

    private final Handler handler = new Handler();
    private Player.PlayerListener listener;

    /**
     * Both callbacks post to the handler, so listener is read and called only on the handler's
     * thread.
     */
    private final IPlayerEventObserver eventObserver = new IPlayerEventObserver() {
        @Override
        public void HandlePosChange(final long position) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPositionChanged(position);
                    }
                }
            });
        }

        @Override
        public void HandleStatusChange(final IPlayerControl.Statuses status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    // Engine statuses not listed here are ignored.
                    switch (status) {
                        case psPlaybackBeingStarted:
                            listener.onPlaybackStateChanged(PlaybackState.PLAYBACK_STATE_PLAYING);
                            break;
                        case psPlaybackStopped:
                            listener.onPlaybackStateChanged(PlaybackState.PLAYBACK_STATE_STOPPED);
                            break;
                        case psPlaybackStoppedOnEOS:
                            listener.onPlaybackStateChanged(PlaybackState.PLAYBACK_STATE_STOPPED);
                            // At the end of the stream the player reports STOPPED and rewinds to
                            // 0, so the next play starts from the beginning of the stream.
                            control.SetPosition(0L);
                            break;
                    }
                }
            });
        }
    };

    LocalPlayer() {
        playerSystem = PlayerEngine.CreatePlayerSystem();
        core = playerSystem.GetCore();
        control = playerSystem.GetControl();
        renderer = AudioRendererOpenSLES.Create();
        core.SetRenderer(renderer);
        playerSystem.GetEventSender().RegisterEventHandler(eventObserver);
    }

    @Override
    public void setStream(IStreamAudio stream) {
        core.SetStream(stream);
    }

    @Override
    public void play() {
        control.Start();
    }

    @Override
    public void stop() {
        control.Stop();
    }

    @Override
    public void seek(long position) {
        control.SetPosition(position);
    }

    @Override
    public void setListener(Player.PlayerListener listener) {
        // Drops events already queued, so they cannot reach the new listener.
        handler.removeCallbacksAndMessages(null);
        this.listener = listener;
    }

    @Override
    public void release() {
        // The observer is removed first so no new events are queued during teardown, and the
        // renderer is detached from the core before it is released.
        playerSystem.GetEventSender().UnregisterEventHandler(eventObserver);
        handler.removeCallbacksAndMessages(null);
        listener = null;
        control.Stop();
        control = null;
        core.SetRenderer((IAudioRenderer) null);
        core = null;
        playerSystem = null;
        renderer.release();
        renderer = null;
    }
}
