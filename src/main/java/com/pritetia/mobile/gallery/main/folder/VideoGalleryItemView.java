/*
 * Video-gallery folder cell that inflates its layout into itself and uses a single GifImageView
 * both for status icons and for the preview frame. Its child view fields are only assigned by
 * VideoGalleryItemViewInflated after inflation. Like the photo cell, it shows the folder name and
 * a badge with the number of selected items.
 */
package com.pritetia.mobile.gallery.main.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pritetia.mobile.Utils.SquareFrameLayout;
import com.pritetia.mobile.gallery.GalleryResources;
import com.pritetia.mobile.gallery.contract.view.PreviewHost.PreviewData;
import com.pritetia.mobile.gallery.contract.view.PreviewView;
import com.pritetia.mobile.gallery.model.TimedBitmap;

import pl.droidsonroids.gif.GifImageView;

public class VideoGalleryItemView extends FrameLayout implements PreviewView {
    /**
     * Null until the subclass's onViewChanged runs.
     */
    GifImageView previewGif;
    TextView folderNameView;
    SquareFrameLayout selectedItemsPreview;
    TextView selectedItemCounter;

    private Status status = Status.LOADING;

    public VideoGalleryItemView(Context context) {
        this(context, null);
    }

    public VideoGalleryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoGalleryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(GalleryResources.layout.view_folder_video_gallery_item, this);
    }

    @Override
    public void setPreview(PreviewData preview) {
        // The preview data must be a TimedBitmap; only its bitmap is shown.
        final TimedBitmap holder = (TimedBitmap) preview;
        previewGif.setImageBitmap(holder.bitmap);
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
        // INVISIBLE keeps the badge's space in the layout.
        selectedItemsPreview.setVisibility(INVISIBLE);
    }

    @Override
    public void setStatus(Status status) {
        this.status = status;

        // READY matches no case, so the image stays as last set until setPreview supplies the
        // frame.
        switch (status) {
            case LOADING:
                previewGif.setImageResource(GalleryResources.drawable.ic_load_file);
                break;

            case CORRUPTED:
            // Both statuses show the same damage icon.
            case NO_PREVIEW:
                previewGif.setImageResource(GalleryResources.drawable.ic_damage_file);
                break;
        }
    }

    public Status getStatus() {
        return status;
    }
}
