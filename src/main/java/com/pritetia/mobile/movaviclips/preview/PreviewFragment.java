/*
 * Runs a video preview screen: plays the timeline model in the player view, keeps the seek bar,
 * elapsed text and sticker pane in step with playback, and switches between the watermarked and
 * premium layouts. The view fields are not assigned here; BindingPreviewFragment fills them and
 * then calls initPlayer, while setTimelineModel supplies the model. Streams are attached once the
 * OpenGL resources report created and a model is present. A playback observer registered from
 * onResume to onPause routes position and status changes. A completed PREMIUM purchase hides the
 * watermark and opens export, deferred to the next onResume if the fragment is not resumed.
 */
package com.pritetia.mobile.movaviclips.preview;

import Interfaces.MediaClip;
import Interfaces.local.ITimelineModel;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pritetia.mobile.PlayerInt.IPlayerControl;
import com.pritetia.mobile.PlayerInt.IPlayerEventObserver;
import com.pritetia.mobile.PlayerUIInt.AspectRatioMode;
import com.pritetia.mobile.PlayerUIInt.ImageViewportHelper;
import com.pritetia.mobile.PlayerUIInt.ViewResizeMode;
import com.pritetia.mobile.Utils.DurationFormatter;
import com.pritetia.mobile.billingmanager.BillingManager;
import com.pritetia.mobile.billingmanager.interfaces.BillingEventHandler;
import com.pritetia.mobile.inapp.InappBindingFragment;
import com.pritetia.mobile.mmcplayer.MMCPlayerView;
import com.pritetia.mobile.mmcplayer.OglResourcesStateListener;
import com.pritetia.mobile.movaviclips.navigation.PreviewHost;
import com.pritetia.mobile.segmentedseekbar.SegmentedSeekBar;
import com.pritetia.videoclip.movaviclips.soloop.R;

import views.stickerview.StickerPane;

/**
 * Handles BillingEventHandler callbacks for the PREMIUM product; only the connected and
 * purchase-completed callbacks do any work.
 */
public class PreviewFragment extends Fragment implements BillingEventHandler {
    /**
     * Package-private view fields that stay null until BindingPreviewFragment assigns them in
     * onViewChanged; it nulls them again in onDestroyView.
     */
    TextView elapsedText;
    TextView durationText;
    TextView titleDurationText;
    SegmentedSeekBar seekBar;
    MMCPlayerView playerView;
    View playButton;
    TextView messageText;
    StickerPane stickerPane;
    ImageView watermarkImage;
    ImageView watermarkCross;
    View saveButton;
    ImageView saveIcon;
    TextView saveText;
    Button saveNoWatermarkButton;
    View frameOverlay;
    ConstraintLayout rootLayout;

