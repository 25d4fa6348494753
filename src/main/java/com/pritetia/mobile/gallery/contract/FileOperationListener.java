package com.pritetia.mobile.gallery.contract;

import java.io.File;
import java.util.List;

/**
 * Интерфейс обратного вызова для результатов файловых операций.
 */
public interface FileOperationListener {
    /**
     * One callback per media kind, each receiving the chosen files.
     */
    void onPhotosChosen(List<File> fileList);

    void onVideosChosen(List<File> fileList);

    void onLogosChosen(List<File> fileList);

    void onGalleryClosed();
}
