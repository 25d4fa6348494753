package com.pritetia.mobile.audioscreen.analytics.download;

/**
 * Управление скачиванием одного трека
 */
public interface DownloadControl {

    void cancel();
}
