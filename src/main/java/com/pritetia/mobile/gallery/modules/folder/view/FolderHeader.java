/*
 * Header contract for a folder screen: a title, a subtitle, and a back-click listener.
 */
package com.pritetia.mobile.gallery.modules.folder.view;

public interface FolderHeader {
    interface Listener {
        void onBackClick();
    }

    void setListener(Listener listener);

    void setTitle(String title);

    void setSubtitle(String subtitle);
}
