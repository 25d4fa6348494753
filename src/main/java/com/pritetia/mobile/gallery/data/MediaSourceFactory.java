/*
 * Builds GalleryModel instances backed by the Android MediaStore. Each method fills a MediaQuery
 * with the content URIs and the id, path, modified-date and added-date column names for one media
 * type. It then hands that query to MediaStoreSource together with the caller's LoaderManager.
 */
package com.pritetia.mobile.gallery.data;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;

import com.pritetia.mobile.gallery.contract.model.GalleryModel;

/**
 * Фабрика источников данных для {@link GalleryModel}.
 */
public class MediaSourceFactory {

    /**
     * Both the internal and external storage tables are listed, so media on either volume shows up
     * in the gallery.
     */
    private static final Uri[] imageUris =
            { MediaStore.Images.Media.INTERNAL_CONTENT_URI, MediaStore.Images.Media.EXTERNAL_CONTENT_URI };

    private static final Uri[] videoUris =
            { MediaStore.Video.Media.INTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI };

    /**
     * Создать источник списка изображений.
     *
     * @param context контекст приложения
     * @param loaderManager загрузчик изображений
     */
    public static GalleryModel createImageSource(Context context, LoaderManager loaderManager) {
        // Arguments follow the MediaQuery constructor order: URIs, id column, file path column,
        // date modified, date added.
        MediaQuery query = new MediaQuery(imageUris,
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_MODIFIED,
                MediaStore.Images.ImageColumns.DATE_ADDED);
        return new MediaStoreSource(context, query, loaderManager);
    }

    /**
     * Создать источник списка видео.
     *
     * @param context контекст приложения
     * @param loaderManager загрузчик видео
     */
    public static GalleryModel createVideoSource(Context context, LoaderManager loaderManager) {
            MediaQuery query = new MediaQuery(videoUris,
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DATE_MODIFIED,
                MediaStore.Video.VideoColumns.DATE_ADDED);
        return new MediaStoreSource(context, query, loaderManager);
    }

}
