package com.pritetia.mobile.audioscreen.contract;

import android.support.annotation.Nullable;

import com.pritetia.mobile.audioscreen.category2.AudioTrack;
import com.pritetia.mobile.audioscreen.category2.MusicCategory;

import java.util.List;
import java.util.Set;

/**
 * Хранилище композиций: музыка устройства и каталог
 */
public interface AudioPlayer {

    void setListener(@Nullable TrackRepositoryListener listener);

    /** @return категории или null, пока они загружаются */
    @Nullable
    List<MusicCategory> getCategories();

    /** @return композиции категории или null, если их ещё нет */
    @Nullable
    List<AudioTrack> getTracks(int categoryId);

    @Nullable
    Set<Integer> getTrackCategories(AudioTrack track);

    /** Скачивает трек каталога */
    void removeTrack(AudioTrack track);

    /** Отменяет скачивание трека */
    void addTrack(AudioTrack track);

    /** Удаляет скачанную копию трека */
    void dropTrack(AudioTrack track);

    void stop();

    interface TrackRepositoryListener {

        /** Категории загружены */
        void refreshCategories();

        /** Композиции категории загружены */
        void onCategorySelected(int categoryId);

        /** Можно ли скачивать и удалять треки */
        void setEditable(boolean editable);

        /** Скачивание трека началось */
        void showTrackCategories(AudioTrack track, Set<Integer> categories);

        /** Скачивание трека продвинулось, progress в процентах */
        void showTrackCategoriesAt(AudioTrack track, Set<Integer> categories, int progress);

        /** Трек скачан */
        void updateTrackCategories(AudioTrack track, Set<Integer> categories);

        /** Скачивание трека отменено */
        void hideTrackCategories(AudioTrack track, Set<Integer> categories);

        /** Скачивание трека не удалось */
        void refreshTrackCategories(AudioTrack track, Set<Integer> categories);

        /** Скачанная копия трека удалена */
        void removeTrackCategories(AudioTrack track, Set<Integer> categories);
    }
}
