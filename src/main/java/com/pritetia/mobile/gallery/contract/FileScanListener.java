package com.pritetia.mobile.gallery.contract;

import java.io.File;
import java.util.List;

/**
 * Интерфейс обратного вызова для получения результатов сканирования.
 */
public interface FileScanListener {
    /**
     * The two outcomes are a closed scan or a list of chosen files.
     */
    void onClose();

    void onFilesChosen(List<File> fileList);
}
