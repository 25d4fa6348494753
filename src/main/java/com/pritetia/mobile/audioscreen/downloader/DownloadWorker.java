/*
 * Downloads one URL to a file on the calling thread and reports to a single listener. run() moves
 * its DownloadTask to running and streams the body into a side file. It then marks the task
 * finished and reports success, cancel or failure. The ReentrantLock guards the task and the
 * listener, and every listener call happens while it is held. snapshot() takes the same lock and
 * keeps it until unlock(), which lets the service hold back events behind a snapshot.
 */
package com.pritetia.mobile.audioscreen.downloader;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

final class DownloadWorker implements Runnable {
    @NonNull
    private final Call<ResponseBody> call;
    @NonNull
    private final String destination;
    @NonNull
    private final DownloadTask task;
    @NonNull
    private final ReentrantLock lock = new ReentrantLock();
    private DownloadListener listener;
    /**
     * Shared by all workers, so ids are unique within the process and start at 0.
     */
    private static final AtomicInteger nextId = new AtomicInteger(0);

    DownloadWorker(@NonNull final Retrofit retrofit, @NonNull final String url, @NonNull final String destination) {
        final DownloadApi downloadService = retrofit.create(DownloadApi.class);
        this.call = downloadService.fetch(url);
        this.destination = destination;
        this.task = new DownloadTask(url, nextId.getAndAdd(1));
    }

    int getTaskId() {
        return task.getId();
    }

    @NonNull
    String getUrl() {
        return task.getUrl();
    }

    // The lock stays held until unlock() is called
    @NonNull
    DownloadTask snapshot() {
        // Returns with the lock held. The caller must call unlock() on the same thread, because a
        // ReentrantLock can only be released by its owner.
        lock.lock();
        return new DownloadTask(task);
    }

    void unlock() {
        lock.unlock();
    }

    void setListener(@Nullable final DownloadListener listener) {
        lock.lock();
        try {
            this.listener = listener;
        } finally {
            lock.unlock();
        }
    }

    void cancel() {
        call.cancel();
    }

    @Override
    public void run() {
        lock.lock();
        try {
            task.advanceState();
            if (listener != null) {
                listener.onTaskStarted(task.getId());
            }
        } finally {
            lock.unlock();
        }
        // Runs without the lock, so snapshot() and setListener() are not blocked for the whole
        // transfer.
        final boolean result = download();
        lock.lock();
        try {
            // The task reaches state 2 whatever the outcome; a listener cleared by
            // setListener(null) only silences the report.
            task.advanceState();
            if (listener == null) {
                return;
            }
            if (result) {
                listener.onTaskFinished(task.getId());
            } else if (call.isCanceled()) {
                listener.onTaskCancelled(task.getId());
            } else {
                listener.onTaskFailed(task.getId());
            }
        } finally {
            lock.unlock();
        }
    }

    private boolean download() {
        try {
            final Response<ResponseBody> result = call.execute();
            final ResponseBody body = result.body();
            if (body == null) {
                return false;
            }
            // Writes to a side file, e.g. /music/a.mp3.download for /music/a.mp3, and renames it
            // only after a complete transfer, so the destination never holds a partial file.
            final File downloadFile = new File(destination + ".download");
            final File downloadDir = downloadFile.getParentFile();
            if (!downloadDir.exists() && !downloadDir.mkdirs()) {
                return false;
            }

            if (!downloadFile.exists() && !downloadFile.createNewFile()) {
                return false;
            }

            final OutputStream fos = new FileOutputStream(downloadFile);
            final InputStream is = new BufferedInputStream(body.byteStream(), 8192);
            final long totalLength = body.contentLength();
            // One percent of the length: 10000 bytes give a step of 100, so progress becomes 1 at
            // offset 100 and 2 at 200. Each read raises progress by at most one. Below 100 bytes
            // the step is 0, so every read counts.
            final long step = totalLength / 100;
            final byte[] buf = new byte[4096];
            int readBytes;
            long offset = 0;
            boolean complete = false;
            try {
                while ((readBytes = is.read(buf)) != -1) {
                    fos.write(buf, 0, readBytes);
                    offset += readBytes;
                    if (totalLength > 0 && offset >= (task.getProgress() + 1) * step) {
                        lock.lock();
                        try {
                            task.advanceProgress();
                            if (listener != null) {
                                listener.onTaskProgress(task.getId(), task.getProgress());
                            }
                        } finally {
                            lock.unlock();
                        }
                    }
                }
                fos.flush();
                complete = true;
            } catch (final IOException e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                is.close();
                fos.close();
            }
            // contentLength() is -1 when the length is unknown, and then any completed stream is
            // accepted; otherwise the byte count must match exactly.
            if (complete && (totalLength < 0 || offset == totalLength) && downloadFile.renameTo(new File(destination))) {
                return true;
            }
            downloadFile.delete();
            return false;
        } catch (final IOException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    private interface DownloadApi {
        @GET
        @Streaming
        Call<ResponseBody> fetch(@Url final String url);
    }
}
