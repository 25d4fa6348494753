package com.pritetia.mobile.media_core;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads the native media core (the library behind the JNI wrappers of com.pritetia.mobile)
 * once per process, either in place or in the background for the splash screen.
 */
public final class MediaCore {
    private static final String LIBRARY_NAME = "media_core";

    private static final List<MediaCoreCallback> callbacks = new CopyOnWriteArrayList<>();

    private static volatile boolean loaded = false;
    private static volatile boolean initialized = false;
    private static volatile Thread loader = null;

    private MediaCore() {
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized void loadLibrary() {
        if (!loaded) {
            System.loadLibrary(LIBRARY_NAME);
            loaded = true;
        }
    }

    public static synchronized void initialize() {
        if (!loaded) {
            throw new IllegalStateException("Media core library is not loaded");
        }
        initialized = true;
    }

    public static void addCallback(MediaCoreCallback callback) {
        callbacks.add(callback);
    }

    public static void removeCallback(MediaCoreCallback callback) {
        callbacks.remove(callback);
    }

    /** Loads and initializes the library on a background thread; the callbacks hear the outcome. */
    public static synchronized void startLoading() {
        if (loader != null) {
            return;
        }
        loader = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    loadLibrary();
                    initialize();
                    success = true;
                } catch (Throwable error) {
                    error.printStackTrace();
                    success = false;
                }
                synchronized (MediaCore.class) {
                    if (loader != Thread.currentThread()) {
                        return; // loading was stopped: nobody waits for this outcome
                    }
                    loader = null;
                }
                final boolean result = success;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        for (MediaCoreCallback callback : callbacks) {
                            if (result) {
                                callback.onSplashTimeout();
                            } else {
                                callback.onNativeLoadFailed();
                            }
                        }
                    }
                });
            }
        }, "MediaCore loader");
        loader.start();
    }

    /** Stops waiting for a background load started by {@link #startLoading()}. */
    public static synchronized void stopLoading() {
        loader = null;
    }
}
