/*
 * A video grid cell that inflates its layout and shows a preview frame, a duration badge and a
 * selection counter. The child fields are filled by BoundVideoItemView before any setter can be
 * used. Unlike the photo cell, a status change swaps the image resource instead of hiding views,
 * and selection does not depend on the status.
 */
package com.pritetia.mobile.gallery.main.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pritetia.mobile.Utils.DurationFormatter;
import com.pritetia.mobile.gallery.GalleryResources;
import com.pritetia.mobile.gallery.contract.view.ItemView;
import com.pritetia.mobile.gallery.contract.view.PreviewHost;
import com.pritetia.mobile.gallery.model.TimedBitmap;

import pl.droidsonroids.gif.GifImageView;

public class VideoItemView extends FrameLayout implements ItemView {

    GifImageView previewImage;
    FrameLayout durationFrame;
    View contentView;
    TextView durationLabel;
    View deleteButton;
    TextView selectedCounterText;

    private Listener listener;
    private ItemStatus status = ItemStatus.LOADING;

    public VideoItemView(Context context) {
        this(context, null);
    }

    public VideoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(GalleryResources.layout.view_video_gallery_item, this);
    }

    void notifyLongClick() {
        if (listener != null) {
            listener.onItemClicked();
        }
    }

    @Override
    public void setSelected(int selectedNumber) {
        // Any value above -1 counts as selected, but the counter appears only above 0, so 0
        // shrinks the cell without showing a number.
        boolean selected = selectedNumber > -1;
        selectedCounterText.setText(String.valueOf(selectedNumber));
        selectedCounterText.setVisibility(selectedNumber > 0 ? View.VISIBLE : View.GONE);
        if (selected) {
            contentView.setScaleX(0.8f);
            contentView.setScaleY(0.8f);
            deleteButton.setVisibility(View.INVISIBLE);
        } else {
            contentView.setScaleX(1.f);
            contentView.setScaleY(1.f);
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPreview(final PreviewHost.PreviewData data) {
        // The data must be a TimedBitmap, and its timestamp is formatted into the duration label.
        TimedBitmap timedBitmap = (TimedBitmap) data;
        previewImage.setImageBitmap(timedBitmap.bitmap);
        String duration = DurationFormatter.format(timedBitmap.timestamp);
        this.durationLabel.setText(duration);
    }

    @Override
    public void setStatus(ItemStatus status) {
        this.status = status;
        switch (this.status) {
            case LOADING:
                // Loading replaces the frame with a placeholder icon and hides the duration, so a
                // reused cell stops showing the previous video's frame and length.
                previewImage.setImageResource(GalleryResources.drawable.ic_load_file);
                durationFrame.setVisibility(GONE);
                break;
            case READY:
                // READY only shows the duration badge; the frame and label text come from
                // setPreview, which the adapter's callback calls right after.
                durationFrame.setVisibility(VISIBLE);
                break;
            case NO_PREVIEW:
            // Both failure statuses look the same in a video cell: the damage icon and no
            // duration.
            case CORRUPTED:
                previewImage.setImageResource(GalleryResources.drawable.ic_damage_file);
                durationFrame.setVisibility(GONE);
                break;
        }
    }

    @Override
    public ItemStatus getStatus() {
        return status;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
