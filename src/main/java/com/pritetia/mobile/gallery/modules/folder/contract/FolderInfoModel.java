package com.pritetia.mobile.gallery.modules.folder.contract;

import com.pritetia.mobile.gallery.model.GalleryImage;

import java.util.List;

/**
 * Provides the name and items of the current folder.
 */
public interface FolderInfoModel {
    /**
     * Notified when the current folder's contents change, or when the folder is removed.
     */
    interface Listener {
        void onFolderChanged();

        void onFolderRemoved();
    }

    void setListener(Listener listener);

    String getName();

    List<GalleryImage> getItems();

    void release();
}
