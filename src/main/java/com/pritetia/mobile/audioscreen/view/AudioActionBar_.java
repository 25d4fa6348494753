/*
 * Action bar that finds its back and done buttons once its layout has been inflated. Each
 * constructor registers the view as a listener on its own OnViewChangedNotifier. When inflation
 * finishes, the notifier calls onViewChanged a single time, which looks up both buttons by id and
 * stores them in the parent's fields so the parent's methods can use them.
 */
package com.pritetia.mobile.audioscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.pritetia.mobile.audioscreen.AudioScreenResources;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AudioActionBar_ extends AudioActionBarLayout
        implements HasViews, OnViewChangedListener {
    /**
     * Guards the lookup so a repeated onFinishInflate does not search for the buttons again.
     */
    private boolean injectionDone = false;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public AudioActionBar_(Context context) {
        super(context);
        initAnnotations();
    }

    public AudioActionBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnnotations();
    }

    public AudioActionBar_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnnotations();
    }

    @Override
    public void onFinishInflate() {
        if (!injectionDone) {
            injectionDone = true;
            // Fills the button fields before super.onFinishInflate runs.
            annotationHelper.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void initAnnotations() {
        // Swaps its own notifier in, registers this view with it, then restores the previous one,
        // so the registration lands on annotationHelper and not on whatever notifier another view
        // had installed.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The result is cast to the caller's expected type, so a wrong id or view type fails at
        // the cast in onViewChanged.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.backButton = (ImageButton) finder.internalFindViewById(AudioScreenResources.id.menu_back);
        this.doneButton = (Button) finder.internalFindViewById(AudioScreenResources.id.menu_done);
    }
}
