/*
 * Binds a folder header layout. Title and subtitle go to two text views that are looked up on
 * every call, and taps on the back button are forwarded to the listener.
 */
package com.pritetia.mobile.gallery.folderview;

import android.view.View;
import android.widget.TextView;

import com.pritetia.mobile.gallery.R;
import com.pritetia.mobile.gallery.modules.folder.view.FolderHeader;

public class FolderHeaderView implements FolderHeader {
    private FolderHeader.Listener listener;
    private final View view;

    FolderHeaderView(View view) {
        this.view = view;
        view.findViewById(R.id.menu_back)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after construction is used,
                    // and clicks before any listener is set are ignored.
                    if(listener != null) {
                        listener.onBackClick();
                    }
                }
            });
    }

    @Override
    public void setTitle(String title) {
        ((TextView) view.findViewById(R.id.action_bar_folder_name)).setText(title);
    }

    @Override
    public void setSubtitle(String subtitle) {
        ((TextView) view.findViewById(R.id.action_bar_folder_counter)).setText(subtitle);
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
