/*
 * Connects the editor view to the timeline model. User actions such as split, remove, move, fades,
 * audio, speed, duration, rotation and aspect ratio become model calls, and effect changes are
 * made by copying the clip's effect list, swapping entries and handing the new list back. The
 * model and undo engine then call back (insertGap, removeClip, moveClip, onUndoStateChanged and
 * others), and those callbacks redraw dividers, move the playhead and re-enable buttons. Which
 * buttons are enabled depends on the shared flags enabled, scrubbing and moveInProgress together
 * with model readiness. attachView must come before any action that reads the current clip, and
 * detachView must come before release.
 */
package timeline;

import Interfaces.local.EditorControls;
import Interfaces.local.ITimelineEventHandler;
import Interfaces.local.ITimelineModel;
import Interfaces.local.TimelineActions;

import Model.Effects.EffectAudioSpeedUp;
import Model.Effects.EffectFadeAudio;
import Model.Effects.EffectFadeVideo;
import Model.Effects.EffectResize;
import Model.Effects.EffectTranspose;
import Model.Effects.EffectVideoSpeedUp;
import Model.Effects.EffectsHelper;
import Model.Effects.Factory;
import Model.Effects.GlobalAudioEffect;
import Model.Effects.GlobalVideoEffect;
import Model.Effects.LocalAudioEffect;
import Model.Effects.LocalVideoEffect;
import Model.Track;

import analytics.Analytics;

import android.graphics.RectF;
import android.util.Pair;

import com.pritetia.mobile.Undo.Interfaces.IUndo;
import com.pritetia.mobile.Undo.Interfaces.IUndoEventHandler;
import com.pritetia.mobile.Utils.AspectRatio;
import com.pritetia.mobile.Utils.HolidayUtils;
import com.pritetia.mobile.Utils.PackageUtils;
import com.pritetia.mobile.Utils.PreferenceUtils;
import com.pritetia.mobile.Utils.TimeRange;
import com.pritetia.mobile.Utils.settings.UtilsInitializer;

import playback.TimelineHelper;

import modules.coloradjustment.b.ColorAdjustmentModelImpl;
import modules.coloradjustment.c.ColorAdjustmentPresenter;
import modules.crop.model.TimelineCropSource;
import modules.crop.presenter.CropPresenterImpl;

import views.previews.loader.PreviewLoaderManager;
import views.promo.PromoBusinessDialogManager;
import views.speed.PlaybackSpeed;

import java.util.ArrayList;
import java.util.List;

public final class TimelinePresenter implements TimelineActions, ITimelineEventHandler, IUndoEventHandler, ColorAdjustmentPresenter.Router, CropPresenterImpl.Redrawable {

    private static final String TAG = "a";

    private final ITimelineModel timelineModel;
    private final PreviewLoaderManager previewLoader;
    private final TimelineHelper playbackController;
    private final IUndo undoEngine;

    /**
     * Null while detached; model and undo callbacks check this and return early, while user
     * actions assume a view is attached.
     */
    private EditorControls view;

    /**
     * Integer ids handed to view.setTracksEnabled, filled once by initButtonIds; one id appears
     * both here and in playbackButtonIds, so two paths toggle it.
     */
    private List<Integer> buttonIds;
    private List<Integer> splitButtonIds;
    private List<Integer> playbackButtonIds;

    /**
     * Cleared when an edit starts (copy, remove, move) and set again by the model callback that
     * reports it done; it is stored even while detached, so attachView later sees it.
     */
    private boolean enabled = true;

    /**
     * True from onScrollStart to onScrollEnd; while set, updateToolbarState keeps the playback
     * buttons disabled.
     */
    private boolean scrubbing = false;
    private boolean moveInProgress = false;
    /**
     * Set only when the aspect-ratio dialog is opened automatically for a new project, so
     * applyAspectRatio records that choice once; closing or applying the dialog clears it.
     */
    private boolean videoSizeChangePending = false;
    /**
     * Set by prepareSuspend and cleared at the end of the next insertGapOnTrack, which reports a
     * failed restore if a non-zero source arrives while it is set.
     */
    private boolean seekSuppressed = false;
    /**
     * Once suspendPreview sets this, onResume no longer starts the playback controller and onPause
     * no longer stops it.
     */
    private boolean released = false;

    /**
     * Non-null only while the crop or colour screen is open; the null check in each open method
     * stops a second copy, and redraw or close resets it.
     */
    private CropPresenterImpl cropPresenter;
    private ColorAdjustmentPresenter colorAdjustmentPresenter;

    /**
     * The undo engine comes from the model, so the model must be usable here; both registrations
     * are undone in release.
     */
    public TimelinePresenter(ITimelineModel model, PreviewLoaderManager previewLoader) {
        this.timelineModel = model;
        this.previewLoader = previewLoader;

        initButtonIds();

        playbackController = new TimelineHelper(model, UtilsInitializer.getInstance());

        undoEngine = timelineModel.getUndoEngine();
        undoEngine.registerEventHandler(this);
        timelineModel.registerEventHandler(this);
    }

    /**
     * Throws if a view is already attached, then brings the new view up to date: dividers, enabled
     * state from model readiness, and the undo button, and switches to the timeline preview
     * loader.
     */
    @Override
    public void attachView(EditorControls view) {
        if (isViewAttached()) {
            throw new IllegalStateException("View: " + view + " is already attached");
        }
        this.view = view;
        updateSplitsView();
        setAllEnabled(timelineModel.isReady());
        this.view.setEnabledUndo(undoEngine.isUndoEnabled());

        previewLoader.activate("TIMELINE_PREVIEW_LOADER_NAME");
    }

