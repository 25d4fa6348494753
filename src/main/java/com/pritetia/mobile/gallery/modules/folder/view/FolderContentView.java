/*
 * Android view that shows a folder's images in a grid of sections, with a separate header for the
 * title, the item count and the back button. initialize must run before any setter, because it
 * supplies the adapter, the strings and the header that setName, setItems and the other setters
 * use. Adapter clicks reach this view only between attach and detach, and are forwarded to the
 * listener the presenter sets. Detaching from the window clears the adapter listener and releases
 * the adapter.
 */
package com.pritetia.mobile.gallery.modules.folder.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pritetia.mobile.Utils.list.ListUtils;
import com.pritetia.mobile.gallery.GalleryFactory;
import com.pritetia.mobile.gallery.GalleryResources;
import com.pritetia.mobile.gallery.folderview.GalleryStrings;
import com.pritetia.mobile.gallery.main.items.GalleryAdapter;
import com.pritetia.mobile.gallery.main.items.GridSpacingItemDecoration;
import com.pritetia.mobile.gallery.model.GalleryImage;
import com.pritetia.mobile.gallery.modules.folder.contract.FolderContentListener;
import com.pritetia.mobile.gallery.modules.folder.contract.FolderView;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class FolderContentView extends FrameLayout implements GalleryAdapter.SelectionListener, FolderView, FolderHeader.Listener {
    /**
     * Set and cleared by the presenter. The click callbacks use it without a null check, so
     * adapter clicks must be attached only while it is set.
     */
    private FolderContentListener listener;
    private GalleryAdapter adapter;
    private GalleryStrings strings;
    private FolderHeader header;
    private final RecyclerView recyclerView;

    public FolderContentView(Context context) {
        this(context, null);
    }

    public FolderContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout must contain the RecyclerView looked up next; the grid itself is
        // configured later, in initialize.
        inflate(getContext(), GalleryResources.layout.view_folder_content, this);
        recyclerView = (RecyclerView) findViewById(GalleryResources.id.folder_content_recyclerView);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (adapter != null) {
            // Clearing the listener before release keeps adapter callbacks from reaching this
            // detached view.
            adapter.setListener((GalleryAdapter.SelectionListener) null);
            adapter.release();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setItemListener(FolderContentListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearItemListener() {
        this.listener = null;
    }

    @Override
    public void setName(String name) {
        header.setTitle(name);
    }

    @Override
    public void setItems(List<GalleryImage> items) {
        // Sections come from ListUtils.groupSections, with each image's timestamp as its id. The
        // subtitle below formats the item count, so 12 images fill the folder counter string with
        // 12.
        adapter.setSections(ListUtils.groupSections(getContext(), items, new ListUtils.IdProvider<GalleryImage>() {
            @Override
            public long getId(GalleryImage image) {
                return image.timestamp;
            }
        }));


        String subtitle = String.format(getResources().getString(strings.folderCounterSubtitle), items.size());
        header.setSubtitle(subtitle);
    }

    @Override
    public void setSelectedItems(List<GalleryImage> items) {
        adapter.setSelectedItems(items);
    }

    @Override
    public void setNoPreviewItems(Set<GalleryImage> items) {
        this.adapter.setNoPreviewItems(items);
    }

    @Override
    public void setCorruptedItems(Set<GalleryImage> items) {
        this.adapter.setCorruptedItems(items);
    }

    @Override
    public void onPhotoClick(GalleryImage item, boolean isPreviewReady) {
        listener.onItemSelected(item, isPreviewReady);
    }

    @Override
    public void onPhotoLongClick(GalleryImage item) {
        listener.onItemLongClick(item);
    }

    @Override
    public void onDeleteRequested(GalleryImage item) {
        // A delete request from the adapter is forwarded as onItemClick, which the presenter turns
        // into selectItem on the selection model.
        listener.onItemClick(item);
    }

    @Override
    public void onBackClick() {
        listener.onBackPressed();
    }

    public void initialize(GalleryFactory factory, FolderHeader header) {
        this.strings = factory.createStrings();
        this.adapter = factory.createItemsAdapter(getContext());
        this.header = header;
        this.header.setListener(this);

        // The number of grid columns is read from resources; it also sizes the recycled view pool
        // at the end of this method.
        final int spanCount = getResources().getInteger(GalleryResources.integer.photo_gallery_grid_column_count);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Rows of adapter view type 1 span all columns, while type 2 and any other type
                // take one column. With 3 columns, a group header fills a whole row and images sit
                // three to a row.
                if (adapter != null) {
                    switch (adapter.getItemViewType(position)) {
                        // group headers take the whole row
                        case 1:
                            return layoutManager.getSpanCount();
                        case 2:
                            return 1;
                        default:
                            break;
                    }
                }

                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                getResources().getDimensionPixelSize(GalleryResources.dimen.gallery_group_header_space_horizontal),
                getResources().getDimensionPixelSize(GalleryResources.dimen.gallery_group_header_space_vertical),
                getResources().getDimensionPixelSize(GalleryResources.dimen.gallery_photo_preview_spacing)));
        recyclerView.setAdapter(adapter);
        // With no item animator, updates from the setters redraw at once, without change
        // animations.
        recyclerView.setItemAnimator(null);
        // Turning off clipToPadding lets items scroll into the bottom padding that
        // setContentIndent adjusts.
        recyclerView.setClipToPadding(false);

        // Type 2 view holders are created ahead of time for about one screen. For example, 3
        // columns times 5 rows gives 15 holders, and the pool limit for type 2 is raised to the
        // same 15 so that none are dropped.
        int approximateRowCount = getResources().getInteger(GalleryResources.integer.photo_gallery_grid_approximate_row_count);
        int approximateImageCount = spanCount * approximateRowCount;
        RecyclerView.RecycledViewPool recycledViewPool = recyclerView.getRecycledViewPool();
        recycledViewPool.setMaxRecycledViews(2, approximateImageCount);
        for (int i = 0; i < approximateImageCount; i++) {
            recycledViewPool.putRecycledView(adapter.createViewHolder(recyclerView, 2));
        }
    }

    public void updateIndent(int selectionSize) {
        // A positive selection size sets the bottom indent at once from a dimension. Zero or less
        // animates the indent away, with each update applied through setContentIndent.
        if (selectionSize > 0) {
            setContentIndent((int) getResources().getDimension(GalleryResources.dimen.gallery_content_indent));
        } else {
            Animator animator = createIndentAnimator();
            animator.start();
        }
    }

    public void attach() {
        adapter.setListener(this);
    }

    public void detach() {
        adapter.setListener(null);
    }

    /**
     * Empties the sections and all three item states in the adapter, but leaves the header title
     * and subtitle as they are.
     */
    public void clearContent() {
        adapter.setSections(Collections.emptyList());
        adapter.setNoPreviewItems(Collections.<GalleryImage>emptySet());
        adapter.setCorruptedItems(Collections.<GalleryImage>emptySet());
        adapter.setSelectedItems(Collections.<GalleryImage>emptyList());
    }

    public void refresh() {
        this.adapter.release();
    }

    private Animator createIndentAnimator() {
        // The inflated animator is cast to ValueAnimator and must yield Integer values, because
        // the update listener casts each animated value to Integer.
        ValueAnimator animator = (ValueAnimator) AnimatorInflater.loadAnimator(getContext(), GalleryResources.animator.gallery_content_remove_indent_anim);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                setContentIndent(value);
            }
        });
        animator.setTarget(this);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        return animatorSet;
    }

    private void setContentIndent(int value) {
        // Only the bottom padding changes; the other three sides keep their current values.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), value);
        recyclerView.invalidate();
    }
}
