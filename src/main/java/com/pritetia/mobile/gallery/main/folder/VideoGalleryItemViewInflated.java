/*
 * Completes VideoGalleryItemView by binding its four child view fields through the
 * AndroidAnnotations view notifier. The constructor registers the view with its private notifier.
 * create() then triggers the single notification, and onViewChanged looks up each child by id in
 * the layout already inflated by the superclass constructor. Only views obtained from create()
 * have populated fields.
 */
package com.pritetia.mobile.gallery.main.folder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pritetia.mobile.Utils.SquareFrameLayout;
import com.pritetia.mobile.gallery.GalleryResources;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.droidsonroids.gif.GifImageView;

public final class VideoGalleryItemViewInflated extends VideoGalleryItemView implements HasViews, OnViewChangedListener {
    private boolean inflated = false;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public VideoGalleryItemViewInflated(Context context) {
        super(context);
        injectDependencies();
    }

    /**
     * A view built in code gets no inflation callback, so onFinishInflate is called here to bind
     * the fields.
     */
    public static VideoGalleryItemView create(Context context) {
        VideoGalleryItemViewInflated view = new VideoGalleryItemViewInflated(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a second onFinishInflate call from binding the fields again.
        if (!inflated) {
            inflated = true;
            injector.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    // Registers this view with its own notifier, then restores the previous one
    private void injectDependencies() {
        // Restoring the previous notifier leaves the shared current notifier unchanged once
        // registration is done.
        OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(old);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // The ids must exist in the video item layout; a missing one leaves that field null.
        previewGif = (GifImageView) finder.internalFindViewById(GalleryResources.id.previewImage);
        folderNameView = (TextView) finder.internalFindViewById(GalleryResources.id.folder_name);
        selectedItemsPreview = (SquareFrameLayout) finder.internalFindViewById(GalleryResources.id.selected_items_preview);
        selectedItemCounter = (TextView) finder.internalFindViewById(GalleryResources.id.selected_item_counter);
    }
}
