package com.pritetia.mobile.gallery.contract.presenter;

import com.pritetia.mobile.gallery.contract.view.GalleryView;
import com.pritetia.mobile.gallery.model.Album;
import com.pritetia.mobile.gallery.model.GalleryImage;

/**
 * The gallery presenter as the gallery screen calls it.
 */
public interface FolderCallback {

    void attachView(GalleryView view);

    void detachView();

    /**
     * The screen is closed: releases the media source.
     */
    void onNavigateBack();

    /**
     * The complete button: hands the selected files on.
     */
    void onSelectionSubmitted();

    /**
     * Back or cancel: closes the open folder, else the gallery.
     */
    void onCloseRequested();

    /**
     * An item is tapped; {@code isPreviewReady} is false while its preview is still loading.
     */
    void onItemSelected(GalleryImage item, boolean isPreviewReady);

    /**
     * The item's delete button: asks to confirm its deletion.
     */
    void onItemClick(GalleryImage item);

    /**
     * The item's preview failed: classifies the file.
     */
    void onItemLongClick(GalleryImage item);

    /**
     * The album becomes the open folder; onCloseRequested closes it before the gallery.
     */
    void openFolder(Album album);

    void onTooltipDismissed();

    /**
     * The deletion is confirmed.
     */
    void onSelectionConfirmed();

    /**
     * The deletion is cancelled.
     */
    void onSelectionCleared();
}
