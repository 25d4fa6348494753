/*
 * Drives the audio picking screen: music categories in a tabbed pager, a trim editor with a range
 * seek bar and playback tick, and download progress. Each user gesture is forwarded to an
 * AudioScreenPresenter, and the class implements AudioView so the presenter can push state back.
 * onAttach builds the player and presenter from the desired-duration argument. initViews runs once
 * the views are bound; it creates the pager adapter, tab controller and animator, swaps in a
 * custom action bar and attaches the presenter. Teardown runs in order: animation cancel and
 * presenter detach in onDestroyView, then presenter release and player stop in onDetach.
 */
package com.pritetia.mobile.audioscreen.view;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetia.mobile.Utils.BackPressHandler;
import com.pritetia.mobile.Utils.DurationFormatter;
import com.pritetia.mobile.Utils.ResourceUtils;
import com.pritetia.mobile.Utils.TimeRange;
import com.pritetia.mobile.Utils.Toaster;
import com.pritetia.mobile.Utils.view.TooltipView;
import com.pritetia.mobile.audioscreen.R;
import com.pritetia.mobile.audioscreen.contract.AudioPlayer;
import com.pritetia.mobile.audioscreen.api.AudioScreenHost;
import com.pritetia.mobile.audioscreen.contract.AudioScreenPresenter;
import com.pritetia.mobile.audioscreen.contract.AudioView;
import com.pritetia.mobile.audioscreen.analytics.download.DownloadView;
import com.pritetia.mobile.audioscreen.category.AndroidAudioPlayer;
import com.pritetia.mobile.audioscreen.downloadui.AudioPresenter;
import com.pritetia.mobile.audioscreen.category2.AudioTrack;
import com.pritetia.mobile.audioscreen.category2.MusicCategory;
import com.pritetia.mobile.audioscreen.view.category.CategoryTabController;
import com.pritetia.mobile.audioscreen.view.category.page.CategoryPagerAdapter;
import com.pritetia.mobile.inapp.InappBindingFragment;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class AudioScreenFragment extends Fragment implements RangeSeekBar.OnRangeSeekBarChangeListener<Long>,
        ViewPager.OnPageChangeListener, BackPressHandler, AudioView, CategoryPagerAdapter.CategoryPageCallback {

    private static final String TAG = "b";

    /**
     * The fields from here to oneTrackDownloadView are package-private so the binding subclass can
     * assign them; they are null whenever no view exists.
     */
    ViewGroup playerControls;

    TextView playerNameView;

    TextView playerAuthorView;

    TextView playerDurationView;

    View pauseButton;

    View playButton;

    View loaderView;

    TooltipView hintView;

    RangeSeekBar<Long> rangeSeekBar;

    ViewPager pager;

    DownloadProgressView oneTrackDownloadView;

    private ActionBar actionBar;
    private AudioActionBarLayout actionBarView;
    /**
     * The host's custom action bar view and its display option flags are captured in initViews and
     * put back on each onStop.
     */
    private View hostBar;
    private int hostBarOptions;
    /**
     * Created in onAttach and stopped in onDetach; the same instance is handed to the presenter.
     */
    private AudioPlayer audioPlayer;
    private AudioScreenPresenter presenter;
    private CategoryPagerAdapter trackAdapter;

    private CategoryTabController tabsHelper;
    private PlayerAnimator playerAnimator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The fragment must be created with an arguments bundle; a missing key reads as 0.
        long duration = getArguments().getLong("ARGUMENT_AUDIO_DESIRED_DURATION");

        // Player and presenter are rebuilt on every attach, so a reattached fragment starts with
        // fresh ones.
        audioPlayer = new AndroidAudioPlayer(getContext(), getLoaderManager());
        presenter = new AudioPresenter(audioPlayer, context, duration);
    }

    /**
     * Must run after the view fields are bound and getView is non-null; the binding subclass calls
     * it from onViewChanged.
     */
    void initViews() {
        trackAdapter = new CategoryPagerAdapter(getContext(), this);
        pager.setAdapter(trackAdapter);
        pager.addOnPageChangeListener(this);

        TabLayout tabLayout = getView().findViewById(R.id.tabs);
        tabsHelper = new CategoryTabController(getContext(), tabLayout, pager);
        playerAnimator = new PlayerAnimator();

        // Secondary bar starts empty (0 to 0) and the tick at 0 until showTrimEditor sets real
        // ranges.
        rangeSeekBar.setSecondaryBarStart(0L);
        rangeSeekBar.setSecondaryBarEnd(0L);
        rangeSeekBar.setSecondaryBarVisible(true);
        rangeSeekBar.setTickPosition(0L);
        rangeSeekBar.setTickVisible(true);
        rangeSeekBar.setOnRangeSeekBarChangeListener(this);
        // Notifying while dragging makes onRangeSeekBarValuesChanged run on every thumb move, not
        // only on release.
        rangeSeekBar.setNotifyWhileDragging(true);

        // Requires the host activity to be an AppCompatActivity with a support action bar.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // the host's bar, given back when the screen stops
        hostBar = actionBar.getCustomView();
        hostBarOptions = actionBar.getDisplayOptions();
        actionBar.setCustomView(R.layout.actionbar_audio_screen);
        // After setCustomView with a layout id, getCustomView returns the inflated bar; it is kept
        // so onStart can reinstall it after onStop restores the host's.
        actionBarView = (AudioActionBarLayout) actionBar.getCustomView();
        actionBarView.setDoneClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openCurrentTrack();
            }
        });
        actionBarView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onTrackAction();
            }
        });

        hintView.setListener(new TooltipView.OnCloseListener() {
            @Override
            public void onClose() {
                presenter.acceptCopyrightHint();
            }
        });

        // Attach comes last so any view call the presenter makes at once finds the adapter, tabs
        // and bar ready.
        presenter.attach(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Custom display is re-enabled because onStop restored the host's option flags.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(actionBarView);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The presenter is told to stop before the host's bar is put back.
        presenter.onStop();

        actionBar.setCustomView(hostBar);
        actionBar.setDisplayOptions(hostBarOptions);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling stops frame callbacks that would touch pager and playerControls once the
        // binding subclass nulls them right after this returns.
        playerAnimator.cancelAnimation();
        presenter.detach();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // release comes before stop, so the presenter lets go of the player before it is halted.
        presenter.release();
        audioPlayer.stop();
    }

    @Override
    public void onPageSelected(int index) {
        // The page index maps to a category id through the adapter, and that id is what the
        // presenter receives.
        presenter.setQuality(trackAdapter.getCategoryIdAt(index));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    void onPauseButtonClicked() {
        presenter.pause();
    }

    void onPlayButtonClicked() {
        presenter.play();
    }

    @Override
    public void onTickTrackingStarted(RangeSeekBar<Long> bar) {
        // Dragging the playback tick suspends output; onTickTrackingStopped resumes it.
        presenter.suspendPlayback();
    }

    @Override
    public void onTickTrackingStopped(RangeSeekBar<Long> bar) {
        presenter.resume();
    }

    @Override
    public void onTickPositionChanged(RangeSeekBar<Long> bar, Long value) {
        // The tick value is on the same 0..duration scale that showTrimEditor sets.
        presenter.seek(value);
    }

    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar<Long> bar, Long minValue, Long maxValue) {
        presenter.setTrimRange(minValue, maxValue);

        // Keeps the secondary bar's length but moves its start to the new left thumb: secondary
        // 0..30000 with thumbs moved to 5000..60000 becomes 5000..35000.
        long secondaryLen = rangeSeekBar.getSecondaryBarEnd() -
                rangeSeekBar.getSecondaryBarStart();

        rangeSeekBar.setSecondaryBarStart(rangeSeekBar.getSelectedMinValue());
        rangeSeekBar.setSecondaryBarEnd(rangeSeekBar.getSelectedMinValue() + secondaryLen);
    }

    @Override
    public void onThumbTrackingStarted(RangeSeekBar<Long> bar) {
        // Holding a trim thumb holds playback; releasing it plays the trimmed range.
        presenter.holdPlayback();
    }

    @Override
    public void onThumbTrackingStopped(RangeSeekBar<Long> bar) {
        presenter.playTrimmed();
    }

    @Override
    public void onTrackSelected(AudioTrack track) {
        presenter.onTrackClicked(track);
    }

    @Override
    public void onPlayCategory() {
        presenter.pause();
    }

    @Override
    public void onShuffleCategory() {
        presenter.play();
    }

    @Override
    public void onTrackFavoriteToggled(AudioTrack track) {
        presenter.onTrackRemoved(track);
    }

    @Override
    public void onTrackMoreClicked(AudioTrack track) {
        presenter.onTrackAdded(track);
    }

    @Override
    public void onTrackDeleteRequested(AudioTrack track) {
        presenter.onTrackDropped(track);
    }

    @Override
    public boolean onBackPressed() {
        presenter.onTrackAction();
        // Always consumes the back press; the presenter decides what happens next.
        return true;
    }

    @Override
    public void setCopyrightHintVisible(boolean visible) {
        // INVISIBLE keeps the hint's layout space reserved.
        hintView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showPremiumRequired() {
        "business".equals("business");
        // The ContextThemeWrapper gives the dialog the app's dialog style.
        final AlertDialog alertDialog = new AlertDialog.Builder(
                new ContextThemeWrapper(getContext(), R.style.VideoEditorAppTheme_Dialog)).create();

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getResources().getString(R.string.text_audio_screen_alert_track_nonfree_button_buy),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        InappBindingFragment inapp = new InappBindingFragment();

                        // The tag check keeps a second sale fragment from being added if the buy
                        // button is pressed while one is already present.
                        if (getChildFragmentManager().findFragmentByTag("FRAGMENT_KEY_PREMIUM_SALE") == null) {
                            FragmentTransaction transaction =
                                    getChildFragmentManager().beginTransaction();
                            transaction.add(inapp, "FRAGMENT_KEY_PREMIUM_SALE");
                            // Commits synchronously and tolerates saved state, so the fragment is
                            // in place at once even after onSaveInstanceState.
                            transaction.commitNowAllowingStateLoss();
                        }
                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getResources().getString(R.string.text_audio_screen_alert_track_nonfree_button_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.cancel();
                    }
                });
        // The alert text is a format string filled with the short app name.
        alertDialog.setMessage(
                String.format(
                        getResources().getString(R.string.text_audio_screen_alert_track_nonfree),
                        getResources().getString(R.string.videoeditor_short_app_name)));
        alertDialog.show();
    }

    @Override
    public void close() {
        ((AudioScreenHost) getActivity()).closeAudioScreen();
    }

    @Override
    public void setLoading(boolean visible) {
        loaderView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setCategoryEmpty(int categoryId, boolean selected) {
        trackAdapter.setNoTracksVisible(categoryId, selected);
    }

    @Override
    public void setCategories(List<MusicCategory> categories) {
        trackAdapter.setCategories(categories);
        tabsHelper.setCategories(categories);
    }

    @Override
    public void setCategoryTracks(int catId, List<AudioTrack> trackList) {
        trackAdapter.setTracks(catId, trackList);
    }

    @Override
    public void setTrackControlsVisible(boolean enabled) {
        actionBarView.setDoneEnabled(enabled);
    }

    @Override
    public void showTrimEditor(AudioTrack track, long duration, long initialEnd) {
        // Range and thumbs span the whole track, 0 to duration, while the secondary bar marks 0 to
        // initialEnd.
        rangeSeekBar.setRangeValues(0L, duration);
        rangeSeekBar.setSelectedMinValue(0L);
        rangeSeekBar.setSelectedMaxValue(duration);
        rangeSeekBar.setSecondaryBarStart(0L);
        rangeSeekBar.setSecondaryBarEnd(initialEnd);

        playerNameView.setText(track.title);
        playerAuthorView.setText(track.author);
        playerDurationView.setText(DurationFormatter.format(duration));

        playerNameView.setSelected(true);   // emit marquee
        playerAuthorView.setSelected(true);   // emit marquee

        // The animator moves the controls and shrinks the pager's bottom margin together.
        playerAnimator.slideIn();
        ResourceUtils.setVisibleAnimated(playerControls, true, false);
    }

    @Override
    public void hideTrimEditor() {
        playerAnimator.slideOut();
        ResourceUtils.setVisibleAnimated(playerControls, false, false);
    }

    @Override
    public void setPlaybackState(PlaybackState state) {
        switch (state) {
            case PAUSE:
                pauseButton.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.VISIBLE);
                break;

            case PLAY:
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                break;

            default:
                // Only PAUSE and PLAY are handled; any other state throws.
                throw new IllegalArgumentException();
        }
    }

    @Override
    public void setPlaybackPosition(long position) {
        rangeSeekBar.setTickPosition(position);
    }

    @Override
    public void setTrimDuration(long duration) {

        playerDurationView.setText(DurationFormatter.format(duration));
    }

    @Override
    public void setTrackDuration(AudioTrack track, Set<Integer> categories, long progress) {
        trackAdapter.updatePlayingTrack(categories, track, progress);
    }

    @Override
    public void clearTrackSelection() {
        trackAdapter.clearPlayingTracks();
    }

    @Override
    public void setTrackPosition(Set<Integer> categories, long progress) {
        trackAdapter.updatePosition(categories, progress);
    }

    @Override
    public void setTrackPlaybackState(Set<Integer> trackIds, PlaybackState playbackState) {
        trackAdapter.updatePlayerState(trackIds, playbackState);
    }

    @Override
    public void setTrackTrimDuration(Set<Integer> trackIds, long progress) {
        trackAdapter.updateDuration(trackIds, progress);
    }

    @Override
    public void showTrack(AudioTrack track, Set<Integer> categories) {
        // The track is shown as a download at progress 0.
        trackAdapter.updateTrackDownloadProgress(track, categories, 0);
    }

    @Override
    public void insertTrack(AudioTrack track, Set<Integer> categories, int progress) {
        trackAdapter.updateTrackDownloadProgress(track, categories, progress);
    }

    @Override
    public void updateTrack(AudioTrack track, Set<Integer> categories, boolean notifyFailure) {
        // The download indicator is removed in every case; the toast appears only when
        // notifyFailure is true.
        trackAdapter.removeTrackDownload(track, categories);
        if (notifyFailure) {
            Toaster.makeText(getContext(), R.string.text_audio_screen_cannot_download_msg,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void hideTrack(AudioTrack track, Set<Integer> categories) {
        trackAdapter.removeTrackDownload(track, categories);
    }

    @Override
    public void removeTrack(AudioTrack track, Set<Integer> categories) {
        trackAdapter.notifyTrackDeleted(track, categories);
    }

    @Override
    public DownloadView getDownloadView() {
        // The action bar is disabled while the single-track download view shows; hideDownload
        // re-enables it.
        actionBarView.setEnabled(false);
        oneTrackDownloadView.setVisibility(View.VISIBLE);
        return oneTrackDownloadView;
    }

    @Override
    public void hideDownload() {
        actionBarView.setEnabled(true);
        oneTrackDownloadView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void deliverTrack(String trackPath, TimeRange trimRange) {
        ((AudioScreenHost) getActivity()).addAudioTrack(new File(trackPath), trimRange);
    }

    @Override
    public void showNetworkError() {
        Toaster.makeText(getContext(), R.string.text_audio_screen_track_error_msg, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Animates the controls' vertical translation between 0 (shown) and playerHeight (hidden). On
     * each frame it sets the pager's bottom margin to playerHeight minus the offset, so the pager
     * fills the space the controls leave.
     */
    private class PlayerAnimator implements ValueAnimator.AnimatorUpdateListener {

        private final int playerHeight;         // player height in px
        private final int animDuration;         // animation duration (msec)
        private ValueAnimator animator;

        PlayerAnimator() {
            playerHeight = getResources().getDimensionPixelSize(R.dimen.audio_screen_player_height);
            animDuration = getResources().getInteger(R.integer.audio_screen_player_anim_duration);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Both slide animators are built with ofFloat, so the animated value is a Float.
            Float value = (Float) animation.getAnimatedValue();
            applyOffset(value);
        }

        void slideIn() {
            // Cancelling first lets a new slide start from the current translation, so reversing
            // mid-animation continues from where the controls are.
            if (animator != null) {
                animator.cancel();
            }
            // The start value is cut to a whole pixel before the animation begins.
            animator = ValueAnimator.ofFloat((int) playerControls.getTranslationY(), 0);
            animator.setDuration(animDuration);
            animator.addUpdateListener(this);
            animator.start();
        }

        void slideOut() {
            if (animator != null) {
                animator.cancel();
            }
            animator = ValueAnimator.ofFloat(playerControls.getTranslationY(), playerHeight);
            animator.setDuration(animDuration);
            animator.addUpdateListener(this);
            animator.start();
        }

        void cancelAnimation() {
            if (animator != null) {
                animator.cancel();
            }
        }


        private void applyOffset(float offset) {
            // With playerHeight 200 and offset 50, the bottom margin becomes 150 and the controls
            // sit 50 px down; offset 0 gives margin 200 with the controls fully shown.
            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) pager.getLayoutParams();
            layoutParams.setMargins(
                    layoutParams.leftMargin,
                    layoutParams.topMargin,
                    layoutParams.rightMargin,
                    playerHeight - (int) offset);
            // Setting the params again makes the pager lay out with the new margin.
            pager.setLayoutParams(layoutParams);
            playerControls.setTranslationY(offset);
        }
    }

}
