/*
 * Holds the chosen images as a list in the order they were picked, with no duplicates. toggleItem
 * adds or removes one image and always notifies listeners. retainItems drops images absent from
 * the given list and notifies only if something was removed. getItems returns a copy.
 */
package com.pritetia.mobile.gallery.data;

import com.pritetia.mobile.Utils.collections.CollectionUtils;
import com.pritetia.mobile.gallery.contract.model.ListSelectionModel;
import com.pritetia.mobile.gallery.model.GalleryImage;
import com.pritetia.mobile.mobilecore.eventbus.EventHandlerList;

import java.util.ArrayList;
import java.util.List;

/**
 * Хранилище для выбранных файлов.
 */
public class SelectionStore implements ListSelectionModel {

    /**
     * Обработчики изменений данных.
     */
    private final EventHandlerList<Listener> listeners =
            new EventHandlerList<>(Listener.class);

    /**
     * Выбранные файлы.
     */
    private final List<GalleryImage> items = new ArrayList<>();

    @Override
    public void addListener(Listener listener) {
        listeners.registerEventHandler(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.unregisterEventHandler(listener);
    }

    @Override
    public void toggleItem(GalleryImage item) {
        // contains and remove rely on GalleryImage.equals. Toggling the same image twice restores
        // the list, but listeners are told twice.
        if (items.contains(item)) {
            items.remove(item);
        }
        else {
            items.add(item);
        }
        listeners.fire().onItemsChanged();
    }

    @Override
    public List<GalleryImage> getItems() {
        return new ArrayList<>(items);
    }

    @Override
    public void retainItems(List<GalleryImage> retained) {
        if (CollectionUtils.removeIf(items, item -> !retained.contains(item))) {
            listeners.fire().onItemsChanged();
        }
    }

}
