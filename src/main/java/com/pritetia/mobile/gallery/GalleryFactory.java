/*
 * Builds the gallery's presenter, adapters and strings for the one GalleryAction mode given at
 * construction, and each helper picks a video or image implementation with a switch on that mode.
 * createGalleryPresenter wires a media source, a result listener, a corruption classifier and an
 * action handler into a GalleryPresenter. Both adapters share one PreviewHost, which is created
 * lazily on the first adapter request and kept in a field, and release frees it. Every helper
 * throws IllegalArgumentException for a mode that none of its cases lists.
 */
package com.pritetia.mobile.gallery;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;

import com.pritetia.mobile.Utils.MediaUtils;
import com.pritetia.mobile.gallery.actions.EmptyActions;
import com.pritetia.mobile.gallery.actions.PhotoActions;
import com.pritetia.mobile.gallery.actions.VideoActions;
import com.pritetia.mobile.gallery.contract.ActionHandler;
import com.pritetia.mobile.gallery.contract.CorruptionClassifier;
import com.pritetia.mobile.gallery.contract.FileOperationListener;
import com.pritetia.mobile.gallery.contract.FileScanListener;
import com.pritetia.mobile.gallery.contract.model.GalleryModel;
import com.pritetia.mobile.gallery.contract.presenter.FolderCallback;
import com.pritetia.mobile.gallery.contract.view.ItemViewFactory;
import com.pritetia.mobile.gallery.contract.view.PreviewHost;
import com.pritetia.mobile.gallery.contract.view.PreviewViewFactory;
import com.pritetia.mobile.gallery.data.MediaSourceFactory;
import com.pritetia.mobile.gallery.folderview.GalleryStrings;
import com.pritetia.mobile.gallery.main.folder.PhotoGalleryItemViewInflated;
import com.pritetia.mobile.gallery.main.folder.VideoGalleryItemViewInflated;
import com.pritetia.mobile.gallery.main.items.BoundPhotoItemView;
import com.pritetia.mobile.gallery.main.items.BoundVideoItemView;
import com.pritetia.mobile.gallery.model.GalleryAction;
import com.pritetia.mobile.gallery.preview.ImagePreviewProvider;
import com.pritetia.mobile.gallery.preview.VideoPreviewProvider;
import com.pritetia.mobile.gallery.presenter.GalleryPresenter;

import java.io.File;
import java.util.List;

/*
Factory works with the single gallery mode it was created with.
 */
public class GalleryFactory {
    /**
     * Fixed for the factory's life and read by every create method; the constructor does not check
     * it, and a null mode would make each switch throw NullPointerException.
     */
    private final GalleryAction mode;
    /**
     * Created lazily by getOrCreateController and shared by the item and folder adapters; stays
     * null until one of them is built.
     */
    private PreviewHost galleryController;

    public GalleryFactory(GalleryAction mode) {
        this.mode = mode;
    }

    /**
     * The fragment's activity must implement FileOperationListener, or the cast throws
     * ClassCastException; the media source is tied to the fragment's LoaderManager.
     */
    public FolderCallback createGalleryPresenter(Fragment fragment) {
        return new GalleryPresenter(
                createFileSource(fragment.getContext(), fragment.getLoaderManager()),
                createNavigator((FileOperationListener) fragment.getActivity()),
                createCorruptionChecker(),
                createActionTracker());
    }

    public GalleryStrings createStrings() {
        return GalleryStrings.forMode(mode);
    }


    /**
     * Fully qualified because two adapter classes share the name GalleryAdapter; this one pairs
     * the shared preview host with per-item view building.
     */
    public com.pritetia.mobile.gallery.main.items.GalleryAdapter createItemsAdapter(Context context) {
        return new com.pritetia.mobile.gallery.main.items.GalleryAdapter(getOrCreateController(context), createItemReader());
    }

    /**
     * Folder-level adapter; it gets the same PreviewHost instance as createItemsAdapter when both
     * are called on this factory.
     */
    public com.pritetia.mobile.gallery.main.folder.GalleryAdapter createFolderAdapter(Context context) {
        return new com.pritetia.mobile.gallery.main.folder.GalleryAdapter(getOrCreateController(context), createPreviewReader());
    }

    /**
     * Does nothing if no adapter was ever created, since the controller is only built on demand.
     */
    public void release() {
        if (galleryController != null) {
            galleryController.release();
        }
    }