    /**
     * Only drops the reference; release requires this to have been called first.
     */
    @Override
    public void detachView() {
        view = null;
    }

    /**
     * Splits only when the playhead is more than 100000 units from both edges of the current clip;
     * otherwise the button acts as "add" and opens the add panel. Example: clip 0..5000000 at
     * 50000 opens the panel, at 2000000 splits.
     */
    @Override
    public void onSplitClick() {
        view.stopPlayback();

        long threshold = 100000;
        final TimeRange currentSplit = getCurrentSplit();
        long position = view.getPosition();

        if (canSplitAt(position, currentSplit)) {
            timelineModel.split(position, threshold);

            // The delete tooltip is shown once per install, tracked through a stored preference
            // flag.
            boolean delete_tooltip_shown = PreferenceUtils.getBoolean(view.getContext(), "delete_tooltip_shown", false);

            if (!delete_tooltip_shown) {
                view.showDeleteHelp();
                PreferenceUtils.putBoolean(view.getContext(), "delete_tooltip_shown", true);
            }
        } else {
            view.hideDeleteHelp();
            view.showAddPanel();

            Analytics.track(new Analytics.WorkareaAddClick());
        }
    }

    /**
     * Volume defaults to 50 when there is no original track; music counts as selected if any
     * custom track exists; fade is read from the global audio effects.
     */
    @Override
    public void openAudio() {
        view.stopPlayback();

        int originalAudioVolume = 50;
        boolean customAudioSelected = false;
        boolean fadeSelected;

        List<Track> audioTracks = timelineModel.getAudioTracks();
        for (final Track track : audioTracks) {
            if (track.getType().equals("OriginalAudioTrack")) {
                originalAudioVolume = track.getVolume();
            } else if (track.getType().equals("CustomAudioTrack")) {
                customAudioSelected = true;
            }
        }

        fadeSelected = EffectsHelper.findEffect(timelineModel.getGlobalAudioEffects(), "EffectFadeAudio") != null;

        view.showAudioSettings(originalAudioVolume, customAudioSelected, fadeSelected);

        Analytics.track(new Analytics.AudioChoiceStart());
    }

    /**
     * With only the original track, this starts adding music: it resets the volume to 50 and opens
     * the picker. Otherwise it replaces the track list with just the original track at the given
     * volume, dropping every custom track. With no original track among several, only the dialog
     * closes.
     */
    @Override
    public void toggleMusic(int volume) {
        List<Track> tracks;

        view.closeAudioDialog();

        tracks = timelineModel.getAudioTracks();

        if (tracks.size() == 1 && tracks.get(0).getType().equals("OriginalAudioTrack")) {
            // only the original track is present: start adding music
            Analytics.track(new Analytics.AudioChoiceAddMusic());
            tracks.get(0).setVolume(50);
            view.showMusicPicker();
            return;
        }

        for (final Track track : tracks) {
            if (track.getType().equals("OriginalAudioTrack")) {
                // keep only the original track with the given volume
                track.setVolume(volume);
                tracks = new ArrayList<>();
                tracks.add(track);
                timelineModel.setAudioTracks(tracks);

                view.selectClip(3, EditorControls.SelectionState.NOT_SELECTED);

                Analytics.track(new Analytics.AudioChoiceRemoveMusic());

                return;
            }
        }
    }

    /**
     * The two tracks get complementary volumes, e.g. 30 gives original 30 and custom 70.
     */
    @Override
    public void setAudioBalance(int volume) {
        for (final Track track : timelineModel.getAudioTracks()) {
            if (track.getType().equals("OriginalAudioTrack")) {
                track.setVolume(volume);
            }
            if (track.getType().equals("CustomAudioTrack")) {
                track.setVolume(100 - volume);
            }
        }
    }

    /**
     * Works on a copy so the model receives a new list. Enabling appends a fade without checking
     * for an existing one; disabling removes the first fade found, and if none exists the list
     * goes back unchanged.
     */
    @Override
    public void setAudioFade(boolean enabled) {
        GlobalAudioEffect effect = null;
        List setEffects = new ArrayList<>(timelineModel.getGlobalAudioEffects());

        if (enabled) {
            effect = Factory.createGlobalAudioEffect(new EffectFadeAudio(0.25, 2000000L, 500000L, 300000L, 2000000L, 0));
            setEffects.add(effect);
        } else {
            effect = (GlobalAudioEffect) EffectsHelper.findEffect(setEffects, "EffectFadeAudio");
            setEffects.remove(effect);
        }

        timelineModel.setGlobalAudioEffects(setEffects);
    }

    /**
     * The crop source is given the current clip and playhead; the crop presenter calls redraw when
     * it finishes.
     */
    @Override
    public void openCrop() {
        if (cropPresenter != null) {
            return;
        }

        view.stopPlayback();

        cropPresenter = new CropPresenterImpl(new TimelineCropSource(timelineModel, getCurrentSplit(), view.getPosition()), view.getCropController(), this);
    }

    /**
     * Called back by the crop presenter; clearing the field lets openCrop open it again.
     */
    @Override
    public void redraw() {
        cropPresenter.onFinish();
        cropPresenter = null;
        view.hideCrop();
    }

    /**
     * Holiday and promo clicks hide their banner and open the matching content.
     */
    @Override
    public void onHalloweenNotificationClick() {
        Analytics.track(new Analytics.NotificationClick("halloween"));

        view.hideHalloweenNotification();
        view.showStickers();
        view.selectHalloweenPack();
    }

