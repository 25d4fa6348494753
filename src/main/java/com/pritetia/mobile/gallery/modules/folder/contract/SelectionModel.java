package com.pritetia.mobile.gallery.modules.folder.contract;

import com.pritetia.mobile.gallery.model.GalleryImage;

import java.util.Set;

/**
 * Classifies the corrupted media items of the current folder.
 * Must be released after usage.
 */
public interface SelectionModel {
    interface Listener {
        void onChanged();
    }

    void setListener(Listener listener);

    Set<GalleryImage> getNoPreviewItems();

    Set<GalleryImage> getCorruptedItems();

    /**
     * Hands the item to the source model to classify. Any result comes back through
     * Listener.onChanged.
     */
    void selectItem(GalleryImage item);

    void release();
}
