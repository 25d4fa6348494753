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

public final class TimelineFragment extends VideoEditorFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();
    private volatile boolean viewDestroyed = true;

    private View fragmentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered during creation go to this fragment's notifier; the previous one is restored afterwards
        final OnViewChangedNotifier el = OnViewChangedNotifier.replaceNotifier(viewBinder);
        bindSelf(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(el);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return fragmentView == null ? null : (T) fragmentView.findViewById(id);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_timeline, container, false);
        }
        this.viewDestroyed = false;
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        fragmentView = null;

        this.timelineWindow = null;
        this.playerView = null;
        this.loadProgress = null;
        this.overlayDim = null;
        this.watermark = null;
        this.watermarkCross = null;
        this.rootView = null;
        this.playerLayout = null;
        this.frameOverlay = null;
        this.stickerPane = null;
        this.splashLogoPlayer = null;
        this.splashLogoWorkArea = null;
        this.startWorkText = null;
        this.addMarkerButton = null;
        this.createProjectButton = null;

        this.viewDestroyed = true;
    }

    private void bindSelf(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.viewBinder.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(final HasViews finder) {
        this.timelineWindow = finder.internalFindViewById(R.id.timeline_window);
        this.playerView = finder.internalFindViewById(R.id.player);
        this.loadProgress = finder.internalFindViewById(R.id.loadProject);
        this.overlayDim = finder.internalFindViewById(R.id.overlay_dim);
        this.watermark = finder.internalFindViewById(R.id.watermark);
        this.watermarkCross = finder.internalFindViewById(R.id.watermark_cross);

        this.rootView = finder.internalFindViewById(R.id.root_view);
        this.playerLayout = finder.internalFindViewById(R.id.player_layout);

        this.frameOverlay = finder.internalFindViewById(R.id.frame_overlay);

        this.stickerPane = finder.internalFindViewById(R.id.sticker_pane);

        this.splashLogoPlayer = finder.internalFindViewById(R.id.splash_logo_player);
        this.splashLogoWorkArea = finder.internalFindViewById(R.id.splash_logo_work_area);

        this.startWorkText = finder.internalFindViewById(R.id.text_start_work);

        this.addMarkerButton = finder.internalFindViewById(R.id.gif_button_add_marker);

        this.createProjectButton = finder.internalFindViewById(R.id.button_create_project);
        if (this.createProjectButton != null) {
            this.createProjectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInsertChoice();
                }
            });
        }

        if (playerLayout != null) {
            playerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePlayback();
                }
            });
        }
        if (watermark != null) {
            watermark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPremiumSale();
                }
            });
        }
        if (watermarkCross != null) {
            watermarkCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPremiumSale();
                }
            });
        }

        setupViews();
    }

    @Override
    void onPlaybackStarted() {
        // Posted to the UI thread; skipped once the view has been destroyed
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!viewDestroyed) {
                    TimelineFragment.super.onPlaybackStarted();
                }
            }
        }, 0);
    }

    @Override
    void onPlaybackStopped() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!viewDestroyed) {
                    TimelineFragment.super.onPlaybackStopped();
                }
            }
        }, 0);
    }

    @Override
    void publishPlayerPosition(final long position) {
        UiThreadExecutor.runTask("TOKEN_PUBLISH_PLAYER_POSITION", new Runnable() {
            @Override
            public void run() {
                if (!viewDestroyed) {
                    TimelineFragment.super.publishPlayerPosition(position);
                }
            }
        }, 0);
    }


}
