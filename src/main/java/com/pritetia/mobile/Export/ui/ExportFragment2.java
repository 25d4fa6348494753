/*
 * Subclass of ExportFragment that fills the parent's view fields once a view exists and moves
 * export callbacks onto the UI thread. onCreate registers this fragment as a view-changed listener
 * through a temporarily swapped notifier. onViewCreated then triggers onViewChanged, which looks
 * up the views and attaches click listeners. Progress, reset and finish events are posted to the
 * UI thread and passed to the parent only while a view exists. onDestroyView drops every view
 * reference and marks the view as pending again.
 */
package com.pritetia.mobile.Export.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetia.mobile.Export.R;
import com.pritetia.mobile.Utils.view.CircleProgressBar;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExportFragment2 extends ExportFragment implements HasViews, OnViewChangedListener {
    
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    // True while no view exists; posted UI updates are skipped then
    private volatile boolean viewPending = true;
    
    private View rootView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in inject go to injectionHelper. Restoring the previous
        // notifier afterwards leaves any outer registration unaffected.
        final OnViewChangedNotifier current = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(current);
    }
    
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made then yield
        // null.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The parent may supply the view. If it does not, the layout is inflated without attaching
        // it, because the container attaches it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_export,
                    container, false);
        }
        viewPending = false;
        return rootView;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields keeps the destroyed view from being held. Resetting the flag makes
        // updates posted later skip the parent.
        rootView = null;
        progressBar = null;
        progressText = null;
        doneView = null;
        cancelledView = null;
        statusText = null;
        progressContainer = null;
        resultContainer = null;
        playButton = null;
        shareButton =null;
        statuetteImage = null;
        viewPending = true;
    }
    
    private void inject(Bundle savedInstanceState){
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
    
    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the listeners registered with injectionHelper, which means this
        // fragment.
        injectionHelper.notifyViewChanged(this);
    }
    
    @Override
    public void onViewChanged(HasViews finder) {
        // Each lookup returns null if the layout lacks that id, which is why the buttons are
        // null-checked below.
        progressBar = (CircleProgressBar) finder.internalFindViewById(R.id.exportProgress);
        progressText = (TextView) finder.internalFindViewById(R.id.percentText);
        doneView = finder.internalFindViewById(R.id.tick);
        cancelledView = finder.internalFindViewById(R.id.cross);
        statusText = (TextView) finder.internalFindViewById(R.id.exportInfo);
        progressContainer = (ViewGroup) finder.internalFindViewById(R.id.exportProgressWrapper);
        resultContainer = (ViewGroup) finder.internalFindViewById(R.id.exportResultWrapper);
        playButton = finder.internalFindViewById(R.id.buttonNewProject);
        shareButton = finder.internalFindViewById(R.id.buttonShare);
        statuetteImage = (ImageView) finder.internalFindViewById(R.id.statuette);
    
        // buttonPlay is kept only locally and plays the video, while the playButton field holds
        // buttonNewProject and resets.
        View playResButton = finder.internalFindViewById(R.id.buttonPlay);
        if(playResButton!=null) {
            playResButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playExportedVideo();
                }
            });
        }
        if(playButton!=null) {
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onResetClicked();
                }
            });
        }
        if(shareButton!=null) {
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareExportedVideo();
                }
            });
        }
    }
    
    @Override
    public void onProgressUpdated(final int progress, final long position, final long duration, final int speed, final int bitrate) {
        // Posts with an empty id and zero delay. viewPending is checked when the task runs, not
        // when it is posted, because the view may be destroyed in between.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if(!viewPending)
                    ExportFragment2.super.onProgressUpdated(progress, position, duration, speed, bitrate);
            }
        }, 0);
    }
    
    @Override
    public void onExportReset() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if(!viewPending)
                    ExportFragment2.super.onExportReset();
            }
        }, 0);
    }
    
    @Override
    public void onExportFinished() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if(!viewPending)
                    ExportFragment2.super.onExportFinished();
            }
        }, 0);
    }
    
}
