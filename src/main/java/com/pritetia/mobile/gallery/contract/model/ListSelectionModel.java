package com.pritetia.mobile.gallery.contract.model;

import com.pritetia.mobile.gallery.model.GalleryImage;

import java.util.List;

/**
 * Интерфейс курируемого списка.
 */
public interface ListSelectionModel {

    /**
     * Добавить обратный вызов на извещение об изменении выделения.
     * @param listener слушатель изменения
     */
    void addListener(Listener listener);

    /**
     * Удалить ранее зарегистрированный обратный вызов.
     * @param listener зарегистрированный слушатель
     */
    void removeListener(Listener listener);

    /**
     * Добавить или исключить файл из списка выделения.
     * @param item файл
     */
    void toggleItem(GalleryImage item);

    /**
     * Получить курируемый, упорядоченный список.
     */
    List<GalleryImage> getItems();

    /**
     * Оставить только файлы, присутствующие в новом списке.
     * @param items новый список.
     */
    void retainItems(List<GalleryImage> items);

    /**
     * Интерфейс обратного извещения об изменении выделения
     */
    interface Listener {
        /**
         * SelectionStore fires this on every toggle, but after retainItems only when something was
         * actually removed.
         */
        void onItemsChanged();
    }
}
