/*
 * Declares what a gallery screen offers to the code driving it. This covers placeholder, loading,
 * empty and enabled states, showing images and albums, reflecting selection, the corrupted-item
 * warning, processing messages and closing.
 */
package com.pritetia.mobile.gallery.contract.view;

import android.content.Context;

import com.pritetia.mobile.gallery.model.Album;
import com.pritetia.mobile.gallery.model.GalleryImage;
import com.pritetia.mobile.gallery.modules.folder.contract.FolderView;

import java.util.List;
import java.util.Set;

public interface GalleryView {

    void setPlaceholderVisible(boolean visible);

    void setEnabled(boolean enabled);

    void finish();

    /**
     * Kind of animation requested from createTransition when it builds a folder view.
     */
    enum Transition {
        SLIDE,
        FADE
    }

    FolderView createTransition(Transition transition);

    void showCorruptedItemWarning();

    void setItems(List<GalleryImage> items);

    void appendItems(List<Album> items);

    void hide();

    void setSelection(Set<GalleryImage> selection);

    void addSelection(Set<GalleryImage> selection);

    void setLoading(boolean loading);

    void setEmpty(boolean isEmpty);

    void showProcessingMessage();

    Context getContext();
}
