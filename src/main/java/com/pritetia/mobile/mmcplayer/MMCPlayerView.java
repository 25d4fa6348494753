/*
 * A TextureView that plays audio and video streams through a player system created in the
 * constructor. When the surface becomes available, it builds an EGL video renderer and an OpenSL
 * ES audio renderer and gives them to the player core. When the surface is destroyed, it stops
 * playback synchronously, detaches the streams, drops the renderers and deinitializes OglManager.
 * Player events reach a registered observer: position events update the cached position, and
 * status events update the playing flag and notify the shared lock. stopAndWait and detachStreams
 * block on that lock until the matching notification arrives.
 */
package com.pritetia.mobile.mmcplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pritetia.mobile.AudioRendererOpenSLES.AudioRendererOpenSLES;
import com.pritetia.mobile.CoreInt.EventPublisher;
import com.pritetia.mobile.OglManager.OglManager;
import com.pritetia.mobile.PlayerEngine.PlayerEngine;
import com.pritetia.mobile.PlayerInt.IAudioRenderer;
import com.pritetia.mobile.PlayerInt.IPlayerControl;
import com.pritetia.mobile.PlayerInt.IPlayerCore;
import com.pritetia.mobile.PlayerInt.IPlayerEventObserver;
import com.pritetia.mobile.PlayerInt.IPlayerSystem;
import com.pritetia.mobile.PlayerInt.IVideoRenderer;
import com.pritetia.mobile.ProcInt.IStreamAudio;
import com.pritetia.mobile.ProcInt.IStreamVideo;
import com.pritetia.mobile.VideoRendererEGLAndroid.VideoRendererEGLAndroid;

public class MMCPlayerView extends TextureView implements TextureView.SurfaceTextureListener {

    private final static String TAG = "MMCPlayerView";
    /**
     * Volatile because observer callbacks and setPosition write it. It is reused to reseek audio
     * on start and to restore the position after a resize.
     */
    private volatile long position = 0;
    private final IPlayerEventObserver eventObserver = new IPlayerEventObserver() {
        @Override
        public void HandlePosChange(final long pos) {
            position = pos;
        }

        @Override
        public void HandleStatusChange(final IPlayerControl.Statuses status) {
            onStatusChanged(status);
        }
    };
    /**
     * Monitor shared by the waits in stopAndWait and detachStreams and the notifications in
     * onStatusChanged.
     */
    private final Object lock = new Object();
    /**
     * Guarded by lock. True from the being-started status through the being-stopped status, and
     * false after a stop or an end-of-stream stop.
     */
    private boolean playing = false;
    /**
     * ARGB colour from the styled attribute, defaulting to opaque black. Only its RGB bytes are
     * passed on.
     */
    private final int backgroundColor;
    private IPlayerSystem playerSystem;
    private IPlayerCore playerCore;
    private IPlayerControl playerControl;
    private final EventPublisher<IPlayerEventObserver> eventSender;
    private OglResourcesStateListener oglResourcesListener;
    private IVideoRenderer videoRenderer;
    private AudioRendererOpenSLES audioRenderer;
    private IStreamVideo videoStream;
    private IStreamAudio audioStream;
    /**
     * When true, the playback control methods throw IllegalStateException. Both surface callbacks
     * clear it.
     */
    private volatile boolean decoderLocked;

