package com.pritetia.mobile.media_core;

/**
 * Receives the outcome of {@link MediaCore#startLoading()} on the main thread.
 */
public interface MediaCoreCallback {
    /** The native media libraries are loaded and initialized. */
    void onSplashTimeout();

    void onMediaEvent(int event);

    /** The native media libraries could not be loaded. */
    void onNativeLoadFailed();
}
