/*
 * Coordinates a gallery screen. It listens to the folder model for loaded albums and keeps two
 * stores in step with those albums: a classifier-backed store of corrupted items and a list of
 * chosen items. It pushes their state into whichever view is attached. Only one folder presenter
 * is open at a time, and its album path is kept in a static field, so the same folder is reopened
 * with a fade after the view is reattached or the first load ends. Submitting passes the chosen
 * files that still exist on disk to the scan listener.
 */
package com.pritetia.mobile.gallery.presenter;

import com.pritetia.mobile.Utils.PreferenceUtils;
import com.pritetia.mobile.Utils.collections.CollectionUtils;
import com.pritetia.mobile.gallery.contract.ActionHandler;
import com.pritetia.mobile.gallery.contract.CorruptionClassifier;
import com.pritetia.mobile.gallery.contract.FileScanListener;
import com.pritetia.mobile.gallery.contract.presenter.FolderCallback;
import com.pritetia.mobile.gallery.contract.model.GalleryModel;
import com.pritetia.mobile.gallery.contract.model.ListSelectionModel;
import com.pritetia.mobile.gallery.contract.model.SetSelectionModel;
import com.pritetia.mobile.gallery.contract.view.GalleryView;
import com.pritetia.mobile.gallery.model.Album;
import com.pritetia.mobile.gallery.model.GalleryImage;
import com.pritetia.mobile.gallery.modules.folder.model.FolderInfoModelImpl;
import com.pritetia.mobile.gallery.modules.folder.model.SelectedItemsModelImpl;
import com.pritetia.mobile.gallery.modules.folder.model.SelectionModelImpl;
import com.pritetia.mobile.gallery.modules.folder.presenter.FolderPresenter;
import com.pritetia.mobile.gallery.data.CorruptedItemsModel;
import com.pritetia.mobile.gallery.data.SelectionStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryPresenter implements GalleryModel.Listener, SetSelectionModel.Listener,
        ListSelectionModel.Listener, FolderCallback, FolderPresenter.Navigator {

    private static final String PREF_TOOLTIP_SHOWN = "gallery_tooltip_shown";

    /**
     * Path of the open album; static, so a new presenter instance can reopen it. It is cleared
     * when the folder closes or is no longer among the loaded albums.
     */
    private static String openedFolderName;

    private final GalleryModel folderStore;
    private final SetSelectionModel selectionStore;
    private final ListSelectionModel mediaStore;
    private final FileScanListener navigator;
    private final ActionHandler actions;

    private GalleryView view;
    /**
     * Item from the last openItem or onItemClick; onSelectionConfirmed deletes it, so it is null
     * until one of those has run.
     */
    private GalleryImage pendingItem;
    private FolderPresenter folderPresenter;

    /**
     * Registers on the given model and on the two stores built here, so their change callbacks
     * (onChanged, onSelectionChanged, onItemsChanged) all arrive at this presenter.
     */
    public GalleryPresenter(GalleryModel folderModel, FileScanListener scanListener,
            CorruptionClassifier classifier, ActionHandler handler) {
        folderStore = folderModel;
        folderStore.addListener(this);
        navigator = scanListener;
        selectionStore = new CorruptedItemsModel(classifier);
        selectionStore.addListener(this);
        mediaStore = new SelectionStore();
        mediaStore.addListener(this);
        actions = handler;
    }

    @Override
    public void attachView(GalleryView galleryView) {
        // Attaching twice without a detach in between throws.
        if (isViewAttached()) {
            throw new IllegalStateException("View: " + galleryView + " is already attached");
        }
        view = galleryView;
        // If the model has already loaded, the view is filled at once; otherwise it shows loading
        // and onFirstLoaded clears that later.
        if (folderStore.isReady()) {
            view.setLoading(false);
            List<Album> folders = folderStore.getFolders();
            view.appendItems(folders);
            if (!folders.isEmpty()) {
                view.setPlaceholderVisible(false);
                // Until the preference is set by onTooltipDismissed, every fill with a non-empty
                // album list counts the tip as shown and calls setEmpty(true).
                if (!PreferenceUtils.getBoolean(view.getContext(), PREF_TOOLTIP_SHOWN, false)) {
                    actions.trackTipShown();
                    view.setEmpty(true);
                }
            } else {
                view.setPlaceholderVisible(true);
                view.setEmpty(false);
            }
            reopenSavedFolder();
        } else {
            view.setLoading(true);
            view.setEmpty(false);
        }
        actions.trackOpened();
    }

    @Override
    public void detachView() {
        if (!isViewAttached()) {
            throw new IllegalStateException("View is already detached");
        }
        view = null;
    }

    @Override
    public void close() {
        closeFolder();
    }

    @Override
    public void openItem(GalleryImage item) {
        setPendingItem(item);
    }

    @Override
    public void setItemSelected(GalleryImage item, boolean isPreviewReady) {
        updateSelection(item, isPreviewReady);
    }

    /**
     * Reads the view's context without checking, so it needs an attached view.
     */
    @Override
    public void onTooltipDismissed() {
        PreferenceUtils.putBoolean(view.getContext(), PREF_TOOLTIP_SHOWN, true);
        view.setEmpty(false);
        actions.trackTipDismissed();
    }

    @Override
    public void onSelectionConfirmed() {
        // Deletes whichever item was last opened or clicked, not any selection.
        folderStore.deleteItem(pendingItem);
        actions.trackDeleteAnswer(true);
    }

    @Override
    public void onSelectionCleared() {
        actions.trackDeleteAnswer(false);
    }

    @Override
    public void onItemSelected(GalleryImage item, boolean isPreviewReady) {
        updateSelection(item, isPreviewReady);
    }

    @Override
    public void onItemClick(GalleryImage item) {
        setPendingItem(item);
    }

    @Override
    public void onItemLongClick(GalleryImage item) {
        // A long click runs the item through the classifier store, whose change then arrives as
        // onSelectionChanged.
        selectionStore.classifyItem(item);
    }

    @Override
    public void onCloseRequested() {
        // Back closes an open folder first; only with no folder open is the close passed on to the
        // scan listener.
        if (folderPresenter != null) {
            closeFolder();
        } else {
            navigator.onClose();
        }
    }

    @Override
    public void openFolder(Album album) {
        // While a folder is open, further open requests are ignored.
        if (folderPresenter != null) {
            return;
        }
        openFolder(album, GalleryView.Transition.SLIDE);
    }

    @Override
    public void onSelectionSubmitted() {
        // Chosen items whose file is gone are dropped; e.g. three chosen, one deleted on disk,
        // gives two files and trackSubmitted(2).
        List<File> files = new ArrayList<>();
        for (GalleryImage item : mediaStore.getItems()) {
            final File file = new File(item.path);
            if (!file.exists()) {
                continue;
            }
            files.add(file);
        }
        navigator.onFilesChosen(new ArrayList<>(files));
        actions.trackSubmitted(files.size());
    }

    @Override
    public void onChanged() {
        // The stores are pruned to items still present before the view check, so they stay
        // consistent even with no view attached.
        List<Album> folders = folderStore.getFolders();
        List<GalleryImage> items = flattenItems(folders);
        mediaStore.retainItems(items);
        selectionStore.retainItems(items);
        if (!isViewAttached()) {
            return;
        }
        view.appendItems(folders);
        if (!folders.isEmpty()) {
            view.setPlaceholderVisible(false);
            if (!PreferenceUtils.getBoolean(view.getContext(), PREF_TOOLTIP_SHOWN, false)) {
                actions.trackTipShown();
                view.setEmpty(true);
            }
        } else {
            view.setPlaceholderVisible(true);
            view.setEmpty(false);
        }
    }

    @Override
    public void onFirstLoaded() {
        if (!isViewAttached()) {
            return;
        }
        view.setLoading(false);
        reopenSavedFolder();
    }

    @Override
    public void onItemsChanged() {
        if (!isViewAttached()) {
            return;
        }
        final List<GalleryImage> items = mediaStore.getItems();
        view.setItems(items);
        // The view is disabled while nothing is chosen.
        view.setEnabled(!items.isEmpty());
    }

    @Override
    public void onSelectionChanged() {
        if (!isViewAttached()) {
            return;
        }
        // Items with a corrupted preview replace the view's selection; totally corrupted items are
        // added on top of them.
        view.setSelection(selectionStore.getPreviewCorrupted());
        view.addSelection(selectionStore.getTotallyCorrupted());
    }

    /**
     * Called by the folder presenter; it releases the folder model.
     */
    @Override
    public void onNavigateBack() {
        folderStore.release();
    }

    /**
     * Checks run in order: a preview that is not ready shows the processing message, a totally
     * corrupted item shows a warning, and only otherwise is the item toggled in the chosen list.
     * Needs an attached view.
     */
    private void updateSelection(GalleryImage item, boolean isPreviewReady) {
        if (!isPreviewReady) {
            view.showProcessingMessage();
            return;
        }
        if (selectionStore.getTotallyCorrupted().contains(item)) {
            view.showCorruptedItemWarning();
            return;
        }
        mediaStore.toggleItem(item);
    }

    private boolean isViewAttached() {
        return view != null;
    }

    private void reopenSavedFolder() {
        if (openedFolderName == null) {
            return;
        }
        // Matches by album path, since the album objects are rebuilt on each load; if none
        // matches, the saved path is dropped.
        final List<Album> folders = folderStore.getFolders();
        // Try to find the same directory and open it
        final Album newAlbum = CollectionUtils.find(folders, album -> album.getPath().equals(openedFolderName));
        if (newAlbum != null) {
            openFolder(newAlbum, GalleryView.Transition.FADE);
            return;
        }
        openedFolderName = null;
    }

    /**
     * Releases any previous folder presenter before replacing it. Each of the three models scopes
     * one shared store to the album path, so choices made inside the folder land in the
     * presenter's own stores. Needs an attached view for the transition.
     */
    private void openFolder(Album album, GalleryView.Transition transition) {
        if (folderPresenter != null) {
            folderPresenter.release();
        }
        folderPresenter = new FolderPresenter(
                new FolderInfoModelImpl(album.getPath(), folderStore),
                new SelectionModelImpl(album.getPath(), selectionStore),
                new SelectedItemsModelImpl(album.getPath(), mediaStore),
                view.createTransition(transition),
                this);
        openedFolderName = album.getPath();
    }

    /**
     * Assumes a folder presenter exists and a view is attached; close() calls this without
     * checking either.
     */
    private void closeFolder() {
        folderPresenter.release();
        folderPresenter = null;
        view.finish();
        openedFolderName = null;
    }

    /**
     * The view is hidden whenever an item is opened or clicked.
     */
    private void setPendingItem(GalleryImage item) {
        pendingItem = item;
        view.hide();
    }

    /**
     * Concatenates every album's items in album order; used to prune both stores on each change.
     */
    private static List<GalleryImage> flattenItems(List<Album> albums) {
        List<GalleryImage> items = new ArrayList<>();
        for (Album album : albums) {
            items.addAll(album.getItems());
        }
        return items;
    }
}
