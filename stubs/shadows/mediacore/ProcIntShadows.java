/*
 * Stand-in for the native media core (the JNI library behind com.pritetia.mobile.*), used under
 * Robolectric: shadows of the com.pritetia.mobile.ProcInt wrappers (streams, data, blobs, sources,
 * muxer, stream processor, processing events). The states are Stream, SourceInfo and Processor.
 */
package shadows.mediacore;

import com.pritetia.mobile.ConfInt.IFormatCodecAudio;
import com.pritetia.mobile.ConfInt.IFormatCodecVideo;
import com.pritetia.mobile.ProcInt.IBlob;
import com.pritetia.mobile.ProcInt.IData;
import com.pritetia.mobile.ProcInt.IDataAudio;
import com.pritetia.mobile.ProcInt.IDataVideo;
import com.pritetia.mobile.ProcInt.IFilterAudioMixer;
import com.pritetia.mobile.ProcInt.IMuxer;
import com.pritetia.mobile.ProcInt.IProcessingEvents;
import com.pritetia.mobile.ProcInt.IStream;
import com.pritetia.mobile.ProcInt.IStreamAudio;
import com.pritetia.mobile.ProcInt.IStreamAudioLockable;
import com.pritetia.mobile.ProcInt.IStreamProcessor;
import com.pritetia.mobile.ProcInt.IStreamReader;
import com.pritetia.mobile.ProcInt.IStreamVideo;
import com.pritetia.mobile.ProcInt.IStreamVideoLockable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

public class ProcIntShadows {

    @Implements(IStream.class)
    public static class ShadowIStream {
        Stream stream;

        @Implementation
        protected long GetDuration() { return stream.duration(); }

        @Implementation
        protected long GetPosition() { return stream.position(); }

        @Implementation
        protected void RequestSeek(long time, IStream other) { stream.requestSeek(time); }

        @Implementation
        protected void DoSeek() { stream.doSeek(); }

        @Implementation
        protected void ReleaseInternalData() { stream.releaseInternalData(); }
    }

    @Implements(IStreamAudio.class)
    public static class ShadowIStreamAudio extends ShadowIStream {
        @Implementation
        protected IDataAudio Read() { return data(IDataAudio.class, stream.read()); }

        @Implementation
        protected IFormatCodecAudio GetFormatCodec() { return ConfIntShadows.format(IFormatCodecAudio.class, stream); }
    }

    @Implements(IStreamVideo.class)
    public static class ShadowIStreamVideo extends ShadowIStream {
        @Implementation
        protected IDataVideo Read() { return data(IDataVideo.class, stream.read()); }

        @Implementation
        protected IFormatCodecVideo GetFormatCodec() { return ConfIntShadows.format(IFormatCodecVideo.class, stream); }
    }

    @Implements(IStreamAudioLockable.class)
    public static class ShadowIStreamAudioLockable extends ShadowIStreamAudio {
        @Implementation
        protected void Lock() { ((Stream.Sequence) stream).lock.lock(); }

        @Implementation
        protected void Unlock() { unlock((Stream.Sequence) stream); }
    }

    @Implements(IStreamVideoLockable.class)
    public static class ShadowIStreamVideoLockable extends ShadowIStreamVideo {
        @Implementation
        protected void Lock() { ((Stream.Sequence) stream).lock.lock(); }

        @Implementation
        protected void Unlock() { unlock((Stream.Sequence) stream); }
    }

    static void unlock(Stream.Sequence sequence) {
        if (sequence.lock.isHeldByCurrentThread()) sequence.lock.unlock();
    }

    @Implements(IFilterAudioMixer.class)
    public static class ShadowIFilterAudioMixer extends ShadowIStreamAudio {
        @Implementation
        protected int AddStream(IStreamAudio input, int volume) {
            Stream.Mixer mixer = (Stream.Mixer) stream;
            synchronized (mixer) {
                mixer.inputs.add(Natives.of(input));
                mixer.volumes.add(volume);
                return mixer.inputs.size() - 1;
            }
        }

        @Implementation
        protected void SetVolume(int index, int volume) {
            Stream.Mixer mixer = (Stream.Mixer) stream;
            if (index >= 0 && index < mixer.volumes.size()) mixer.volumes.set(index, volume);
        }
    }

    static <T extends IData> T data(Class<T> type, Stream.Frame frame) {
        if (frame == null) return null;
        T data = Natives.create(type);
        ShadowIData shadow = Shadow.extract(data);
        shadow.frame = frame;
        return data;
    }

    @Implements(IData.class)
    public static class ShadowIData {
        Stream.Frame frame;

        @Implementation
        protected long GetDuration() { return frame.length; }

        @Implementation
        protected long GetTimeStamp() { return frame.time; }
    }

    @Implements(IDataAudio.class)
    public static class ShadowIDataAudio extends ShadowIData {
        @Implementation
        protected IBlob GetData() {
            IBlob blob = Natives.create(IBlob.class);
            ShadowIBlob shadow = Shadow.extract(blob);
            shadow.bytes = frame.pcm;
            return blob;
        }

        @Implementation
        protected int GetSampleRate() { return frame.sampleRate; }

        @Implementation
        protected int GetChannels() { return frame.channels; }
    }

    @Implements(IDataVideo.class)
    public static class ShadowIDataVideo extends ShadowIData {
        @Implementation
        protected int GetWidth() { return frame.width; }

        @Implementation
        protected int GetHeight() { return frame.height; }
    }

    @Implements(IBlob.class)
    public static class ShadowIBlob {
        byte[] bytes;

        @Implementation
        protected byte[] GetData() { return bytes.clone(); }
    }

    @Implements(IStreamReader.class)
    public static class ShadowIStreamReader {
        SourceInfo source;
    }

    @Implements(IMuxer.class)
    public static class ShadowIMuxer {
        String path;
    }

    @Implements(IProcessingEvents.class)
    public static class ShadowIProcessingEvents {
        @Implementation
        protected long create() { return Natives.newHandle(); }
    }

    @Implements(IStreamProcessor.class)
    public static class ShadowIStreamProcessor {
        Processor processor;

        @Implementation
        protected void SetEventsHandler(IProcessingEvents events) { processor.events = events; }

        @Implementation
        protected void Start() { processor.start(); }

        @Implementation
        protected void Stop() { processor.stop(); }

        @Implementation
        protected void Pause() { processor.pause(); }

        @Implementation
        protected void Resume() { processor.resume(); }

        @Implementation
        protected int GetProgress() { return processor.progress; }

        @Implementation
        protected long GetPosition() { return processor.position; }

        @Implementation
        protected boolean IsRunning() { return processor.isRunning(); }

        @Implementation
        protected void WaitUntilStopped() { processor.waitUntilStopped(); }
    }
}
