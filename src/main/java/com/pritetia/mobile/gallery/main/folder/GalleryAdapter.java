/*
 * RecyclerView adapter that shows one cell per Album: the folder name, a preview of the folder's
 * first usable item, and a count of that folder's selected items. The constructor registers the
 * adapter as the PreviewHost's selection listener, and release() must be called to unregister it.
 * Each view holder takes its own PreviewHost.Presenter to load previews into its cell. Failed
 * previews reach the OnItemClickListener as delete requests, and cell clicks reach it as folder
 * clicks. Each setter stores the given collection reference and rebinds everything.
 */
package com.pritetia.mobile.gallery.main.folder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pritetia.mobile.Utils.collections.CollectionUtils;
import com.pritetia.mobile.gallery.contract.view.PreviewHost;
import com.pritetia.mobile.gallery.contract.view.PreviewView;
import com.pritetia.mobile.gallery.contract.view.PreviewViewFactory;
import com.pritetia.mobile.gallery.model.Album;
import com.pritetia.mobile.gallery.model.GalleryImage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements PreviewHost.FileSelectionListener {
    private final PreviewHost presenter;
    private final PreviewViewFactory factory;
    private OnItemClickListener listener;

    /**
     * These collections are held by reference, not copied, so later changes by the caller appear
     * on the next bind.
     */
    private List<Album> folders = new ArrayList<>();
    private List<GalleryImage> selectedItems = new ArrayList<>();
    private Set<GalleryImage> excludedItems = new HashSet<>();
    private Set<GalleryImage> pendingItems = new HashSet<>();

    public GalleryAdapter(PreviewHost presenter, PreviewViewFactory factory) {
        this.presenter = presenter;
        this.factory = factory;

        // Leaks a reference to this adapter into the presenter until release() runs.
        this.presenter.setSelectionListener(this);
    }

    /**
     * Dropped silently when no listener has been set yet.
     */
    @Override
    public void onPreviewFailed(GalleryImage image) {
        if (listener != null) {
            listener.onDeleteRequested(image);
        }
    }

    public interface OnItemClickListener {
        void onFolderClicked(Album item);

        void onDeleteRequested(GalleryImage image);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null list would make getItemCount throw, since it is dereferenced without a check.
     */
    public void setFolders(List<Album> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    public void setPendingItems(Set<GalleryImage> pending) {
        pendingItems = pending;
        notifyDataSetChanged();
    }

    public void setExcludedItems(Set<GalleryImage> excluded) {
        excludedItems = excluded;
        notifyDataSetChanged();
    }

    public void setSelectedItems(List<GalleryImage> selected) {
        selectedItems = selected;
        notifyDataSetChanged();
    }

    public void release() {
        presenter.removeSelectionListener(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The factory's result must also be a View, because ItemViewHolder casts it to one.
        return new ItemViewHolder(factory.createView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder vh = (ItemViewHolder) holder;
        final Album folder = folders.get(position);

        vh.itemContent.setTitle(folder.getName());

        // Picks the first item that is neither excluded nor pending. For items [a, b, c] with a
        // excluded and b pending, c is previewed. If all three are filtered out, the cell shows
        // NO_PREVIEW.
        final GalleryImage primaryImage = CollectionUtils.find(folder.getItems(),
                image -> !excludedItems.contains(image) && !pendingItems.contains(image));
        if (primaryImage != null) {
            vh.itemContent.setStatus(PreviewView.Status.LOADING);
            presenter.showPreview(primaryImage, vh.previewLoader);
        } else {
            // set status to "no preview" only when no items are left
            vh.itemContent.setStatus(PreviewView.Status.NO_PREVIEW);
        }

        // List.contains is linear, so this costs folder size times selection size. With 3 of 5
        // items selected the badge shows 3.
        int counter = 0;
        for (GalleryImage item : folder.getItems()) {
            if (selectedItems.contains(item)) {
                counter++;
            }
        }

        if (counter != 0) {
            vh.itemContent.setProgress(counter);
        } else {
            // Needed because holders are recycled: without it, a count from an earlier folder
            // would stay visible.
            vh.itemContent.reset();
        }
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    private void dispatchFolderClick(int pos) {
        if (listener != null) {
            Album album = folders.get(pos);
            listener.onFolderClicked(album);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private final PreviewHost.Presenter previewLoader;
        private final PreviewView itemContent;

        ItemViewHolder(PreviewView itemContent) {
            super((View) itemContent);
            // Each holder gets its own loader, and its callback is bound once, so a loaded preview
            // lands in whatever folder this holder currently shows.
            previewLoader = presenter.getPresenter();

            previewLoader.setCallback(new PreviewHost.Presenter.Callback() {
                @Override
                public void onPreviewLoaded(PreviewHost.PreviewData previewData) {
                    ItemViewHolder.this.itemContent.setStatus(PreviewView.Status.READY);
                    ItemViewHolder.this.itemContent.setPreview(previewData);
                }
            });

            this.itemContent = itemContent;
            ((View) itemContent).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the holder is no longer tied to an adapter item, so the click is
            // ignored.
            int pos = getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                dispatchFolderClick(pos);
            }
        }
    }
}
