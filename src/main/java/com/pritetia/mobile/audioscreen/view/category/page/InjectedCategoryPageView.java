/*
 * Builds CategoryPageView instances in code and fills their view fields through the
 * androidannotations OnViewChangedNotifier mechanism. The constructor registers the view with its
 * own notifier, and onFinishInflate fires that notifier once. onViewChanged then looks up the
 * RecyclerView and the empty view and calls setUp.
 */
package com.pritetia.mobile.audioscreen.view.category.page;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pritetia.mobile.audioscreen.AudioScreenResources;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InjectedCategoryPageView extends CategoryPageView implements HasViews, OnViewChangedListener {

    public static CategoryPageView create(Context context) {
        InjectedCategoryPageView view = new InjectedCategoryPageView(context);
        // The view is constructed rather than inflated from XML, so onFinishInflate is called by
        // hand to run the injection.
        view.onFinishInflate();
        return view;
    }

    public InjectedCategoryPageView(Context context) {
        super(context);
        injectViews();
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a second onFinishInflate call from looking up the views and calling setUp
        // again.
        if (!injected) {
            injected = true;
            injectionHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        return (T) findViewById(id);
    }

    private void injectViews() {
        // Swaps in this view's notifier so the registration lands on it, then restores the
        // previous one.
        OnViewChangedNotifier parentHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(parentHelper);
    }

    @Override public void onViewChanged(HasViews source) {
        super.tracksList = (RecyclerView) source.internalFindViewById(AudioScreenResources.id.rv_tracks);
        super.emptyView = source.internalFindViewById(AudioScreenResources.id.text_empty_library);
        setUp();
    }

    private boolean injected = false;
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

}
