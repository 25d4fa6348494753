package com.pritetia.mobile.Utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Static helpers only; the private constructor keeps it from being instantiated.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /** Closes the stream, if any, ignoring a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        // An IOException on close is dropped; other exceptions still propagate.
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
