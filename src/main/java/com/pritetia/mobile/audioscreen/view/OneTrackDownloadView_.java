/*
 * Download progress view that finds its child views once its layout has been inflated. Each
 * constructor registers the view on its own OnViewChangedNotifier, and the first onFinishInflate
 * makes that notifier call onViewChanged. That method looks up the progress bar, percent and
 * status texts, success and failure icons and the cancel group by id, storing them in fields of
 * DownloadProgressView. A tap on the cancel group calls cancelDownload.
 */
package com.pritetia.mobile.audioscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pritetia.mobile.Utils.view.CircleProgressBar;
import com.pritetia.mobile.audioscreen.AudioScreenResources;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OneTrackDownloadView_ extends DownloadProgressView
        implements HasViews, OnViewChangedListener {
    /**
     * Ensures the child lookup and the listener setup happen only once, even if onFinishInflate is
     * called again.
     */
    private boolean injectionDone = false;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public OneTrackDownloadView_(Context context) {
        super(context);
        initAnnotations();
    }

    public OneTrackDownloadView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnnotations();
    }

    public OneTrackDownloadView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnnotations();
    }

    @Override
    public void onFinishInflate() {
        if (!injectionDone) {
            injectionDone = true;
            // Child fields are filled before super.onFinishInflate runs.
            annotationHelper.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void initAnnotations() {
        // Swaps its own notifier in, registers this view with it, then restores the previous one,
        // so this view is tied only to annotationHelper.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.progressBar = (CircleProgressBar) finder.internalFindViewById(AudioScreenResources.id.downloading_progress);
        this.percentText = (TextView) finder.internalFindViewById(AudioScreenResources.id.percent_text);
        // Icons are stored as plain Views, so no cast is applied.
        this.successIcon = finder.internalFindViewById(AudioScreenResources.id.success_sign);
        this.failureIcon = finder.internalFindViewById(AudioScreenResources.id.failure_sign);
        this.statusText = (TextView) finder.internalFindViewById(AudioScreenResources.id.status_text);
        this.progressGroup = finder.internalFindViewById(AudioScreenResources.id.cancel_download);

        // A layout without the cancel_download view leaves progressGroup null, and no click
        // listener is set.
        if (this.progressGroup != null) {
            this.progressGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The qualified OneTrackDownloadView_.this is needed because a bare this here
                    // refers to the anonymous listener.
                    OneTrackDownloadView_.this.cancelDownload();
                }
            });
        }
    }
}
