/*
 * Wires the child views of a video grid cell after construction and sends delete-button taps to
 * the cell's listener. It repeats the photo variant's sequence. The constructor registers the view
 * on a private notifier, and build() calls onFinishInflate so that notifier fires once.
 * onViewChanged then looks up each child by id into the fields VideoItemView uses. Create cells
 * through build(), since the setters in VideoItemView dereference these fields.
 */
package com.pritetia.mobile.gallery.main.items;

import android.content.Context;
import android.view.View;

import com.pritetia.mobile.gallery.GalleryResources;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BoundVideoItemView extends VideoItemView implements HasViews, OnViewChangedListener {

	public BoundVideoItemView(Context context) {
		super(context);

		init();
	}

	public static VideoItemView build(Context context) {
		BoundVideoItemView view = new BoundVideoItemView(context);
		view.onFinishInflate();

		return view;
	}

	/**
	 * Guards the binding so it runs only on the first onFinishInflate call.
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
		this.contentView = finder.internalFindViewById(GalleryResources.id.content);
		// These ids differ from the photo cell's ids for the same roles, because the two cells
		// inflate different layouts.
		this.deleteButton = finder.internalFindViewById(GalleryResources.id.deleteVideoButton);
		this.previewImage = finder.internalFindViewById(GalleryResources.id.previewImage);
		this.durationFrame = finder.internalFindViewById(GalleryResources.id.durationFrame);
		this.durationLabel = finder.internalFindViewById(GalleryResources.id.durationLabel);
		this.selectedCounterText = finder.internalFindViewById(GalleryResources.id.selectedVideoViewCounterText);

		if (deleteButton != null) {
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The delete button goes through the same listener path as in the photo cell,
					// and it ends up as onPhotoLongClick in GalleryAdapter.
					notifyLongClick();
				}
			});
		}
	}
}
