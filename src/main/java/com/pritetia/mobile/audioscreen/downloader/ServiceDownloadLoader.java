/*
 * Client side of the download service. It starts and binds DownloadService, registers itself as a
 * listener once connected, and forwards events to a ServiceCallback. startDownload and cancel work
 * only between onServiceConnected and stop() or a disconnect; before that they throw. Events from
 * the service are posted to the Handler, so the callback runs on the thread that created this
 * loader, and that thread needs a Looper.
 */
package com.pritetia.mobile.audioscreen.downloader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

public final class ServiceDownloadLoader extends DownloadServiceListener.DownloadServiceListenerStub implements ServiceConnection, DownloadServiceApi {
    @NonNull
    private final Context context;
    @NonNull
    private final ServiceCallback listener;
    @NonNull
    private final Handler handler;

    /**
     * Set in onServiceConnected and cleared by stop() or a disconnect; whether it is set is what
     * isConnected() reports.
     */
    private DownloadServiceInterface service;

    private boolean bound;

    public static DownloadServiceApi create(@NonNull final Context context, @NonNull final ServiceCallback listener) {
        return new ServiceDownloadLoader(context, listener);
    }

    private ServiceDownloadLoader(@NonNull final Context context, @NonNull final ServiceCallback listener) {
        this.context = context;
        this.listener = listener;
        this.handler = new Handler();
    }

    @Override
    public void start() {
        if (isConnected()) {
            throw new IllegalStateException("Already initialized");
        }
        final Intent serviceIntent = new Intent(context, DownloadService.class);
        // Starting as well as binding keeps the service downloading after unbind until it stops
        // itself when idle.
        context.startService(serviceIntent);
        bound = context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
    }

    public boolean isConnected() {
        return service != null;
    }

    @Override
    public int startDownload(@NonNull final String url, @NonNull final String path) {
        if (!isConnected()) {
            throw new IllegalStateException("Loader is not ready for use, please wait");
        }
        try {
            return service.startDownload(url, path);
        } catch (final RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            // Callers that check for a negative id treat a failed binder call as a refused
            // request.
            return -1;
        }
    }

    @Override
    public boolean cancel(final int id) {
        if (!isConnected()) {
            throw new IllegalStateException("Loader is not ready for use, please wait");
        }
        try {
            return service.cancel(id);
        } catch (final RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    /**
     * Can be called again: both steps are skipped once service and bound are cleared, and pending
     * posted events are dropped so none reach the callback after stop.
     */
    @Override
    public void stop() {
        if (service != null) {
            try {
                service.removeListener(this);
            } catch (final RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
            service = null;
        }
        if (bound) {
            bound = false;
            context.unbindService(this);
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        try {
            this.service = (DownloadServiceInterface) service;
            // Registers this loader and fetches the unfinished tasks in one call, so the callback
            // starts from a list that later events continue.
            final List<DownloadTask> tasks = this.service.getDownloads(this);
            listener.onDownloadsUpdated(tasks);
        } catch (final RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        // Queued events are dropped and the callback is told that downloads ended; bound stays
        // true, so stop() still unbinds.
        handler.removeCallbacksAndMessages(null);
        service = null;
        listener.onDownloadsFinished();
    }

    @Override
    public void onDownloadUpdated(final DownloadTask task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTaskCreated(task);
            }
        });
    }

    @Override
    public void onDownloadStarted(final int taskId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTaskStarted(taskId);
            }
        });
    }

    @Override
    public void onProgressChanged(final int taskId, final int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTaskProgress(taskId, progress);
            }
        });
    }

    @Override
    public void onDownloadFailed(final int taskId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTaskFailed(taskId);
            }
        });
    }

    @Override
    public void onDownloadCompleted(final int taskId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTaskFinished(taskId);
            }
        });
    }

    @Override
    public void onDownloadCancelled(final int taskId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTaskCancelled(taskId);
            }
        });
    }

    @Override
    public int getDownloadCount() {
        // The service compares listeners by this number, so removeListener finds the registration
        // made by getDownloads only if the value is the same both times.
        return hashCode();
    }
}
