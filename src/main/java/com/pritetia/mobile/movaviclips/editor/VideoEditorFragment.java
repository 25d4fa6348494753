/*
 * Hosts the video editor screen. It wires a timeline model and its presenter to a timeline view, a
 * sticker pane drawn over the video player, and panels for logos, animated stickers and audio
 * tuning. The presenter drives the screen through the EditorControls callbacks implemented here.
 * Sticker edits are made on the pane and written back to the model as global video effects only
 * when the user confirms them. Player state is tracked through two listeners. An OpenGL-resources
 * listener decides when streams can be set on the player, and a status observer registered between
 * onResume and onPause follows playback start, stop and position. Setup starts in onAttach, then
 * setupViews must run once the view fields are assigned, and teardown is split between
 * onDestroyView and onDetach.
 */
package com.pritetia.mobile.movaviclips.editor;

import Interfaces.TimelineListener;
import Interfaces.local.EditorControls;
import Interfaces.local.ITimelineEventHandler;
import Interfaces.local.ITimelineModel;

import Model.Effects.EffectAnimatedSticker;
import Model.Effects.EffectPicture;
import Model.Effects.EffectSticker;
import Model.Effects.EffectText;
import Model.Effects.Factory;
import Model.Effects.GlobalVideoEffect;
import Model.TimelineModel;

import analytics.Analytics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.pritetia.mobile.PlayerInt.IPlayerControl;
import com.pritetia.mobile.PlayerInt.IPlayerEventObserver;
import com.pritetia.mobile.PlayerUIInt.AspectRatioMode;
import com.pritetia.mobile.PlayerUIInt.ImageViewportHelper;
import com.pritetia.mobile.PlayerUIInt.ViewResizeMode;
import com.pritetia.mobile.Utils.AspectRatio;
import com.pritetia.mobile.Utils.BackPressHandler;
import com.pritetia.mobile.Utils.Dismissable;
import com.pritetia.mobile.Utils.PreferenceUtils;
import com.pritetia.mobile.Utils.ResourceUtils;
import com.pritetia.mobile.Utils.Toaster;
import com.pritetia.mobile.billingmanager.BillingManager;
import com.pritetia.mobile.billingmanager.interfaces.BillingEventHandler;
import com.pritetia.mobile.inapp.InappBindingFragment;
import com.pritetia.mobile.mmcplayer.MMCPlayerView;
import com.pritetia.mobile.mmcplayer.OglResourcesStateListener;
import com.pritetia.mobile.tutorial.TutorialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import modules.animatedstickers.contract.StickersModel;
import modules.animatedstickers.contract.StickersPresenter;
import modules.animatedstickers.model.StickerRepository;
import modules.animatedstickers.presenter.StickersPresenterImpl;
import modules.audiotuning.b.TuningPresenter;
import modules.audiotuning.a.TuningView;
import modules.coloradjustment.a.ColorAdjustmentView;
import modules.crop.contract.CropView;
import modules.logo.LogoController;
import modules.logo.LogoModelImpl;
import modules.logo.contract.LogoModel;
import modules.logo.contract.LogoPresenter;

import pl.droidsonroids.gif.GifImageView;

import timeline.TimelinePresenter;

import views.CropResetDialog;
import views.CropResetRotateDialog;
import views.SmartSplitAddButton;
import views.TimelineEditorView;
import views.TimelineWindowView;
import views.choice.ChoiceDialog;
import views.previews.loader.IPreviewLoader;
import views.previews.loader.PreviewLoaderManager;
import views.promo.PromoDialog;
import views.ratio.AspectRatioDialog;
import views.segments.TimelineAdapter;
import views.speed.PlaybackSpeed;
import views.stickers.StickerPacks;
import views.stickers.model.StickerPack;
import views.stickerview.PictureSticker;
import views.stickerview.SceneSticker;
import views.stickerview.Sticker;
import views.stickerview.StickerListener;
import views.stickerview.StickerPane;
import views.stickerview.TextSticker;
import views.stickerview.VideoSticker;
import views.text.fontpicker.FontCatalog;
import views.text.fontpicker.FontEntry;
import views.text.position.TextPosition;
import views.text.time.TimeRangeMode;

/**
 * Serves as the presenter's view, the billing event handler, the audio tuning UI, the timeline
 * window delegate and the sticker pane's listener, so most public methods are callbacks forwarded
 * to timelineView or stickerPane.
 */
