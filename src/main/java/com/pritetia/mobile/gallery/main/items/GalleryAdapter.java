/*
 * Feeds a RecyclerView with a flat list built from timeline sections: each section becomes one
 * header row followed by one row per image. Two maps keyed by adapter position hold these rows.
 * setSections rebuilds both maps and lets DiffUtil compare them with the previous ones to send
 * fine-grained updates. Binding picks an item status from the corrupted and no-preview sets and
 * otherwise asks the PreviewHost to load a preview. It also shows a 1-based selection number. The
 * constructor registers the adapter as the host's FileSelectionListener, and release() must be
 * called to remove it; clicks from the cells reach the SelectionListener through the dispatch
 * methods.
 */
package com.pritetia.mobile.gallery.main.items;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritetia.mobile.Utils.timeline.Section;
import com.pritetia.mobile.gallery.GalleryResources;
import com.pritetia.mobile.gallery.contract.view.ItemView;
import com.pritetia.mobile.gallery.contract.view.ItemView.ItemStatus;
import com.pritetia.mobile.gallery.contract.view.ItemViewFactory;
import com.pritetia.mobile.gallery.contract.view.PreviewHost;
import com.pritetia.mobile.gallery.model.GalleryImage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PreviewHost.FileSelectionListener {

    public interface SelectionListener {
        void onPhotoLongClick(GalleryImage image);

        void onPhotoClick(GalleryImage image, boolean isPreviewReady);

        void onDeleteRequested(GalleryImage image);
    }

    private final PreviewHost previewLoader;
    private final ItemViewFactory itemViewFactory;

    /**
     * Keys are adapter positions, and setSections puts each position in exactly one of the two
     * maps, so getItemCount is the sum of their sizes.
     */
    private Map<Integer, Section<GalleryImage>> sections = new android.support.v4.util.ArrayMap<>();
    private Map<Integer, Section<GalleryImage>.Item> items = new android.support.v4.util.ArrayMap<>();

    /**
     * Order matters: an image's index in this list plus one is the number drawn on its cell.
     */
    private List<GalleryImage> selectedItems = new ArrayList<>();
    private Set<GalleryImage> corruptedItems = new HashSet<>();
    private Set<GalleryImage> noPreviewItems = new HashSet<>();

    private SelectionListener listener;

    public GalleryAdapter(PreviewHost previewLoader, ItemViewFactory itemViewFactory) {
        this.previewLoader = previewLoader;
        this.itemViewFactory = itemViewFactory;
        // This registration outlives the adapter unless release() is called.
        this.previewLoader.setSelectionListener(this);
    }

    @Override
    public void onPreviewFailed(GalleryImage image) {
        if (listener != null) {
            listener.onDeleteRequested(image);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case VIEW_TYPE_HEADER: {
                View view = inflater.inflate(GalleryResources.layout.view_gallery_group_header, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            }
            case VIEW_TYPE_ITEM: {
                Context context = parent.getContext();
                holder = new ItemViewHolder(itemViewFactory.createItemView(context));
                break;
            }
            default: {
                // getViewType only yields the header or item type, so other values cannot come
                // from this adapter.
                throw new IllegalStateException();
            }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                ((HeaderViewHolder) holder).titleText.setText(sections.get(position).getTitle());
                break;
            case VIEW_TYPE_ITEM:
                GalleryImage file = items.get(position).getImage();
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                // Corrupted wins over no-preview, and only images in neither set start a preview
                // load; the holder's presenter callback later switches the cell to READY.
                if (corruptedItems.contains(file)) {
                    itemHolder.photoView.setStatus(ItemStatus.CORRUPTED);
                } else if (noPreviewItems.contains(file)) {
                    itemHolder.photoView.setStatus(ItemStatus.NO_PREVIEW);
                } else {
                    itemHolder.photoView.setStatus(ItemStatus.LOADING);
                    previewLoader.showPreview(file, itemHolder.previewHolder);
                }
                // Example: with selectedItems [a, b], binding b shows 2, while an image not in the
                // list gets -1, which both item views treat as unselected.
                if (selectedItems.contains(items.get(position).getImage())) {
                    itemHolder.photoView.setSelected(selectedItems.indexOf(items.get(position).getImage()) + 1);
                } else {
                    itemHolder.photoView.setSelected(-1);
                }

                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(sections, position);
    }

    @Override
    public int getItemCount() {
        return sections.size() + items.size();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    Section<GalleryImage>.Item getItem(int position) {
        return items.get(position);
    }

    /**
     * Example: section A with 2 images and section B with 1 give headers at 0 and 3 and items at
     * 1, 2 and 4, for a count of 5.
     */
    public void setSections(List<Section<GalleryImage>> newSections) {
        // The old maps are kept only for the diff, and the fields must hold the new maps before
        // dispatchUpdatesTo notifies the RecyclerView, since later binds read the fields.
        Map<Integer, Section<GalleryImage>> oldSections = sections;
        Map<Integer, Section<GalleryImage>.Item> oldItems = items;

        sections = new android.support.v4.util.ArrayMap<>();
        items = new android.support.v4.util.ArrayMap<>();
        // Flatten the sections into adapter positions: each header is followed by its items
        int index = 0;
        for (Section<GalleryImage> section : newSections) {
            sections.put(index, section);
            ++index;
            for (int i = 0; i < section.size(); ++i) {
                items.put(index, section.getItem(i));
                ++index;
            }
        }

        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(oldSections, oldItems, sections, items));
        result.dispatchUpdatesTo(this);
    }

    public void setSelectedItems(List<GalleryImage> newSelectedItems) {
        selectedItems = newSelectedItems;
        // A full refresh is used because adding or removing one selection shifts the numbers of
        // other selected cells.
        notifyDataSetChanged();
    }

    public void setNoPreviewItems(Set<GalleryImage> newNoPreviewItems) {
        noPreviewItems = newNoPreviewItems;
        // Rebinds every position so each item's status is re-chosen; header rows are simply
        // rebound with their title.
        notifyItemRangeChanged(0, getItemCount());
    }

    public void setCorruptedItems(Set<GalleryImage> newCorruptedItems) {
        corruptedItems = newCorruptedItems;
        notifyItemRangeChanged(0, getItemCount());
    }

    public void release() {
        previewLoader.removeSelectionListener(this);
    }

    /**
     * Callers pass the adapter position of an ItemViewHolder, so the lookup is in items and not in
     * sections.
     */
    private void dispatchClick(int position, boolean isPreviewReady) {
        if (listener != null) {
            GalleryImage photo = items.get(position).getImage();
            listener.onPhotoClick(photo, isPreviewReady);
        }
    }

    private void dispatchLongClick(int position) {
        if (listener != null) {
            GalleryImage photo = items.get(position).getImage();
            listener.onPhotoLongClick(photo);
        }
    }

    /**
     * A position is a header exactly when sections has it as a key; every other position is
     * treated as an item.
     */
    private static int getViewType(Map<Integer, Section<GalleryImage>> sections, int position) {
        return sections.containsKey(position) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    /**
     * These values must match the copies in GridSpacingItemDecoration, which compares the
     * adapter's view types against its own constants.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_ITEM = 2;

    private static class DiffCallback extends DiffUtil.Callback {

        private final Map<Integer, Section<GalleryImage>> oldSections;
        private final Map<Integer, Section<GalleryImage>.Item> oldItems;
        private final Map<Integer, Section<GalleryImage>> newSections;
        private final Map<Integer, Section<GalleryImage>.Item> newItems;

        DiffCallback(Map<Integer, Section<GalleryImage>> oldSections, Map<Integer, Section<GalleryImage>.Item> oldItems,
                     Map<Integer, Section<GalleryImage>> newSections, Map<Integer, Section<GalleryImage>.Item> newItems) {

            this.oldSections = oldSections;
            this.oldItems = oldItems;
            this.newSections = newSections;
            this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            return oldSections.size() + oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newSections.size() + newItems.size();
        }

        /**
         * Headers match by title and items by image equality, and rows of different kinds never
         * match, so a position that changes kind becomes a removal plus an insertion.
         */
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            int oldViewType = getViewType(oldSections, oldItemPosition);
            int newViewType = getViewType(newSections, newItemPosition);

            if (oldViewType != newViewType) {
                return false;
            }

            switch (oldViewType) {
                case VIEW_TYPE_HEADER:
                    Section<GalleryImage> oldSection = oldSections.get(oldItemPosition);
                    Section<GalleryImage> newSection = newSections.get(newItemPosition);
                    return oldSection.getTitle().equals(newSection.getTitle());
                case VIEW_TYPE_ITEM:
                    Section<GalleryImage>.Item oldItem = oldItems.get(oldItemPosition);
                    Section<GalleryImage>.Item newItem = newItems.get(newItemPosition);
                    return oldItem.getImage().equals(newItem.getImage());
                default:
                    throw new IllegalStateException();
            }
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Always returning true means matched rows get no change events from the diff, so
            // status and selection changes must come through the other setters' notify calls.
            return true;
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        final TextView titleText;

        HeaderViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(GalleryResources.id.headerText);
        }
    }

    /**
     * Each holder takes its own Presenter from the host once and reuses it for every image bound
     * to it.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemView.Listener {

        final ItemView photoView;
        final PreviewHost.Presenter previewHolder;

        ItemViewHolder(ItemView view) {
            super((View) view);
            previewHolder = previewLoader.getPresenter();
            previewHolder.setCallback(new PreviewHost.Presenter.Callback() {
                @Override
                public void onPreviewLoaded(PreviewHost.PreviewData data) {
                    // The status switches to READY before the bitmap is set, because the views'
                    // READY handling does not touch the bitmap itself.
                    photoView.setStatus(ItemStatus.READY);
                    photoView.setPreview(data);
                }
            });
            photoView = view;
            View itemView = (View) view;
            itemView.setOnClickListener(this);
            photoView.setListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // Any status other than LOADING counts as preview-ready, so corrupted and
                // no-preview cells also report true.
                dispatchClick(position, photoView.getStatus() != ItemStatus.LOADING);
            }
        }

        @Override
        public void onItemClicked() {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                dispatchLongClick(position);
            }
        }
    }
}