    public MMCPlayerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MMCPlayerView, defStyleAttr, 0);
        backgroundColor = typedArray.getColor(R.styleable.MMCPlayerView_backgroundColor, 0xFF000000);
        // The TypedArray must be recycled after reading.
        typedArray.recycle();

        playerSystem = PlayerEngine.CreatePlayerSystem();
        playerCore = playerSystem.GetCore();
        playerControl = playerSystem.GetControl();
        eventSender = playerSystem.GetEventSender();
        // The observer is registered before any surface exists, so status events may arrive before
        // the renderers are set.
        eventSender.RegisterEventHandler(eventObserver);

        setSurfaceTextureListener(this);
    }

    public MMCPlayerView(final Context context) {
        // Delegates to the two-argument constructor, which passes a default style of 0.
        this(context, null);
    }

    public MMCPlayerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void startPlayback() {
        checkNotLocked();

        // Before starting, audio is seeked to the cached position so it resumes from the last
        // known point.
        if (audioStream != null) {
            audioStream.RequestSeek(position, null);
            audioStream.DoSeek();
        }
        playerControl.Start();
    }

    public void stopPlayback() {
        checkNotLocked();
        playerControl.Stop();
    }

    public void setPosition(final long position) {
        checkNotLocked();
        // Storing the position locally lets startPlayback and resize reuse it.
        this.position = position;
        playerControl.SetPosition(position);
    }

    public void setStream(final IStreamAudio stream) {
        // The stream references are kept so onSurfaceTextureDestroyed can release the video
        // stream's data.
        audioStream = stream;
        playerCore.SetStream(stream);
    }

    public void setStream(final IStreamVideo stream) {
        videoStream = stream;
        playerCore.SetStream(stream);
    }

    public void setStreams(final IStreamVideo vs, final IStreamAudio as) {
        videoStream = vs;
        audioStream = as;
        playerCore.SetStreams(vs, as);
    }

    public EventPublisher<IPlayerEventObserver> getEventSender() {
        return eventSender;
    }

    public void setOglResourcesStateListener(final OglResourcesStateListener oglResourcesStateListener) {
        oglResourcesListener = oglResourcesStateListener;
    }

    /**
     * Returns at once when nothing is playing. Otherwise it stops and waits, which releases lock
     * so onStatusChanged can enter and notify on psPlaybackStopped or psPlaybackStoppedOnEOS.
     */
    public void stopAndWait() {
        Log.v(TAG, "Stop SYNC");
        synchronized (lock) {
            if (!playing) return;

            playerControl.Stop();
            try {
                lock.wait();
            } catch (final InterruptedException ignored) {
                ThrowableExtension.printStackTrace(ignored);
            }
        }
    }

    public void detachStreams() {
        // Audio is detached first, then video, with a wait after each for the matching HasBeenSet
        // notification. Any notifyAll on lock also ends a wait.
        synchronized (lock) {
            playerCore.SetStream((IStreamAudio) null);
            try {
                lock.wait();
            } catch (final InterruptedException ignored) {
                ThrowableExtension.printStackTrace(ignored);
            }
            playerCore.SetStream((IStreamVideo) null);
            try {
                lock.wait();
            } catch (final InterruptedException ignored) {
                ThrowableExtension.printStackTrace(ignored);
            }
        }
    }

    private void onStatusChanged(final IPlayerControl.Statuses status) {
        // Runs on whichever thread the event sender uses; both waiting methods depend on these
        // notifications.
        synchronized (lock) {
            switch (status) {
                case psPlaybackStopped:
                    playing = false;
                    lock.notifyAll();
                    break;
                case psPlaybackBeingStopped:
                    // Being stopped still counts as playing, so stopAndWait called now waits for
                    // the final stopped status.
                    playing = true;
                    break;
                case psPlaybackStarted:
                    playing = true;
                    break;
                case psPlaybackBeingStarted:
                    playing = true;
                    break;
                case psStreamVideoHasBeenSet:
                    lock.notifyAll();
                    break;
                case psStreamAudioHasBeenSet:
                    lock.notifyAll();
                    break;
                case psPlaybackStoppedOnEOS:
                    playing = false;
                    lock.notifyAll();
                    break;
                default:
                    break;
            }
        }
    }

    private void checkNotLocked() {
        if (decoderLocked) throw new IllegalStateException("Decoder was locked");
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, final int width, final int height) {
        Log.v(TAG, "surface available " + width + " " + height);

        // Only the RGB bytes are passed to the video renderer. For example, 0xFF336699 gives red
        // 0x33, green 0x66 and blue 0x99, and the alpha byte is dropped.
        videoRenderer = VideoRendererEGLAndroid.Create(new Surface(surfaceTexture));
        ((VideoRendererEGLAndroid) videoRenderer).SetBackgroundColor((backgroundColor >> 16) & 0xFF, (backgroundColor >> 8) & 0xFF, backgroundColor & 0xFF);
        playerCore.SetRenderer(videoRenderer);

        audioRenderer = AudioRendererOpenSLES.Create();
        playerCore.SetRenderer(audioRenderer);

        // Control calls are accepted again once both renderers are in place.
        decoderLocked = false;

        if (oglResourcesListener != null) {
            oglResourcesListener.onResourcesCreated();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surfaceTexture, final int width, final int height) {
        Log.v(TAG, "surface size changed " + width + " " + height);
        ((VideoRendererEGLAndroid) videoRenderer).UpdateSurfaceRect(width, height);
        // The cached position is reapplied after the renderer's surface rect is updated.
        playerControl.SetPosition(position);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
        Log.v(TAG, "surface destroyed");
        // The listener is told before teardown begins.
        if (oglResourcesListener != null) {
            oglResourcesListener.onResourcesReleased();
        }
        decoderLocked = false;
        // Order matters: stop playback, detach both streams, release video data, drop both
        // renderers, then deinitialize OglManager.
        stopAndWait();
        detachStreams();
        if (videoStream != null) {
            videoStream.ReleaseInternalData();
        }
        videoStream = null;
        audioStream = null;
        playerCore.SetRenderer((IVideoRenderer) null);
        videoRenderer = null;
        playerCore.SetRenderer((IAudioRenderer) null);
        // The audio renderer is released only after the core no longer references it.
        audioRenderer.release();
        audioRenderer = null;

        OglManager.GetInstance().Deinitialize();

        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    /**
     * No per-frame work is done here.
     */
    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture surfaceTexture) {
    }
}