    @Override
    public void onNewYearNotificationClick() {
        Analytics.track(new Analytics.NotificationClick("newyear"));

        view.hideTopBanner();
        view.showStickers();
        view.selectChristmasPack();
    }

    @Override
    public void onBusinessPromoClick() {
        view.hideBusinessPromo();
        PromoBusinessDialogManager.getInstance().onPromoClicked();
        PackageUtils.openApp(view.getContext(), "com.pritetia.mobile.movaviclips.business");
    }

    /**
     * Controls stay disabled until the model reports the copy through duplicateClip.
     */
    @Override
    public void copyCurrentClip() {
        view.stopPlayback();
        setEnabledState(false);
        timelineModel.copy(getCurrentSplit());
    }

    /**
     * Clips shorter than 1000000 units, one second given the microsecond splits, cannot take
     * transitions; updateEffectButtons uses the same limit to mark the fade button unselectable.
     */
    @Override
    public void openClipFade() {
        view.stopPlayback();

        final TimeRange split = getCurrentSplit();

        if (split.getDuration() < 1000000L) {
            view.showTransitionsForbidden();
            return;
        }

        LocalVideoEffect effect = EffectsHelper.findEffect(timelineModel.getVideoEffects(split), "EffectFadeVideo");
        // Fade in and fade out are read from a single fade effect; a side is on when its duration
        // is positive.
        boolean fadeIn = effect != null && ((EffectFadeVideo)effect.getEffect()).getInDuration() > 0;
        boolean fadeOut = effect != null && ((EffectFadeVideo)effect.getEffect()).getOutDuration() > 0;

        view.showTransitions(split.getDuration(), fadeIn, fadeOut);
    }

    /**
     * Each chosen side needs 1000000 units, so both sides need 2000000 and a 1500000 clip shows
     * the too-long message. Any existing fade is removed first; with both sides off nothing is
     * added, which removes the fade.
     */
    @Override
    public void setClipFade(boolean fadeIn, boolean fadeOut) {
        LocalVideoEffect effect;

        long totalDuration = 0, toggleOffset = 0;

        if (fadeIn) {
            toggleOffset += 1000000L;
        }
        if (fadeOut) {
            toggleOffset += 1000000L;
        }

        totalDuration = totalDuration + toggleOffset;
        final long fadeDuration = totalDuration;

        final TimeRange split = getCurrentSplit();

        if (fadeDuration > split.getDuration()) {
            // clip is too short for the requested fades
            view.showTransitionsTooLong();
            return;
        }

        view.hideTransitions();

        List<LocalVideoEffect<?>> setEffects = new ArrayList<>(timelineModel.getVideoEffects(split));
        effect = EffectsHelper.findEffect(setEffects, "EffectFadeVideo");

        setEffects.remove(effect);

        if (fadeDuration != 0) {
            final LocalVideoEffect fadeEffect = Factory.createLocalVideoEffect(
                    new EffectFadeVideo(fadeIn ? 1000000L : 0L,
                            fadeOut ? 1000000L : 0L));
            setEffects.add(fadeEffect);
        }

        timelineModel.setVideoEffects(split, setEffects);
    }

    @Override
    public void removeCurrentClip() {
        final TimeRange split = getCurrentSplit();
        removeClip2(split);
    }

    /**
     * Index i maps to the range splits[i]..splits[i + 1], so valid indices run up to splits.length
     * - 2.
     */
    @Override
    public void removeClipAt(int position) {
        long[] splits = timelineModel.getSplits();
        final TimeRange split = TimeRange.create(splits[position], splits[position + 1]);
        removeClip2(split);
    }

    /**
     * Rotation resets the crop (see rotateVideo), so a cropped clip first gets a warning and
     * confirmRotate rotates only after the user agrees.
     */
    @Override
    public void rotateCurrentClip() {
        view.stopPlayback();

        final TimeRange split = getCurrentSplit();
        if (!hasCrop(timelineModel.getVideoEffects(split))) {
            rotateVideo();
        } else {
            view.showRotateCropResetWarning();
        }
    }

    @Override
    public void confirmRotate() {
        rotateVideo();
    }

    @Override
    public void openStickers() {
        view.showStickers();
    }

    @Override
    public void openAnimatedStickers() {
        view.showAnimatedStickers();
    }

    @Override
    public void openText() {
        view.hideTopBanner();
        view.showText();
    }

    @Override
    public void openLogos() {
        view.showLogos(true);
    }

    /**
     * Disables controls and hands the view each clip's start; the last split is the timeline end
     * and is left out. The move preview loader stays active until finishMove switches back.
     */
    @Override
    public void startMove() {
        view.hideTopBanner();

        moveInProgress = true;
        setEnabledState(false);

        long[] splits = timelineModel.getSplits();

        // start positions of all clips
        final List<Long> excludedSplits = new ArrayList<>();

        for (int i = 0; i < splits.length - 1; i++ ) {
            excludedSplits.add(splits[i]);
        }

        view.loadPreviews(excludedSplits, getCurrentSplitIndex(), previewLoader.getLoader("MOVE_PREVIEW_LOADER_NAME"));
        previewLoader.activate("MOVE_PREVIEW_LOADER_NAME");

        Analytics.track(new Analytics.MoveStart());
    }

    @Override
    public void undo() {
        view.stopPlayback();
        undoEngine.undo();
    }

    /**
     * Turning off the main buttons and setting scrubbing makes updateToolbarState disable the
     * playback buttons too.
     */
    @Override
    public void onScrollStart() {
        scrubbing = true;
        view.stopPlayback();
        view.setTracksEnabled(buttonIds, false);
        updateToolbarState();
    }

