/*
 * Connects the three folder models to the view and to a navigator. It registers as listener on all
 * three models and on the view, then pushes the full current state into the view once. After that,
 * each model callback refreshes only the part of the view it concerns, and view actions become
 * navigator calls or a selectItem on the selection model. release detaches the view listener and
 * releases all three models, so it may run only once.
 */
package com.pritetia.mobile.gallery.modules.folder.presenter;

import com.pritetia.mobile.gallery.model.GalleryImage;
import com.pritetia.mobile.gallery.modules.folder.contract.FolderContentListener;
import com.pritetia.mobile.gallery.modules.folder.contract.FolderInfoModel;
import com.pritetia.mobile.gallery.modules.folder.contract.FolderView;
import com.pritetia.mobile.gallery.modules.folder.contract.SelectedItemsModel;
import com.pritetia.mobile.gallery.modules.folder.contract.SelectionModel;

import java.util.Collections;

public class FolderPresenter implements SelectionModel.Listener, FolderInfoModel.Listener, FolderContentListener, SelectedItemsModel.Listener {
    public interface Navigator {
        void close();

        void setItemSelected(GalleryImage item, boolean isPreviewReady);

        void openItem(GalleryImage item);
    }

    private final FolderInfoModel folderInfo;
    private final SelectionModel selection;
    private final SelectedItemsModel selected;
    private final FolderView view;
    private final Navigator navigator;

    public FolderPresenter(FolderInfoModel folderInfo, SelectionModel selection, SelectedItemsModel selected, FolderView view, Navigator navigator) {
        this.folderInfo = folderInfo;
        this.selection = selection;
        this.selected = selected;
        this.view = view;
        this.navigator = navigator;


        // Listeners are registered before bindView, so a change reported after registration still
        // reaches the view.
        this.folderInfo.setListener(this);
        this.selection.setListener(this);
        this.selected.setListener(this);

        this.view.setItemListener(this);
        bindView();
    }

    @Override
    public void onChanged() {
        view.setNoPreviewItems(selection.getNoPreviewItems());
        view.setCorruptedItems(selection.getCorruptedItems());
    }

    @Override
    public void onItemsChanged() {
        view.setSelectedItems(selected.getItems());
    }

    @Override
    public void onFolderRemoved() {
        // The view is emptied before closing, because the folder model throws on getItems once the
        // folder is removed and cannot be asked again.
        view.setItems(Collections.<GalleryImage>emptyList());
        navigator.close();
    }

    @Override
    public void onBackPressed() {
        navigator.close();
    }

    @Override
    public void onItemSelected(GalleryImage item, boolean isPreviewReady) {
        navigator.setItemSelected(item, isPreviewReady);
    }

    @Override
    public void onItemLongClick(GalleryImage item) {
        navigator.openItem(item);
    }

    /**
     * A plain click only classifies the item through the selection model; the view is refreshed
     * later, through onChanged.
     */
    public void onItemClick(GalleryImage item) {
        selection.selectItem(item);
    }

    @Override
    public void onFolderChanged() {
        view.setItems(folderInfo.getItems());
    }

    public void release() {
        view.clearItemListener();
        folderInfo.release();
        selected.release();
        selection.release();
    }

    private void bindView() {
        view.setName(folderInfo.getName());
        view.setItems(folderInfo.getItems());
        view.setSelectedItems(selected.getItems());
        view.setNoPreviewItems(selection.getNoPreviewItems());
        view.setCorruptedItems(selection.getCorruptedItems());
    }
}
