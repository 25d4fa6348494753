/*
 * Runs a dedicated looper thread and forwards frame-available callbacks to native code identified
 * by a handle. The constructor starts the thread, which creates its Handler and signals readiness.
 * getHandler records the native handle and blocks until that Handler exists. onFrameAvailable
 * passes each frame to onFrame while the handle is nonzero. release stops the looper, joins the
 * thread and zeroes the handle so later frames are dropped.
 */
package com.pritetia.mobile.mmc;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class SurfaceTextureHelper implements SurfaceTexture.OnFrameAvailableListener {
    private final Thread m_callbackThread;
    /**
     * Volatile because it is written in getHandler and release and read in onFrameAvailable; zero
     * means no native target.
     */
    private volatile long m_nativeHandle;
    private Handler m_handler = null;
    /**
     * Guarded by the m_callbackThread monitor and set once, by the looper thread.
     */
    private boolean m_handlerReady = false;

    private SurfaceTextureHelper() {
        m_callbackThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A Handler needs this thread's Looper, so prepare must run first.
                Looper.prepare();

                m_handler = new Handler(Looper.myLooper()) {
                    @Override
                    public void handleMessage(Message msg) {

                    }
                };

                // Setting the flag under the monitor before notifyAll means a getHandler call that
                // arrives later sees true and does not wait.
                synchronized (m_callbackThread) {
                    m_handlerReady = true;
                    m_callbackThread.notifyAll();
                }

                // Blocks here until release quits the looper.
                Looper.loop();
            }
        });

        m_callbackThread.start();
    }

    private synchronized void release() {
        // quit lets Looper.loop return, so the join below can finish.
        m_handler.getLooper().quit();

        try {
            //wait until the callback thread finishes
            m_callbackThread.join();
        } catch(InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            m_handler.removeCallbacksAndMessages(null);
        }
        // Both release and onFrameAvailable are synchronized, so a forward already in progress
        // completes before the handle is cleared.
        m_nativeHandle = 0;
    }

    private Handler getHandler(long nativeHandle) {
        // The handle is stored before waiting, so frames that arrive after the Handler is ready
        // reach native code.
        m_nativeHandle = nativeHandle;

        synchronized (m_callbackThread) {
            if(!m_handlerReady) {
                try {
                    //wait until the callback thread has created its handler
                    m_callbackThread.wait();
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return m_handler;
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Callbacks after release see 0 and are ignored.
        if (m_nativeHandle != 0) {
            onFrame(m_nativeHandle);
        }
    }

    private static native void onFrame(long nativeHandle);
}
