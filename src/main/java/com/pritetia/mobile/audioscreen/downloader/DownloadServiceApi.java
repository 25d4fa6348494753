/*
 * Contract for controlling downloads: start returns an int, cancel takes an index, and
 * ServiceCallback adds batch-update and finished events.
 */
package com.pritetia.mobile.audioscreen.downloader;

import java.util.List;

/**
 * Internal api of DownloadService.
 */
public interface DownloadServiceApi {
    boolean cancel(int index);

    int startDownload(String url, String outputPath);

    void stop();

    void start();

    interface ServiceCallback extends DownloadListener {
        void onDownloadsUpdated(List<DownloadTask> updatedTasks);

        void onDownloadsFinished();
    }
}
