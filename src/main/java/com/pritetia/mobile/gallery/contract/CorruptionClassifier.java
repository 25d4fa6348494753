package com.pritetia.mobile.gallery.contract;

import com.pritetia.mobile.gallery.model.GalleryImage;

/**
 * Классифицирует проблемы с файлом, если они есть.
 */
public interface CorruptionClassifier {

    /**
     * Представляет возможные проблемы с файлом.
     */
    enum Corruption {
        /**
         * CorruptedItemsModel accepts only these two results; a null result makes its switch
         * throw.
         */
        PREVIEW_CORRUPTED,
        TOTALLY_CORRUPTED
    }

    /**
     * Классифицирует проблемы с файлом, если они есть.
     *
     * @param image файл
     * @return проблема с файлом
     */
    Corruption classify(GalleryImage image);
}
