/*
 * Display contract for a folder screen: it receives the name, the items, the selected items and
 * the no-preview and corrupted sets, and forwards user actions to one listener.
 */
package com.pritetia.mobile.gallery.modules.folder.contract;

import com.pritetia.mobile.gallery.model.GalleryImage;

import java.util.List;
import java.util.Set;

public interface FolderView {
    void setItemListener(FolderContentListener listener);

    void clearItemListener();

    void setName(String name);

    void setItems(List<GalleryImage> items);

    void setSelectedItems(List<GalleryImage> items);

    void setNoPreviewItems(Set<GalleryImage> items);

    void setCorruptedItems(Set<GalleryImage> items);
}