    @Override
    public void onScroll() {
        updateSplitButtonState();
        updateEffectButtons();
    }

    /**
     * The position is read and written back so the view settles on it; buttons come back only if
     * no edit or move is in progress and the model is ready.
     */
    @Override
    public void onScrollEnd() {
        if (!isViewAttached()) {
            return;
        }
        scrubbing = false;

        long position = view.getPosition();

        view.setPosition(position);

        view.setTracksEnabled(buttonIds, this.enabled && timelineModel.isReady() && !moveInProgress);
        updateToolbarState();
    }

    @Override
    public void onTimelineTouch() {
        view.stopPlayback();
    }

    /**
     * Must be detached first; both handlers are unregistered before the model and loader are
     * released so no callback reaches a half-released presenter.
     */
    @Override
    public void release() {
        if (isViewAttached()) {
            throw new IllegalStateException("Can't release presenter when view is attached");
        }
        undoEngine.unregisterEventHandler(this);
        timelineModel.unregisterEventHandler(this);
        timelineModel.release();
        previewLoader.release();
    }

    @Override
    public void setGlobalVideoEffects(List<GlobalVideoEffect<?>> setEffects) {
        timelineModel.setGlobalVideoEffects(setEffects);
    }

    /**
     * Moving forward targets the end of the destination clip. Example: splits [0, 2, 5, 9],
     * current 0, target 2 becomes index 3, split 9; moving back to 0 uses split 0.
     */
    @Override
    public void moveCurrentClipTo(int position) {
        int currentSplitIndex = getCurrentSplitIndex();

        if (currentSplitIndex == position) {
            return;
        }

        // moving forward targets the end of the destination clip
        if (position > currentSplitIndex) {
            position += 1;
        }

        long targetPosition = timelineModel.getSplits()[position];
        timelineModel.move(getCurrentSplit(), targetPosition);
    }

    @Override
    public void finishMove() {
        moveInProgress = false;

        setEnabledState(true);

        previewLoader.activate("TIMELINE_PREVIEW_LOADER_NAME");
    }

    @Override
    public void openAspectRatio() {
        view.stopPlayback();
        Pair<Integer, Integer> videoSize = timelineModel.getVideoSize();
        view.showAspectRatioDialog(AspectRatio.fromSize(videoSize.first, videoSize.second));
    }

    @Override
    public void closeAspectRatio() {
        videoSizeChangePending = false;
        view.hideAspectRatioDialog();
    }

    /**
     * Does nothing to the model if the size is unchanged. Otherwise it scans every clip for a
     * crop; if one exists it keeps the ratio pending and asks, so the size is applied by
     * applyPendingVideoSize or dropped by discardPendingVideoSize.
     */
    @Override
    public void applyAspectRatio(AspectRatio ratio) {
        view.hideAspectRatioDialog();

        Pair<Integer, Integer> videoSize = timelineModel.getVideoSize();
        if (videoSize.first != ratio.getWidth() || videoSize.second != ratio.getHeight()) {
            boolean hasCrops = false;
            long[] splits = timelineModel.getSplits();
            for (int i = 0; i < splits.length - 1; i++) {
                TimeRange split = TimeRange.create(splits[i], splits[i + 1]);
                if (hasCrop(timelineModel.getVideoEffects(split))) {
                    hasCrops = true;
                    break;
                }
            }
            if (hasCrops) {
                // ask before resetting crops; the size is applied on confirmation
                pendingVideoSize = ratio;
                view.showCropResetWarning();
            } else {
                timelineModel.setVideoSize(ratio.getWidth(), ratio.getHeight());
            }
        }

        // Tracked only for the dialog opened automatically by insertGapOnTrack.
        if (videoSizeChangePending) {
            videoSizeChangePending = false;
            Analytics.track(new Analytics.CreateprojectChoiceRatioDone(ratio.toString()));
        }
    }

    /**
     * Expects pendingVideoSize to have been set by applyAspectRatio when the crop warning was
     * shown.
     */
    @Override
    public void applyPendingVideoSize() {
        timelineModel.setVideoSize(pendingVideoSize.getWidth(), pendingVideoSize.getHeight());
        pendingVideoSize = null;
    }

    @Override
    public void discardPendingVideoSize() {
        pendingVideoSize = null;
    }

    @Override
    public void addVideo() {
        view.hideAddPanel();

        Analytics.track(new Analytics.WorkareaAddvideoClick());
        view.pickVideo(getNearestSplitEdge());
    }

    @Override
    public void addPhoto() {
        view.hideAddPanel();

        Analytics.track(new Analytics.WorkareaAddphotoClick());
        view.pickPhoto(getNearestSplitEdge());
    }

    @Override
    public void closeAddMenu() {
        view.closeAddPanel();
        Analytics.track(new Analytics.WorkareaAddClose());
    }

    /**
     * The displayed speed comes from the audio speed-up factor, not the video one; sound is kept
     * unless that effect is marked silent.
     */
    @Override
    public void openSpeed() {
        view.stopPlayback();

        PlaybackSpeed speed = PlaybackSpeed.SPEED_x1;

        final TimeRange timeRange = getCurrentSplit();

        final LocalAudioEffect speedUpAudioEffect = EffectsHelper.findEffect(timelineModel.getAudioEffects(timeRange), "EffectAudioSpeedUp");

        if (speedUpAudioEffect != null) {
            speed = PlaybackSpeed.fromFactor(((EffectAudioSpeedUp)speedUpAudioEffect.getEffect()).getFactor());
        }

        final boolean keepSound = speedUpAudioEffect == null || !((EffectAudioSpeedUp)speedUpAudioEffect.getEffect()).isSilent();

        view.showSpeedDialog(speed, keepSound, getCurrentSplit().getDuration());
    }

