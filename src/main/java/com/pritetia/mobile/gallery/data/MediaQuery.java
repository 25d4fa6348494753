package com.pritetia.mobile.gallery.data;

import android.net.Uri;

/**
 * Параметры для запросов в {@link android.content.ContentProvider}.
 */
class MediaQuery {

    /**
     * Источники файлов.
     */
    final Uri[] uris;

    /**
     * Идентификатор файла.
     */
    final String idColumn;

    /**
     * Путь к файлу.
     */
    final String dataColumn;

    /**
     * Дата изменения файла.
     */
    final String dateModifiedColumn;

    /**
     * Дата добавления файла.
     */
    final String dateAddedColumn;

    /*package*/
    MediaQuery(Uri[] uris, String idColumnName, String dataColumnName,
               String dateModifiedColumnName, String dateAddedColumnName) {
        // The path and date names are both the projection and the keys into the scanner's rows;
        // the id name is used only in deleteItem.
        this.uris = uris;
        this.idColumn = idColumnName;
        this.dataColumn = dataColumnName;
        this.dateModifiedColumn = dateModifiedColumnName;
        this.dateAddedColumn = dateAddedColumnName;
    }
}
