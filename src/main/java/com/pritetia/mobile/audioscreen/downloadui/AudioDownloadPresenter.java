/*
 * Drives one track's download screen. It connects to the download service on construction, then
 * reuses an unfinished task for the same URL or starts one. It mirrors that task's progress into
 * the DownloadView, shows the result when the task ends, and 1.5 seconds later tells View2 whether
 * it succeeded. Events for other task ids are ignored, and release() must be called to unbind.
 */
package com.pritetia.mobile.audioscreen.downloadui;

import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.util.Log;

import com.pritetia.mobile.audioscreen.analytics.download.DownloadControl;
import com.pritetia.mobile.audioscreen.analytics.download.DownloadView;
import com.pritetia.mobile.audioscreen.category2.AudioTrack;
import com.pritetia.mobile.audioscreen.downloader.DownloadServiceApi;
import com.pritetia.mobile.audioscreen.downloader.DownloadTask;
import com.pritetia.mobile.audioscreen.downloader.ServiceDownloadLoader;

import java.util.List;

final class AudioDownloadPresenter implements DownloadControl, DownloadServiceApi.ServiceCallback {
    @NonNull
    private static final String TAG = "b";

    @NonNull
    private final AudioTrack request;
    @NonNull
    private final DownloadView view;
    @NonNull
    private final View2 listener;
    @NonNull
    private final DownloadServiceApi loader;
    /**
     * Stays -1 until a task id is known; a negative id returned by startDownload ends in failure.
     */
    private int taskId = -1;
    @NonNull
    private final CountDownTimer timer = new CountDownTimer(1500, 1500) {
        @Override
        public void onTick(final long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Success needs both the flag passed to finish() and request.isDownloaded(), so a task
            // reported finished without that still shows failure.
            if (paused && request.isDownloaded()) {
                listener.showSuccess();
            } else {
                listener.showFailed();
            }
        }
    };
    private boolean paused = false;

    AudioDownloadPresenter(@NonNull final AudioTrack request, @NonNull final DownloadView view, @NonNull final View2 listener) {
        this.request = request;
        this.view = view;
        this.listener = listener;
        this.loader = ServiceDownloadLoader.create(view.getContext(), this);
        loader.start();
        this.view.bind(this);
    }

    @Override
    public void cancel() {
        // The -1 check skips the service call until an id is known; the cancelled state is shown
        // either way.
        if (taskId != -1 && loader.cancel(taskId)) {
            Log.w(TAG, "Maybe already cancelled");
        }
        listener.showCancelled();
    }

    void release() {
        loader.stop();
        timer.cancel();
        view.unbind();
    }

    @Override
    public void onDownloadsUpdated(final List<DownloadTask> tasks) {
        // An unfinished task with the same URL is adopted instead of starting a duplicate, which
        // the service would refuse with -3.
        for (DownloadTask task : tasks) {
            if (task.getUrl().equals(request.url)) {
                taskId = task.getId();
                this.view.setProgress(task.getProgress());
                return;
            }
        }
        if (request.isDownloaded()) {
            // If it is already downloaded - skip it
            finish(true);
        } else {
            // ...and if not - raise a request
            taskId = loader.startDownload(request.url, request.path);
            if (taskId < 0) {
                finish(false);
            }
        }
    }

    @Override
    public void onDownloadsFinished() {
        finish(false);
    }

    @Override
    public void onTaskCreated(final DownloadTask task) {

    }

    @Override
    public void onTaskStarted(final int taskId) {

    }

    @Override
    public void onTaskProgress(final int taskId, final int progress) {
        if (taskId == this.taskId) {
            view.setProgress(progress);
        }
    }

    @Override
    public void onTaskFinished(final int taskId) {
        if (taskId == this.taskId) {
            finish(true);
        }
    }

    @Override
    public void onTaskCancelled(final int taskId) {

    }

    @Override
    public void onTaskFailed(final int taskId) {
        if (taskId == this.taskId) {
            finish(false);
        }
    }

    /**
     * The flag records success: true for a finished or already present download, false for a
     * failure, a refusal or a disconnect.
     */
    private void finish(final boolean paused) {
        this.paused = paused;
        view.showResult(paused);
        timer.start();
    }

    interface View2 {
        void showSuccess();

        void showCancelled();

        void showFailed();
    }
}