    @Override
    public void closeSpeed() {
        view.hideSpeedDialog();
    }

    /**
     * Both speed effects are always removed. A new pair is added only when speed is not x1 or
     * sound is muted, since x1 with mute still needs an audio effect to silence it. Video and
     * audio lists go to the model in one call.
     */
    @Override
    public void setSpeed(PlaybackSpeed speed, boolean keepSound) {
        view.hideSpeedDialog();

        final TimeRange split = getCurrentSplit();

        List<LocalVideoEffect<?>> newVideoEffects = new ArrayList<>(timelineModel.getVideoEffects(split));
        List newAudioEffects = new ArrayList<>(timelineModel.getAudioEffects(split));

        final LocalVideoEffect speedUpVideoEffect = EffectsHelper.findEffect(timelineModel.getVideoEffects(split), "EffectVideoSpeedUp");

        newVideoEffects.remove(speedUpVideoEffect);
        newAudioEffects.remove(EffectsHelper.findEffect(timelineModel.getAudioEffects(split), "EffectAudioSpeedUp"));

        if (PlaybackSpeed.SPEED_x1 != speed || !keepSound) {
            final LocalVideoEffect speedUpEffect = Factory.createLocalVideoEffect(new EffectVideoSpeedUp(speed.factor));
            newVideoEffects.add(speedUpEffect);

            final LocalAudioEffect speedUpAudioEffect = Factory.createLocalAudioEffect(new EffectAudioSpeedUp(speed.factor, !keepSound));
            newAudioEffects.add(speedUpAudioEffect);
        }

        timelineModel.setEffects(split, newVideoEffects, newAudioEffects);
    }

    @Override
    public void openDuration() {
        view.stopPlayback();

        final long split = getCurrentSplit().getDuration();
        final long threshold = 100000;
        final long threshold2 = 10000000;

        view.showDurationDialog(split, threshold, threshold2);
    }

    @Override
    public void closeDuration() {
        view.hideDurationDialog();
    }

    /**
     * The new factor scales the old one by current duration over requested duration. Example:
     * factor 1.0, clip 4000000, request 2000000 gives 2.0; factor 2.0, clip 2000000, request
     * 4000000 gives 1.0. A speed pair is always added, even at 1.0.
     */
    @Override
    public void setDuration(long newDuration) {
        view.hideDurationDialog();

        final TimeRange split = getCurrentSplit();

        List<LocalVideoEffect<?>> newVideoEffects = new ArrayList<>(timelineModel.getVideoEffects(split));
        List newAudioEffects = new ArrayList<>(timelineModel.getAudioEffects(split));
        final LocalVideoEffect currentSpeedUp = EffectsHelper.findEffect(timelineModel.getVideoEffects(split), "EffectVideoSpeedUp");

        newVideoEffects.remove(EffectsHelper.findEffect(timelineModel.getVideoEffects(split), "EffectVideoSpeedUp"));
        newAudioEffects.remove(EffectsHelper.findEffect(timelineModel.getAudioEffects(split), "EffectAudioSpeedUp"));

        // the new duration is reached by changing the playback speed
        double previousCoefficient = currentSpeedUp == null ? 1.0 : ((EffectVideoSpeedUp) currentSpeedUp.getEffect()).getFactor();
        double newCoefficient = previousCoefficient * split.getDuration() / newDuration;
        final LocalVideoEffect speedUpEffect = Factory.createLocalVideoEffect(new EffectVideoSpeedUp(newCoefficient));
        newVideoEffects.add(speedUpEffect);

        final LocalAudioEffect speedUpAudioEffect = Factory.createLocalAudioEffect(new EffectAudioSpeedUp(newCoefficient, false));
        newAudioEffects.add(speedUpAudioEffect);

        timelineModel.setEffects(split, newVideoEffects, newAudioEffects);
    }

    /**
     * Same guard pattern as openCrop; the colour presenter calls close when done.
     */
    @Override
    public void openColorAdjustment() {
        if (colorAdjustmentPresenter != null) {
            return;
        }

        view.stopPlayback();

        colorAdjustmentPresenter = new ColorAdjustmentPresenter(new ColorAdjustmentModelImpl(timelineModel, getCurrentSplit(), view.getPosition()), view.getColorAdjustmentController(), this);
    }

    /**
     * Router callback from the colour presenter; clearing the field allows reopening.
     */
    @Override
    public void close() {
        colorAdjustmentPresenter.dispose();
        colorAdjustmentPresenter = null;
        view.hideColorAdjustment();
    }

    /**
     * The flag is read by the next insertGapOnTrack to detect a restore that started while
     * suspending.
     */
    @Override
    public void prepareSuspend() {
        seekSuppressed = true;
        playbackController.finish();
    }

    @Override
    public void onResume() {
        if (!released) {
            playbackController.start();
        }
    }

    /**
     * Pause always runs; stop is skipped once suspendPreview has released the controller.
     */
    @Override
    public void onPause() {
        playbackController.pause();

        if (!released) {
            playbackController.stop();
        }
    }

    /**
     * Releases the model first, then suspendPreview marks playback released and stops the view.
     */
    @Override
    public void newProject() {
        timelineModel.release();
        suspendPreview();

        Analytics.track(new Analytics.WorkareaNewprojectClick());
    }

