/*
 * Stand-in for the native media core (the JNI library behind com.pritetia.mobile.*), used under
 * Robolectric: the player system's state. Its own thread delivers every status event (streams set,
 * playback being started/started, being stopped/stopped, stopped at the end) and, while playing,
 * ticks a clock every frame: it shows the video stream's frame at the position on the renderer
 * and reports the position to the observers.
 */
package shadows.mediacore;

import com.pritetia.mobile.PlayerInt.IPlayerControl.Statuses;
import com.pritetia.mobile.PlayerInt.IPlayerEventObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class Player {
    private static final long TICK_MICROS = 40000;

    final List<IPlayerEventObserver> observers = new CopyOnWriteArrayList<>();
    private final ScheduledThreadPoolExecutor thread;
    private Stream video, audio;
    private PlayerShadows.ShadowVideoRendererEGLAndroid renderer;
    private ScheduledFuture<?> clock;
    private long clockStart, clockNanos;
    private long position;

    Player() {
        thread = new ScheduledThreadPoolExecutor(1, runnable -> {
            Thread player = new Thread(runnable, "player");
            player.setDaemon(true);
            return player;
        });
        thread.setKeepAliveTime(1, TimeUnit.SECONDS);
        thread.allowCoreThreadTimeOut(true);
    }

    private void post(Runnable task) {
        thread.execute(() -> {
            try {
                task.run();
            } catch (Throwable error) {
                error.printStackTrace();
            }
        });
    }

    private void status(Statuses status) {
        for (IPlayerEventObserver observer : observers) observer.HandleStatusChange(status);
    }

    private long duration() {
        return Math.max(video == null ? 0 : video.duration(), audio == null ? 0 : audio.duration());
    }

    void setVideo(Stream stream) {
        post(() -> {
            video = stream;
            status(Statuses.psStreamVideoHasBeenSet);
        });
    }

    void setAudio(Stream stream) {
        post(() -> {
            audio = stream;
            status(Statuses.psStreamAudioHasBeenSet);
        });
    }

    void setRenderer(PlayerShadows.ShadowVideoRendererEGLAndroid videoRenderer) {
        post(() -> renderer = videoRenderer);
    }

    void start() {
        post(() -> {
            if (clock != null) return;
            status(Statuses.psPlaybackBeingStarted);
            clockStart = position;
            clockNanos = System.nanoTime();
            clock = thread.scheduleAtFixedRate(this::tick, 0, TICK_MICROS, TimeUnit.MICROSECONDS);
            status(Statuses.psPlaybackStarted);
        });
    }

    void stop() {
        post(() -> {
            status(Statuses.psPlaybackBeingStopped);
            stopClock();
            status(Statuses.psPlaybackStopped);
        });
    }

    void setPosition(long time) {
        post(() -> {
            position = Math.max(0, Math.min(time, duration()));
            clockStart = position;
            clockNanos = System.nanoTime();
            show(position);
        });
    }

    private void stopClock() {
        if (clock != null) {
            clock.cancel(false);
            clock = null;
        }
    }

    private void tick() {
        try {
            long now = clockStart + (System.nanoTime() - clockNanos) / 1000;
            long duration = duration();
            if (now >= duration) {
                stopClock();
                show(duration);
                status(Statuses.psPlaybackStoppedOnEOS);
            } else {
                show(now);
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    private void show(long time) {
        position = time;
        if (video != null && renderer != null) {
            renderer.image = new Stream.Frame(video, time, TICK_MICROS);
        }
        for (IPlayerEventObserver observer : observers) observer.HandlePosChange(time);
    }
}
