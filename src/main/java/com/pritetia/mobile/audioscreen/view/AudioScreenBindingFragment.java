/*
 * Subclasses the audio screen fragment to inflate its layout, look up its views and wire its play
 * and pause clicks, using the AndroidAnnotations notifier API. During onCreate this object
 * registers itself as a view-change listener on its own notifier. After onViewCreated, that
 * notifier calls onViewChanged. onViewChanged fills the parent's view fields from rootView and
 * then calls initViews, so the parent's setup runs only once the views exist. onDestroyView nulls
 * rootView and every bound field so no old view is held after the view hierarchy is torn down.
 */
package com.pritetia.mobile.audioscreen.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritetia.mobile.Utils.view.TooltipView;
import com.pritetia.mobile.audioscreen.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.florescu.android.rangeseekbar.RangeSeekBar;

/**
 * Inflates the layout and binds views and click listeners of {@link AudioScreenFragment}.
 */
public final class AudioScreenBindingFragment extends AudioScreenFragment implements HasViews, OnViewChangedListener {

    private View rootView;

    /**
     * Private notifier that collects the listeners registered while it is the current one;
     * notifyViewChanged on it later reaches only those listeners.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes injector the current notifier and returns the previous one, so the
        // registration in injectDependencies lands on this fragment's notifier; the previous
        // notifier is put back afterwards.
        OnViewChangedNotifier intermediateInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(intermediateInjector);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why onViewChanged
        // checks the buttons for null.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // A null from the parent means it supplies no view, so the audio screen layout is inflated
        // here; attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_audio_screen, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing these after super.onDestroyView lets the old view tree be collected; the next
        // onCreateView and onViewChanged cycle binds them again.
        rootView = null;

        playerControls = null;
        playerNameView = null;
        playerAuthorView = null;
        playerDurationView = null;
        pauseButton = null;
        playButton = null;
        loaderView = null;
        hintView = null;
        rangeSeekBar = null;
        pager = null;
        oneTrackDownloadView = null;
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is set by now, so the lookups in onViewChanged find the inflated views.
        injector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        playerControls = (ViewGroup) finder.internalFindViewById(R.id.player_controls);
        playerNameView = (TextView) finder.internalFindViewById(R.id.text_player_name);
        playerAuthorView = (TextView) finder.internalFindViewById(R.id.text_player_author);
        playerDurationView = (TextView) finder.internalFindViewById(R.id.text_player_duration);
        pauseButton = finder.internalFindViewById(R.id.button_pause);
        playButton = finder.internalFindViewById(R.id.button_play);
        loaderView = finder.internalFindViewById(R.id.loader);
        hintView = (TooltipView) finder.internalFindViewById(R.id.hint);
        rangeSeekBar = (RangeSeekBar<Long>) finder.internalFindViewById(R.id.rangeSeekBar);
        pager = (ViewPager) finder.internalFindViewById(R.id.pager);
        oneTrackDownloadView = (DownloadProgressView) finder.internalFindViewById(R.id.one_track_download_view);
        // A click listener is set only when the button exists in the layout.
        if (pauseButton != null) {
            pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPauseButtonClicked();
                }
            });
        }
        if (playButton != null) {
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPlayButtonClicked();
                }
            });
        }

        // Called last so the parent's setup sees every field already bound.
        initViews();
    }

}
