/*
 * Callbacks a folder view raises for back navigation and for item clicks, long clicks and
 * selection.
 */
package com.pritetia.mobile.gallery.modules.folder.contract;

import com.pritetia.mobile.gallery.model.GalleryImage;

public interface FolderContentListener {
    void onBackPressed();

    void onItemSelected(GalleryImage item, boolean isPreviewReady);

    void onItemLongClick(GalleryImage item);

    void onItemClick(GalleryImage item);
}
