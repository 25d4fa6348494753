package com.pritetia.mobile.gallery.contract;

import java.io.File;
import java.util.List;

/**
 * Интерфейс обратного вызова для результатов файловых операций.
 */
public interface FileOperationListener {
    void onFilesCopied(List<File> fileList);

    void onFilesMoved(List<File> fileList);

    void onFilesRemoved(List<File> fileList);

    void onComplete();
}
