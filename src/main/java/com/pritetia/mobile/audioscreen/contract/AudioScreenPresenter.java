package com.pritetia.mobile.audioscreen.contract;

import com.pritetia.mobile.audioscreen.category2.AudioTrack;

/**
 * Презентер экрана выбора музыки, как его видит фрагмент
 */
public interface AudioScreenPresenter {

    void attach(AudioView view);

    void detach();

    void release();

    void onStop();

    void play();

    void pause();

    void suspendPlayback();

    void resume();

    void holdPlayback();

    void playTrimmed();

    void seek(long positionUs);

    void setTrimRange(long start, long end);

    void onTrackClicked(AudioTrack track);

    /** Скачать трек каталога */
    void onTrackRemoved(AudioTrack track);

    /** Отменить скачивание трека */
    void onTrackAdded(AudioTrack track);

    /** Удалить скачанную копию трека */
    void onTrackDropped(AudioTrack track);

    void openCurrentTrack();

    void onTrackAction();

    /** @param quality идентификатор выбранной категории */
    void setQuality(int quality);

    void acceptCopyrightHint();
}