    private GalleryModel createFileSource(Context context, LoaderManager fragmentManager) {
        // The two video modes get a video source, and the three image modes share an image source,
        // so for example LOGO loads images just like PHOTO_ADD.
        switch (mode) {
            case VIDEO_ADD:
            case VIDEO_CREATE:
                return MediaSourceFactory.createVideoSource(context, fragmentManager);
            case PHOTO_ADD:
            case PHOTO_CREATE:
            case LOGO:
                return MediaSourceFactory.createImageSource(context, fragmentManager);
            default:
                throw new IllegalArgumentException("Illegal gallery mode");
        }
    }

    /**
     * Video modes get EmptyActions, the two photo modes share one handler, and LOGO has its own.
     */
    private ActionHandler createActionTracker() {
        switch (mode) {
            case VIDEO_ADD:
            case VIDEO_CREATE:
                return new EmptyActions();
            case PHOTO_ADD:
            case PHOTO_CREATE:
                return new VideoActions();
            case LOGO:
                return new PhotoActions();
            default:
                throw new IllegalArgumentException("Illegal gallery mode");
        }
    }

    private CorruptionClassifier createCorruptionChecker() {
        switch (mode) {

            case VIDEO_ADD:
            case VIDEO_CREATE:
                // Video items are classified TOTALLY_CORRUPTED without looking at the item.
                return item -> CorruptionClassifier.Corruption.TOTALLY_CORRUPTED;
            // photos have corruption checks.
            case PHOTO_ADD:
            case PHOTO_CREATE:
            case LOGO:
                // For example, a file that MediaUtils.isValidFile accepts is classified
                // PREVIEW_CORRUPTED, and any other file TOTALLY_CORRUPTED.
                return item ->
                        MediaUtils.isValidFile(item.file) ?
                                CorruptionClassifier.Corruption.PREVIEW_CORRUPTED : CorruptionClassifier.Corruption.TOTALLY_CORRUPTED;
            default:
                throw new IllegalArgumentException("Illegal gallery mode");
        }
    }

    /**
     * Every variant forwards onClose to onGalleryClosed and differs only in which listener method
     * receives the chosen files, so the activity learns which kind of media was picked.
     */
    private FileScanListener createNavigator(FileOperationListener listener) {
        switch (mode) {
            case VIDEO_ADD:
            case VIDEO_CREATE:
                return new FileScanListener() {
                    @Override
                    public void onFilesChosen(List<File> files) {
                        listener.onVideosChosen(files);
                    }

                    @Override
                    public void onClose() {
                        listener.onGalleryClosed();
                    }
                };
            case PHOTO_ADD:
            case PHOTO_CREATE:
                return new FileScanListener() {
                    @Override
                    public void onFilesChosen(List<File> files) {
                        listener.onPhotosChosen(files);
                    }

                    @Override
                    public void onClose() {
                        listener.onGalleryClosed();
                    }
                };
            case LOGO:
                return new FileScanListener() {
                    @Override
                    public void onFilesChosen(List<File> files) {
                        listener.onLogosChosen(files);
                    }

                    @Override
                    public void onClose() {
                        listener.onGalleryClosed();
                    }
                };
            default:
                throw new IllegalArgumentException("Illegal gallery mode");
        }
    }

    /**
     * Builds the host only on the first call; later calls return the same instance whatever
     * context they pass, so the first caller's context is the one kept.
     */
    private PreviewHost getOrCreateController(Context context) {

        if (galleryController == null) {
            switch (mode) {
                case VIDEO_ADD:
                case VIDEO_CREATE:
                    galleryController = new VideoPreviewProvider(context);
                    break;
                case PHOTO_ADD:
                case PHOTO_CREATE:
                case LOGO:
                    galleryController = new ImagePreviewProvider(context);
                    break;
                default:
                    throw new IllegalArgumentException("Illegal gallery mode");
            }
        }

        return galleryController;
    }


    /**
     * Returns a method reference as the factory, so each item view is built by the static build
     * method of the video or photo item class.
     */
    private ItemViewFactory createItemReader() {
        switch (mode) {
            case VIDEO_ADD:
            case VIDEO_CREATE:
                return BoundVideoItemView::build;
            case PHOTO_ADD:
            case PHOTO_CREATE:
            case LOGO:
                return BoundPhotoItemView::build;
            default:
                throw new IllegalArgumentException("Illegal gallery mode");
        }
    }

    /**
     * Folder previews are built the same way, through the static create method of the video or
     * photo folder view class.
     */
    private PreviewViewFactory createPreviewReader() {
        switch (mode) {
            case VIDEO_ADD:
            case VIDEO_CREATE:
                return VideoGalleryItemViewInflated::create;
            case PHOTO_ADD:
            case PHOTO_CREATE:
            case LOGO:
                return PhotoGalleryItemViewInflated::create;
            default:
                throw new IllegalArgumentException("Illegal gallery mode");
        }
    }
}
