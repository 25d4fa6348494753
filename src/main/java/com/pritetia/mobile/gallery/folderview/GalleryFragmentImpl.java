/*
 * Gives the base gallery fragment the view and menu wiring it expects. It inflates the gallery
 * layout, looks up each view field once the view exists, and then calls setupViews. The fields are
 * cleared after the base onDestroyView has run, and view lookup goes through an annotations
 * notifier registered during onCreate.
 */
package com.pritetia.mobile.gallery.folderview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.pritetia.mobile.gallery.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * {@code GalleryFragment} extension to add view injections.
 */
public final class GalleryFragmentImpl extends GalleryFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(final Bundle state) {
        // The fragment's own notifier is made current while injectViews registers this fragment as
        // a listener; the previous notifier is then restored.
        final OnViewChangedNotifier prev = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        injectViews(state);
        super.onCreate(state);
        OnViewChangedNotifier.replaceNotifier(prev);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(final int id) {
        // Returns null outside the span from onCreateView to onDestroyView, since rootView is held
        // only in between.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                  final Bundle savedInstanceState) {
        // The base Fragment returns null here, so the gallery layout is inflated instead.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_gallery, container, false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Super runs first because the base onDestroyView still uses folderContentView and the
        // adapters before the fields are nulled.
        super.onDestroyView();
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
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Enables the options menu callbacks below.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which looks up the views and runs setupViews.
        annotationHelper.notifyViewChanged((HasViews) this);
    }

    /**
     * Finds related view references and assigns them.
     */
    @Override
    public void onViewChanged(final HasViews parent) {
        helpContainer = parent.internalFindViewById(R.id.container_help);
        helpTitle = parent.internalFindViewById(R.id.text_help_title);
        helpContent = parent.internalFindViewById(R.id.text_help_content);
        itemRecyclerView = parent.internalFindViewById(R.id.item_recyclerView);
        folderRecyclerView = parent.internalFindViewById(R.id.folder_recyclerView);
        completeButton = parent.internalFindViewById(R.id.button_complete);
        completeTitle = parent.internalFindViewById(R.id.text_complete_title);
        completeSubTitle = parent.internalFindViewById(R.id.text_complete_sub_title);
        progressBar = parent.internalFindViewById(R.id.loader);
        tooltipView = parent.internalFindViewById(R.id.tooltip_multi_select);
        tabLayout = parent.internalFindViewById(R.id.tab_layout);
        viewPager = parent.internalFindViewById(R.id.pager);
        folderContentView = parent.internalFindViewById(R.id.folder_content_view);
        // The click listener is attached only if the layout contains the button.
        if (completeButton != null) {
            completeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    complete();
                }
            });
        }
        // setupViews runs only after every field above has been assigned.
        setupViews();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.fragment_gallery, menu);
        // Stored before super so that the base class can toggle the cancel item.
        this.menu = menu;
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Cancel asks the presenter to close; any other item goes to the default handling.
        if (item.getItemId() == R.id.menu_cancel) {
            cancel();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
