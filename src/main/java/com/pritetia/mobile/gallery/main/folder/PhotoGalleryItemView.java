/*
 * Photo-gallery folder cell that inflates its layout into itself and switches between preview
 * image, loader and no-preview overlays according to a status. Its child view fields are never
 * assigned here; PhotoGalleryItemViewInflated fills them after inflation, so its methods only work
 * on instances built through that subclass's create(). Alongside the preview it shows the folder
 * name and a badge counting the selected items.
 */
package com.pritetia.mobile.gallery.main.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetia.mobile.Utils.SquareFrameLayout;
import com.pritetia.mobile.gallery.GalleryResources;
import com.pritetia.mobile.gallery.contract.view.PreviewHost.PreviewData;
import com.pritetia.mobile.gallery.contract.view.PreviewView;
import com.pritetia.mobile.gallery.model.BitmapHolder;

public class PhotoGalleryItemView extends FrameLayout implements PreviewView {
    /**
     * Package-private so the subclass can assign them; null until its onViewChanged runs.
     */
    ImageView previewImageView;
    TextView folderNameView;
    SquareFrameLayout selectedItemsPreview;
    TextView selectedItemCounter;
    View loaderView;
    View noPreviewView;


    /**
     * Starts as LOADING and records the last value passed to setStatus, for getStatus.
     */
    private Status status = Status.LOADING;

    public PhotoGalleryItemView(Context context) {
        this(context, null);
    }

    public PhotoGalleryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoGalleryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(GalleryResources.layout.view_folder_photo_gallery_item, this);
    }

    @Override
    public void setPreview(PreviewData preview) {
        // The preview data must be a BitmapHolder, otherwise this throws ClassCastException.
        final BitmapHolder holder = (BitmapHolder) preview;
        previewImageView.setImageBitmap(holder.bitmap);
    }

    @Override
    public void setTitle(String title) {
        folderNameView.setText(title);
    }

    @Override
    public void setProgress(int number) {
        selectedItemCounter.setText(Integer.toString(number));
        selectedItemsPreview.setVisibility(VISIBLE);
    }

    @Override
    public void reset() {
        // INVISIBLE rather than GONE, so the badge keeps its space and the cell layout does not
        // shift.
        selectedItemsPreview.setVisibility(INVISIBLE);
    }

    @Override
    public void setStatus(Status status) {
        this.status = status;

        // READY, NO_PREVIEW and LOADING each make exactly one of the three views visible.
        // CORRUPTED instead swaps the image for the damage icon and leaves the image view's
        // visibility as it was.
        switch (status) {
            case READY:
                previewImageView.setVisibility(VISIBLE);
                loaderView.setVisibility(INVISIBLE);
                noPreviewView.setVisibility(INVISIBLE);
                break;

            case NO_PREVIEW:
                previewImageView.setVisibility(INVISIBLE);
                loaderView.setVisibility(INVISIBLE);
                noPreviewView.setVisibility(VISIBLE);
                break;

            case LOADING:
                previewImageView.setVisibility(INVISIBLE);
                loaderView.setVisibility(VISIBLE);
                noPreviewView.setVisibility(INVISIBLE);
                break;

            case CORRUPTED:
                previewImageView.setImageResource(GalleryResources.drawable.ic_damage_file);
                loaderView.setVisibility(INVISIBLE);
                noPreviewView.setVisibility(INVISIBLE);
                break;
        }
    }

    public Status getStatus() {
        return status;
    }
}
