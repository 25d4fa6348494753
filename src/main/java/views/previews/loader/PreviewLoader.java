/*
 * Decodes preview frames on one background thread and hands each result back to the thread that
 * built the loader. requestPreviews, abortRequest and release signal the worker through volatile
 * fields and its monitor. The worker loop takes the newest pending list, seeks and reads each time
 * in order, and posts each frame read through a Handler to the registered listeners. A newer
 * request replaces an unfinished one instead of queueing behind it, and release ends the loop
 * after its current pass.
 */
package views.previews.loader;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pritetia.mobile.Media.BitmapDataVideo;
import com.pritetia.mobile.Media.BitmapStreamVideo;
import com.pritetia.mobile.ProcInt.IStreamVideo;
import com.pritetia.mobile.mobilecore.eventbus.EventHandlerList;

import java.util.List;

class PreviewLoader implements IPreviewLoader {

    private final PreviewLoadThread m_loadTask;
    private final EventHandlerList<PreviewReadyListener> m_publisher = new EventHandlerList<>(PreviewReadyListener.class);

    PreviewLoader(IStreamVideo videoPin) {
        super();
        BitmapStreamVideo video = BitmapStreamVideo.Create(videoPin);
        m_loadTask = new PreviewLoadThread(video);
        // The worker starts at once; with nothing pending, its first pass goes straight to
        // waiting.
        m_loadTask.start();
    }

    @Override
    public void requestPreviews(List<Long> times) {
        m_loadTask.request(times);
    }

    @Override
    public void abortRequest() {
        m_loadTask.abort();
    }

    void release() {
        m_loadTask.shutdown();
    }

    @Override
    public void registerEventHandler(PreviewReadyListener previewReadyListener) {
        m_publisher.registerEventHandler(previewReadyListener);
    }

    @Override
    public void unregisterEventHandler(PreviewReadyListener previewReadyListener) {
        m_publisher.unregisterEventHandler(previewReadyListener);
    }

    private class PreviewLoadThread extends Thread {

        private final BitmapStreamVideo video;
        /**
         * Created while the loader is being constructed, so it binds to that thread's Looper; that
         * thread needs one, and listeners are called there.
         */
        private final Handler handler = new Handler();
        private volatile boolean running = true;
        private volatile List<Long> pendingRequest;
        private volatile boolean aborted = false;

        PreviewLoadThread(BitmapStreamVideo video) {
            this.video = video;
        }

        @Override
        public void run() {
            while(running) {
                // Cleared on each pass, so an abort cancels only the request being processed, not
                // the next one.
                aborted = false;
                List<Long> request = takePendingRequest();
                loadPreviews(request);
                awaitRequest();
            }

        }

        synchronized void shutdown() {
            running = false;
            notifyAll();
        }

        synchronized void request(List<Long> times) {
            // Replaces rather than queues: a list the worker has not yet taken is dropped when a
            // newer one arrives.
            pendingRequest = times;
            notifyAll();
        }

        void abort() {
            aborted = true;
            // Also drops frames that were already posted but not yet delivered.
            handler.removeCallbacksAndMessages(null);
        }

        private synchronized List<Long> takePendingRequest() {
            List<Long> result = pendingRequest;
            pendingRequest = null;
            return result;
        }

        private synchronized void awaitRequest() {
            // The check runs under the same lock that request and shutdown use, so a notify
            // between the pass and the wait is not missed. An interrupt is logged and control
            // returns to the loop.
            if(running && !hasPendingRequest()) {
                try {
                    wait();
                } catch(InterruptedException ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
        }

        private void loadPreviews(List<Long> requestedTimes) {
            if(requestedTimes == null) { return; }
            for(int i = 0; i < requestedTimes.size(); i++) {
                // a newer request or an abort cancels the rest of this one
                if(hasPendingRequest() || aborted) { return; }
                loadPreview(requestedTimes.get(i));
            }
        }

        private void loadPreview(final long time) {
            // Each frame costs a seek and a read; a null read skips that time without a callback.
            video.RequestSeek(time, null);
            video.DoSeek();
            final BitmapDataVideo frame = video.Read();
            if(frame != null) {
                deliver(time, frame.getBitmap());
            }
        }

        private void deliver(final long time, final Bitmap bitmap) {
            if(aborted) { return; }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    m_publisher.fire().onPreviewReady(time, bitmap);
                }
            });
        }

        private boolean hasPendingRequest() {
            return pendingRequest != null;
        }

    }


}
