/*
 * Runs at most one ExecutorTask at a time on a background worker and lets that task post work to
 * the main-thread Handler. execute hands the Handler and its Future to the task and records it as
 * current; the worker clears the current task and notifies when the task ends. release shuts the
 * pool down, cancels the current task, waits for the worker to finish it and then drops every
 * callback still queued on the main Handler. currentTask is guarded by this object's monitor.
 */
package Model;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class SingleTaskExecutor {
    private final static String TAG = "Model.j";

    private final Handler mainHandler;
    private final ThreadPoolExecutor executor;
    private ExecutorTask currentTask;

    SingleTaskExecutor() {
        mainHandler = new Handler(Looper.getMainLooper());
        // a single worker thread; submitting while a task runs is rejected
        executor = new ThreadPoolExecutor(0, 1,
                1, TimeUnit.MINUTES,
                new SynchronousQueue<>(true),
                (r, e) -> {
                    throw new IllegalStateException("SingleTaskExecutor already execute task");
                });
    }

    /**
     * The lock is held until currentTask is set, so the worker's finally block, which needs the
     * same lock, always clears it after it is set. A rejected submit throws before currentTask
     * changes.
     */
    synchronized void execute(ExecutorTask task) {
        task.setHandler(mainHandler);
        Future <?> future = executor.submit(() -> {
            try {
                task.run();
            } finally {
                // Inside the lambda, this is the SingleTaskExecutor, the same monitor release
                // waits on.
                synchronized (this) {
                    currentTask = null;
                    notify();
                }
            }
        });
        currentTask = task;
        currentTask.setFuture(future);
    }

    synchronized void release() {
        try {
            executor.shutdown();

            // With no current task there is nothing to wait for; otherwise wait releases the
            // monitor so the worker's finally block can clear currentTask and notify.
            if (currentTask != null) {
                currentTask.cancel();
                this.wait();
                executor.awaitTermination(10, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            Log.i(TAG, "SingleTaskExecutor released with cancelled task");
        } finally {
            // Removes everything tasks posted to the main thread, so their callbacks do not run
            // after release.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    static abstract class ExecutorTask implements Runnable {
        /**
         * Written on the releasing thread and read on the worker, hence volatile; task code is
         * expected to poll isCancelled.
         */
        private volatile boolean cancelled = false;
        private Handler handler;
        private Future<?> future;

        final boolean isCancelled() {
            return cancelled;
        }

        /**
         * Only works after execute has given the task its Handler.
         */
        final void post(Runnable task) {
            if (handler == null) {
                throw new IllegalStateException("Task not started");
            }
            handler.post(task);
        }

        private void setFuture(Future<?> future) {
            this.future = future;
        }

        private void setHandler(Handler handler) {
            this.handler = handler;
        }

        private void cancel() {
            cancelled = true;
            if (future != null) {
                // true interrupts the worker thread if the task is running.
                future.cancel(true);
            }
        }
    }
}
