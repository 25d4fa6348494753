/*
 * Loads image thumbnails with Glide. getPresenter hands out a 200x200 target, and showPreview
 * loads the item's path into it as a center-cropped bitmap. The target then passes the bitmap to
 * its callback wrapped in a BitmapHolder. Load failures go to every registered selection listener
 * as onPreviewFailed. The target given to showPreview must come from getPresenter, because it is
 * cast to the private target class.
 */
package com.pritetia.mobile.gallery.preview;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.pritetia.mobile.gallery.contract.view.PreviewHost;
import com.pritetia.mobile.gallery.model.BitmapHolder;
import com.pritetia.mobile.gallery.model.GalleryImage;
import com.pritetia.mobile.mobilecore.eventbus.EventHandlerList;

public class ImagePreviewProvider implements PreviewHost {
    private final EventHandlerList<FileSelectionListener> eventHandlers;
    private final Context context;

    public ImagePreviewProvider(final Context context) {
        this.eventHandlers = new EventHandlerList<>(FileSelectionListener.class);
        this.context = context;
    }

    @Override
    public void showPreview(final GalleryImage item, Presenter target) {
        Glide.with(context)
                .asBitmap().load(item.path)
                .apply(new RequestOptions().transforms(new Transformation[]{new CenterCrop()}))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                            boolean isFirstResource) {
                        // Failures go to listeners rather than to the target's callback; returning
                        // false leaves Glide's own failure handling on the target in place.
                        eventHandlers.fire().onPreviewFailed(item);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                            DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide go on to hand the bitmap to the target's
                        // onResourceReady.
                        return false;
                    }
                })
                .into((ThumbnailTarget) target);
    }

    @Override
    public Presenter getPresenter() {
        return new ThumbnailTarget();
    }

    @Override
    public void setSelectionListener(FileSelectionListener eventHandler) {
        eventHandlers.registerEventHandler(eventHandler);
    }

    @Override
    public void removeSelectionListener(FileSelectionListener eventHandler) {
        eventHandlers.unregisterEventHandler(eventHandler);
    }

    @Override
    public void release() {
        // Nothing to do here
    }

    private static class ThumbnailTarget extends SimpleTarget<Bitmap> implements Presenter  {
        private Callback listener;

        /**
         * Size Glide loads and crops the bitmap to.
         */
        ThumbnailTarget() {
            super(200, 200);
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            // With no callback set, the loaded bitmap is dropped.
            if (listener != null) {
                listener.onPreviewLoaded(new BitmapHolder(resource));
            }
        }

        @Override
        public void setCallback(Callback callback) {
            listener = callback;
        }
    }


}
