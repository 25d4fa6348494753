/*
 * Follows one album of a GalleryModel, found by comparing each album's path with the given folder
 * name, and keeps a copy of it for reads. Each model change looks the album up again: a copy that
 * differs replaces the stored one and fires onFolderChanged, while a missing album marks the
 * folder removed for good and fires onFolderRemoved. After removal getName and getItems throw, and
 * they throw after release too. release unregisters from the model and may run only once.
 */
package com.pritetia.mobile.gallery.modules.folder.model;

import com.pritetia.mobile.Utils.collections.CollectionUtils;
import com.pritetia.mobile.gallery.contract.model.GalleryModel;
import com.pritetia.mobile.gallery.model.Album;
import com.pritetia.mobile.gallery.model.GalleryImage;
import com.pritetia.mobile.gallery.modules.folder.contract.FolderInfoModel;

import java.util.List;

public class FolderInfoModelImpl implements GalleryModel.Listener, FolderInfoModel {
    private final String folderName;
    private final GalleryModel model;
    private Listener listener;
    private Album folder;
    private boolean removed;
    private boolean released;

    public FolderInfoModelImpl(String folderName, GalleryModel model) {
        this.folderName = folderName;
        this.model = model;

        this.folder = findFolder();

        this.model.addListener(this);
    }

    @Override
    public void onChanged() {
        // Once removed, later changes are ignored, so onFolderRemoved fires at most once even if
        // an album with the same path shows up again.
        if (removed) return;

        Album newFolder = findFolder();
        if (newFolder != null) {
            // The new copy is compared with the stored copy, so a model change that leaves this
            // album equal causes no listener call.
            if (!newFolder.equals(folder)) {
                this.folder = newFolder;
                if (listener != null) {
                    listener.onFolderChanged();
                }
            }
        } else {
            folder = null;
            removed = true;
            if (listener != null) {
                listener.onFolderRemoved();
            }
        }
    }

    @Override
    public void onFirstLoaded() {

    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public String getName() {
        checkNotReleased();
        checkNotRemoved();
        return folder.getName();
    }

    @Override
    public List<GalleryImage> getItems() {
        checkNotReleased();
        checkNotRemoved();
        return folder.getItems();
    }

    @Override
    public void release() {
        checkNotReleased();
        model.removeListener(this);
        released = true;
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("Model is released");
        }
    }

    private void checkNotRemoved() {
        if (removed) {
            throw new IllegalStateException("Folder is removed");
        }
    }

    private Album findFolder() {
        Album realObject = CollectionUtils.find(model.getFolders(), album -> album.getPath().equals(folderName));

        return realObject != null ? realObject.copy() : null;
    }
}