    /**
     * When suppressed and source is non-zero, reports a failed restore and suspends. A non-zero
     * maxPosition reports added files. Zero shows at most one banner, checked in order Halloween,
     * New Year, business promo, then opens the aspect dialog unless suppressed. Every path past
     * the attach check except the failure clears seekSuppressed.
     */
    @Override
    public void insertGapOnTrack(long position, long maxPosition, int source) {
        if (!isViewAttached()) {
            return;
        }

        if (seekSuppressed && source != 0) {
            view.showRestoreFailed();
            suspendPreview();
            return;
        }

        view.setPosition(position);

        if (maxPosition != 0) {
            view.reportFilesAdded(source == 0);
        } else {
            if (HolidayUtils.getCurrentHolidays().contains(HolidayUtils.Holiday.HALLOWEEN)) {
                Analytics.track(new Analytics.NotificationShow("halloween"));
                view.showHalloweenNotification();
            } else if (HolidayUtils.getCurrentHolidays().contains(HolidayUtils.Holiday.NEW_YEAR)) {
                Analytics.track(new Analytics.NotificationShow("newyear"));
                view.showNewYearNotification();
            } else if (PromoBusinessDialogManager.getInstance().shouldShow()) {
                PromoBusinessDialogManager.getInstance().onShown();
                view.showBusinessPromo();
            }

            if (!seekSuppressed) {
                videoSizeChangePending = true;
                Pair<Integer, Integer> videoSize = timelineModel.getVideoSize();
                view.showAspectRatioDialog(AspectRatio.fromSize(videoSize.first, videoSize.second));
            }
        }

        seekSuppressed = false;
    }

    /**
     * When not ready the progress indicator shows and the view is busy. When ready the global
     * effects are pushed and the music button is selected only with more than one audio track.
     */
    @Override
    public void setAllEnabled(boolean allEnabled) {
        if (!isViewAttached()) {
            return;
        }

        view.setProgressVisible(!allEnabled);

        view.setTracksEnabled(buttonIds, this.enabled && allEnabled);

        updateSplitButtonState();
        updateEffectButtons();
        updateToolbarState();

        view.setBusy(!allEnabled);

        if (allEnabled) {
            view.setGlobalEffects(timelineModel.getGlobalVideoEffects());
            List<Track> audioTracks = timelineModel.getAudioTracks();
            view.selectClip(3, audioTracks.size() > 1 ? EditorControls.SelectionState.SELECTED : EditorControls.SelectionState.NOT_SELECTED);
        }
    }

    /**
     * The playhead moves only when the undo engine state is non-zero.
     */
    @Override
    public void insertGap(long position, long length) {
        if (!isViewAttached()) {
            return;
        }

        view.setSplitAddButtonMode(EditorControls.SplitButtonMode.ADD);

        if (undoEngine.getState() != 0) {
            view.setPosition(position);
        }

        updateSplitsView();
        updateEffectButtons();
        updateToolbarState();
    }

    @Override
    public void removeGap(long position, long length) {
        if (!isViewAttached()) {
            return;
        }

        view.setSplitAddButtonMode(EditorControls.SplitButtonMode.SPLIT);
        view.setPosition(position);

        updateSplitsView();
        updateEffectButtons();
        updateToolbarState();
    }

    /**
     * Keeps the playhead if it lies inside the moved range, otherwise jumps to the range start;
     * re-enables controls disabled by startMove.
     */
    @Override
    public void moveClip(TimeRange split, long newPosition) {
        if (!isViewAttached()) {
            return;
        }

        updateSplitsView();
        long playbackPosition = view.getPosition();

        if (split.contains(playbackPosition)) {
            view.setPosition(playbackPosition);
        } else {
            view.setPosition(split.getStart());
        }

        setEnabledState(true);
        updateToolbarState();
        updateEffectButtons();
    }

    /**
     * Completes removeClip2: re-enables controls and puts the playhead at the start of the removed
     * range.
     */
    @Override
    public void removeClip(TimeRange split) {
        if (!isViewAttached()) {
            return;
        }

        updateSplitsView();
        setEnabledState(true);
        updateEffectButtons();
        updateToolbarState();
        view.setPosition(split.getStart());
    }

    /**
     * true marks the view busy and suspends preview. Otherwise the playhead goes to 0 if the range
     * starts at 0 and the playhead is before its end, else one unit before the start, e.g. range
     * 3000000..5000000 gives 2999999, inside the previous clip.
     */
    @Override
    public void setClipEnabled(TimeRange split, boolean enabled) {
        if (!isViewAttached()) {
            return;
        }

        if (enabled) {
            view.setBusy(true);
            suspendPreview();
        } else {
            updateSplitsView();
            long position = split.getStart() == 0 && view.getPosition() < split.getEnd() ? 0 : split.getStart() - 1;
            view.setPosition(position);
            setEnabledState(true);
            updateEffectButtons();
            updateToolbarState();
        }
    }

    /**
     * The playhead goes to the middle of the clip at its new start, e.g. start 1000000 and
     * duration 4000000 give 3000000; undo state 1 uses a plain seek, any other state reloads the
     * timeline.
     */
    @Override
    public void stretchClip(TimeRange split, long newStartPosition) {
        if (!isViewAttached()) {
            return;
        }

        updateSplitsView();

        long newPosition = newStartPosition + split.getDuration() / 2;

        if (timelineModel.getUndoEngine().getState() == 1) {
            view.setPosition(newPosition);
        } else {
            view.setPositionWithTimelineReload(newPosition);
        }
    }

    /**
     * Completes copyCurrentClip by re-enabling controls.
     */
    @Override
    public void duplicateClip(TimeRange split) {
        if (!isViewAttached()) {
            return;
        }

        updateSplitsView();
        setEnabledState(true);
        updateEffectButtons();
    }

