/*
 * Image view that renders effect previews on its own background looper thread and shows them on
 * the UI thread, using two bitmaps in turn. The constructor starts the worker. setEffectPreview
 * waits until the worker is ready, then stores the previewer and allocates both bitmaps.
 * updatePreview drops any queued render and posts a new one that draws into renderBitmap, hands it
 * to the UI thread and waits until it is shown and swapped with shownBitmap. stopWorker quits the
 * looper, waits for the thread to end and releases the previewer; all coordination uses this
 * object's monitor with wait and notifyAll.
 */
package modules.coloradjustment.view;

import Model.Effects.IConstantSizeEffectPreviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class EffectPreviewView extends AppCompatImageView {

    /**
     * uiHandler is bound to the thread that constructs the view; workerHandler is created on the
     * worker thread inside its looper.
     */
    private volatile Handler workerHandler, uiHandler = new Handler();
    private volatile Bitmap shownBitmap, renderBitmap;
    private volatile boolean workerReady = false;
    /**
     * Set true before the thread starts and false by the thread after its looper exits; stopWorker
     * waits on it.
     */
    private boolean workerRunning = false;
    private Thread workerThread;
    private volatile IConstantSizeEffectPreviewer effectPreviewer;
    private volatile Object[] pendingParams;

    public EffectPreviewView(Context context) {
        this(context, null);
    }

    public EffectPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startWorker();
    }

    public synchronized void setEffectPreview(IConstantSizeEffectPreviewer previewer) {
        // Replacing a previewer restarts the worker, and stopWorker releases the old previewer
        // along the way.
        if(effectPreviewer != null) { //stopping worker
            stopWorker();
            startWorker();
        }
        if(!workerReady) { //waiting till workerReady value will become true
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        effectPreviewer = previewer;
        // Two bitmaps let the worker draw into one while the other is on screen.
        shownBitmap = effectPreviewer.generateSuitableBitmap();
        renderBitmap = effectPreviewer.generateSuitableBitmap();
    }

    public synchronized void updatePreview(Object... params) {
        if(effectPreviewer == null)
            throw new IllegalArgumentException("IEffectPreviewer was not set");
        // The posted task reads pendingParams when it runs, and queued tasks are removed, so rapid
        // calls collapse to the newest values.
        pendingParams = params;
        workerHandler.removeCallbacksAndMessages(null);
        workerHandler.post(()->{
            effectPreviewer.updateBitmap(renderBitmap, pendingParams);
            synchronized (EffectPreviewView.this) {
                if(!workerReady)
                    return; //worker is stopping, ui code will never be executed
                uiHandler.post(()-> {
                    synchronized (EffectPreviewView.this) {
                        setImageBitmap(renderBitmap);
                        Bitmap tmp = shownBitmap;
                        shownBitmap = renderBitmap;
                        renderBitmap = tmp;
                        notifyAll(); //image set, ready to consume new updatePreview call
                    }
                });
                try {
                    // Holding the worker until the swap finishes keeps it from drawing into a
                    // bitmap the UI is about to display.
                    wait(); //waiting until image will be shown on UI thread
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public synchronized void stopWorker() {
        if(workerReady) {
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler.getLooper().quit();
            uiHandler.removeCallbacksAndMessages(null);
            notifyAll(); //ui code will never be executed + breaking wait from updatePreview
            workerReady = false;

            // wait releases the monitor, letting the worker thread take it to clear workerRunning
            // after its looper exits.
            while(workerRunning) {
                try {
                    wait(); //without worker this view is useless
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if(effectPreviewer != null) {
                effectPreviewer.release();
                effectPreviewer = null;
            }
        }
    }

    private void startWorker() {
        workerRunning = true;
        workerThread = new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                workerHandler = new Handler();
                synchronized (EffectPreviewView.this) {
                    workerReady = true;
                    EffectPreviewView.this.notifyAll(); //worker was initialized, inform about it other threads
                }
                Looper.loop();
                synchronized (EffectPreviewView.this) {
                    workerRunning = false;
                    EffectPreviewView.this.notifyAll();
                }
            }
        };
        workerThread.start();
    }

}
