/*
 * Stand-in for the native media core (the JNI library behind com.pritetia.mobile.*), used under
 * Robolectric: makes the Java wrapper objects of the core's objects. Each wrapper gets its own
 * non-zero handle (NativeObject rejects 0) and its state lives in its shadow.
 */
package shadows.mediacore;

import com.pritetia.mobile.ProcInt.IStream;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicLong;

final class Natives {
    private static final AtomicLong handles = new AtomicLong(1);

    private Natives() {
    }

    static long newHandle() {
        return handles.getAndIncrement();
    }

    /** A new wrapper of the type, made by its protected (long handle) constructor. */
    static <T> T create(Class<T> type) {
        return ReflectionHelpers.callConstructor(type, ReflectionHelpers.ClassParameter.from(long.class, newHandle()));
    }

    /** A new stream wrapper of the type over the stream state. */
    static <T extends IStream> T stream(Class<T> type, Stream stream) {
        T wrapper = create(type);
        ProcIntShadows.ShadowIStream shadow = Shadow.extract(wrapper);
        shadow.stream = stream;
        return wrapper;
    }

    /** The stream state of a wrapper, or null. */
    static Stream of(IStream wrapper) {
        if (wrapper == null) return null;
        ProcIntShadows.ShadowIStream shadow = Shadow.extract(wrapper);
        return shadow.stream;
    }
}