    @Override
    public void clear() {
        if (!isViewAttached()) {
            return;
        }

        view.setGlobalEffects(timelineModel.getGlobalVideoEffects());

        updateEffectButtons();
    }

    @Override
    public void cancel() {
        if (!isViewAttached()) {
            return;
        }

        view.unlockTracks();

        updateEffectButtons();
    }

    /**
     * Bit 0 of the state means undo is available: 3 enables the button, 2 disables it.
     */
    @Override
    public void onUndoStateChanged(int state) {
        if (!isViewAttached()) {
            return;
        }

        boolean undoAvailable = (state & 1) != 0;

        view.setEnabledUndo(undoAvailable);
    }

    /**
     * Setting released stops onResume and onPause from driving the released controller.
     */
    private void suspendPreview() {
        playbackController.release();
        released = true;
        view.stop();
    }

    /**
     * Picks the closer edge of the current clip; ties go to the end. Example: clip 0..4000000 at
     * 1500000 gives 0, at 2000000 gives 4000000.
     */
    private long getNearestSplitEdge() {

        TimeRange split = getCurrentSplit();
        long playbackPosition = view.getPosition();

        return playbackPosition - split.getStart() < split.getEnd() - playbackPosition ? split.getStart() : split.getEnd();
    }

    private boolean isViewAttached() {
        return view != null;
    }

    /**
     * Returns the clip whose range holds the playhead: the first split above it, minus one. Splits
     * [0, 2, 5] at 2 give 1, since a boundary belongs to the clip starting there; a playhead at or
     * past the end gives the last clip, splits.length - 2.
     */
    private int getCurrentSplitIndex() {
        if (!isViewAttached()) {
            throw new IllegalStateException("Attach View before interact with presenter");
        }

        if (timelineModel.getDuration() == 0) {
            throw new IllegalStateException("No clips");
        }

        long position = view.getPosition();

        long[] splits = timelineModel.getSplits();

        for (int i = 1; i < splits.length; i++) {
            if (splits[i] > position) {
                return i - 1;
            }
        }
        return splits.length - 2;
    }

    /**
     * Set when the crop-reset warning is shown, consumed or dropped by the pending-size methods.
     */
    private AspectRatio pendingVideoSize;

    /**
     * Rotates 90 degrees counter-clockwise, (angle + 270) mod 360, so 0 becomes 270 and 90 becomes
     * 0. The resize effect is replaced with one at the project size and an empty rectangle, which
     * hasCrop reads as no crop.
     */
    private void rotateVideo() {

        final TimeRange split = getCurrentSplit();

        List<LocalVideoEffect<?>> setEffects;

        setEffects = new ArrayList<>(timelineModel.getVideoEffects(split));
        LocalVideoEffect transposeEffect;
        transposeEffect = (LocalVideoEffect) EffectsHelper.findEffect(setEffects, "EffectTranspose");
        // rotate by 90 degrees counter-clockwise
        int newDegree = (((EffectTranspose) transposeEffect.getEffect()).getAngle() + 360 - 90) % 360;
        setEffects.remove(transposeEffect);
        transposeEffect = Factory.createLocalVideoEffect(new EffectTranspose(newDegree));
        setEffects.add(transposeEffect);

        // rotation resets the crop
        setEffects.remove(EffectsHelper.findEffect(setEffects, "EffectResize"));
        final LocalVideoEffect resizeEffect = Factory.createLocalVideoEffect(new EffectResize(timelineModel.getVideoSize().first, timelineModel.getVideoSize().second, new RectF(0, 0, 0, 0)));
        setEffects.add(resizeEffect);

        timelineModel.setVideoEffects(split, setEffects);

    }

    /**
     * With fewer than two splits there is no clip, so an empty range at 0 is returned without
     * calling getCurrentSplitIndex, which would throw on zero duration.
     */
    private TimeRange getCurrentSplit() {
        if (!isViewAttached()) {
            throw new IllegalStateException("Attach View before interact with presenter");
        }
        long[] splits = timelineModel.getSplits();
        if (splits.length < 2) {
            return TimeRange.create(0, 0);
        }

        int splitIndex = getCurrentSplitIndex();
        return TimeRange.create(splits[splitIndex], splits[splitIndex + 1]);
    }

    /**
     * Both gaps must be strictly greater than the threshold; a playhead exactly 100000 from an
     * edge cannot split.
     */
    private boolean canSplitAt(long position, TimeRange split) {
        long threshold = 100000;
        return position - split.getStart() > threshold && split.getEnd() - position > threshold;
    }

    /**
     * More than two splits means at least two clips; playback buttons also stay off while
     * scrubbing or moving.
     */
    private void updateToolbarState() {
        if (!isViewAttached()) {
            return;
        }

        long[] splits = timelineModel.getSplits();

        final boolean shouldBeEnabled = timelineModel.isReady() && splits.length > 2 && !scrubbing && !moveInProgress;
        view.setTracksEnabled(playbackButtonIds, shouldBeEnabled);
    }

    /**
     * The split button shows split or add by the same rule onSplitClick uses.
     */
    private void updateSplitButtonState() {
        if (!isViewAttached()) {
            return;
        }

        TimeRange current = getCurrentSplit();
        long position = view.getPosition();

        view.setSplitAddButtonMode(canSplitAt(position, current) ? EditorControls.SplitButtonMode.SPLIT : EditorControls.SplitButtonMode.ADD);

        view.setTracksEnabled(splitButtonIds, enabled && timelineModel.isReady());
    }

