package com.pritetia.mobile.audioscreen.category2;

import android.support.annotation.Nullable;

import java.io.File;

/**
 * Композиция: с устройства (url == null) или из каталога (скачивается по url в path)
 */
public final class AudioTrack {
    /** Адрес композиции каталога, null для композиции с устройства */
    @Nullable
    public final String url;
    /** Путь к файлу композиции на устройстве */
    public final String path;
    public final String title;
    public final String author;
    /** Длительность, микросекунды */
    public final long duration;
    /** Доступна только с покупкой PREMIUM */
    public final boolean premium;

    public AudioTrack(@Nullable String url, String path, String title, String author, long duration, boolean premium) {
        this.url = url;
        this.path = path;
        this.title = title;
        this.author = author;
        this.duration = duration;
        this.premium = premium;
    }

    /** @return файл композиции есть на устройстве */
    public boolean isLocal() {
        return url == null || isDownloaded();
    }

    /** @return файл композиции скачан или лежит на устройстве */
    public boolean isDownloaded() {
        return new File(path).isFile();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AudioTrack)) {
            return false;
        }
        final AudioTrack other = (AudioTrack) o;
        return path.equals(other.path) && (url == null ? other.url == null : url.equals(other.url));
    }

    @Override
    public int hashCode() {
        return 31 * path.hashCode() + (url == null ? 0 : url.hashCode());
    }
}
