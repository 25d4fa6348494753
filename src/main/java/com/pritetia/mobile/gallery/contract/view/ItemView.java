package com.pritetia.mobile.gallery.contract.view;

/**
 * Интерфейс представления, используемого в списке для визуализации элементов.
 */
public interface ItemView {

    /**
     * Состояние загрузки элемента.
     */
    enum ItemStatus {
        /**
         * Same constants as PreviewView.Status but a distinct enum, so mapping between them must
         * be done by hand.
         */
        LOADING,
        READY,
        NO_PREVIEW,
        CORRUPTED
    }

    /**
     * Задает превью элемента.
     */
    void setPreview(PreviewHost.PreviewData preview);

    /**
     * Обновить статус выделения на превью.
     */
    void setSelected(int selectionPosition);

    /**
     * Получить состояние загрузки превью item.
     */
    ItemStatus getStatus();

    /**
     * Установить состояние загрузки превью item.
     */
    void setStatus(ItemStatus status);

    /**
     * Задает обработчик событий для ItemView.
     *
     * @param listener обработчик событий
     */
    void setListener(Listener listener);

    /**
     * Интерфейс для обработки событий на ItemView.
     */
    interface Listener {
        /**
         * Элемент выбран.
         */
        void onItemClicked();
    }
}
