/*
 * Cuts the source's preview-corrupted and totally corrupted items down to those lying directly
 * inside one folder, and passes item clicks on to the source for classification. Both sets are
 * loaded at construction and reloaded on each source selection change. The listener hears a single
 * onChanged when either set differs, not one call per set. The getters return fresh HashSet
 * copies, and any call after release throws IllegalStateException.
 */
package com.pritetia.mobile.gallery.modules.folder.model;

import com.pritetia.mobile.Utils.collections.CollectionUtils;
import com.pritetia.mobile.gallery.contract.model.SetSelectionModel;
import com.pritetia.mobile.gallery.model.GalleryImage;
import com.pritetia.mobile.gallery.modules.folder.contract.SelectionModel;

import java.util.HashSet;
import java.util.Set;

public class SelectionModelImpl implements SetSelectionModel.Listener, SelectionModel {
    private final SetSelectionModel itemSource;
    private final String folderPath;
    private Listener listener;
    private Set<GalleryImage> noPreviewItems;
    private Set<GalleryImage> corruptedItems;
    private boolean released;

    public SelectionModelImpl(String folderPath, final SetSelectionModel itemSource) {
        this.folderPath = folderPath;
        this.itemSource = itemSource;

        this.noPreviewItems = loadNoPreviewItems();
        this.corruptedItems = loadCorruptedItems();

        this.itemSource.addListener(this);
    }

    @Override
    public void onSelectionChanged() {
        // Both sets are reloaded before the listener is notified, so a listener that reads either
        // getter sees current values, and onChanged fires only once even when both sets differ.
        boolean changed = false;

        Set<GalleryImage> realNoPreviewItems = loadNoPreviewItems();
        if (!realNoPreviewItems.equals(noPreviewItems)) {
            noPreviewItems = realNoPreviewItems;
            changed = true;
        }

        Set<GalleryImage> realCorruptedItems = loadCorruptedItems();
        if (!realCorruptedItems.equals(corruptedItems)) {
            corruptedItems = realCorruptedItems;
            changed = true;
        }

        if (changed && listener != null) {
            listener.onChanged();
        }
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Set<GalleryImage> getNoPreviewItems() {
        checkNotReleased();
        return new HashSet<>(noPreviewItems);
    }

    @Override
    public Set<GalleryImage> getCorruptedItems() {
        checkNotReleased();
        return new HashSet<>(corruptedItems);
    }

    @Override
    public void selectItem(GalleryImage item) {
        checkNotReleased();
        // The local sets are not updated here. If the source then reports a selection change,
        // onSelectionChanged reloads them and notifies the listener.
        itemSource.classifyItem(item);
    }

    @Override
    public void release() {
        checkNotReleased();
        itemSource.removeListener(this);
        released = true;
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("Model is released");
        }
    }

    /**
     * A HashSet is returned so that the equals check against the stored set ignores the order of
     * the source collection.
     */
    private HashSet<GalleryImage> loadNoPreviewItems() {
        return new HashSet<>(CollectionUtils.filter(itemSource.getPreviewCorrupted(),
                image -> FolderPathMatcher.matches(folderPath, image.path)));
    }

    private HashSet<GalleryImage> loadCorruptedItems() {
        return new HashSet<>(CollectionUtils.filter(itemSource.getTotallyCorrupted(),
                image -> FolderPathMatcher.matches(folderPath, image.path)));
    }

}
