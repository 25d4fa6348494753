/*
 * A photo grid cell that inflates its layout into itself and shows one of four statuses plus an
 * optional selection number. The child view fields are not set here but by BoundPhotoItemView's
 * onViewChanged, so the setters need that binding first. status and selected are shared:
 * setSelected reads status to decide the dim pane, and setStatus reads selected. This keeps the
 * pane right whichever setter is called last.
 */
package com.pritetia.mobile.gallery.main.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetia.mobile.gallery.GalleryResources;
import com.pritetia.mobile.gallery.contract.view.ItemView;
import com.pritetia.mobile.gallery.contract.view.PreviewHost;
import com.pritetia.mobile.gallery.model.BitmapHolder;

public class PhotoItemView extends FrameLayout implements ItemView {

    /**
     * Package-private so the bound subclass can assign them after inflation.
     */
    ImageView previewImage;
    View loader;
    View noPreviewMessage;
    View dimPane;
    View contentView;
    View deleteButton;
    TextView counterText;

    private Listener listener;
    private ItemStatus status = ItemStatus.LOADING;
    private boolean selected = false;

    public PhotoItemView(Context context) {
        this(context, null);
    }

    public PhotoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(GalleryResources.layout.view_photo_gallery_item, this);
    }

    /**
     * The bound subclass calls this from the delete button's click handler, and it does nothing
     * when no listener is set.
     */
    void notifyLongClick() {
        if (listener != null) {
            listener.onItemClicked();
        }
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setSelected(int selectedNumber) {
        // Only -1 means unselected; any other value, including 0, is drawn as the counter text.
        selected = selectedNumber != -1;
        if (selected) {
            contentView.setScaleX(0.8f);
            contentView.setScaleY(0.8f);
            counterText.setText(String.valueOf(selectedNumber));
            counterText.setVisibility(VISIBLE);
            dimPane.setVisibility(INVISIBLE);
            deleteButton.setVisibility(INVISIBLE);
        } else {
            contentView.setScaleX(1.f);
            contentView.setScaleY(1.f);
            counterText.setVisibility(INVISIBLE);
            // When deselected, the dim pane stays hidden for no-preview and corrupted cells and is
            // shown otherwise.
            dimPane.setVisibility(status == ItemStatus.NO_PREVIEW || status == ItemStatus.CORRUPTED? INVISIBLE : VISIBLE);
            deleteButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setPreview(PreviewHost.PreviewData data) {
        // The data must be a BitmapHolder; any other PreviewData type throws ClassCastException
        // here.
        BitmapHolder bitmap = (BitmapHolder) data;
        previewImage.setImageBitmap(bitmap.bitmap);
    }

    @Override
    public void setStatus(ItemStatus status) {
        this.status = status;
        switch (this.status) {
            case LOADING:
                previewImage.setVisibility(INVISIBLE);
                dimPane.setVisibility(selected ? INVISIBLE : VISIBLE);
                loader.setVisibility(VISIBLE);
                noPreviewMessage.setVisibility(INVISIBLE);
                break;
            case READY:
                previewImage.setVisibility(VISIBLE);
                dimPane.setVisibility(selected ? INVISIBLE : VISIBLE);
                loader.setVisibility(INVISIBLE);
                noPreviewMessage.setVisibility(INVISIBLE);
                break;
            case NO_PREVIEW:
                previewImage.setVisibility(INVISIBLE);
                dimPane.setVisibility(INVISIBLE);
                loader.setVisibility(INVISIBLE);
                noPreviewMessage.setVisibility(VISIBLE);
                break;
            case CORRUPTED:
                previewImage.setVisibility(VISIBLE);
                // The damage icon replaces whatever bitmap was shown, and a later READY status
                // does not bring the old bitmap back until setPreview runs again.
                previewImage.setImageResource(GalleryResources.drawable.ic_damage_file);
                dimPane.setVisibility(INVISIBLE);
                loader.setVisibility(INVISIBLE);
                noPreviewMessage.setVisibility(INVISIBLE);
                break;
        }
    }

    @Override
    public ItemStatus getStatus() {
        return status;
    }
}
