/*
 * Parcelable record of one download's URL, id, state and progress, sent to clients as snapshots;
 * only package code can move its state and progress forward.
 */
package com.pritetia.mobile.audioscreen.downloader;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public final class DownloadTask implements Parcelable {
    public static final Parcelable.Creator<DownloadTask> CREATOR = new Creator<DownloadTask>() {
        @Override
        public DownloadTask createFromParcel(final Parcel source) {
            return new DownloadTask(source);
        }

        @Override
        public DownloadTask[] newArray(final int size) {
            return new DownloadTask[size];
        }
    };
    @NonNull
    private final String url;
    private final int id;
    // 0 - created, 1 - running, 2 - finished
    private int state;
    private int progress;

    public DownloadTask(@NonNull final String url, final int id) {
        this.url = url;
        this.id = id;
        this.state = 0;
        this.progress = 0;
    }

    /**
     * The worker hands out copies made here, so its own instance is never exposed.
     */
    public DownloadTask(final DownloadTask other) {
        this.url = other.url;
        this.id = other.id;
        this.state = other.state;
        this.progress = other.progress;
    }

    /**
     * Reads the fields in the order writeToParcel writes them; changing one order without the
     * other breaks unparcelling.
     */
    private DownloadTask(final Parcel src) {
        this.url = src.readString();
        this.id = src.readInt();
        this.state = src.readInt();
        this.progress = src.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(url);
        dest.writeInt(id);
        dest.writeInt(state);
        dest.writeInt(progress);
    }

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }

    void advanceState() {
        if (state == 2) {
            throw new IllegalStateException("Task already finished");
        }
        state++;
    }

    /**
     * Raises progress by one percent per call, capped at 100, and only while the task is running.
     */
    void advanceProgress() {
        if (state != 1) {
            throw new IllegalStateException("Progress can change only in state: 1");
        }
        progress = Math.min(progress + 1, 100);
    }
}