    private ITimelineModel timelineModel;
    /**
     * Created anew on each onResume and registered with the player until onPause; togglePlayback
     * reads its status field.
     */
    private PlaybackObserver playbackObserver;
    /**
     * True between the OpenGL resources being created and released; streams are set and seeks are
     * made only while it is true.
     */
    private boolean surfaceReady = false;
    /**
     * Last clamped position reported by the player; applyStreams seeks back to it when resources
     * are created again.
     */
    private long position = 0;
    /**
     * Set when the PREMIUM purchase completes while the fragment is not resumed; onResume then
     * opens export once and clears it.
     */
    private boolean pendingPremiumUnlock = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BillingManager.getInstance().unregisterEventHandler(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Casts the host to AppCompatActivity and uses its support action bar; onStop turns the
        // title and up arrow off again.
        ActionBar actionBar = ((AppCompatActivity) (getActivity())).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.text_label_preview_action);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onStop() {
        ((AppCompatActivity) (getActivity())).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) (getActivity())).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The seek bar, dividers and duration texts are rebuilt from the model on every resume,
        // and the seek bar and elapsed text reset to zero.
        if (timelineModel != null) {
            refreshTimeline();
        }
        // A new observer starts at psPlaybackStopped, so togglePlayback treats the player as
        // stopped until a status change arrives.
        playbackObserver = new PlaybackObserver();
        playerView.getEventSender().RegisterEventHandler(playbackObserver);
        // Cleared before opening export so that export opens only once for the purchase.
        if (pendingPremiumUnlock) {
            pendingPremiumUnlock = false;
            ((PreviewHost) getActivity()).openExport();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        playerView.getEventSender().UnregisterEventHandler(playbackObserver);
    }

    private class PlaybackObserver extends IPlayerEventObserver {
        /**
         * Most recent status reported by the player.
         */
        private IPlayerControl.Statuses status = IPlayerControl.Statuses.psPlaybackStopped;

        @Override
        public void HandlePosChange(long l) {
            updatePosition(l);
        }

        @Override
        public void HandleStatusChange(IPlayerControl.Statuses statuses) {
            status = statuses;
            // Only the transitional being-started and being-stopped statuses animate the play
            // button; other statuses only update status.
            if (status == IPlayerControl.Statuses.psPlaybackBeingStarted) {
                hidePlayButton();
            } else if (status == IPlayerControl.Statuses.psPlaybackBeingStopped) {
                showPlayButton();
            }
        }
    }

    private OglResourcesStateListener oglStateListener = new OglResourcesStateListener() {
        @Override
        public void onResourcesCreated() {
            // Each creation reattaches the streams and seeks back to the saved position.
            surfaceReady = true;
            applyStreams();
        }

        @Override
        public void onResourcesReleased() {
            surfaceReady = false;
        }
    };

    /**
     * Taps before the surface is ready are ignored.
     */
    void togglePlayback() {
        if (!surfaceReady) {
            return;
        }
        // A player that is still starting counts as playing, so a second tap during start-up stops
        // it.
        if (playbackObserver.status == IPlayerControl.Statuses.psPlaybackStarted
                || playbackObserver.status == IPlayerControl.Statuses.psPlaybackBeingStarted) {
            playerView.stopPlayback();
        } else {
            // Near the end of the timeline, start again from the beginning
            if (position > (timelineModel.getDuration() - 250000L)) {
                // With a duration of 5,000,000, any saved position above 4,750,000 rewinds to 0
                // before playback starts.
                playerView.setPosition(0L);
            }
            playerView.startPlayback();
        }
    }

    void onSaveClicked() {
        // Playback is stopped before export opens.
        playerView.stopAndWait();
        ((PreviewHost) getActivity()).openExport();
    }

    void showPremiumSale() {
        playerView.stopAndWait();
        // The tag check keeps repeated taps from adding a second purchase fragment.
        if (getChildFragmentManager().findFragmentByTag("FRAGMENT_KEY_PREMIUM_SALE") == null) {
            InappBindingFragment billingFragment = new InappBindingFragment();
            FragmentTransaction transactionSupport = getChildFragmentManager().beginTransaction();
            transactionSupport.add(billingFragment, "FRAGMENT_KEY_PREMIUM_SALE");
            // Commits at once, so a repeat tap already finds the tag; allowing state loss lets the
            // commit go through even after the state was saved.
            transactionSupport.commitNowAllowingStateLoss();
        }
    }

    protected void onSeekStarted(SeekBar seekBar) {
        // Stops playback as the drag begins, so position updates from the player do not move the
        // thumb under the user's finger.
        playerView.stopAndWait();
    }

    protected void onSeekChanged(SeekBar seekBar) {
        if (surfaceReady && timelineModel != null) {
            // Progress is in thousandths of the position units, so progress 2500 seeks to
            // 2,500,000; ignored until both the surface and the model are ready.
            playerView.setPosition((long) seekBar.getProgress() * 1000);
        }
    }

    void goBack() {
        getActivity().onBackPressed();
    }

    void updatePosition(long position) {
        // Clamps into [0, duration - 1]: with duration 5,000,000 a report of 5,200,000 becomes
        // 4,999,999 and progress 4999, and a negative report becomes 0.
        position = Math.max(0L, Math.min(position, timelineModel.getDuration() - 1L));
        seekBar.setProgress((int) (position / 1000));
        elapsedText.setText(DurationFormatter.format(position));
        // The clamped value is what togglePlayback and applyStreams later use.
        this.position = position;
        stickerPane.setPosition(position);
    }

    void hidePlayButton() {
        // The pause icon appears as the fade-out starts; the button and message turn invisible
        // only when it ends.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.animation_player_play_fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                playButton.setBackgroundResource(R.drawable.button_player_pause);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playButton.setVisibility(View.INVISIBLE);
                messageText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        playButton.startAnimation(animation);
    }

    void showPlayButton() {
        // Resets to the play icon first, undoing the pause icon set by hidePlayButton.
        playButton.setBackgroundResource(R.drawable.button_player_play);
        playButton.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.animation_player_play_fade_in);
        playButton.startAnimation(animation);
    }

    public void setTimelineModel(MediaClip model) {
        // The MediaClip is cast to ITimelineModel. If the surface is not ready yet, streams are
        // applied later by onResourcesCreated and the watermark by the layout listener in
        // initPlayer.
        timelineModel = (ITimelineModel) model;
        if (surfaceReady) {
            applyStreams();
            updateAspectRatio();
            // The watermark is placed only when the PREMIUM product is not active.
            if (!BillingManager.getInstance().isActive("PREMIUM")) {
                updateWatermark();
            }
        }
    }

    private void applyStreams() {
        if (timelineModel != null) {
            // Takes stream 0 of the video and of the audio, then restores the saved position after
            // both are set.
            playerView.setStream(timelineModel.getStreamVideo(0));
            playerView.setStream(timelineModel.getStreamAudio(0));
            playerView.setPosition(position);
        }
    }

    private void refreshTimeline() {
        if (timelineModel != null) {
            // Split points are divided by 1000 to match the seek bar scale, so a split at
            // 2,500,000 becomes divider 2500.
            long[] splits = timelineModel.getSplits();
            int[] mp = new int[splits.length];
            for (int i = 0; i < mp.length; i++) {
                mp[i] = (int) (splits[i] / 1000L);
            }
            seekBar.setProgress(0);
            // Matches the clamp in updatePosition: a duration of 5,000,000 gives a max of 5000.
            seekBar.setMax((int) (timelineModel.getDuration() / 1000));
            seekBar.setDividers(mp);
            seekBar.invalidate();
            elapsedText.setText(DurationFormatter.format(0L));
            durationText.setText(DurationFormatter.format(timelineModel.getDuration()));
            titleDurationText.setText(getResources().getString(R.string.text_label_preview_title, DurationFormatter.formatTitle(timelineModel.getDuration())));
            // Checked on every resume, so the premium layout is applied again after the view is
            // recreated.
            if (BillingManager.getInstance().isActive("PREMIUM")) {
                applyPremiumLayout();
            }
        }
    }

    private void updateWatermark() {
        Point position = timelineModel.getWatermarkPosition();
        Bitmap image = timelineModel.getWatermarkImage();

        // Nothing changes when the model gives no watermark position or image; the views keep
        // their previous visibility.
        if (position != null && image != null) {
            Pair<Integer, Integer> videoSize = timelineModel.getVideoSize();
            Rect imageRect = ImageViewportHelper.ComputeImageRect(
                    ViewResizeMode.FIT_TO_SCREEN,
                    AspectRatioMode.RATIO_AUTO,
                    new Rect(0, 0, videoSize.first, videoSize.second),
                    playerView.getWidth(),
                    playerView.getHeight());
            // ratio is video pixels per view pixel: a 1080x1920 video fitted into an image rect
            // 960 high gives 2.0.
            float ratio = (float) videoSize.second / imageRect.height();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) watermarkImage.getLayoutParams();
            params.width = (int) (image.getWidth() / ratio);
            params.height = (int) (image.getHeight() / ratio);
            // Continuing that example, a 200x100 image at (800, 1780) becomes 100x50 with right
            // margin (1080-200-800)/2 = 40 and bottom margin (1920-100-1780)/2 = 20, the scaled
            // gaps from its right and bottom edges to the video's.
            params.setMargins(0, 0, (int) ((videoSize.first - image.getWidth() - position.x) / ratio), (int) ((videoSize.second - image.getHeight() - position.y) / ratio));
            watermarkImage.setImageBitmap(image);
            watermarkImage.setLayoutParams(params);
            watermarkImage.setVisibility(View.VISIBLE);
            watermarkCross.setVisibility(View.VISIBLE);
        }
    }

    private void applyPremiumLayout() {
        // Hides the watermark, gives the save button its no-watermark look, and removes the
        // separate no-watermark button.
        watermarkImage.setVisibility(View.GONE);
        watermarkCross.setVisibility(View.GONE);
        saveButton.setBackgroundResource(R.drawable.button_preview_save_no_wm);
        saveIcon.setImageResource(R.drawable.ic_preview_save_white);
        saveText.setText(R.string.text_label_button_preview_save);
        saveText.setTextColor(getResources().getColor(android.R.color.white));
        saveNoWatermarkButton.setVisibility(View.GONE);
    }

    void initPlayer() {
        // The aspect ratio is set here only if a model arrived before the view was created;
        // otherwise setTimelineModel sets it once the surface is ready.
        if (timelineModel != null) {
            updateAspectRatio();
        }
        playerView.setOglResourcesStateListener(oglStateListener);
        // The listener stays attached until a layout pass happens with a model present, since view
        // sizes and the video size are needed together.
        playerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (timelineModel == null) {
                    return;
                }
                // Removed first so the overlay and watermark are laid out only once.
                playerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                stickerPane.setEffects(timelineModel.getGlobalVideoEffects(), timelineModel.getVideoSize());
                int width = playerView.getWidth(), height = playerView.getHeight();
                Pair<Integer, Integer> videoSize = timelineModel.getVideoSize();
                Rect imageRect = ImageViewportHelper.ComputeImageRect(
                        ViewResizeMode.FIT_TO_SCREEN,
                        AspectRatioMode.RATIO_AUTO,
                        new Rect(0, 0, videoSize.first, videoSize.second),
                        width,
                        height
                );
                frameOverlay.setVisibility(View.VISIBLE);
                // The frame overlay is sized and positioned over the rectangle in which the video
                // is drawn inside playerView.
                RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(imageRect.width(), imageRect.height());
                frameOverlay.setLayoutParams(paramsImage);
                frameOverlay.setX(imageRect.left);
                frameOverlay.setY(imageRect.top);
                if (!BillingManager.getInstance().isActive("PREMIUM")) {
                    updateWatermark();
                }
            }
        });
        // Paired with the unregister in onDestroyView, so each new view registers again.
        BillingManager.getInstance().registerEventHandler(this);
    }

    @Override
    public void onBillingConnected() {
        if (BillingManager.getInstance().isActive("PREMIUM")) {
            applyPremiumLayout();
        }
    }

    @Override
    public void onBillingDisconnected() {
    }

    @Override
    public void onPurchasesUpdated() {
    }

    @Override
    public void onBillingError() {
    }

    @Override
    public void onPurchaseCompleted(String sku) {
        // Only the PREMIUM product changes the screen; other product ids are ignored.
        if (sku.equals("PREMIUM")) {
            timelineModel.disableWatermark();
            applyPremiumLayout();
            // Export opens now only while resumed; otherwise it waits for onResume through
            // pendingPremiumUnlock.
            if (isResumed()) {
                ((PreviewHost) getActivity()).openExport();
            } else {
                pendingPremiumUnlock = true;
            }
        }
    }

    private void updateAspectRatio() {
        Pair<Integer, Integer> videoSize = timelineModel.getVideoSize();
        int width = videoSize.first;
        int height = videoSize.second;
        ConstraintSet set = new ConstraintSet();
        set.clone(rootLayout);
        // Cross-multiplication picks the ratio: 1920x1080 gives 1920*9 = 1080*16, so 16:9;
        // 1080x1920 gives 9:16; 1080x1350 gives 4:5.
        if (width == height) {
            set.setDimensionRatio(R.id.previewPlayerLayout, "1:1");
        } else if (width * 9 == height * 16) {
            set.setDimensionRatio(R.id.previewPlayerLayout, "16:9");
        } else if (width * 16 == height * 9) {
            set.setDimensionRatio(R.id.previewPlayerLayout, "9:16");
        } else if (width * 5 == height * 4) {
            set.setDimensionRatio(R.id.previewPlayerLayout, "4:5");
        }
        // For any other shape no ratio is set, and the cloned constraints are applied unchanged.
        set.applyTo(rootLayout);
    }
}
