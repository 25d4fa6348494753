/*
 * Stand-in for the native media core (the JNI library behind com.pritetia.mobile.*), used under
 * Robolectric: shadows of the player (PlayerEngine, PlayerInt, CoreInt.EventPublisher), the
 * renderers (VideoRendererEGLAndroid keeps the frame last shown, AudioRendererOpenSLES plays
 * nothing), OglManager (ready once initialized) and ImageViewportHelper (the real viewport geometry).
 */
package shadows.mediacore;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Surface;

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
import com.pritetia.mobile.PlayerUIInt.AspectRatioMode;
import com.pritetia.mobile.PlayerUIInt.ImageViewportHelper;
import com.pritetia.mobile.PlayerUIInt.ViewResizeMode;
import com.pritetia.mobile.ProcInt.IStreamAudio;
import com.pritetia.mobile.ProcInt.IStreamVideo;
import com.pritetia.mobile.VideoRendererEGLAndroid.VideoRendererEGLAndroid;
import com.pritetia.mobile.nativeobject.NativeObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

public class PlayerShadows {

    @Implements(PlayerEngine.class)
    public static class ShadowPlayerEngine {
        @Implementation
        protected static IPlayerSystem CreatePlayerSystem() {
            Player player = new Player();
            IPlayerSystem system = Natives.create(IPlayerSystem.class);
            ShadowIPlayerSystem shadow = Shadow.extract(system);
            shadow.control = Natives.create(IPlayerControl.class);
            ((ShadowIPlayerControl) Shadow.extract(shadow.control)).player = player;
            shadow.core = Natives.create(IPlayerCore.class);
            ((ShadowIPlayerCore) Shadow.extract(shadow.core)).player = player;
            shadow.events = Natives.create(EventPublisher.class);
            ((ShadowEventPublisher) Shadow.extract(shadow.events)).player = player;
            return system;
        }
    }

    @Implements(IPlayerSystem.class)
    public static class ShadowIPlayerSystem {
        IPlayerControl control;
        IPlayerCore core;
        EventPublisher<IPlayerEventObserver> events;

        @Implementation
        protected IPlayerControl GetControl() { return control; }

        @Implementation
        protected IPlayerCore GetCore() { return core; }

        @Implementation
        protected EventPublisher<IPlayerEventObserver> GetEventSender() { return events; }
    }

    @Implements(EventPublisher.class)
    public static class ShadowEventPublisher {
        Player player;

        @Implementation
        protected void RegisterEventHandler(NativeObject handler) {
            if (!player.observers.contains(handler)) player.observers.add((IPlayerEventObserver) handler);
        }

        @Implementation
        protected void UnregisterEventHandler(NativeObject handler) {
            player.observers.remove(handler);
        }
    }

    @Implements(IPlayerEventObserver.class)
    public static class ShadowIPlayerEventObserver {
        @Implementation
        protected long create() { return Natives.newHandle(); }
    }

    @Implements(IPlayerCore.class)
    public static class ShadowIPlayerCore {
        Player player;

        @Implementation
        protected void SetStream(IStreamAudio stream) { player.setAudio(Natives.of(stream)); }

        @Implementation
        protected void SetStream(IStreamVideo stream) { player.setVideo(Natives.of(stream)); }

        @Implementation
        protected void SetStreams(IStreamVideo video, IStreamAudio audio) {
            player.setVideo(Natives.of(video));
            player.setAudio(Natives.of(audio));
        }

        @Implementation
        protected void SetRenderer(IVideoRenderer renderer) {
            player.setRenderer(renderer instanceof VideoRendererEGLAndroid
                    ? (ShadowVideoRendererEGLAndroid) Shadow.extract(renderer) : null);
        }

        @Implementation
        protected void SetRenderer(IAudioRenderer renderer) {
        }
    }

    @Implements(IPlayerControl.class)
    public static class ShadowIPlayerControl {
        Player player;

        @Implementation
        protected void Start() { player.start(); }

        @Implementation
        protected void Stop() { player.stop(); }

        @Implementation
        protected void SetPosition(long position) { player.setPosition(position); }
    }

    @Implements(VideoRendererEGLAndroid.class)
    public static class ShadowVideoRendererEGLAndroid {
        volatile Stream.Frame image;
        int backgroundColor = 0xFF000000;
        int width, height;

        @Implementation
        protected static VideoRendererEGLAndroid Create(Surface surface) {
            return Natives.create(VideoRendererEGLAndroid.class);
        }

        @Implementation
        protected void SetBackgroundColor(int red, int green, int blue) {
            backgroundColor = 0xFF000000 | (red << 16) | (green << 8) | blue;
        }

        @Implementation
        protected void UpdateSurfaceRect(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /** The picture of the frame last shown, or null. */
        public Bitmap getImage() {
            Stream.Frame frame = image;
            return frame == null ? null : frame.bitmap();
        }
    }

    @Implements(AudioRendererOpenSLES.class)
    public static class ShadowAudioRendererOpenSLES {
        @Implementation
        protected static AudioRendererOpenSLES Create() {
            return Natives.create(AudioRendererOpenSLES.class);
        }
    }

    @Implements(OglManager.class)
    public static class ShadowOglManager {
        private static OglManager instance;
        boolean initialized;

        @Implementation
        protected static synchronized OglManager GetInstance() {
            if (instance == null) instance = Natives.create(OglManager.class);
            return instance;
        }

        @Implementation
        protected void Initialize(Surface surface) { initialized = true; }

        @Implementation
        protected void Deinitialize() { initialized = false; }
    }

    @Implements(ImageViewportHelper.class)
    public static class ShadowImageViewportHelper {
        /** Where a frame of the original rectangle's size is drawn in a screen of the given size, centred. */
        @Implementation
        protected static Rect ComputeImageRect(ViewResizeMode resizeMode, AspectRatioMode aspectMode, Rect frame,
                int screenWidth, int screenHeight) {
            double width = frame.width(), height = frame.height();
            switch (aspectMode) {
                case RATIO_4_3: width = height * 4 / 3; break;
                case RATIO_16_9: width = height * 16 / 9; break;
                case RATIO_1_85: width = height * 1.85; break;
                case RATIO_2_35: width = height * 2.35; break;
                default: break;
            }
            double scale;
            switch (resizeMode) {
                case STRETCH_FRAME: return new Rect(0, 0, screenWidth, screenHeight);
                case REAL_SIZE: scale = 1; break;
                case HALF_SIZE: scale = 0.5; break;
                case DOUBLE_SIZE: scale = 2; break;
                case CROP_FRAME: scale = Math.max(screenWidth / width, screenHeight / height); break;
                default: scale = Math.min(screenWidth / width, screenHeight / height); break;
            }
            int w = (int) Math.round(width * scale), h = (int) Math.round(height * scale);
            int left = (screenWidth - w) / 2, top = (screenHeight - h) / 2;
            return new Rect(left, top, left + w, top + h);
        }
    }
}