public class VideoEditorFragment extends Fragment implements EditorControls, BackPressHandler,
        BillingEventHandler, TuningPresenter.Ui, TimelineWindowView, StickerListener {
    private final static String TAG = "a";

    /**
     * Created in onAttach together with the model. It is attached as the view only once the
     * project is no longer empty (in addFiles, startImport or setupViews), and it is released in
     * onDetach.
     */
    private ITimelineEventHandler presenter;

    /**
     * The view fields below have package access and are assigned from outside this class;
     * setupViews and most callbacks dereference them without null checks.
     */
    TimelineEditorView timelineView;

    StickerPane stickerPane;
    View topOverlay;
    View bottomOverlay;
    TextView emptyHintText;
    GifImageView gifView;
    SmartSplitAddButton splitAddButton;

    private LogoModelImpl logoLoader;
    private LogoPresenter logoManager;

    private StickersModel animatedStickerLoader;
    private StickersPresenter animatedStickerManager;

    private TuningPresenter audioTuningModule;

    /**
     * Held by the fragment rather than by the pane, so each pane that setupViews binds receives
     * the same text state object.
     */
    private StickerPane.TextStickerState lastTextStickerData;

    private ITimelineModel timelineModel;

    /**
     * Built in onAttach over the timeline preview loader and handed to timelineView in setupViews.
     */
    @Deprecated()
    private TimelineAdapter previewAdapter;

    MMCPlayerView player;
    ProgressBar progressBar;
    View moveOverlay;
    ImageView watermarkView;
    ImageView watermarkIcon;

    ConstraintLayout rootLayout;
    ViewGroup container;
    View cropView;
    /**
     * Reused for every aspect-ratio change; updateAspectRatio clones the root layout's current
     * constraints into it before changing the player's dimension ratio.
     */
    private ConstraintSet constraintSet = new ConstraintSet();

    /**
     * Starts true and flips to false on the first addFiles or startImport. While true, back press
     * finishes the activity, the presenter stays detached and the action bar uses the
     * empty-project colour.
     */
    private boolean isEmpty = true;

    /**
     * The on-screen video height divided by the video's pixel height, recomputed in updateLayout.
     * It is used by scaled() to size the watermark preview.
     */
    private float scale;

    /**
     * Cached so only one reset dialog exists at a time. It is cleared on confirm and on dismiss,
     * and the help and save buttons do nothing while it is set.
     */
    private AlertDialog resetDialog;

    /**
     * First step of a two-layout hand-off. unlockTracks sets it, then the next container layout
     * change clears it in updateLayout and sets applyGlobalEffects.
     */
    private boolean awaitingResize = false;
    /**
     * Second step of the hand-off. The next stickerPane layout change clears it and reloads the
     * model's effects into the pane, so they are laid out against the resized pane.
     */
    private boolean applyGlobalEffects = false;
    /**
     * Set by onStickersChanged while a sticker or text panel is open. The confirm paths consume
     * it, and the timeline is rewritten only when the pane actually changed.
     */
    private boolean needsStickerRefresh = false;

    /**
     * Which panel or overlay currently owns the editor. Every mode other than NORMAL disables the
     * action bar menu in applyMode.
     */
    private enum EditorMode {
        NORMAL, STICKERS, ANIMATED_STICKERS, LOGOS, TEXT, MOVE, AUDIO
    }

    /**
     * Kept across view recreation. setupViews reapplies LOGOS and AUDIO, reopening their panels
     * without focus or animation.
     */
    private EditorMode mode = EditorMode.NORMAL;

    /**
     * Tracks whether the player's OpenGL resources exist. Creation may start the streams, and
     * release marks both the streams and the resources as gone, so startPlayerIfReady must wait
     * for the next creation.
     */
    private final OglResourcesStateListener playerStateListener = new OglResourcesStateListener() {
        @Override
        public void onResourcesCreated() {
            playerReady = true;
            startPlayerIfReady();
        }

        @Override
        public void onResourcesReleased() {
            isPlaying = false;
            playerReady = false;
        }
    };
    /**
     * Created anew in each onResume and unregistered in onPause. Its status field is what
     * togglePlayback reads to decide between stop and start.
     */
    private PlayerEventListener playerListener;

    // indicates whether the player has its streams set
    private boolean isPlaying = false;
    /**
     * True only between onResourcesCreated and onResourcesReleased; it is one of the three
     * conditions startPlayerIfReady checks.
     */
    private boolean playerReady = false;

    // current video position
    private long position = 0L;

    // current timeline scroll position
    private long scrollPosition = 0L;

    /**
     * Mirrors the enabled flag of track 12 from setTracksEnabled. While false, togglePlayback
     * ignores play taps.
     */
    private boolean allowUndo = true;

    /**
     * Holds the current aspect ratio (set in updateAspectRatio) and supplies the watermark
     * drawable and its pixel size for the preview and for the exported video.
     */
    private final WatermarkSize sizeHolder = new WatermarkSize();

    /**
     * Remembered so onStart and the tutorial's finish callback can redraw the menu in the same
     * enabled state.
     */
    private boolean menuVisible = false;

    /**
     * Builds the non-view state once per attach: model, preview loader manager, adapter,
     * presenter, fonts, text sticker state, and the logo and animated sticker loaders with their
     * presenters. None of this touches views, so setupViews can later bind it to whichever views
     * exist.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        timelineModel = new TimelineModel(context);

        // The preview loaders read video stream 1 of the model, while playback in
        // startPlayerIfReady uses streams 0.
        final PreviewLoaderManager loaderManager = new PreviewLoaderManager(timelineModel.getStreamVideo(1));
        previewAdapter = new TimelineAdapter(context, timelineModel,
                loaderManager.getLoader("TIMELINE_PREVIEW_LOADER_NAME"));
        presenter = new TimelinePresenter(timelineModel, loaderManager);

        FontCatalog.loadFonts(context);
        // A fresh state each attach; setupViews passes this same object to the pane.
        lastTextStickerData = new StickerPane.TextStickerState();

        if ("business".equals("business")) {
            logoLoader = new LogoModelImpl(context,
                    context.getFilesDir() + "/scaled_logos/", 720);
            logoManager = new LogoController(logoLoader);
            // Logo panel callbacks. A selected path becomes a picture sticker, a deleted logo
            // removes the picture sticker with that name, Done runs the premium check before the
            // panel closes, and adding a logo hands off to the activity's gallery.
            logoManager.setListener(new LogoPresenter.LogoPresenterListener() {
                @Override
                public void onLogoSelected(String path) { addLogo(path); }

                @Override
                public void onLogoDeleted(String pack) {
                    // addSticker removes the pane's picture sticker with this label; it does not
                    // add one.
                    addSticker(pack);
                }

                @Override
                public void onDoneClicked() {
                    checkLogoPurchase();
                }

                @Override
                public void onAddLogoRequested() {
                    ((TimelineListener)getActivity()).openLogoGallery();
                }
            });

            // Animated stickers are read from a folder under the app's private files directory,
            // and the repository is cancelled and dropped in onDetach.
            animatedStickerLoader = new StickerRepository(getResources(),
                    context.getFilesDir() + "/animated_stickers/");
            animatedStickerManager = new StickersPresenterImpl(animatedStickerLoader);
            // Picking a sticker adds it to the pane at once. Closing the panel goes through
            // checkAnimatedStickerPurchase, which either asks for premium or closes the panel and
            // writes pending changes to the timeline.
            animatedStickerManager.setCallback(new StickersPresenter.PresenterCallback() {
                @Override
                public void onStickerSelected(String label) {
                    addAnimatedSticker(label);
                }

                @Override
                public void onClosed() {
                    checkAnimatedStickerPurchase();
                }
            });
        }
    }

    /**
     * Binds the fragment's long-lived state to the current views, and may run again when views are
     * recreated. Its steps cover the action bar, the player listener, the pane in the same
     * interaction mode NORMAL uses, the timeline delegates, two layout listeners, presenter attach
     * for non-empty projects, the logo and animated sticker panels, any open LOGOS or AUDIO mode,
     * and billing.
     */
    void setupViews() {
        setupActionBar();

        player.setOglResourcesStateListener(playerStateListener);
        stickerPane.setStickerActionsListener(VideoEditorFragment.this);
        // Mode number 4 is the same one applyMode sets for NORMAL, so a freshly bound pane starts
        // in normal interaction.
        stickerPane.setInteractionMode(4, null);
        stickerPane.requestFocus();

        timelineView.setPresenter(presenter);
        timelineView.setAdapter(previewAdapter);
        timelineView.setDelegate(this);

        // Only a real change of bounds triggers updateLayout. A relayout with identical edges
        // would otherwise rebuild the watermark bitmaps and crop-view parameters for nothing.
        container.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    updateLayout();
                }
            }
        });

        stickerPane.setLastTextStickerData(lastTextStickerData);
        // Finishes the resize hand-off. This fires only after updateLayout has turned on
        // applyGlobalEffects, and the flag is cleared first so the reload happens once per
        // hand-off.
        stickerPane.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (applyGlobalEffects) {
                    applyGlobalEffects = false;
                    setGlobalEffects(timelineModel.getGlobalVideoEffects());
                }
            }
        });

        // When views are recreated for a project that already has content, the presenter is
        // attached to the new views here, because addFiles and startImport only attach on the
        // empty-to-content transition.
        if (!isEmpty) {
            presenter.attachView(this);
            hideToolbarViews();
        }

        if (logoManager != null) {
            logoManager.attachView(timelineView.getLogoView());
        }

        if (animatedStickerManager != null) {
            animatedStickerManager.attachView(timelineView.getAnimatedStickerView());
        }

        // Restores an open panel after view recreation. AUDIO reuses the existing
        // audioTuningModule, so that module must still be set while mode is AUDIO; hide() clears
        // both together.
        if (mode == EditorMode.LOGOS) {
            applyMode(EditorMode.LOGOS);
            timelineView.openLogoPanel(false);
        } else if (mode == EditorMode.AUDIO) {
            applyMode(EditorMode.AUDIO);
            final TuningView tuningView = timelineView.showAudioTuning(false);
            tuningView.setListener(audioTuningModule);
            audioTuningModule.attach(tuningView);
        }

        // Checks premium ownership now and also registers for later billing events, which hide the
        // watermark on connect or on purchase.
        if (BillingManager.getInstance().isActive("PREMIUM")) {
            hideWatermark();
        }
        BillingManager.getInstance().registerEventHandler(this);
    }

    /**
     * Rebuilds the custom action bar each start and restores the menu's last enabled state,
     * because onStop leaves the action bar in the default colour.
     */
    @Override
    public void onStart() {
        super.onStart();
        setupActionBar();
        updateMenu(menuVisible);
    }

    /**
     * Registers a new status observer each resume. presenter.onResume runs last, so any events it
     * triggers already reach a registered listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Clears any playing-state UI left from before the pause: swipe is allowed, the play
        // button is reset and the screen may sleep.
        restoreEditing();

        playerListener = new PlayerEventListener();
        player.getEventSender().RegisterEventHandler(playerListener);
        presenter.onResume();
    }

    /**
     * Stops the player and unregisters the observer. restoreEditing is called directly because,
     * once unregistered, no stopping event will reach onPlaybackStopping to reset the UI.
     */
    @Override
    public void onPause() {
        player.stopAndWait();
        player.getEventSender().UnregisterEventHandler(playerListener);

        restoreEditing();

        presenter.onPause();
        super.onPause();
    }

    /**
     * Returns the shared action bar to the editor's non-empty colour, since updateMenu may have
     * set the empty-project colour.
     */
    @Override
    public void onStop() {
        super.onStop();
        getActionBarView().setDisplayShowCustomEnabled(true);
        setActionBarColor(com.pritetia.videoclip.movaviclips.soloop.R.color.editor_action_bar_background);
    }

    /**
     * Undoes the view bindings made in setupViews and showAudioTuning. isPlaying is cleared so no
     * seek or stop is sent to the player view being torn down.
     */
    @Override
    public void onDestroyView() {
        isPlaying = false;

        presenter.detachView();

        stickerPane.setStickerActionsListener(null);
        timelineView.hideMoveControls();

        if (logoManager != null) {
            logoManager.detachView();
        }

        if (animatedStickerManager != null) {
            animatedStickerManager.detachView();
        }

        if (audioTuningModule != null) {
            audioTuningModule.detach();
        }
        BillingManager.getInstance().unregisterEventHandler(this);

        super.onDestroyView();
    }

    /**
     * Releases what onAttach created. Listeners are cleared before the references are dropped, and
     * the animated sticker repository is also cancelled.
     */
    @Override
    public void onDetach() {
        presenter.release();
        if (logoManager != null) {
            logoManager.setListener((LogoPresenter.LogoPresenterListener) null);
            logoManager = null;
        }
        if (logoLoader != null) {
            logoLoader.setListener((LogoModel.LogoModelListener) null);
            logoLoader = null;
        }
        if (animatedStickerManager != null) {
            animatedStickerManager.setCallback((StickersPresenter.PresenterCallback) null);
            animatedStickerManager = null;
        }
        if (animatedStickerLoader != null) {
            animatedStickerLoader.setListener(null);
            animatedStickerLoader.cancel();
            animatedStickerLoader = null;
        }

        super.onDetach();
    }

    /**
     * Covers premium purchased before the billing connection was up when setupViews ran.
     */
    @Override
    public void onBillingConnected() {
        if (BillingManager.getInstance().isActive("PREMIUM")) {
            hideWatermark();
        }
    }

    /**
     * Only the premium SKU affects the watermark; other purchases need no UI change here.
     */
    @Override
    public void onPurchaseCompleted(String sku) {
        if (sku.equals("PREMIUM")) {
            hideWatermark();
        }
    }

    /**
     * Always consumes the press. An empty project finishes the activity. Each panel mode closes
     * its own panel: MOVE ends the move and logs a cancel, LOGOS lets the logo presenter go back a
     * step first, and the sticker modes discard unsaved pane edits. NORMAL falls through to stop
     * playback and offer a project reset.
     */
    @Override
    public boolean onBackPressed() {
        if (isEmpty) {
            getActivity().finish();
        } else {
            switch (mode) {
                case MOVE:
                    timelineView.onMoveFinished();
                    Analytics.track(new Analytics.MoveCancel());
                    return true;
                case LOGOS:
                    // When the logo presenter does not handle the press itself, the pane's edits
                    // are discarded by reloading the model's effects, and then the panel closes.
                    if (!logoManager.onBackPressed()) {
                        restoreLogos();

                        timelineView.closeLogoPanel();
                    }
                    return true;
                case STICKERS:
                    restoreStickers();
                    timelineView.closeStickerPanel();
                    return true;
                case ANIMATED_STICKERS:
                    restoreAnimatedStickers();
                    timelineView.closeAnimatedStickerPanel();
                    return true;
                case AUDIO:
                    audioTuningModule.dismiss();
                    return true;
                case TEXT:
                    timelineView.closeTextPanel();
                    return true;
            }

            // Reached only in NORMAL mode, because every other case returns above.
            stopPlayback();
            showResetDialog();
        }

        return true;
    }

    /**
     * Pane edits are only expected while a sticker, logo or text panel is open; in any other mode
     * a change is treated as an illegal state and throws. Text edits also reset the text panel's
     * controls.
     */
    @Override
    public void onStickersChanged() {
        switch (mode) {
            case STICKERS:
            case ANIMATED_STICKERS:
            case LOGOS:
                needsStickerRefresh = true;
                break;
            case TEXT:
                needsStickerRefresh = true;
                timelineView.resetTextPanel();
                break;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null sticker passes through too, so the text panel is given null to apply when nothing is
     * selected.
     */
    @Override
    public void onStickerAdded(Sticker sticker) {
        if (sticker == null || sticker instanceof TextSticker) {
            timelineView.applyTextStyle((TextSticker) sticker);
        }
    }

    @Override
    public void onLockChanged(boolean locked) {
        timelineView.setTextEnabled(locked);
    }

    /**
     * Reopens the panel matching the removed sticker's type (text, scene, picture or video) and
     * then selects that sticker again on the pane. The same sticker object ends up selected in its
     * own panel.
     */
    @Override
    public void onStickerRemoved(Sticker sticker) {
        if (sticker instanceof TextSticker) {
            showText();
            timelineView.applyTextStyle((TextSticker) sticker);
        } else if (sticker instanceof SceneSticker) {
            showStickers();
            timelineView.resetStickers();
        } else if (sticker instanceof PictureSticker) {
            showLogos(true);
        } else if (sticker instanceof VideoSticker) {
            showAnimatedStickers();
        }
        stickerPane.selectSticker(sticker);
    }

    /**
     * Exposes the timeline model through the MediaClip interface; updateMenu uses this getter to
     * ask whether the model is ready.
     */
    public Interfaces.MediaClip getTimelineModel() {
        return timelineModel;
    }

    /**
     * Adds media at scrollPosition, the insertion time last recorded by pickVideo or pickPhoto (0
     * until then).
     */
    public void addFiles(final List<File> files) {
        // Until the fragment is resumed, the call is posted again to the current thread's looper
        // and retried each time the message runs, so the files are never dropped while the
        // fragment is paused.
        if (!isResumed()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    addFiles(files);
                }
            });
            return;
        }

        // The first content turns the empty screen into the editor: the presenter becomes attached
        // and the empty-state overlays, hints and add button are hidden.
        if (isEmpty) {
            isEmpty = false;
            presenter.attachView(this);
            hideToolbarViews();
        }

        timelineModel.addFiles(files, scrollPosition);
    }

    /**
     * Converts files to absolute paths and hands them to the logo loader; this needs onAttach to
     * have run and onDetach not yet.
     */
    public void addLogos(List<File> files) {
        final List<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        logoLoader.loadLogos(paths);
    }

    /**
     * Uses the same resume retry and empty-to-content transition as addFiles, then lets the
     * presenter prepare for an import whose files arrive later.
     */
    public void startImport() {
        if (!isResumed()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    startImport();
                }
            });
            return;
        }

        if (isEmpty) {
            isEmpty = false;
            presenter.attachView(this);
            hideToolbarViews();
        }

        presenter.prepareSuspend();
    }

    /**
     * Shows the video/photo chooser anchored at the split/add button's on-screen rectangle, and
     * hides the empty-state animation and hint while it is open.
     */
    void showInsertChoice() {
        final ChoiceDialog fragment = ChoiceDialog.newInstance(ResourceUtils.getViewRect(splitAddButton));
        fragment.setListener(new ChoiceDialog.Listener() {
            @Override
            public void onVideoSelected() {
                // The choice dialog is removed immediately before the gallery opens, whereas
                // cancel uses the normal dismissal. Gallery argument 0 is the value used here,
                // while pickVideo and pickPhoto pass 1.
                dismissDialogImmediately("INSERT_CHOICE_FRAGMENT_KEY");
                Analytics.track(new Analytics.CreateprojectChoiceVideo());
                ((TimelineListener)getActivity()).openVideoGallery(0);
            }

            @Override
            public void onPhotoSelected() {
                dismissDialogImmediately("INSERT_CHOICE_FRAGMENT_KEY");
                Analytics.track(new Analytics.CreateprojectChoicePhoto());
                ((TimelineListener)getActivity()).openPhotoGallery(0);
            }

            @Override
            public void onCancelled() {
                dismissDialog("INSERT_CHOICE_FRAGMENT_KEY");
                Analytics.track(new Analytics.CreateprojectChoiceClose());
            }
        });
        showDialog("INSERT_CHOICE_FRAGMENT_KEY", fragment);
        gifView.setVisibility(View.GONE);
        emptyHintText.setVisibility(View.GONE);
        Analytics.track(new Analytics.CreateprojectStart());
    }

    /**
     * Nothing happens until the streams are set (isPlaying) and while track 12 is disabled
     * (allowUndo false).
     */
    void togglePlayback() {
        if (!isPlaying || !allowUndo) {
            return;
        }

        // A start in progress counts as playing, so a second tap during start-up stops rather than
        // restarts.
        if (playerListener.status == IPlayerControl.Statuses.psPlaybackStarted
                || playerListener.status == IPlayerControl.Statuses.psPlaybackBeingStarted) {
            player.stopPlayback();
        } else {
            // restart from the beginning when close to the end
            if (position > timelineModel.getDuration() - 250000L) {
                // For example, with a duration of 10,000,000 and position 9,800,000, the position
                // is above 9,750,000, so playback restarts from 0 instead of ending almost at
                // once.
                player.setPosition(0);
            }
            player.startPlayback();
        }

        // Taps are only logged for analytics while the text panel is open.
        if (mode == EditorMode.TEXT) {
            Analytics.track(new Analytics.TextPlayerTap());
        }
    }

    /**
     * Shows the premium purchase fragment only when none is already attached under its tag, so
     * repeated calls don't stack copies.
     */
    void showPremiumSale() {
        stopPlayback();
        if (getChildFragmentManager().findFragmentByTag("FRAGMENT_KEY_PREMIUM_SALE") == null) {
            final InappBindingFragment fragment = new InappBindingFragment();
            final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(fragment, "FRAGMENT_KEY_PREMIUM_SALE");
            transaction.commitNowAllowingStateLoss();
        }
    }

    /**
     * Called from the status observer when a stop begins; it returns the UI to its editing state.
     */
    void onPlaybackStopping() {
        restoreEditing();
    }

    /**
     * While playing, timeline swipes are blocked, the play button shows its playing state and the
     * screen is kept on.
     */
    void onPlaybackStarting() {
        timelineView.setAllowSwipe(false);
        timelineView.setPlayButtonState(true);
        setKeepScreenOn(true);
    }

    @Override
    public CropView getCropController() {
        return timelineView.getCropController();
    }

    @Override
    public void hideCrop() {
        timelineView.hideCrop();
    }

    @Override
    public ColorAdjustmentView getColorAdjustmentController() {
        return timelineView.getColorAdjustmentController();
    }

    @Override
    public void hideColorAdjustment() {
        timelineView.hideColorAdjustment();
    }

    @Override
    public void reportFilesAdded(boolean addedWithoutErrors) {
        timelineView.reportFilesAdded(addedWithoutErrors);
    }

    /**
     * Toggles between the progress spinner and the player, and shows the watermark only when
     * premium isn't owned and the editor isn't busy.
     */
    @Override
    public void setBusy(boolean busy) {
        timelineView.setBusy(busy);
        // The remaining steps are skipped when the player views are not bound, and only the
        // timeline is told about the busy state.
        if (progressBar != null && player != null) {
            final boolean watermarkEnabled = isWatermarkNeeded();
            progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
            player.setVisibility(busy ? View.GONE : View.VISIBLE);
            watermarkView.setVisibility(watermarkEnabled && !busy ? View.VISIBLE : View.GONE);
            watermarkIcon.setVisibility(watermarkEnabled && !busy ? View.VISIBLE : View.GONE);
            if (!busy) {
                // Leaving busy re-reads the video size, since the work that just finished may have
                // changed the aspect ratio.
                updateAspectRatio();
            }

            // In NORMAL mode the menu is re-enabled, and Save is enabled only when not busy.
            // updateMenu may already have disabled Save if the model isn't ready.
            final View view = getActionBarView().getCustomView();
            if (view != null && mode == EditorMode.NORMAL) {
                updateMenu(true);
                final View item = view.findViewById(com.pritetia.videoclip.movaviclips.soloop.R.id.menu_save);
                if (item != null) {
                    item.setEnabled(!busy);
                }
            }

            // Leaving busy may be the moment the model becomes ready with a nonzero duration, so
            // the player streams are tried here as well as on resource creation.
            startPlayerIfReady();
        }
    }

    /**
     * Clears deleted-logo bookkeeping, stops the timeline and tells the activity the clips were
     * reset.
     */
    @Override
    public void stop() {
        if (logoLoader != null) {
            logoLoader.clearDeleted();
        }
        timelineView.stop();
        ((TimelineListener)getActivity()).onClipsReset();
    }

    /**
     * Calls play on the timeline view before the activity opens the music picker.
     */
    @Override
    public void showMusicPicker() {
        timelineView.play();
        ((TimelineListener)getActivity()).openMusic();
    }

    @Override
    public void hideTransitions() {
        timelineView.hideTransitions();
    }

    @Override
    public void showTransitionsTooLong() {
        timelineView.showTransitionsTooLong();
    }

    /**
     * Records the tapped time so the next addFiles inserts the picked video there. The timeline is
     * moved with seekTo here, while pickPhoto uses scrollTo.
     */
    @Override
    public void pickVideo(long time) {
        timelineView.seekTo(time);
        scrollPosition = time;
        ((TimelineListener)getActivity()).openVideoGallery(1);
    }

    @Override
    public void pickPhoto(long time) {
        timelineView.scrollTo(time);
        scrollPosition = time;
        ((TimelineListener)getActivity()).openPhotoGallery(1);
    }

    @Override
    public void showTransitions(long duration, boolean fadeIn, boolean fadeOut) {
        timelineView.showTransitions(duration, fadeIn, fadeOut);
    }

    @Override
    public void hideDeleteHelp() {
        timelineView.hideDeleteHelp();
    }

    @Override
    public void showTransitionsForbidden() {
        timelineView.showTransitionsForbidden();
    }

    @Override
    public void showDeleteHelp() {
        timelineView.showDeleteHelp();
    }

    /**
     * Confirming applies the video size the presenter holds pending, and cancelling discards it.
     */
    @Override
    public void showCropResetWarning() {
        final CropResetDialog dialog = new CropResetDialog();
        dialog.setListener(new CropResetDialog.ResetListener() {
            @Override
            public void onConfirm() {
                presenter.applyPendingVideoSize();
            }

            @Override
            public void onCancel() {
                presenter.discardPendingVideoSize();
            }
        });
        showDialog("RESET_CROP_AFTER_ASPECT_RATIO_DIALOG_FRAGMENT_KEY", dialog);
    }

    /**
     * There is only a confirm path; cancelling this dialog sends nothing to the presenter.
     */
    @Override
    public void showRotateCropResetWarning() {
        final CropResetRotateDialog dialog = new CropResetRotateDialog();
        dialog.setListener(new CropResetRotateDialog.RotateResetListener() {
            @Override
            public void onConfirm() {
                presenter.confirmRotate();
            }
        });

        showDialog("RESET_CROP_AFTER_ROTATE_DIALOG_FRAGMENT_KEY", dialog);
    }

    @Override
    public void showAudioSettings(int originalVolume, boolean customAudio, boolean fade) {
        timelineView.showAudioSettings(originalVolume, customAudio, fade);
    }

    @Override
    public void closeAudioDialog() {
        timelineView.closeAudioDialog();
    }

    @Override
    public void hideAspectRatioDialog() {
        dismissDialog("ASPECT_RATIO_FRAGMENT_KEY");
    }

    @Override
    public void showAddPanel() {
        timelineView.showAddPanel();
    }

    @Override
    public void closeAddPanel() {
        timelineView.closeAddPanel();
    }

    /**
     * The chosen ratio goes back to the presenter, which may then call showCropResetWarning or
     * hideAspectRatioDialog.
     */
    @Override
    public void showAspectRatioDialog(AspectRatio ratio) {
        final AspectRatioDialog dialog = AspectRatioDialog.newInstance(ratio);
        dialog.setCallback(new AspectRatioDialog.AspectRatioListener() {
            @Override
            public void onCancel() {
                presenter.closeAspectRatio();
            }

            @Override
            public void onRatioSelected(AspectRatio ratio) {
                presenter.applyAspectRatio(ratio);
            }
        });
        showDialog("ASPECT_RATIO_FRAGMENT_KEY", dialog);
    }

    /**
     * All three promo banners share one fragment tag, so showDialog will not add a second banner
     * while any is still attached.
     */
    @Override
    public void showHalloweenNotification() {
        final PromoDialog fragment = PromoDialog.newInstance(
                com.pritetia.videoclip.movaviclips.soloop.R.layout.halloween_dialog,
                getResources().getInteger(com.pritetia.videoclip.movaviclips.soloop.R.integer.top_banner_dialog_duration));
        fragment.setDismissListener(new PromoDialog.DismissListener() {
            @Override
            public void onDismissed() {
                presenter.onHalloweenNotificationClick();
            }
        });
        showDialog("TOP_BANNER_DIALOG_FRAGMENT_KEY", fragment);

        // After the Halloween and New Year banners the timeline is zoomed out, while the business
        // promo leaves zoom unchanged.
        timelineView.zoomOut();
    }

    @Override
    public void hideHalloweenNotification() {
        dismissDialog("TOP_BANNER_DIALOG_FRAGMENT_KEY");
        timelineView.fitToScreen();
    }

    @Override
    public void showNewYearNotification() {
        final PromoDialog fragment = PromoDialog.newInstance(
                com.pritetia.videoclip.movaviclips.soloop.R.layout.new_year_dialog,
                getResources().getInteger(com.pritetia.videoclip.movaviclips.soloop.R.integer.top_banner_dialog_duration));
        fragment.setDismissListener(new PromoDialog.DismissListener() {
            @Override
            public void onDismissed() {
                presenter.onNewYearNotificationClick();
            }
        });
        showDialog("TOP_BANNER_DIALOG_FRAGMENT_KEY", fragment);

        timelineView.zoomOut();
    }

    /**
     * Dismisses whichever banner holds the shared tag and then fast-forwards the timeline.
     */
    @Override
    public void hideTopBanner() {
        dismissDialog("TOP_BANNER_DIALOG_FRAGMENT_KEY");
        timelineView.fastForward();
    }

    @Override
    public void showBusinessPromo() {
        final PromoDialog fragment = PromoDialog.newInstance(
                com.pritetia.videoclip.movaviclips.soloop.R.layout.business_promo_dialog,
                getResources().getInteger(com.pritetia.videoclip.movaviclips.soloop.R.integer.top_banner_dialog_duration));
        fragment.setDismissListener(new PromoDialog.DismissListener() {
            @Override
            public void onDismissed() {
                presenter.onBusinessPromoClick();
            }
        });
        showDialog("TOP_BANNER_DIALOG_FRAGMENT_KEY", fragment);
    }

    @Override
    public void hideBusinessPromo() {
        dismissDialog("TOP_BANNER_DIALOG_FRAGMENT_KEY");
    }

    @Override
    public void hideAddPanel() {
        timelineView.hideAddPanel();
    }

    @Override
    public void hideSpeedDialog() {
        timelineView.hideSpeedDialog();
    }

    @Override
    public void hideDurationDialog() {
        timelineView.hideDurationDialog();
    }

    @Override
    public void showRestoreFailed() {
        Toaster.makeText(getContext(), com.pritetia.videoclip.movaviclips.soloop.R.string.fail_restore_project,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void showSpeedDialog(PlaybackSpeed speed, boolean fit, long contentDuration) {
        timelineView.applySpeed(speed, fit, contentDuration);
    }

    @Override
    public void showDurationDialog(long duration, long min, long max) {
        timelineView.showDurationDialog(duration, min, max);
    }

    @Override
    public void setSpeedDurationMode(EditorControls.SpeedMode mode) {
        timelineView.setSpeedDurationMode(mode);
    }

    @Override
    public void selectClip(int clip, EditorControls.SelectionState state) {
        timelineView.selectClip(clip, state);
    }

    /**
     * Track 12 also gates playback: its enabled flag is copied into allowUndo, which
     * togglePlayback checks.
     */
    @Override
    public void setTracksEnabled(List<Integer> tracks, boolean enabled) {
        timelineView.setTracksEnabled(tracks, enabled);
        if (tracks.contains(12)) {
            allowUndo = enabled;
        }
    }

    @Override
    public void setSplitAddButtonMode(EditorControls.SplitButtonMode mode) {
        timelineView.setSplitAddButtonMode(mode);
    }

    /**
     * The timeline's scroll is always stopped, but the player is only stopped when its streams are
     * set, so calling this before the player is ready is harmless.
     */
    @Override
    public void stopPlayback() {
        timelineView.stopTimelineScroll();
        if (isPlaying) {
            player.stopAndWait();
        }
    }

    @Override
    public long getPosition() {
        return timelineView.getPosition();
    }

    /**
     * Moves the timeline, and seekPlayer either seeks the player or stores the position for when
     * the streams are set.
     */
    @Override
    public void setPosition(long position) {
        timelineView.setPosition(position);
        seekPlayer(position);
    }

    @Override
    public void setPositionWithTimelineReload(long position) {
        timelineView.setPositionWithTimelineReload(position);
        seekPlayer(position);
    }

    @Override
    public void setTotalDuration(long duration) {
        timelineView.setTotalDuration(duration);
    }

    @Override
    public void setDividers(int[] splits) {
        timelineView.setDividers(splits);
    }

    @Override
    public void setEnabledUndo(boolean enable) {
        timelineView.setEnabledUndo(enable);
    }

    @Override
    public void setProgressVisible(boolean muted) {
        timelineView.setMuted(muted);
    }

    /**
     * Replaces the pane's stickers with the given effects, laid out against the model's video
     * size. The restore methods and the resize hand-off all call this with the model's stored
     * effects.
     */
    @Override
    public void setGlobalEffects(List<GlobalVideoEffect<?>> effects) {
        stickerPane.setEffects(effects, timelineModel.getVideoSize());
    }

    /**
     * Each panel opener follows the same order: stop playback, switch mode (which disables the
     * menu and sets the pane's interaction), then open the panel.
     */
    @Override
    public void showAnimatedStickers() {
        stopPlayback();
        setMode(EditorMode.ANIMATED_STICKERS);

        timelineView.openAnimatedStickerPanel();
    }

    @Override
    public void showStickers() {
        stopPlayback();
        setMode(EditorMode.STICKERS);

        timelineView.openStickerPanel();
    }

    @Override
    public void showText() {
        stopPlayback();
        setMode(EditorMode.TEXT);

        timelineView.openTextPanel();
    }

    /**
     * focus is passed through to the logo panel; onStickerRemoved passes true and setupViews
     * passes false when restoring.
     */
    @Override
    public void showLogos(boolean focus) {
        stopPlayback();

        setMode(EditorMode.LOGOS);
        timelineView.openLogoPanel(focus);
    }

    /** Opens the audio tuning sheet with the project's waveform. */
    public void showAudioTuning() {
        stopPlayback();
        // A new presenter over audio stream 1 is made each time the sheet opens. It stays
        // referenced until hide(), and setupViews reattaches it if views are recreated while mode
        // is AUDIO.
        audioTuningModule = new TuningPresenter(this, timelineModel.getStreamAudio(1));
        setMode(EditorMode.AUDIO);
        final TuningView tuningView = timelineView.showAudioTuning(true);
        tuningView.setListener(audioTuningModule);
        audioTuningModule.attach(tuningView);
    }

    /**
     * Closes the audio sheet: the tuning presenter's onResume is called, then it is detached and
     * dropped before the sheet closes and mode returns to NORMAL.
     */
    @Override
    public void hide() {
        audioTuningModule.onResume();
        audioTuningModule.detach();
        audioTuningModule = null;

        timelineView.closeAudioTuning();

        setMode(EditorMode.NORMAL);
    }

    /**
     * Entering MOVE shows the move overlay and disables the menu; onMoveFinished returns to
     * NORMAL.
     */
    @Override
    public void loadPreviews(List<Long> items, int position, IPreviewLoader loader) {
        stopPlayback();

        setMode(EditorMode.MOVE);
        timelineView.loadPreviews(items, position, loader);

    }

    @Override
    public void selectHalloweenPack() {
        timelineView.selectHalloweenPack();
    }

    @Override
    public void selectChristmasPack() {
        timelineView.selectChristmasPack();
    }

    /**
     * Unlocking starts the resize hand-off: the aspect ratio change relayouts the container,
     * updateLayout then arms applyGlobalEffects, and the pane's next layout reloads effects at the
     * new size.
     */
    @Override
    public void unlockTracks() {
        timelineView.unlockTracks();
        awaitingResize = true;

        updateAspectRatio();
    }

    /**
     * Adds the dialog fragment under the key only when nothing holds that key, committing at once
     * and allowing commit after state is saved. A second request with the same key is ignored, not
     * queued.
     */
    @Override
    public void showDialog(String key, DialogFragment fragment) {
        if (getChildFragmentManager().findFragmentByTag(key) == null) {
            final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(fragment, key);
            transaction.commitNowAllowingStateLoss();
        }
    }

    /**
     * The fragment under the key must be a DialogFragment, otherwise the cast throws. A missing
     * key is a no-op.
     */
    @Override
    public void dismissDialog(String key) {
        if (getChildFragmentManager().findFragmentByTag(key) != null) {
            ((DialogFragment)getChildFragmentManager().findFragmentByTag(key)).dismiss();
        }
    }

    /**
     * The fragment under the key must implement Dismissable for this cast to succeed.
     */
    @Override
    public void dismissDialogImmediately(String key) {
        if (getChildFragmentManager().findFragmentByTag(key) != null) {
            ((Dismissable)getChildFragmentManager().findFragmentByTag(key)).dismissImmediately();
        }
    }

    @Override
    public void onStickerPanelClosed() {
        setMode(EditorMode.NORMAL);
    }

    @Override
    public void onAnimatedStickerPanelClosed() {
        setMode(EditorMode.NORMAL);
    }

    @Override
    public void onLogoPanelClosed() {
        setMode(EditorMode.NORMAL);
    }

    /**
     * Adds a resource sticker by its order and name, with the pack label the sticker belongs to.
     */
    @Override
    public void addResourceSticker(views.stickers.Sticker sticker, String label) {
        stickerPane.addResourceSticker(sticker.order, sticker.name, label);
    }

    /**
     * Blocks confirmation while any scene sticker belongs to a premium pack whose key is not
     * active. Otherwise it closes the panel and, if the pane changed, writes all pane stickers to
     * the timeline.
     */
    @Override
    public void confirmStickers() {
        final List<Sticker> stickers = stickerPane.getStickers();
        SceneSticker label = null;

        // Scans in pane order and stops at the first locked premium pack. A free or owned pack
        // resets label to null, so label is non-null after the loop only when a locked pack was
        // found.
        for (int i = 0; i < stickers.size(); i++) {
            if (!(stickers.get(i) instanceof SceneSticker)) {
                continue;
            }

            label = (SceneSticker) stickers.get(i);
            final StickerPack pack = StickerPacks.getPack(label.getLabel());
            if (pack.isPremium() && !BillingManager.getInstance().isActive(pack.getKey())) {
                break;
            } else {
                label = null;
            }
        }

        if (label != null) { // a paid sticker pack is in use
            // Buy opens the purchase fragment and leaves the panel open with the edits, while
            // Cancel discards the pane edits by reloading the model's effects and closes the
            // panel.
            final AlertDialog dialog = new AlertDialog.Builder(
                    new ContextThemeWrapper(getContext(),
                            com.pritetia.videoclip.movaviclips.soloop.R.style.VideoEditorAppTheme_Dialog)).create();

            dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    getResources().getString(com.pritetia.videoclip.movaviclips.soloop.R.string.text_store_label_alert_stickerpack_nonfree_button_buy),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int b) {
                            final InappBindingFragment fragment = new InappBindingFragment();
                            showDialog("FRAGMENT_KEY_PREMIUM_SALE", fragment);
                        }
                    });

            dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    getResources().getString(com.pritetia.videoclip.movaviclips.soloop.R.string.text_store_label_alert_stickerpack_nonfree_button_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int b) {
                            restoreStickers();
                            timelineView.closeStickerPanel();
                        }
                    });

            dialog.setMessage(getResources().getString(com.pritetia.videoclip.movaviclips.soloop.R.string.text_store_content_alert_stickerpack_nonfree));

            dialog.show();
        } else {
            // Only this branch commits pane edits; in the paid branch nothing is applied until the
            // user confirms again.
            timelineView.closeStickerPanel();

            if (needsStickerRefresh) {
                needsStickerRefresh = false;
                applyStickersToTimeline(stickers);
            }
        }
    }

    /**
     * The three restore methods do the same thing: reload the model's stored effects into the
     * pane, discarding edits not yet written by applyStickersToTimeline.
     */
    public void restoreStickers() {
        setGlobalEffects(timelineModel.getGlobalVideoEffects());
    }

    public void restoreAnimatedStickers() {
        setGlobalEffects(timelineModel.getGlobalVideoEffects());
    }

    public void restoreLogos() {
        setGlobalEffects(timelineModel.getGlobalVideoEffects());
    }

    /**
     * Closing the text panel reloads the model's effects, so text edits not written through
     * applyStickers are lost.
     */
    @Override
    public void onTextPanelClosed() {
        setGlobalEffects(timelineModel.getGlobalVideoEffects());

        setMode(EditorMode.NORMAL);
    }

    /**
     * Writes the pane to the timeline only if something changed since the last write.
     */
    @Override
    public void applyStickers() {
        if (needsStickerRefresh) {
            needsStickerRefresh = false;
            applyStickersToTimeline(stickerPane.getStickers());
        }
    }

    /**
     * Stops playback and cancels any queued UI-thread tasks registered under the
     * position-publishing token before the pane creates the text sticker.
     */
    @Override
    public void addTextSticker() {
        stopPlayback();

        org.androidannotations.api.UiThreadExecutor.cancelAll("TOKEN_PUBLISH_PLAYER_POSITION");

        stickerPane.addTextSticker();
    }

    @Override
    public void editSelectedText() {
        stopPlayback();

        org.androidannotations.api.UiThreadExecutor.cancelAll("TOKEN_PUBLISH_PLAYER_POSITION");
        stickerPane.editSelectedText();
    }

    @Override
    public void setTextTimeRange(TimeRangeMode range) {
        stickerPane.setTextTimeRange(range);
    }

    @Override
    public void setTextFont(FontEntry font) {
        stickerPane.setTextTypeface(font);
    }

    @Override
    public void setTextColor(int color) {
        stickerPane.setTextColor(color);
    }

    @Override
    public void setTextPosition(TextPosition textPosition) {
        stickerPane.setPredefinedPosition(textPosition);
    }

    /**
     * Called back by the timeline view when a move ends, whether finished or cancelled by back
     * press.
     */
    @Override
    public void onMoveFinished() {
        setMode(EditorMode.NORMAL);
    }

    @Override
    public void onPlayClicked() {
        togglePlayback();
    }

    /**
     * Disconnects, errors and purchase updates leave the watermark state as it is.
     */
    @Override
    public void onBillingDisconnected() {

    }

    @Override
    public void onBillingError() {

    }

    @Override
    public void onPurchasesUpdated() {

    }

    /**
     * Called from the status observer. The reported position is clamped into [0, duration - 1]
     * before it updates the timeline and the pane, and it is also stored for later seeks.
     */
    void onPlayerPositionChanged(long pos) {
        // For example, with duration 1000, pos 1200 becomes 999 and pos -5 becomes 0. With
        // duration 0 the upper bound is -1, and the max still yields 0.
        final long position = Math.max(0L, Math.min(pos, timelineModel.getDuration() - 1));
        this.position = position;
        timelineView.setPosition(position);
        stickerPane.setPosition(position);
    }

    /**
     * Without streams, the position is only stored; startPlayerIfReady seeks to it once the
     * streams are set.
     */
    private void seekPlayer(long position) {
        if (isPlaying) {
            player.setPosition(position);
        } else {
            this.position = position;
        }
    }

    private void addAnimatedSticker(String label) {
        stickerPane.addAnimatedSticker(label);
    }

    /**
     * Both helpers just forward to the pane: a logo path becomes a picture sticker, and a label
     * removes the picture sticker with that label.
     */
    private void addLogo(String path) {
        stickerPane.addPictureSticker(path);
    }

    private void addSticker(String label) {
        stickerPane.removePictureSticker(label);
    }

    /**
     * Hides both watermark views and tells the model to stop adding the watermark to the video.
     */
    private void hideWatermark() {
        watermarkView.setVisibility(View.GONE);
        watermarkIcon.setVisibility(View.GONE);
        timelineModel.disableWatermark();
    }

    /**
     * Builds the dialog lazily and reuses it while it exists. Confirming clears the reference and
     * asks the presenter for a new project, and any dismissal also clears it, so the next call
     * builds a fresh dialog.
     */
    private void showResetDialog() {
        if (resetDialog == null) {
            resetDialog = new AlertDialog.Builder(
                    new ContextThemeWrapper(getContext(),
                            com.pritetia.videoclip.movaviclips.soloop.R.style.VideoEditorAppTheme_Dialog))
                    .setPositiveButton(com.pritetia.videoclip.movaviclips.soloop.R.string.text_label_dialog_reset_positive,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    resetDialog = null;
                                    presenter.newProject();
                                }
                            }).setNegativeButton(com.pritetia.videoclip.movaviclips.soloop.R.string.text_label_dialog_reset_negative, null)
                    .setMessage(com.pritetia.videoclip.movaviclips.soloop.R.string.text_content_dialog_reset_message)
                    .setTitle(com.pritetia.videoclip.movaviclips.soloop.R.string.text_content_dialog_reset_title)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            resetDialog = null;
                        }
                    }).create();
        }

        // Guards against showing the same dialog twice when back press and the restart button both
        // request it.
        if (!resetDialog.isShowing()) {
            resetDialog.show();
        }
    }

    /**
     * Hides the empty-project overlays, hint, animation and add button once the project has
     * content.
     */
    private void hideToolbarViews() {
        topOverlay.setVisibility(View.GONE);
        bottomOverlay.setVisibility(View.GONE);
        emptyHintText.setVisibility(View.GONE);
        gifView.setVisibility(View.GONE);
        splitAddButton.setVisibility(View.GONE);
    }

    /**
     * Maps the model's pixel size to a named ratio and sets the player layout's dimension ratio to
     * match. A ratio outside the four handled cases keeps whatever ratio the cloned constraints
     * already held.
     */
    private void updateAspectRatio() {
        final android.util.Pair videoSize = timelineModel.getVideoSize();
        final AspectRatio ratio =
                AspectRatio.fromSize((Integer)videoSize.first, (Integer)videoSize.second);
        sizeHolder.setRatio(ratio);
        // Cloning first keeps every other constraint of the root layout intact; only the player
        // layout's ratio is overwritten before applyTo.
        constraintSet.clone(rootLayout);
        switch (ratio) {
            case RATIO_16x9:
                constraintSet.setDimensionRatio(com.pritetia.videoclip.movaviclips.soloop.R.id.player_layout, "16:9");
                break;
            case RATIO_9x16:
                constraintSet.setDimensionRatio(com.pritetia.videoclip.movaviclips.soloop.R.id.player_layout, "9:16");
                break;
            case RATIO_4x5:
                constraintSet.setDimensionRatio(com.pritetia.videoclip.movaviclips.soloop.R.id.player_layout, "4:5");
                break;
            case RATIO_1x1:
                constraintSet.setDimensionRatio(com.pritetia.videoclip.movaviclips.soloop.R.id.player_layout, "1:1");
                break;
        }
        constraintSet.applyTo(rootLayout);
        rootLayout.requestLayout();
    }

    /**
     * Turns every pane sticker into a timeline effect, in pane order. The loop index is passed as
     * each effect's order, and the whole list replaces the presenter's global effects, so stickers
     * left off this list are dropped from the timeline.
     */
    private void applyStickersToTimeline(List<Sticker> stickers) {
        List effects = new ArrayList<>();

        final android.util.Pair videoSize = timelineModel.getVideoSize();

        for (int i = 0, count = stickers.size(); i < count; i++) {
            Sticker sticker = stickers.get(i);

            // Make sure that the position recorded is relative to the screen size
            final PointF location = sticker.getPosition();
            // For example, a sticker at x = 270 on a 540-pixel-wide pane is stored as 0.5.
            location.x /= stickerPane.getWidth();
            location.y /= stickerPane.getHeight();

            // Scale the transform from the pane size to the video size
            final Matrix matrix = sticker.getMatrix();
            // For example, a 1080 x 1920 video on a 540 x 960 pane scales the transform by 2 on
            // both axes.
            matrix.postScale((float)((Integer) videoSize.first) / stickerPane.getWidth(),
                    (float)((Integer) videoSize.second) / stickerPane.getHeight());

            // Scene and animated stickers become effects linked to a time range. Pictures are
            // always global. Text is global when always visible and linked to its time range
            // otherwise.
            if (sticker instanceof SceneSticker) {
                final SceneSticker castSticker = (SceneSticker)sticker;
                effects.add(Factory.createLinkedVideoEffect(
                        new EffectSticker(
                                castSticker.getTimeRange(),
                                location,
                                matrix,
                                castSticker.getLabel(),
                                castSticker.getResId(),
                                i,
                                getResources())));
            } else if (sticker instanceof TextSticker) {
                final TextSticker castSticker = (TextSticker)sticker;
                // An always-visible text gets a null time range, matching its creation as a global
                // effect below.
                final EffectText text = new EffectText(
                        castSticker.isAlwaysVisible() ? null : castSticker.getTimeRange(),
                        location,
                        matrix,
                        castSticker.getText(),
                        castSticker.getFont(),
                        castSticker.getColor(), i, getResources());
                effects.add(castSticker.isAlwaysVisible() ? Factory.createGlobalVideoEffect(text)
                        : Factory.createLinkedVideoEffect(text));
            } else if (sticker instanceof PictureSticker) {
                // Logos carry no time range, so they appear over the whole video.
                effects.add(Factory.createGlobalVideoEffect(
                        new EffectPicture(
                                null, location, matrix, ((PictureSticker) sticker).getFilePath(), i)));
            } else if (sticker instanceof VideoSticker) {
                final VideoSticker castSticker = (VideoSticker)sticker;
                effects.add(Factory.createLinkedVideoEffect(
                        EffectAnimatedSticker.create(sticker.getTimeRange(),
                                location, matrix, castSticker.getPath(), i)));
            } else {
                // Any new sticker type must get a branch here, or confirming a pane that contains
                // it throws.
                throw new IllegalArgumentException("Sticker type is not valid");
            }
        }

        // The list is raw-typed because it holds both linked and global effects.
        presenter.setGlobalVideoEffects(effects);
    }

    /**
     * Any animated sticker on the pane requires premium. Without it, a buy/cancel dialog appears
     * and the panel stays open. Otherwise the panel closes and pending changes are written to the
     * timeline.
     */
    private void checkAnimatedStickerPurchase() {
        final List<Sticker> stickers = stickerPane.getStickers();
        boolean mustPurchase = false;

        for (int i = 0; i < stickers.size(); i++) {
            if (!(stickers.get(i) instanceof VideoSticker)) {
                continue;
            }

            // The premium check does not depend on which sticker matched, so the first animated
            // sticker decides the result.
            if (!BillingManager.getInstance().isActive("PREMIUM")) {
                mustPurchase = true;
                break;
            }
        }

        // Buy opens the purchase fragment while the panel stays open. Cancel reloads the model's
        // effects into the pane and closes the panel.
        if (mustPurchase) {
            final AlertDialog dialog = new AlertDialog.Builder(
                    new ContextThemeWrapper(getContext(),
                            com.pritetia.videoclip.movaviclips.soloop.R.style.VideoEditorAppTheme_Dialog)).create();

            dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    getResources().getString(com.pritetia.videoclip.movaviclips.soloop.R.string.text_store_label_alert_animatedsticker_nonfree_button_buy),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int b) {
                            final InappBindingFragment fragment = new InappBindingFragment();
                            showDialog("FRAGMENT_KEY_PREMIUM_SALE", fragment);
                        }
                    });

            dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    getResources().getString(com.pritetia.videoclip.movaviclips.soloop.R.string.text_store_label_alert_animatedsticker_nonfree_button_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int b) {
                            restoreAnimatedStickers();
                            timelineView.closeAnimatedStickerPanel();
                        }
                    });

            dialog.setMessage(getResources()
                    .getString(com.pritetia.videoclip.movaviclips.soloop.R.string.text_store_content_alert_animatedsticker_nonfree));
            dialog.show();
        } else {
            timelineView.closeAnimatedStickerPanel();

            if (needsStickerRefresh) {
                needsStickerRefresh = false;
                applyStickersToTimeline(stickers);
            }
        }
    }

    /**
     * Same flow as the animated sticker check, but for picture stickers (logos) and with the logo
     * panel and logo texts.
     */
    private void checkLogoPurchase() {
        final List<Sticker> stickers = stickerPane.getStickers();
        boolean mustPurchase = false;

        for (int i = 0; i < stickers.size(); i++) {
            if (!(stickers.get(i) instanceof PictureSticker)) {
                continue;
            }

            if (!BillingManager.getInstance().isActive("PREMIUM")) {
                mustPurchase = true;
                break;
            }
        }

        if (mustPurchase) {
            final AlertDialog dialog = new AlertDialog.Builder(
                    new ContextThemeWrapper(getContext(),
                            com.pritetia.videoclip.movaviclips.soloop.R.style.VideoEditorAppTheme_Dialog)).create();

            dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    getResources().getString(com.pritetia.videoclip.movaviclips.soloop.R.string.text_store_label_alert_logo_nonfree_button_buy),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int b) {
                            final InappBindingFragment fragment = new InappBindingFragment();
                            showDialog("FRAGMENT_KEY_PREMIUM_SALE", fragment);
                        }
                    });

            dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    getResources().getString(com.pritetia.videoclip.movaviclips.soloop.R.string.text_store_label_alert_logo_nonfree_button_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int b) {
                            restoreLogos();
                            timelineView.closeLogoPanel();
                        }
                    });

            dialog.setMessage(getResources().getString(com.pritetia.videoclip.movaviclips.soloop.R.string.text_store_content_alert_logo_nonfree));
            dialog.show();
        } else {
            timelineView.closeLogoPanel();

            if (needsStickerRefresh) {
                needsStickerRefresh = false;
                applyStickersToTimeline(stickers);
            }
        }
    }

    /**
     * Records the mode first, so code reached from applyMode already sees the new mode.
     */
    private void setMode(EditorMode mode) {
        this.mode = mode;

        applyMode(mode);
    }

    /**
     * Sets the menu and the pane's interaction number per mode. The panel modes also pass the
     * model's splits. AUDIO and MOVE leave the pane's splits untouched, and only NORMAL and MOVE
     * change the move overlay.
     */
    private void applyMode(EditorMode mode) {
        switch (mode) {
            case NORMAL:
                updateMenu(true);
                stickerPane.setInteractionMode(4, null);
                moveOverlay.setVisibility(View.INVISIBLE);
                break;
            case AUDIO:
                updateMenu(false);
                stickerPane.setInteractionMode(1, null);
                break;
            case LOGOS:
            case STICKERS:
            case ANIMATED_STICKERS:
                updateMenu(false);
                stickerPane.setInteractionMode(2,
                        timelineModel.getSplits());
                break;
            case TEXT:
                updateMenu(false);
                stickerPane.setInteractionMode(3,
                        timelineModel.getSplits());
                break;
            case MOVE:
                updateMenu(false);
                moveOverlay.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Renders the current watermark vector drawable stretched over a new ARGB bitmap of the
     * requested size, so each call allocates a new bitmap.
     */
    private Bitmap createWatermarkBitmap(int width, int height) {
        final VectorDrawableCompat drawable = VectorDrawableCompat
                .create(getResources(), sizeHolder.watermarkRes, getActivity().getTheme());
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The inverse of onPlaybackStarting. It is also called on resume and pause so a missed stop
     * event cannot leave swipes blocked or the screen held on.
     */
    private void restoreEditing() {
        timelineView.setAllowSwipe(true);
        timelineView.setPlayButtonState(false);
        setKeepScreenOn(false);
    }

    /**
     * Streams are set only when three things hold together: OpenGL resources exist, the model is
     * ready, and it has a nonzero duration. Either of the two callers can be the one that finds
     * all three true.
     */
    private void startPlayerIfReady() {
        if (!playerReady || !timelineModel.isReady() || timelineModel.getDuration() == 0L) {
            return;
        }

        // Streams 0 feed the player. Afterwards isPlaying means the streams are set, and the saved
        // position is restored.
        player.setStreams(timelineModel.getStreamVideo(0),
                timelineModel.getStreamAudio(0));
        isPlaying = true;
        player.setPosition(position);
    }

    /**
     * Fits the video's pixel size into the container's current size using the player's
     * fit-to-screen and automatic-ratio rules, giving the rectangle the video occupies on screen.
     */
    private android.graphics.Rect computeVideoRect() {
        final int containerWidth = container.getWidth();
        final int containerHeight = container.getHeight();

        final android.util.Pair videoSize = timelineModel.getVideoSize();

        final android.graphics.Rect playerRect = new android.graphics.Rect(0, 0,
                (Integer) videoSize.first, (Integer) videoSize.second);
        return ImageViewportHelper.ComputeImageRect(ViewResizeMode.FIT_TO_SCREEN,
                AspectRatioMode.RATIO_AUTO, playerRect, containerWidth, containerHeight);
    }

    /**
     * Runs after every container bounds change. It recomputes scale, moves the crop view onto the
     * video rectangle, rebuilds the watermark, and advances the resize hand-off if one is pending.
     */
    private void updateLayout() {
        final android.graphics.Rect videoRect = computeVideoRect();
        final android.util.Pair videoSize = timelineModel.getVideoSize();

        // For example, a video 1080 pixels high shown 540 pixels high gives a scale of 0.5.
        scale = videoRect.height() / (float)(Integer)videoSize.second;

        positionCropView(videoRect);
        updateWatermark();

        // Arms applyGlobalEffects only after the new layout is known, so the pane reloads effects
        // at its new size rather than the old one.
        if (awaitingResize) {
            awaitingResize = false;
            applyGlobalEffects = true;
        }
    }

    /**
     * Sizes and places the crop view exactly over the video rectangle inside the container.
     */
    private void positionCropView(android.graphics.Rect rect) {
        cropView.setVisibility(View.VISIBLE);
        final android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                rect.width(), rect.height());
        cropView.setLayoutParams(params);
        cropView.setX(rect.left);
        cropView.setY(rect.top);
    }

    /**
     * With premium the watermark is skipped entirely. Otherwise it builds a screen-scaled bitmap
     * for the preview and a full-size bitmap for the model, each 25 units from the bottom-right
     * corner.
     */
    private void updateWatermark() {
        if (watermarkView != null && isWatermarkNeeded()) {
            final int iconWidth = scaled(sizeHolder.getWidth());
            final int iconHeight = scaled(sizeHolder.getHeight());
            // For example, at scale 0.5 the screen margin is 12 pixels, because scaled truncates
            // 12.5.
            final int margin = scaled(25f);
            final android.view.ViewGroup.MarginLayoutParams params =
                    (android.view.ViewGroup.MarginLayoutParams) watermarkView.getLayoutParams();
            params.width = iconWidth;
            params.height = iconHeight;
            params.setMargins(0, 0, margin, margin);
            watermarkView.setImageBitmap(createWatermarkBitmap(iconWidth, iconHeight));
            watermarkView.setLayoutParams(params);

            final android.util.Pair videoSize = timelineModel.getVideoSize();
            // For example, a 1920 x 1080 video with a 200 x 60 watermark places it at (1695, 995),
            // 25 pixels from the right and bottom edges.
            timelineModel.enableWatermark(createWatermarkBitmap(sizeHolder.getWidth(), sizeHolder.getHeight()),
                    new Point((Integer)videoSize.first - 25 - sizeHolder.getWidth(),
                    (Integer)videoSize.second - 25 - sizeHolder.getHeight()));
        }
    }

    private boolean isWatermarkNeeded() {
        return !BillingManager.getInstance().isActive("PREMIUM");
    }

    /**
     * Truncates toward zero rather than rounding.
     */
    private int scaled(float px) {
        return (int) (px * scale);
    }

    /**
     * Applied to the activity's window, so it needs an attached activity.
     */
    private void setKeepScreenOn(boolean on) {
        if (on) {
            getActivity().getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private ActionBar getActionBarView() {
        return ((AppCompatActivity)getActivity()).getSupportActionBar();
    }

    /**
     * Enables or disables every view in the custom action bar. Save stays disabled while the model
     * isn't ready. The help icon is animated only when the menu is enabled and the tutorial hasn't
     * been seen, and the bar colour follows isEmpty.
     */
    private void updateMenu(boolean state) {
        menuVisible = state;

        final ViewGroup layout = (ViewGroup) getActionBarView().getCustomView();
        // Assumes setupActionBar has installed the custom view; a null layout would fail at the
        // lookups below.
        ResourceUtils.setEnabledRecursively(layout, menuVisible, false);

        if (!getTimelineModel().isReady()) {
            layout.findViewById(com.pritetia.videoclip.movaviclips.soloop.R.id.menu_save).setEnabled(false);
        }

        final ImageView menuHelp = (ImageView) layout.findViewById(com.pritetia.videoclip.movaviclips.soloop.R.id.menu_help);
        // The tutorial flag defaults to false, so help is treated as first-time until the
        // tutorial's finish callback stores true.
        final boolean firstHelp = !PreferenceUtils
                .getBoolean(getContext(), "is_workspace_tutorial_shown", false);
        if (menuVisible) {
            if (firstHelp) {
                Glide.with(this).load(Integer.valueOf(com.pritetia.videoclip.movaviclips.soloop.R.drawable.tutorial_animated))
                        .apply(new RequestOptions()
                                .transforms(new Transformation[]{new FitCenter()})).into(menuHelp);
            } else {
                menuHelp.setImageResource(com.pritetia.videoclip.movaviclips.soloop.R.drawable.button_menu_help);
            }
        } else {
            if (firstHelp) {
                menuHelp.setImageResource(com.pritetia.videoclip.movaviclips.soloop.R.drawable.ic_tutorial_disabled);
            } else {
                menuHelp.setImageResource(com.pritetia.videoclip.movaviclips.soloop.R.drawable.button_menu_help);
            }
        }

        // Every menu update also recolours the bar, so the empty-project colour changes as soon as
        // isEmpty flips and the menu is next refreshed.
        if (isEmpty) {
            setActionBarColor(com.pritetia.videoclip.movaviclips.soloop.R.color.editor_action_bar_background_empty);
        } else {
            setActionBarColor(com.pritetia.videoclip.movaviclips.soloop.R.color.editor_action_bar_background);
        }
    }

    /**
     * Resolves the colour resource against the current context and sets it as a plain colour
     * background.
     */
    private void setActionBarColor(int resource) {
        getActionBarView().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(
                ContextCompat.getColor(getContext(), resource)));
    }

    /**
     * Finishing the tutorial stores the seen flag and redraws the menu, which swaps the animated
     * help icon for the static one.
     */
    private void showTutorial() {
        final TutorialDialog dialog = TutorialDialog.newInstance();
        dialog.setListener(new TutorialDialog.Listener() {
            @Override
            public void onFinished() {
                PreferenceUtils.putBoolean(getContext(), "is_workspace_tutorial_shown", true);
                updateMenu(menuVisible);
            }
        });
        showDialog("FRAGMENT_KEY_TUTORIAL", dialog);
        Analytics.track(new Analytics.TutorialScreenStart());
    }

    /**
     * Inflates the editor's action bar layout each time it is called and wires its three buttons.
     * Help and save ignore taps while a reset dialog is pending; restart may be pressed again, and
     * showResetDialog does not show the dialog twice.
     */
    private void setupActionBar() {
        final ActionBar bar = getActionBarView();
        bar.setDisplayShowCustomEnabled(true);
        bar.setCustomView(com.pritetia.videoclip.movaviclips.soloop.R.layout.editor_action_bar);
        final View view = bar.getCustomView();

        view.findViewById(com.pritetia.videoclip.movaviclips.soloop.R.id.menu_restart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayback();
                showResetDialog();
            }
        });

        view.findViewById(com.pritetia.videoclip.movaviclips.soloop.R.id.menu_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resetDialog != null) {
                    return;
                }
                stopPlayback();
                showTutorial();
            }
        });
        view.findViewById(com.pritetia.videoclip.movaviclips.soloop.R.id.menu_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resetDialog != null) {
                    return;
                }
                ((TimelineListener)getActivity()).openPreview();
            }
        });
    }

    /**
     * Tracks the player's last status for togglePlayback and turns the "being started" and "being
     * stopped" transitions into UI updates. Position changes go through the clamping in
     * onPlayerPositionChanged.
     */
    private class PlayerEventListener extends IPlayerEventObserver {
        /**
         * Starts as stopped, so the first toggle after resume starts playback.
         */
        private IPlayerControl.Statuses status = IPlayerControl.Statuses.psPlaybackStopped;

        @Override
        public void HandleStatusChange(IPlayerControl.Statuses statuses) {
            status = statuses;
            // Only the in-progress transitions are acted on; the settled started and stopped
            // statuses just update the stored status.
            if (status == IPlayerControl.Statuses.psPlaybackBeingStarted) {
                onPlaybackStarting();
            } else if (status == IPlayerControl.Statuses.psPlaybackBeingStopped) {
                onPlaybackStopping();
            }
        }

        @Override
        public void HandlePosChange(long pos) {
            onPlayerPositionChanged(pos);
        }
    }
}
