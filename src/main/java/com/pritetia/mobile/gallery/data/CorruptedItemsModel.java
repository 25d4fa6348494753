/*
 * Keeps two sets of gallery images that a CorruptionClassifier found broken: those whose preview
 * can't be made the usual way, and those unusable at all. classifyItem files one image into a set,
 * and retainItems drops images no longer listed. Registered listeners get onSelectionChanged only
 * when a set actually changed. The getters return new HashSet copies, so callers cannot alter the
 * stored sets.
 */
package com.pritetia.mobile.gallery.data;

import com.pritetia.mobile.Utils.collections.CollectionUtils;
import com.pritetia.mobile.gallery.contract.CorruptionClassifier;
import com.pritetia.mobile.gallery.contract.model.SetSelectionModel;
import com.pritetia.mobile.gallery.model.GalleryImage;
import com.pritetia.mobile.mobilecore.eventbus.EventHandlerList;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Наборы файлов с проблемами, распределённые классификатором.
 */
public class CorruptedItemsModel implements SetSelectionModel {

    /**
     * Файлы, для которых невозможно создать превью стандартным способом.
     */
    private final Set<GalleryImage> previewCorrupted = new HashSet<>();

    /**
     * Все файлы, которые нельзя использовать.
     */
    private final Set<GalleryImage> totallyCorrupted = new HashSet<>();

    /**
     * Классификатор.
     */
    private final CorruptionClassifier classifier;

    /**
     * Обработчики изменений данных.
     */
    private final EventHandlerList<Listener> listeners = new EventHandlerList<>(Listener.class);

    public CorruptedItemsModel(CorruptionClassifier classifier) {
        this.classifier = classifier;
    }

    @Override
    public void addListener(Listener listener) {
        listeners.registerEventHandler(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.unregisterEventHandler(listener);
    }

    @Override
    public Set<GalleryImage> getPreviewCorrupted() {
        return new HashSet<>(previewCorrupted);
    }

    @Override
    public Set<GalleryImage> getTotallyCorrupted() {
        return new HashSet<>(totallyCorrupted);
    }

    @Override
    public void classifyItem(GalleryImage item) {
        // Set.add returns false for an image already present, so classifying the same image twice
        // notifies listeners only once.
        boolean changed = false;
        switch (classifier.classify(item)) {
        case PREVIEW_CORRUPTED:
            changed = previewCorrupted.add(item);
            break;
        case TOTALLY_CORRUPTED:
            changed = totallyCorrupted.add(item);
            break;
        default:
            throw new IllegalStateException("Can't classify");
        }
        if (changed) {
            listeners.fire().onSelectionChanged();
        }
    }

    @Override
    public void retainItems(List<GalleryImage> items) {
        // Each test is a linear contains on the list, so pruning costs roughly set size times list
        // size.
        boolean changed = CollectionUtils.removeIf(totallyCorrupted,
                corrupted -> !items.contains(corrupted));
        // The |= runs both removals unconditionally; with || a change in the first set would skip
        // pruning the second.
        changed |= CollectionUtils.removeIf(previewCorrupted,
                corrupted -> !items.contains(corrupted));
        if (changed) {
            listeners.fire().onSelectionChanged();
        }
    }
}
