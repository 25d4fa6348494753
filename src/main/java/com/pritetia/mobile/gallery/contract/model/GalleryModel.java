package com.pritetia.mobile.gallery.contract.model;

import com.pritetia.mobile.gallery.model.Album;
import com.pritetia.mobile.gallery.model.GalleryImage;

import java.util.List;

/**
 * Модель списка загруженных файлов.
 */
public interface GalleryModel {

    /**
     * Добавить обработчик изменения модели.
     *
     * @param listener слушатель изменений
     */
    void addListener(Listener listener);

    /**
     * Удалить обработчик изменения модели.
     *
     * @param listener слушатель изменений
     */
    void removeListener(Listener listener);

    /**
     * Определить готовность модели (загрузился ли первый список файлов).
     *
     * @return true, если модель готова к использованию и false в противном случае
     */
    boolean isReady();

    /**
     * Получить список каталогов модели.
     *
     * @return список каталогов
     */
    List<Album> getFolders();

    /**
     * Удалить файл.
     *
     * @param item элемент для удаления
     */
    void deleteItem(GalleryImage item);

    /**
     * Освобождает ресурсы, используемые моделью.
     */
    void release();

    /**
     * Интерфейс слушателя изменений модели.
     */
    interface Listener {

        /**
         * Модель изменена.
         */
        void onChanged();

        /**
         * Вызывается после первой загрузки списка папок.
         */
        void onFirstLoaded();
    }
}
