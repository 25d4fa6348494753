/*
 * Declares a host that shows a gallery image preview through a Presenter, reports preview failures
 * to a registered selection listener, and can be released.
 */
package com.pritetia.mobile.gallery.contract.view;

import com.pritetia.mobile.gallery.model.GalleryImage;

/**
 * Интерфейс контейнера предварительного просмотра.
 */
public interface PreviewHost {
    interface PreviewData {
    }

    interface FileSelectionListener {
        void onPreviewFailed(GalleryImage item);
    }


    /**
     * Loaded preview data reaches the caller through the Callback passed to setCallback, as
     * onPreviewLoaded.
     */
    interface Presenter {
        interface Callback {
            void onPreviewLoaded(PreviewData data);
        }

        void setCallback(Callback callback);
    }

    /**
     * Показывает предпросмотр изображения.
     *
     * @param item Изображение для предпросмотра.
     */
    void showPreview(GalleryImage item, Presenter presenter);

    void setSelectionListener(FileSelectionListener listener);

    void release();

    void removeSelectionListener(FileSelectionListener listener);

    Presenter getPresenter();

}
