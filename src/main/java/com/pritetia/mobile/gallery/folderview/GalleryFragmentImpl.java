package com.pritetia.mobile.gallery.folderview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.pritetia.mobile.gallery.R;

/**
 * {@code GalleryFragment} extension to add view injections.
 */
public final class GalleryFragmentImpl extends GalleryFragment
        implements org.a.a.b.a_2, org.a.a.b.b_2 {

    private final org.a.a.b.c_2 annotationHelper = new org.a.a.b.c_2();
    private View rootView;

    @Override
    public void a(final Bundle state) {
        final org.a.a.b.c_2 prev = org.a.a.b.c_2.a(annotationHelper);
        injectViews(state);
        super.a(state);
        org.a.a.b.c_2.a(prev);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T a(final int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public View a(final LayoutInflater inflater, final ViewGroup container,
                  final Bundle savedInstanceState) {
        rootView = super.a(inflater, container, savedInstanceState);
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_gallery, container, false);

        return rootView;
    }

    @Override
    public void h() {
        super.h();
        rootView = null;
        helpContainer = null;
        helpTitle = null;
        helpContent = null;
        itemRecyclerView = null;
        folderRecyclerView = null;
        completeButton = null;
        completeTitle = null;
        completeSubTitle = null;
        progressBar = null;
        tooltipView = null;
        tabLayout = null;
        viewPager = null;
        folderContentView = null;
    }

    private void injectViews(final Bundle state) {
        org.a.a.b.c_2.a((org.a.a.b.b_2) this);
        g(true);
    }

    @Override
    public void a(final View view, final Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        annotationHelper.a((org.a.a.b.a_2) this);
    }

    /**
     * Finds related view references and assigns them.
     */
    @Override
    public void a(final org.a.a.b.a_2 parent) {
        helpContainer = parent.a(R.id.container_help);
        helpTitle = parent.a(R.id.text_help_title);
        helpContent = parent.a(R.id.text_help_content);
        itemRecyclerView = parent.a(R.id.item_recyclerView);
        folderRecyclerView = parent.a(R.id.folder_recyclerView);
        completeButton = parent.a(R.id.button_complete);
        completeTitle = parent.a(R.id.text_complete_title);
        completeSubTitle = parent.a(R.id.text_complete_sub_title);
        progressBar = parent.a(R.id.loader);
        tooltipView = parent.a(R.id.tooltip_multi_select);
        tabLayout = parent.a(R.id.tab_layout);
        viewPager = parent.a(R.id.pager);
        folderContentView = parent.a(R.id.folder_content_view);
        if (completeButton != null) {
            completeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    complete();
                }
            });
        }
        setupViews();
    }

    @Override
    public void a(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.fragment_gallery, menu);
        this.menu = menu;
        super.a(menu, menuInflater);
    }

    @Override
    public boolean a(MenuItem item) {
        if (item.getItemId() == R.id.menu_cancel) {
            cancel();
            return true;
        }
        return super.a(item);
    }
}
