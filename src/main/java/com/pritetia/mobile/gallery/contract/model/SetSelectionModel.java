package com.pritetia.mobile.gallery.contract.model;

import com.pritetia.mobile.gallery.model.GalleryImage;

import java.util.List;
import java.util.Set;

/**
 * Интерфейс для работы с классифицированными данными.
 */
public interface SetSelectionModel {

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
     * Получить набор файлов, для которых невозможно использовать стандартный способ создания превью.
     */
    Set<GalleryImage> getPreviewCorrupted();

    /**
     * Получить набор файлов, которые невозможно использовать в проекте.
     */
    Set<GalleryImage> getTotallyCorrupted();

    /**
     * Классифицировать файл.
     */
    void classifyItem(GalleryImage item);

    /**
     * Оставить в наборах только файлы из переданного списка.
     */
    void retainItems(List<GalleryImage> items);

    /**
     * Интерфейс обратного извещения об изменении выделения.
     */
    interface Listener {
        /**
         * CorruptedItemsModel fires this only when a set actually changes, so classifying an item
         * already in a set stays silent.
         */
        void onSelectionChanged();
    }
}