    /**
     * Refreshes the split button before the main buttons so both follow the new flag.
     */
    private void setEnabledState(boolean enabled) {
        this.enabled = enabled;

        if (!isViewAttached()) {
            return;
        }

        updateSplitButtonState();
        view.setTracksEnabled(buttonIds, this.enabled && timelineModel.isReady());
    }

    /**
     * Returns early when detached, disabled, not ready or on an empty clip, leaving previous
     * selections as they were. Clip effects are read for the current clip; text, sticker, picture
     * and blend are checked at the playhead among global effects.
     */
    private void updateEffectButtons() {
        if (!isViewAttached()) {
            return;
        }

        if (!enabled) {
            return;
        }

        if (!timelineModel.isReady()) {
            return;
        }

        final TimeRange split = getCurrentSplit();

        if (split.getDuration() == 0) {
            return;
        }

        List<LocalVideoEffect<?>> effects = timelineModel.getVideoEffects(split);

        EditorControls.SelectionState selectionState = EditorControls.SelectionState.NOT_SELECTED;
        if (split.getDuration() < 1000000L) {
            selectionState = EditorControls.SelectionState.CANNOT_SELECT;
        } else {
            if (EffectsHelper.findEffect(effects, "EffectFadeVideo") != null) {
                selectionState = EditorControls.SelectionState.SELECTED;
            }
        }
        view.selectClip(4, selectionState);
        view.selectClip(8, EffectsHelper.findEffect(effects, "EffectColorAdjustment") != null ? EditorControls.SelectionState.SELECTED : EditorControls.SelectionState.NOT_SELECTED);

        // Media type 0 shows duration mode; the speed button selection is only updated in speed
        // mode.
        boolean durationSpeedMode = timelineModel.getMediaType(split) == 0;
        view.setSpeedDurationMode(durationSpeedMode ? EditorControls.SpeedMode.DURATION : EditorControls.SpeedMode.SPEED);

        if (!durationSpeedMode) {
            final LocalVideoEffect speedUpEffect = EffectsHelper.findEffect(effects, "EffectVideoSpeedUp");
            view.selectClip(7, speedUpEffect != null ? EditorControls.SelectionState.SELECTED : EditorControls.SelectionState.NOT_SELECTED);
        }

        view.selectClip(14, timelineModel.hasGlobalVideoEffect(view.getPosition(), "EffectText") ? EditorControls.SelectionState.SELECTED : EditorControls.SelectionState.NOT_SELECTED);
        view.selectClip(11, timelineModel.hasGlobalVideoEffect(view.getPosition(), "EffectSticker") ? EditorControls.SelectionState.SELECTED : EditorControls.SelectionState.NOT_SELECTED);
        view.selectClip(15, timelineModel.hasGlobalVideoEffect(view.getPosition(), "EffectPicture") ? EditorControls.SelectionState.SELECTED : EditorControls.SelectionState.NOT_SELECTED);

        view.selectClip(16, timelineModel.hasGlobalVideoEffect(view.getPosition(), "EffectBlendVideo") ? EditorControls.SelectionState.SELECTED : EditorControls.SelectionState.NOT_SELECTED);

        final LocalVideoEffect effectPanZoom = EffectsHelper.findEffect(effects, "EffectPanZoom");

        // The same button is selected for either pan-zoom or a non-empty crop.
        if (effectPanZoom != null || hasCrop(effects)) {
            view.selectClip(17, EditorControls.SelectionState.SELECTED);
        } else {
            view.selectClip(17, EditorControls.SelectionState.NOT_SELECTED);
        }

    }

    /**
     * Divider positions are divided by 1000 and truncated to int, while the total duration is
     * passed in the model's own units.
     */
    private void updateSplitsView() {
        if (!isViewAttached()) {
            return;
        }

        long[] splits = timelineModel.getSplits();
        int[] sSplits = new int[splits.length];

        // the view works with milliseconds
        for (int i = 0; i < sSplits.length; i++) {
            sSplits[i] = (int) (splits[i] / 1000);
        }

        view.setTotalDuration(splits[sSplits.length - 1]);
        view.setDividers(sSplits);
    }

    /**
     * A crop is present when the resize effect's rectangle is not the empty rectangle that
     * rotateVideo writes.
     */
    private static boolean hasCrop(List<LocalVideoEffect<?>> setEffects) {
        final EffectResize effectResize =
                (EffectResize) EffectsHelper.findEffect(setEffects, "EffectResize").getEffect();
        return !effectResize.getCrop().equals(new RectF(0, 0, 0, 0));
    }

    /**
     * Controls stay disabled until the model reports the removal through removeClip.
     */
    private void removeClip2(final TimeRange split) {
        view.stopPlayback();
        setEnabledState(false);
        timelineModel.remove(split);
    }

    private void initButtonIds() {
        buttonIds = new ArrayList<>();
        buttonIds.add(2);
        buttonIds.add(3);
        buttonIds.add(4);
        buttonIds.add(5);
        buttonIds.add(14);
        buttonIds.add(11);
        buttonIds.add(13);
        buttonIds.add(6);
        buttonIds.add(7);
        buttonIds.add(8);
        buttonIds.add(9);
        buttonIds.add(10);
        buttonIds.add(12);
        buttonIds.add(15);
        buttonIds.add(16);
        buttonIds.add(17);
        buttonIds.add(18);

        splitButtonIds = new ArrayList<>();
        splitButtonIds.add(1);

        playbackButtonIds = new ArrayList<>();
        playbackButtonIds.add(13);
    }

    @Override
    public void save() {}

}
