/*
 * Wires VideoEditorFragment to its layout: a notifier swapped in during onCreate records this
 * fragment as listener, onViewCreated fires it, and onViewChanged looks up every view field,
 * attaches click handlers and calls setupViews. onDestroyView clears those fields and sets
 * viewDestroyed. The playback callbacks are posted to the UI thread and skipped once the view is
 * gone, so no posted task touches a cleared field.
 */
package com.pritetia.mobile.movaviclips.editor;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pritetia.mobile.mmcplayer.MMCPlayerView;
import com.pritetia.videoclip.movaviclips.soloop.R;

import pl.droidsonroids.gif.GifImageView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import views.SmartSplitAddButton;
import views.TimelineEditorView;
import views.stickerview.StickerPane;

public final class BindingVideoEditorFragment extends VideoEditorFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();
    /**
     * Starts true, so tasks posted before onCreateView finishes are dropped; volatile because
     * posted tasks read it.
     */
    private volatile boolean viewDestroyed = true;

    /**
     * Root view returned from onCreateView, null outside the view's lifetime; all lookups go
     * through it.
     */
    private View fragmentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered during creation go to this fragment's notifier; the previous one is restored afterwards
        final OnViewChangedNotifier el = OnViewChangedNotifier.replaceNotifier(viewBinder);
        // Must run while viewBinder is installed, so the registration lands in this fragment's
        // notifier rather than the previous one.
        bindSelf(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(el);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why onViewChanged
        // checks its views for null.
        return fragmentView == null ? null : (T) fragmentView.findViewById(id);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass builds no view, the timeline layout is inflated here without attaching
        // it to the container.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_timeline, container, false);
        }
        // Cleared only once a view exists, so posted callbacks may run from here on.
        this.viewDestroyed = false;
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        // super runs first, while the view fields are still set.
        super.onDestroyView();

        fragmentView = null;

        this.timelineView = null;
        this.player = null;
        this.progressBar = null;
        this.moveOverlay = null;
        this.watermarkView = null;
        this.watermarkIcon = null;
        this.rootLayout = null;
        this.container = null;
        this.cropView = null;
        this.stickerPane = null;
        this.topOverlay = null;
        this.bottomOverlay = null;
        this.emptyHintText = null;
        this.gifView = null;
        this.splitAddButton = null;

        // From here on, posted playback callbacks do nothing.
        this.viewDestroyed = true;
    }

    private void bindSelf(final Bundle savedInstanceState) {
        // Adds this fragment to whichever notifier is current at the time; see onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fires onViewChanged with this fragment as the finder, after super.onViewCreated, so the
        // view already exists.
        this.viewBinder.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(final HasViews finder) {
        // A lookup yields null if the layout lacks the id, and the field is assigned even then.
        this.timelineView = finder.internalFindViewById(R.id.timeline_window);
        this.player = finder.internalFindViewById(R.id.player);
        this.progressBar = finder.internalFindViewById(R.id.loadProject);
        this.moveOverlay = finder.internalFindViewById(R.id.overlay_dim);
        this.watermarkView = finder.internalFindViewById(R.id.watermark);
        this.watermarkIcon = finder.internalFindViewById(R.id.watermark_cross);

        this.rootLayout = finder.internalFindViewById(R.id.root_view);
        this.container = finder.internalFindViewById(R.id.player_layout);

        this.cropView = finder.internalFindViewById(R.id.frame_overlay);

        this.stickerPane = finder.internalFindViewById(R.id.sticker_pane);

        this.topOverlay = finder.internalFindViewById(R.id.splash_logo_player);
        this.bottomOverlay = finder.internalFindViewById(R.id.splash_logo_work_area);

        this.emptyHintText = finder.internalFindViewById(R.id.text_start_work);

        this.gifView = finder.internalFindViewById(R.id.gif_button_add_marker);

        this.splitAddButton = finder.internalFindViewById(R.id.button_create_project);
        // Click handlers are attached only to views that were found.
        if (this.splitAddButton != null) {
            this.splitAddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInsertChoice();
                }
            });
        }

        if (container != null) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePlayback();
                }
            });
        }
        if (watermarkView != null) {
            watermarkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPremiumSale();
                }
            });
        }
        if (watermarkIcon != null) {
            watermarkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPremiumSale();
                }
            });
        }

        // Called last, once every field above is bound.
        setupViews();
    }

    /**
     * Posted with zero delay, so the work runs on the main thread after the current message, even
     * when called from that thread.
     */
    @Override
    void onPlaybackStarting() {
        // Posted to the UI thread; skipped once the view has been destroyed
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, not when it is posted, since the view can be
                // destroyed in between.
                if (!viewDestroyed) {
                    BindingVideoEditorFragment.super.onPlaybackStarting();
                }
            }
        }, 0);
    }

    @Override
    void onPlaybackStopping() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!viewDestroyed) {
                    BindingVideoEditorFragment.super.onPlaybackStopping();
                }
            }
        }, 0);
    }

    @Override
    void onPlayerPositionChanged(final long position) {
        // Unlike the two callbacks above, position tasks carry a named id in the executor.
        UiThreadExecutor.runTask("TOKEN_PUBLISH_PLAYER_POSITION", new Runnable() {
            @Override
            public void run() {
                if (!viewDestroyed) {
                    BindingVideoEditorFragment.super.onPlayerPositionChanged(position);
                }
            }
        }, 0);
    }


}
