package com.pritetia.mobile.gallery.contract.view;

/**
 * Интерфейс компонента, отображающего файл.
 */
public interface PreviewView {

    /**
     * Статус загрузки элемента.
     */
    enum Status {
        /**
         * Same constants as ItemView.ItemStatus, yet a separate enum.
         */
        LOADING,
        READY,
        NO_PREVIEW,
        CORRUPTED
    }

    /**
     * Задать превью.
     */
    void setPreview(PreviewHost.PreviewData preview);

    /**
     * Установить заголовок для item.
     */
    void setTitle(String title);

    /**
     * Обновить отображаемый процесс загрузки.
     */
    void setProgress(int percent);

    /**
     * Установить статус для item.
     */
    void setStatus(Status status);

    /**
     * Сбросить View на начальное состояние.
     */
    void reset();
}
