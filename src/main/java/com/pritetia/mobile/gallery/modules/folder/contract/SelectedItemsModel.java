package com.pritetia.mobile.gallery.modules.folder.contract;

import com.pritetia.mobile.gallery.model.GalleryImage;

import java.util.List;

/**
 * Provides the selected items inside the current folder.
 */
public interface SelectedItemsModel {
    /**
     * Fired only when the folder's filtered selection actually changes.
     */
    interface Listener {
        void onItemsChanged();
    }

    void setListener(Listener listener);

    List<GalleryImage> getItems();

    void release();
}
