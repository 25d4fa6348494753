/*
 * Callback contract for download lifecycle events: a creation event carrying a task snapshot, then
 * start, progress and end events keyed by task id.
 */
package com.pritetia.mobile.audioscreen.downloader;

public interface DownloadListener {
    void onTaskCreated(DownloadTask task);

    void onTaskStarted(int taskId);

    void onTaskProgress(int taskId, int progress);

    void onTaskFinished(int taskId);

    void onTaskCancelled(int taskId);

    void onTaskFailed(int taskId);
}
