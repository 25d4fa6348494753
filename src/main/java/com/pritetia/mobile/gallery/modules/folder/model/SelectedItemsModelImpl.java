/*
 * Narrows a shared list selection to the items lying directly inside one folder path, and reports
 * only the changes that alter that narrowed list. The filtered list is built at construction and
 * rebuilt on each source onItemsChanged. The own listener is called only when the new list differs
 * by List.equals, so order counts. getItems hands out a new ArrayList, and release unregisters
 * from the source and may run only once.
 */
package com.pritetia.mobile.gallery.modules.folder.model;

import com.pritetia.mobile.Utils.collections.CollectionUtils;
import com.pritetia.mobile.gallery.contract.model.ListSelectionModel;
import com.pritetia.mobile.gallery.model.GalleryImage;
import com.pritetia.mobile.gallery.modules.folder.contract.SelectedItemsModel;

import java.util.ArrayList;
import java.util.List;

public class SelectedItemsModelImpl implements ListSelectionModel.Listener, SelectedItemsModel, SelectedItemsModel.Listener {
    private final ListSelectionModel sourceModel;
    private final String folderPath;
    private List<GalleryImage> items;
    private Listener listener;
    private boolean released;

    public SelectedItemsModelImpl(String folderPath, ListSelectionModel sourceModel) {
        this.sourceModel = sourceModel;
        this.folderPath = folderPath;

        this.items = filterByFolder(this.sourceModel.getItems(), this.folderPath);

        this.sourceModel.addListener(this);
    }

    @Override
    public void onItemsChanged() {
        List<GalleryImage> newItems = filterByFolder(sourceModel.getItems(), folderPath);
        // Example: if a selection change only adds an item from another folder, the filtered list
        // equals the old one and no callback fires.
        if (!items.equals(newItems)) {
            items = newItems;
            if (listener != null) {
                listener.onItemsChanged();
            }
        }
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public List<GalleryImage> getItems() {
        checkNotReleased();
        return new ArrayList<>(items);
    }

    @Override
    public void release() {
        checkNotReleased();
        sourceModel.removeListener(this);
        released = true;
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("Model is released");
        }
    }

    private static List<GalleryImage> filterByFolder(List<GalleryImage> list, final String folderPath) {
        return CollectionUtils.filter(list, item -> FolderPathMatcher.matches(folderPath, item.path));
    }
}
