/*
 * Wires the child views of a photo grid cell after construction and sends taps on its delete
 * button to the cell's listener. The constructor registers the view on its own notifier. build()
 * then calls onFinishInflate, which fires that notifier once, so onViewChanged looks up each child
 * by id and stores it in the fields PhotoItemView reads. Cells should be created through build(),
 * since PhotoItemView's setters use those fields and they stay null until onFinishInflate has run.
 */
package com.pritetia.mobile.gallery.main.items;

import android.content.Context;
import android.view.View;

import com.pritetia.mobile.gallery.GalleryResources;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BoundPhotoItemView extends PhotoItemView implements HasViews, OnViewChangedListener {

	public BoundPhotoItemView(Context context) {
		super(context);

		init();
	}

	public static PhotoItemView build(Context context) {
		BoundPhotoItemView view = new BoundPhotoItemView(context);
		view.onFinishInflate();

		return view;
	}

	/**
	 * Guards the binding so it runs only on the first onFinishInflate call, even if the method is
	 * invoked again later.
	 */
	private boolean initialized = false;
	@Override
	public void onFinishInflate() {
		if (!initialized) {
			initialized = true;
			annotationHelper.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
	// Registers this view with its own notifier, then restores the previous one
	private void init() {
		OnViewChangedNotifier parentHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(parentHelper);
	}

	@Override
	public <T extends View> T internalFindViewById(int viewId) {
		return findViewById(viewId);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		// findViewById returns null when the inflated layout lacks an id, and only deleteButton is
		// null-checked before use.
		this.contentView = finder.internalFindViewById(GalleryResources.id.content);
		this.deleteButton = finder.internalFindViewById(GalleryResources.id.button_delete);
		this.previewImage = finder.internalFindViewById(GalleryResources.id.image_preview);
		this.dimPane = finder.internalFindViewById(GalleryResources.id.dim_pane);
		this.counterText = finder.internalFindViewById(GalleryResources.id.text_counter);
		this.loader = finder.internalFindViewById(GalleryResources.id.loader);
		this.noPreviewMessage = finder.internalFindViewById(GalleryResources.id.view_no_preview_msg);

		if (deleteButton != null) {
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// notifyLongClick calls the listener's onItemClicked, which GalleryAdapter
					// forwards as a long click on this photo.
					notifyLongClick();
				}
			});
		}
	}
}
