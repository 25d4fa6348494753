/*
 * Runs downloads in an Android service. Clients bind, enqueue a URL and destination path, and
 * receive lifecycle events through registered listeners. Each request becomes a DownloadWorker
 * that is kept in the tasks list and run on a cached thread pool. The service listens to each
 * worker, drops ended workers from the list, and re-fires each start, progress and end event to
 * all client listeners. The lock object guards tasks and bound, while snapshot() holds a worker's
 * own lock until unlock(), so the worker cannot emit a newer event until its snapshot is announced
 * or a listener is registered. The service stops itself once it is unbound and no task remains.
 */
package com.pritetia.mobile.audioscreen.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pritetia.mobile.mobilecore.eventbus.EventHandlerList;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DownloadService extends Service implements DownloadListener {
    @NonNull
    private static final String TAG = DownloadService.class.getSimpleName();
    /**
     * Sets the parallel request limit for the HTTP dispatcher: the processor count, but never
     * below 2 (a 1-core device gives 2, an 8-core device gives 8).
     */
    private static final int threadCount = Math.max(2, Runtime.getRuntime().availableProcessors());
    @NonNull
    private final List<DownloadWorker> tasks = new LinkedList<>();
    @NonNull
    private final ExecutorService executor = Executors.newCachedThreadPool();
    @NonNull
    private final EventHandlerList<DownloadListener> listeners = new EventHandlerList<>(DownloadListener.class);
    @NonNull
    private final Retrofit retrofit;
    @NonNull
    private final ExecutorService downloadExecutor;
    /**
     * True while a client is bound; guarded by lock and read together with tasks in stopIfIdle.
     */
    private boolean bound = false;
    @NonNull
    private final Object lock = new Object();

    public DownloadService() {
        // The OkHttp dispatcher gets its own fixed pool and a limit of threadCount requests, both
        // in total and per host.
        downloadExecutor = Executors.newFixedThreadPool(threadCount);
        final Dispatcher downloadDispatcher = new Dispatcher(downloadExecutor);
        downloadDispatcher.setMaxRequests(threadCount);
        downloadDispatcher.setMaxRequestsPerHost(threadCount);
        final OkHttpClient httpClient = new OkHttpClient.Builder()
                .dispatcher(downloadDispatcher)
                .build();
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl("http://downloads.example/")
                .build();
    }


    /**
     * Binder handed to clients. Each method delegates to a synchronized service method below, and
     * a RemoteException thrown while building a RemoteListener reaches the caller.
     */
    private final DownloadServiceInterface.DownloadServiceStub binder = new DownloadServiceInterface.DownloadServiceStub() {
        @Override
        public int startDownload(@NonNull final String url, @NonNull final String path) {
            return enqueue(url, path);
        }

        @Override
        public boolean cancel(final int id) {
            return DownloadService.this.cancel(id);
        }

        @NonNull
        @Override
        public List<DownloadTask> getDownloads(@NonNull final DownloadServiceListener callback) throws RemoteException {
            return attachListener(new RemoteListener(callback));
        }

        @Override
        public void removeListener(@NonNull final DownloadServiceListener callback) throws RemoteException {
            // A fresh wrapper is built for the lookup. It matches the registered wrapper when the
            // callback reports the same getDownloadCount().
            detachListener(new RemoteListener(callback));
        }
    };

    @Override
    public IBinder onBind(final Intent intent) {
        synchronized (lock) {
            bound = true;
        }
        return binder;
    }

    @Override
    public void onRebind(final Intent intent) {
        synchronized (lock) {
            bound = true;
        }
    }

    /**
     * Returning true makes the system call onRebind for later binds; the service then stops if no
     * task remains.
     */
    @Override
    public boolean onUnbind(final Intent intent) {
        synchronized (lock) {
            bound = false;
        }
        stopIfIdle();
        return true;
    }

    /**
     * Gives running workers one second to end. If they do not, each worker's listener is detached
     * so no more events or removals reach this service, its call is cancelled, and the pool is
     * interrupted and given one more second. An interrupt while waiting goes straight to
     * shutdownNow.
     */
    @Override
    public void onDestroy() {
        executor.shutdown();
        synchronized (lock) {
            if (!tasks.isEmpty()) {
                Log.e(TAG, "Service stopped while download");
            }
        }
        try {
            if (!executor.awaitTermination(1, TimeUnit.SECONDS)) {
                // Forcefully stop all tasks
                List<DownloadWorker> checkTasks;
                synchronized (lock) {
                    checkTasks = new ArrayList<>(tasks);
                }
                for (DownloadWorker worker : checkTasks) {
                    worker.setListener(null);
                    worker.cancel();
                }
                executor.shutdownNow();
                if (!executor.awaitTermination(1, TimeUnit.SECONDS)) {
                    Log.e(TAG, "Can't stop download task(s)");
                }
            }
        } catch (final InterruptedException e) {
            executor.shutdownNow();
        }
        downloadExecutor.shutdown();
        super.onDestroy();
    }

    /**
     * enqueue announces creation itself, using a snapshot taken under the worker lock, so this
     * entry of the worker event path throws.
     */
    @Override
    public void onTaskCreated(final DownloadTask task) {
        // Should be called manually, events are for pass-through only
        throw new IllegalStateException("This event will be started manually when the task is set");
    }

    @Override
    public void onTaskStarted(final int id) {
        listeners.fire().onTaskStarted(id);
    }

    @Override
    public void onTaskProgress(final int id, final int progress) {
        listeners.fire().onTaskProgress(id, progress);
    }

    /**
     * Each end event first drops the worker from tasks, which may stop the service, and only then
     * informs clients.
     */
    @Override
    public void onTaskFinished(final int id) {
        removeTask(id);
        listeners.fire().onTaskFinished(id);
    }

    @Override
    public void onTaskCancelled(final int id) {
        removeTask(id);
        listeners.fire().onTaskCancelled(id);
    }

    @Override
    public void onTaskFailed(final int id) {
        removeTask(id);
        listeners.fire().onTaskFailed(id);
    }

    /**
     * Returns the new task id, or -1 if the executor is shut down, -2 if a file already exists at
     * path, -3 if a queued task has the same URL. snapshot() takes the worker lock, and it is
     * released only after onTaskCreated fires, so clients see the creation before run() can report
     * a start.
     */
    private synchronized int enqueue(@NonNull final String url, @NonNull final String path) {
        if (executor.isShutdown()) {
            return -1;
        }
        if (new File(path).exists()) {
            return -2;
        }
        synchronized (lock) {
            for (final DownloadWorker worker : tasks) {
                if (worker.getUrl().equals(url)) {
                    return -3;
                }
            }
        }
        final DownloadWorker worker = new DownloadWorker(retrofit, url, path);
        worker.setListener(this);
        synchronized (lock) {
            tasks.add(worker);
        }
        final DownloadTask snapshot = worker.snapshot();
        listeners.fire().onTaskCreated(snapshot);
        worker.unlock();
        executor.execute(worker);
        return worker.getTaskId();
    }

    /**
     * Only cancels the HTTP call; the worker then reports through onTaskCancelled, which removes
     * it. Returns false when no queued task has the id.
     */
    private synchronized boolean cancel(final int id) {
        synchronized (lock) {
            for (final DownloadWorker worker : tasks) {
                if (worker.getTaskId() == id) {
                    worker.cancel();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Locks every worker through snapshot() before registering the callback and unlocks them
     * afterwards. No worker can fire an event between its snapshot and the registration, so the
     * returned list and later events line up. Snapshots in state 2 are left out, because those
     * workers have ended and are about to be removed.
     */
    private synchronized List<DownloadTask> attachListener(final RemoteListener callback) {
        final List<DownloadWorker> snapshots;
        synchronized (lock) {
            snapshots = new ArrayList<>(tasks);
        }
        final List<DownloadTask> result = new ArrayList<>();
        for (final DownloadWorker worker : snapshots) {
            final DownloadTask snapshot = worker.snapshot();
            // 2 - finished
            if (snapshot.getState() != 2) {
                result.add(snapshot);
            }
        }
        listeners.registerEventHandler(callback);
        for (final DownloadWorker worker : snapshots) {
            worker.unlock();
        }
        return result;
    }

    private synchronized void detachListener(final RemoteListener callback) {
        listeners.unregisterEventHandler(callback);
    }

    private void removeTask(final int id) {
        synchronized (lock) {
            for (final Iterator<DownloadWorker> i = tasks.iterator(); i.hasNext(); ) {
                final DownloadWorker worker = i.next();
                if (worker.getTaskId() == id) {
                    i.remove();
                    break;
                }
            }
        }
        stopIfIdle();
    }

    /**
     * Stops only when no task remains and no client is bound, reading both under lock.
     */
    private void stopIfIdle() {
        synchronized (lock) {
            if (tasks.isEmpty() && !bound) {
                stopSelf();
            }
        }
    }

    /**
     * Turns DownloadListener events into binder calls on the client callback. Equality and hash
     * use only the number getDownloadCount() returned at construction, so two wrappers of one
     * client match. Each RemoteException is printed and swallowed, so it never propagates into the
     * thread that fired the event.
     */
    private class RemoteListener implements DownloadListener {
        private final DownloadServiceListener callback;
        private final int taskId;

        RemoteListener(final DownloadServiceListener callback) throws RemoteException {
            this.callback = callback;
            // A binder call made during construction, which is why the constructor can throw
            // RemoteException.
            taskId = callback.getDownloadCount();
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof RemoteListener)) {
                return false;
            }
            return taskId == ((RemoteListener) obj).taskId;
        }

        @Override
        public int hashCode() {
            return taskId;
        }

        @Override
        public void onTaskCreated(final DownloadTask task) {
            try {
                callback.onDownloadUpdated(task);
            } catch (RemoteException e1) {
                ThrowableExtension.printStackTrace(e1);
            }
        }

        @Override
        public void onTaskStarted(final int id) {
            try {
                callback.onDownloadStarted(id);
            } catch (RemoteException e1) {
                ThrowableExtension.printStackTrace(e1);
            }
        }

        @Override
        public void onTaskProgress(final int id, final int progress) {
            try {
                callback.onProgressChanged(id, progress);
            } catch (RemoteException e1) {
                ThrowableExtension.printStackTrace(e1);
            }
        }

        @Override
        public void onTaskFinished(final int id) {
            try {
                callback.onDownloadCompleted(id);
            } catch (RemoteException e1) {
                ThrowableExtension.printStackTrace(e1);
            }
        }

        @Override
        public void onTaskCancelled(final int id) {
            try {
                callback.onDownloadCancelled(id);
            } catch (RemoteException e1) {
                ThrowableExtension.printStackTrace(e1);
            }
        }

        @Override
        public void onTaskFailed(final int id) {
            try {
                callback.onDownloadFailed(id);
            } catch (RemoteException e1) {
                ThrowableExtension.printStackTrace(e1);
            }
        }
    }
}
