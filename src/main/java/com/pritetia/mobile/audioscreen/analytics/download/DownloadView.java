/*
 * Lets a download indicator take a DownloadControl, show percent progress and a success flag, and
 * then release the control.
 */
package com.pritetia.mobile.audioscreen.analytics.download;

import android.content.Context;

/**
 * Индикатор скачивания одного трека
 */
public interface DownloadView {

    Context getContext();

    void bind(DownloadControl control);

    void unbind();

    void setProgress(int percent);

    void showResult(boolean success);
}
