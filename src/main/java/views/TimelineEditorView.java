/*
 * Hosts the video timeline panel: a scrollable clip strip with a ruler, a segmented seek bar with
 * time labels, and a row of tool buttons. Button clicks go to the presenter. Dialogs, stickers,
 * text and logo work go to the delegate, which shows and dismisses fragments by string tag.
 * Timeline scrolling and seek-bar dragging are routed through one ScrollLock, which brackets each
 * user scrub with presenter.onScrollStart and onScrollEnd. initialize must run after the view
 * fields are assigned, and setPresenter, setDelegate and setAdapter must come before user
 * interaction or state restore, because many paths use those objects without null checks. The zoom
 * scale is turned into pixels per second for the adapter and the ruler, and the position and zoom
 * are kept across recreation through SavedState.
 */
package views;

import Interfaces.TimelineListener;
import Interfaces.local.EditorControls.SelectionState;
import Interfaces.local.EditorControls.SpeedMode;
import Interfaces.local.EditorControls.SplitButtonMode;
import Interfaces.local.ITimelineEventHandler;

import Model.Effects.GlobalVideoEffect;

import analytics.Analytics;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetia.mobile.Utils.AspectRatio;
import com.pritetia.mobile.Utils.DurationFormatter;
import com.pritetia.mobile.Utils.PreferenceUtils;
import com.pritetia.mobile.Utils.ResourceUtils;
import com.pritetia.mobile.Utils.TimeRange;
import com.pritetia.mobile.Utils.Toaster;
import com.pritetia.mobile.Utils.animation.AnimatorEndAdapter;
import com.pritetia.mobile.app.R;
import com.pritetia.mobile.segmentedseekbar.SegmentedSeekBar;

import scrolling.ScrollLock;

import java.util.ArrayList;
import java.util.List;

import modules.animatedstickers.contract.StickersView;
import modules.audiotuning.a.TuningView;
import modules.audiotuning.view.BaseAudioTuningSheet;
import modules.coloradjustment.a.ColorAdjustmentView;
import modules.coloradjustment.view.ColorAdjustmentDialog;
import modules.crop.contract.CropView;
import modules.crop.view.BoundCropDialog;
import modules.logo.LogoSheetView;
import modules.logo.contract.LogoView;
import modules.animatedstickers.view.StickerSheet;

import views.audio.AudioSettingsDialog;
import views.choice.ChoiceDialog;
import views.decoration.DividerDecoration;
import views.duration.DurationDialog;
import views.move.ClipInsertionController;
import views.move.ClipInsertionView;
import views.previews.loader.IPreviewLoader;
import views.segments.TimelineAdapter;
import views.speed.PlaybackSpeed;
import views.speed.SpeedDialogFragmentBase;
import views.stickerview.TextSticker;
import views.stickers.Sticker;
import views.stickers.StickerSheetView;
import views.text.TextEditSheetBase;
import views.text.fontpicker.FontEntry;
import views.text.position.TextPosition;
import views.text.time.TimeRangeMode;
import views.timeline.TimelineDragHelper;
import views.timeline.TimelineItemAnimator;
import views.timeline.TimelineLayoutManager;
import views.timeline.TimelineView;
import views.timeline.TimelineZoomListener;
import views.transitions.TransitionDialog;

public class TimelineEditorView extends ConstraintLayout implements IndexListener
{
	private static final String TAG = "f";

	/**
	 * Receives editing commands. The click handlers check it for null, but the scroll, zoom, move
	 * and dialog callbacks call it directly, so it has to be set before any of them can fire.
	 */
	private ITimelineEventHandler presenter;
	/**
	 * Shows and dismisses dialogs under string tags. Each hide method passes the same tag as its
	 * matching show method, so the two must stay in step if a tag is renamed.
	 */
	private TimelineWindowView delegate;
	/**
	 * Filled in initialize. It maps the numeric ids used by selectClip and setTracksEnabled to
	 * tool buttons, and both methods silently skip ids that have no entry.
	 */
	private final SparseArray<View> viewsById = new SparseArray<>();

	private TimelineZoomListener zoomController;
	private TimelineDragHelper swipeController;
	private ClipInsertionController moveController;
	/**
	 * Holds the last RecyclerView scroll state seen by the timeline listener. A scrub is detected
	 * by comparing it against the new state, which is why it must be updated after that check.
	 */
	private int scrollState = 0;
	/**
	 * Shared by the timeline and the seek bar, both registered in initialize with the split/add
	 * and delete buttons as followers. While it is active, setPosition and
	 * setPositionWithTimelineReload ignore programmatic moves, so playback does not fight the
	 * user's drag.
	 */
	private final ScrollLock scrollLock = new ScrollLock();
	/**
	 * True from beginScrub to endScrub. stopTimelineScroll reads it so that it does not halt a
	 * scroll the user is driving.
	 */
	private boolean scrubbing = false;

	RulerView ruler;
	TimelineView timeline;
	SegmentedSeekBar timeSeekBar;
	TextView totalTimeView;
	TextView currentTimeView;

	Button rotateButton;
	SmartSplitAddButton splitAddButton;
	Button copyButton;
	Button deleteButton;
	Button moveButton;
	StateButton stickersButton;
	StateButton transitionsButton;
	Button aspectRatioButton;
	Button volumeButton;
	Button textButton;
	StateButton colorAdjustmentButton;
	StateButton logoButton;
	StateButton animatedStickersButton;
	StateButton cropButton;

	Button playButton;
	StateButton speedButton;
	StateButton durationButton;

	Button undoButton;
	Button settingsButton;

	ViewGroup scrollContainer;

	TextEditSheetBase textPanel;
	StickerSheetView stickerPanel;
	StickerSheet animatedStickerPanel;
	LogoSheetView logoPanel;
	BaseAudioTuningSheet audioTuningPanel;

	/**
	 * Holds the fade currently running on the timeline and ruler. showTimelineUi, hideTimelineUi
	 * and hideMoveControls cancel it before doing anything else, so two fades never run against
	 * each other.
	 */
	private Animator visibilityAnimator;

	private Resources resources;
	private TimelineAdapter timelineAdapter;
	/**
	 * The unzoomed scale, which is 60dp converted to pixels. For example, at density 3.0 it is
	 * 180px per second, and getScaledPxInSecond multiplies it by the zoom.
	 */
	private float basePxPerSecond;

	/**
	 * Non-null only while the delete tip is on screen. Both the popup's own touch handler and
	 * hideDeleteHelp reset it to null after dismissing.
	 */
	private PopupWindow deleteHelpPopup;

	public TimelineEditorView(Context context)
	{
		super(context);
	}

	public TimelineEditorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TimelineEditorView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Stores the handler without wiring anything else, so it can be set before or after
	 * initialize. It must be set before any scroll or zoom happens.
	 */
	@Deprecated
	public void setPresenter(ITimelineEventHandler presenter)
	{
		this.presenter = presenter;
	}

	public void setDelegate(TimelineWindowView delegate)
	{
		this.delegate = delegate;
	}

	@Override
	protected Parcelable onSaveInstanceState()
	{
		// zoomController is created in initialize, so saving before initialize has run would
		// dereference null.
		Parcelable superState = super.onSaveInstanceState();
		SavedState state = new SavedState(superState);
		// Position and snapped zoom are the only state kept. Everything else is rebuilt by the
		// presenter and the adapter.
		state.position = getPosition();
		state.zoomLevel = zoomController.getSnappedScale();
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		// A state not produced by onSaveInstanceState is handed to the superclass unchanged, and
		// nothing else is restored.
		if (!(state instanceof SavedState))
		{
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());

		long position = ss.position;

		// The scale is restored first so that both getScaledPxInSecond calls below already see the
		// saved zoom. Swapping the order would lay out the ruler and adapter at the old zoom.
		zoomController.setScale(ss.zoomLevel);

		ruler.setTime(position);
		ruler.setPxInSecond(getScaledPxInSecond());
		timeline.scrollToTime(position);
		// Requires setAdapter to have been called before restore, because timelineAdapter is
		// dereferenced without a check.
		timelineAdapter.setScale(getScaledPxInSecond());
	}

	/**
	 * Wires listeners, controllers and layout tweaks. Every view field is dereferenced directly,
	 * so all must be assigned before this call, and it should run once because each call adds the
	 * listeners again.
	 */
	protected void initialize()
	{
		// The split/add and delete buttons are followers of both scroll sources, so either a
		// timeline drag or a seek-bar drag affects them through the same lock.
		List<View> scrollSlaves = new ArrayList<>();
		scrollSlaves.add(splitAddButton);
		scrollSlaves.add(deleteButton);
		scrollLock.addViews(timeline, scrollSlaves);
		scrollLock.addViews(timeSeekBar, scrollSlaves);

		// The keys here are the ids the presenter passes to selectClip and setTracksEnabled. Any
		// button left out cannot be selected or enabled through those methods.
		viewsById.put(1, splitAddButton);
		viewsById.put(2, rotateButton);
		viewsById.put(3, volumeButton);
		viewsById.put(4, transitionsButton);
		viewsById.put(5, copyButton);
		viewsById.put(14, textButton);
		viewsById.put(11, stickersButton);
		viewsById.put(13, moveButton);
		viewsById.put(9, deleteButton);
		viewsById.put(10, aspectRatioButton);
		viewsById.put(12, playButton);
		viewsById.put(7, speedButton);
		viewsById.put(6, durationButton);
		viewsById.put(8, colorAdjustmentButton);
		viewsById.put(17, cropButton);
		viewsById.put(18, settingsButton);

		if ("business".equals("business"))
		{
			// The logo and animated sticker buttons are registered and made visible only inside
			// this branch. The same condition also guards their badge further down.
			viewsById.put(15, logoButton);
			viewsById.put(16, animatedStickersButton);

			logoButton.setVisibility(VISIBLE);
			animatedStickersButton.setVisibility(VISIBLE);
		}

		// Item alignment only runs when the button row is a HorizontalScrollView. In any other
		// container the buttons keep their layout margins.
		if (this.scrollContainer instanceof HorizontalScrollView)
		{
			this.scrollContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
			{
				@Override
				public boolean onPreDraw()
				{
					// The listener removes itself before aligning, so alignTimelineItems runs for
					// a single frame only. Its false result cancels that frame, because the
					// margins it just changed need a new layout.
					scrollContainer.getViewTreeObserver().removeOnPreDrawListener(this);
					return alignTimelineItems();
				}
			});
		}

		resources = getResources();
		// Takes the clip-insertion view and the move controls pane from the inflated layout. Its
		// animation length is the same resource used by the timeline fades.
		moveController = new ClipInsertionController((ClipInsertionView) findViewById(R.id.clip_insertion),
													 (ViewGroup) findViewById(R.id.move_controls_pane_root),
													 resources.getInteger(R.integer.timeline_appearance_anim_duration));

		// In landscape the move controls pane is re-anchored: its top sits under the ruler and it
		// spans from the play button's start edge to the undo button's end edge. The cloned
		// constraint set is applied back to the root layout.
		if (ResourceUtils.isLandscape(getContext()))
		{
			ConstraintSet constraints = new ConstraintSet();
			final ConstraintLayout layout = (ConstraintLayout) findViewById(R.id.timeline_window_root);
			constraints.clone(layout);
			constraints.connect(R.id.move_controls_pane_root, ConstraintSet.TOP, R.id.ruler, ConstraintSet.BOTTOM);
			constraints.connect(R.id.move_controls_pane_root, ConstraintSet.START, R.id.button_play, ConstraintSet.START);
			constraints.connect(R.id.move_controls_pane_root, ConstraintSet.END, R.id.button_undo, ConstraintSet.END);
			constraints.applyTo(layout);
		}

		basePxPerSecond = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
													getResources().getDisplayMetrics());

		timeline.setHasFixedSize(true);
		timeline.setLayoutManager(new TimelineLayoutManager(getContext()));
		timeline.setItemAnimator(new TimelineItemAnimator());
		((SimpleItemAnimator) timeline.getItemAnimator()).setSupportsChangeAnimations(false);

		// Two dp converted to whole pixels, truncated, is the gap drawn between timeline items.
		int dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
														   resources.getDisplayMetrics());
		DividerDecoration divider = new DividerDecoration(
				resources.getDrawable(R.drawable.timeline_divider),
				dividerWidth);
		timeline.addItemDecoration(divider);

		timeline.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				super.onScrollStateChanged(recyclerView, newState);

				// A scrub starts only on the move from idle to dragging or settling, and only if
				// no other source already holds the lock. A seek-bar drag in progress therefore
				// does not begin a second scrub from the timeline.
				if (scrollState == RecyclerView.SCROLL_STATE_IDLE && (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) && !scrollLock.isActive())
				{
					scrollLock.begin(timeline);
					beginScrub();
				}

				// The state is stored before the idle check so that the next call compares against
				// this one.
				scrollState = newState;

				// The scrub ends only when the list is idle and the lock reports that the
				// timeline's hold has ended. Only then are the presenter and the scrubbing flag
				// updated.
				if (scrollState == RecyclerView.SCROLL_STATE_IDLE && scrollLock.end(timeline))
				{
					endScrub();
				}
			}
		});

		timeline.addOnTimeChangeListener(new TimelineView.OnTimeChangeListener()
		{
			@Override
			public void onTimeChanged(long time, TimeRange clip)
			{
				// While a pinch zoom is in progress, the seek bar and current-time label are left
				// alone; the ruler and presenter are still updated on every change.
				if (!zoomController.isScaling())
				{
					// The seek bar counts in thousandths of the timeline's time unit. For example,
					// a time of 5,250,000 becomes progress 5250, and the cast truncates any
					// remainder.
					timeSeekBar.setProgress((int) (time / 1000));
					currentTimeView.setText(DurationFormatter.format(time));
				}
				presenter.onScroll();
				ruler.setTime(time);
			}
		});

		swipeController = new TimelineDragHelper(timeline, this);

		// The controller is also registered as an item touch listener further down, so pinch
		// gestures on the timeline reach it before the list scrolls.
		zoomController = new TimelineZoomListener(getContext(), 10, 200, 2, new TimelineZoomListener.ZoomCallback()
		{
			// The timeline time captured when a zoom starts. Every scale change re-centres the
			// timeline on it, so the point under view stays fixed while the item widths change.
			private long savedTime = 0;

			@Override
			public void onScaleChanged(float scale)
			{
				timelineAdapter.setScale(getScaledPxInSecond());
				// setTimeWithReload is used instead of scrollToTime because the items are
				// re-measured at the new scale. If a scale change arrives outside a zoom,
				// savedTime is 0 and the timeline jumps to the start.
				timeline.setTimeWithReload(savedTime);
				ruler.setPxInSecond(getScaledPxInSecond());
			}

			@Override
			public void onZoomStart()
			{
				savedTime = timeline.getTime();
				// Scrolling is stopped so that a fling does not move the anchor point while the
				// user zooms.
				timeline.stopScroll();
				presenter.onTimelineTouch();
			}

			@Override
			public void onZoomEnd()
			{
				savedTime = 0;
			}
		});

		timeline.addOnItemTouchListener(zoomController);

		// Each chosen sticker is added through the delegate and logged to analytics with its name.
		// Confirm hands the finished set to the delegate.
		stickerPanel.setListener(new StickerSheetView.StickerSheetListener()
		{
			@Override
			public void onStickerChosen(Sticker sticker, String groupId)
			{
				delegate.addResourceSticker(sticker, groupId);
				Analytics.track(new Analytics.StikerChoice(sticker.name));
			}

			@Override
			public void onConfirm()
			{
				delegate.confirmStickers();
			}
		});

		moveController.setListener(new ClipInsertionController.ActionListener()
		{
			@Override
			public void onPaste(int position)
			{
				// Moves the selected clip to the insertion position chosen in the move pane.
				// Closing the pane instead runs onMoveFinished, which restores the timeline.
				presenter.moveCurrentClipTo(position);
				Analytics.track(new Analytics.MoveMoveHere());
			}

			@Override
			public void onClose()
			{
				onMoveFinished();
			}
		});

		// Forwards every text-panel edit to the delegate. OK applies the stickers first and then
		// closes the panel, which also notifies the delegate through closeTextPanel.
		textPanel.setListener(new TextEditSheetBase.TextEditListener()
		{
			@Override
			public void onOk()
			{
				delegate.applyStickers();
				closeTextPanel();
				Analytics.track(new Analytics.TextStart());
			}

			@Override
			public void onAdd()
			{
				delegate.addTextSticker();
			}

			@Override
			public void onEdit()
			{
				delegate.editSelectedText();
			}

			@Override
			public void onFontChanged(FontEntry font)
			{
				delegate.setTextFont(font);
			}

			@Override
			public void onPositionChanged(TextPosition position)
			{
				delegate.setTextPosition(position);
			}

			@Override
			public void onColorChanged(int color)
			{
				delegate.setTextColor(color);
			}

			@Override
			public void onRangeChanged(TimeRangeMode mode)
			{
				delegate.setTextTimeRange(mode);
			}
		});

		// The logo sheet shows its dialogs through the delegate, so they are managed like all
		// other dialogs in this view.
		logoPanel.setDelegate(new LogoSheetView.DialogHost()
		{
			@Override
			public void showDialog(final String tag, DialogFragment childFragmentManager)
			{
				delegate.showDialog(tag, childFragmentManager);
			}
		});

		// Each badge flag defaults to true, so a feature shows its RENEWED badge until the
		// matching open method first runs and stores false. Those methods are openStickerPanel,
		// openAnimatedStickerPanel, getColorAdjustmentController, applySpeed, showDurationDialog,
		// openLogoPanel and getCropController.
		Context context = getContext();
		if (PreferenceUtils.getBoolean(context, "NEW_STICKERS_1", true))
		{
			stickersButton.addState(StateButton.State.RENEWED);
		}
		if (PreferenceUtils.getBoolean(context, "NEW_ANIMATED_STICKERS_1", true))
		{
			animatedStickersButton.addState(StateButton.State.RENEWED);
		}
		if (PreferenceUtils.getBoolean(context, "NEW_COLOR_ADJUSTMENT_2", true))
		{
			colorAdjustmentButton.addState(StateButton.State.RENEWED);
		}
		if (PreferenceUtils.getBoolean(context, "NEW_SPEED_1", true))
		{
			speedButton.addState(StateButton.State.RENEWED);
		}
		if (PreferenceUtils.getBoolean(context, "NEW_DURATION_1", true))
		{
			durationButton.addState(StateButton.State.RENEWED);
		}
		if ("business".equals("business") && PreferenceUtils.getBoolean(context, "NEW_LOGO_1", true))
		{
			logoButton.addState(StateButton.State.RENEWED);
		}
		if (PreferenceUtils.getBoolean(context, "NEW_CROP_1", true))
		{
			cropButton.addState(StateButton.State.RENEWED);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// When the scroll lock consumes a touch, the event never reaches the child views. This is
		// how the follower buttons are kept from reacting during a scrub.
		return scrollLock.handleTouch(ev) || super.dispatchTouchEvent(ev);
	}

	/**
	 * The seek-bar counterpart of the timeline's scroll start. A drag begins a scrub only if
	 * neither source already holds the lock.
	 */
	protected void beginSeek(SeekBar seekBar)
	{
		if (!scrollLock.isActive())
		{
			scrollLock.begin(seekBar);
			beginScrub();
		}
	}

	protected void endSeek(SeekBar seekBar)
	{
		// The scrub ends only when the lock confirms the seek bar's hold was released.
		if (scrollLock.end(seekBar))
		{
			endScrub();
		}
	}

	protected void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Only user drags move the timeline. The progress set from onTimeChanged is not fromUser,
		// which prevents the two from feeding each other in a loop.
		if (fromUser)
		{
			timeline.scrollToTime((long) progress * 1000);
		}
	}

	protected void onPlayClick()
	{
		if (delegate != null)
		{
			delegate.onPlayClicked();
		}
	}

	void onSplitClick()
	{
		if (presenter != null)
		{
			presenter.onSplitClick();
		}
	}

	void onDeleteClick()
	{
		if (presenter != null)
		{
			presenter.removeCurrentClip();
		}
	}

	public void setPlayButtonState(boolean isPlaying)
	{
		if (isPlaying)
		{
			playButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_button_pause, 0, 0);
			playButton.setText(R.string.text_label_button_play_pause);
		}
		else
		{
			playButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_button_play, 0, 0);
			playButton.setText(R.string.text_label_button_play);
		}
	}

	protected void onUndoClick()
	{
		if (presenter != null)
		{
			presenter.undo();
		}
	}

	protected void onCopyClick()
	{
		if (presenter != null)
		{
			presenter.copyCurrentClip();
		}
	}

	/**
	 * Requires the hosting Context to implement TimelineListener; any other context throws
	 * ClassCastException here.
	 */
	protected void onCloseClick()
	{
		((TimelineListener) getContext()).openSettings();
	}

	protected void onSpeedClick()
	{
		if (presenter != null)
		{
			presenter.openSpeed();
		}
	}

	protected void onVolumeClick()
	{
		if (presenter != null)
		{
			presenter.openAudio();
		}
	}

	protected void onDurationClick()
	{
		if (presenter != null)
		{
			presenter.openDuration();
		}
	}

	protected void onAspectRatioClick()
	{
		if (presenter != null)
		{
			presenter.openAspectRatio();
		}
	}

	protected void onStickerClick()
	{
		if (presenter != null)
		{
			presenter.openStickers();
		}
	}

	protected void onTextClick()
	{
		if (presenter != null)
		{
			presenter.openText();
		}
	}

	protected void onLogoClick()
	{
		if (presenter != null)
		{
			presenter.openLogos();
		}
	}

	protected void onMoveClick()
	{
		if (presenter != null)
		{
			presenter.startMove();
		}
	}

	protected void onTransitionsClick()
	{
		if (presenter != null)
		{
			presenter.openClipFade();
		}
	}

	protected void onColorAdjustmentClick()
	{
		if (presenter != null)
		{
			presenter.openColorAdjustment();
		}
	}

	protected void onAnimatedStickerClick()
	{
		if (presenter != null)
		{
			presenter.openAnimatedStickers();
		}
	}

	protected void onCropClick()
	{
		if (presenter != null)
		{
			presenter.openCrop();
		}
	}

	protected void onRotateClick()
	{
		if (presenter != null)
		{
			presenter.rotateCurrentClip();
		}
	}

	/**
	 * Shows a new crop dialog under its tag, clears the crop badge and its stored flag, and
	 * returns the dialog as the CropView the caller works with. hideCrop dismisses it by the same
	 * tag.
	 */
	public CropView getCropController()
	{
		BoundCropDialog dialog = new BoundCropDialog();
		delegate.showDialog("CROP_FRAGMENT_KEY", dialog);
		cropButton.removeState(StateButton.State.RENEWED);
		PreferenceUtils.putBoolean(getContext(), "NEW_CROP_1", false);
		return dialog;
	}

	public void hideCrop()
	{
		delegate.dismissDialog("CROP_FRAGMENT_KEY");
	}

	/**
	 * Same pattern as getCropController: the dialog is shown, the badge and its flag are cleared,
	 * and the dialog is returned as the view for the caller to drive.
	 */
	public ColorAdjustmentView getColorAdjustmentController()
	{
		ColorAdjustmentDialog dialog = new ColorAdjustmentDialog();
		delegate.showDialog("COLOR_ADJUSTMENT_FRAGMENT_KEY", dialog);
		colorAdjustmentButton.removeState(StateButton.State.RENEWED);
		PreferenceUtils.putBoolean(getContext(), "NEW_COLOR_ADJUSTMENT_2", false);
		return dialog;
	}

	public void hideColorAdjustment()
	{
		delegate.dismissDialog("COLOR_ADJUSTMENT_FRAGMENT_KEY");
	}

	/**
	 * Opens the tuning sheet only when additional is true, and returns the sheet either way as the
	 * TuningView.
	 */
	public TuningView showAudioTuning(boolean additional)
	{
		audioTuningPanel.setOpened(additional);
		return audioTuningPanel;
	}

	public void closeAudioTuning()
	{
		audioTuningPanel.close();
	}

	public void reportFilesAdded(boolean addedWithoutErrors)
	{
		// On success only a short toast is shown. If any file failed, a message dialog is shown
		// through the delegate under the shared alert tag.
		if (addedWithoutErrors)
		{
			Toaster.makeText(getContext(), R.string.hint_videos_added, Toast.LENGTH_SHORT).show();
		}
		else
		{
			MessageDialog dialog = MessageDialog.newInstance(R.string.videos_added_with_errors);
			delegate.showDialog("ALERT_DIALOG_FRAGMENT_KEY", dialog);
		}
	}

	/**
	 * Passing false only re-enables the seek bar. The undo button is re-enabled through
	 * setEnabledUndo.
	 */
	public void setBusy(boolean busy)
	{
		timeSeekBar.setEnabled(!busy);

		if (busy)
		{
			undoButton.setEnabled(false);
			ResourceUtils.setEnabledRecursively(scrollContainer, false, false);
		}
	}

	public void showTransitions(long duration, boolean fadeIn, boolean fadeOut)
	{
		Rect subitemRegion = null;

		// The transitions button's rectangle is passed to the dialog for highlighting only when
		// the device's smallest width reaches the threshold dimension. Otherwise the dialog
		// receives null.
		float pxLimit = getResources().getDimension(R.dimen.transitions_highlight_mode_threshold_smallest_width);
		boolean highlightAllowed = ResourceUtils.getSmallestWidth(getContext()) >= pxLimit;
		if (highlightAllowed)
		{
			subitemRegion = ResourceUtils.getViewRect(transitionsButton);
		}

		TransitionDialog dialog = TransitionDialog.newInstance(DurationFormatter.format(duration), fadeIn, fadeOut, subitemRegion);
		dialog.setListener(new TransitionDialog.Listener()
		{
			@Override
			public void onModeChanged(boolean begin, boolean end)
			{
				// Each fade toggle in the dialog goes straight to the presenter, so changes apply
				// without a separate confirm step.
				presenter.setClipFade(begin, end);
			}
		});

		delegate.showDialog("TRANSITION_DIALOG", dialog);
	}

	public void hideTransitions()
	{
		delegate.dismissDialog("TRANSITION_DIALOG");
	}

	public void showTransitionsTooLong()
	{
		MessageDialog dialog = MessageDialog.newInstance(R.string.transitions_dialog_alert_error_message_text);
		delegate.showDialog("ALERT_DIALOG_FRAGMENT_KEY", dialog);
	}

	public void showTransitionsForbidden()
	{
		MessageDialog dialog = MessageDialog.newInstance(R.string.transitions_dialog_alert_forbid_message_text);
		delegate.showDialog("ALERT_DIALOG_FRAGMENT_KEY", dialog);
	}

	/**
	 * Shows the delete help popup above the split/add button; a touch on it dismisses it.
	 */
	public void showDeleteHelp()
	{
		// show tip how to work with a timeline
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.delete_help_popup, null);
		// Before Lollipop, the popup background is read from the compat style's background
		// attribute and loaded with VectorDrawableCompat. The TypedArray is recycled once the
		// resource id has been read.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			final int BACKGROUND_ATTRS[] = new int[] { android.R.attr.background };
			TypedArray background = getContext().obtainStyledAttributes(R.style.Timeline_Popup_Compat, BACKGROUND_ATTRS);
			int resId = background.getResourceId(0, -1);
			contentView.setBackground(VectorDrawableCompat.create(getResources(), resId, getContext().getTheme()));
			background.recycle();
		}

		// The final true makes the popup focusable, so it receives the next touch.
		deleteHelpPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		int[] anchorPos = new int[2];
		splitAddButton.getLocationOnScreen(anchorPos);
		// The popup is centred horizontally, and its top is placed the offset dimension above the
		// split/add button's top on screen. For example, a button at y=1500 with a 200px offset
		// puts the popup at y=1300.
		deleteHelpPopup.showAtLocation(this, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, anchorPos[1] - getResources().getDimensionPixelOffset(R.dimen.timeline_popup_delete_yoffset));

		contentView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent)
			{
				// The first touch anywhere on the tip dismisses it and clears the field, which
				// makes a later hideDeleteHelp a no-op.
				deleteHelpPopup.dismiss();
				deleteHelpPopup = null;
				return true;
			}
		});
	}

	public void hideDeleteHelp()
	{
		if (deleteHelpPopup != null)
		{
			deleteHelpPopup.dismiss();
			deleteHelpPopup = null;
		}
	}

	public void showAudioSettings(int originalVolume, boolean customAudio, boolean fade)
	{
		AudioSettingsDialog dialog = AudioSettingsDialog.newInstance(originalVolume, customAudio, fade);

		dialog.setListener(new AudioSettingsDialog.AudioSettingsListener()
		{
			@Override
			public void onCrossFaderChanged(int value)
			{
				presenter.toggleMusic(value);
			}

			@Override
			public void onCrossFaderCommitted(int value)
			{
				presenter.setAudioBalance(value);
			}

			@Override
			public void onFadeChanged(boolean fadeIn)
			{
				presenter.setAudioFade(fadeIn);
			}

		});

		delegate.showDialog("AUDIO_SETTINGS_FRAGMENT_KEY", dialog);
	}

	public void closeAudioDialog()
	{
		delegate.dismissDialog("AUDIO_SETTINGS_FRAGMENT_KEY");
	}

	/**
	 * Enters move mode: the insertion pane is shown, the timeline and ruler fade out, and seeking
	 * is disabled. onMoveFinished reverses each of these steps.
	 */
	public void loadPreviews(List<Long> regions, int range, IPreviewLoader helper)
	{
		moveController.show(regions, range, helper);
		hideTimelineUi();
		timeSeekBar.setEnabled(false);
	}

	/**
	 * Shows the speed dialog, then clears the speed badge and its flag. Cancel closes the speed
	 * mode on the presenter, and confirm applies the chosen speed and music option.
	 */
	public void applySpeed(PlaybackSpeed speed, boolean withMusic, long timelineLength)
	{
		SpeedDialogFragmentBase dialog = SpeedDialogFragmentBase.newInstance(speed, withMusic, timelineLength);

		SpeedDialogFragmentBase.DialogListener listener = new SpeedDialogFragmentBase.DialogListener()
		{
			@Override
			public void onCancel()
			{
				presenter.closeSpeed();
			}

			@Override
			public void onConfirm(PlaybackSpeed speed, boolean withMusic)
			{
				presenter.setSpeed(speed, withMusic);
			}
		};
		dialog.setListener(listener);
		delegate.showDialog("SPEED_DIALOG_FRAGMENT_KEY", dialog);
		speedButton.removeState(StateButton.State.RENEWED);
		PreferenceUtils.putBoolean(getContext(), "NEW_SPEED_1", false);
	}

	public void hideSpeedDialog()
	{
		delegate.dismissDialog("SPEED_DIALOG_FRAGMENT_KEY");
	}

	/**
	 * The dialog is created with the given min and max. The chosen value goes to
	 * presenter.setDuration, and the duration badge and its flag are cleared once the dialog is
	 * shown.
	 */
	public void showDurationDialog(long duration, long min, long max)
	{
		DurationDialog dialog = DurationDialog.newInstance(duration, min, max);
		dialog.setListener(new DurationDialog.Listener()
		{
			@Override
			public void onCancel()
			{
				presenter.closeDuration();
			}

			@Override
			public void onConfirm(long duration)
			{
				presenter.setDuration(duration);
			}
		});
		delegate.showDialog("PHOTO_DURATION_DIALOG_FRAGMENT_KEY", dialog);
		durationButton.removeState(StateButton.State.RENEWED);
		PreferenceUtils.putBoolean(getContext(), "NEW_DURATION_1", false);
	}

	public void hideDurationDialog()
	{
		delegate.dismissDialog("PHOTO_DURATION_DIALOG_FRAGMENT_KEY");
	}

	public void showAddPanel()
	{
		// The choice dialog is given the split/add button's rectangle to place itself against.
		// Video, photo and cancel each map to one presenter call.
		ChoiceDialog dialog = ChoiceDialog.newInstance(ResourceUtils.getViewRect(splitAddButton));
		dialog.setListener(new ChoiceDialog.Listener()
		{
			@Override
			public void onVideoSelected()
			{
				presenter.addVideo();
			}

			@Override
			public void onCancelled()
			{
				presenter.closeAddMenu();
			}

			@Override
			public void onPhotoSelected()
			{
				presenter.addPhoto();
			}
		});
		delegate.showDialog("INSERT_CHOICE_FRAGMENT_KEY", dialog);
	}

	public void toggleMute() { }

	/**
	 * Uses dismissDialogImmediately on the delegate, while closeAddPanel uses dismissDialog; the
	 * tag is the same in both.
	 */
	public void hideAddPanel()
	{
		delegate.dismissDialogImmediately("INSERT_CHOICE_FRAGMENT_KEY");
	}

	public void closeAddPanel()
	{
		delegate.dismissDialog("INSERT_CHOICE_FRAGMENT_KEY");
	}

	public void stop() { }

	public void seekTo(long time) { }

	public void addCallback(AspectRatio ratio) { }

	public void renderPreview() { }

	public void play() { }

	public void scrollTo(long time) { }

	public void zoomOut() { }

	public void fitToScreen() { }

	public void rewind() { }

	public void fastForward() { }

	public void stepBack() { }

	public void stepForward() { }

	public void enableAutoScroll() { }

	public void setGlobalEffects(List<GlobalVideoEffect<?>> effects) { }

	public void unlockTracks() { }

	public void refreshTimeline() { }

	public void selectHalloweenPack()
	{
		stickerPanel.selectHalloweenPack();
	}

	public void selectChristmasPack()
	{
		stickerPanel.selectChristmasPack();
	}

	/**
	 * Applies the current zoom to both the adapter and the ruler when the adapter is attached. It
	 * also gives the adapter a 3dp scroll offset converted to pixels.
	 */
	@Deprecated
	public void setAdapter(TimelineAdapter adapter)
	{
		timelineAdapter = adapter;
		timelineAdapter.setScale(getScaledPxInSecond());
		timeline.setAdapter(adapter);
		ruler.setPxInSecond(getScaledPxInSecond());
		timelineAdapter.setScrollOffset(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
																  resources.getDisplayMetrics()));
	}

	public void setAllowSwipe(boolean allow)
	{
		swipeController.setSwipeEnabled(allow);
	}

	/**
	 * This view is handed to TimelineDragHelper in initialize. A reported index is treated as a
	 * clip to remove.
	 */
	@Override
	public void onIndexChanged(int position)
	{
		if (presenter != null)
		{
			presenter.removeClipAt(position);
		}
	}

	/**
	 * Marks the scrub so stopTimelineScroll leaves the user's scroll alone. It logs a text-player
	 * scroll to analytics only when the text panel is editing.
	 */
	private void beginScrub()
	{
		scrubbing = true;
		presenter.onScrollStart();

		if (textPanel.isEditing())
		{
			Analytics.track(new Analytics.TextPlayerScroll());
		}
	}

	private void endScrub()
	{
		scrubbing = false;
		presenter.onScrollEnd();
	}

	/**
	 * Unknown ids are ignored. The transitions button is additionally marked NOT_APPLICABLE for
	 * CANNOT_SELECT, and every button is shown selected only for SELECTED.
	 */
	public void selectClip(int id, SelectionState state)
	{
		View button = viewsById.get(id);
		if (button == null)
		{
			return;
		}
		if (button == transitionsButton)
		{
			if (state == SelectionState.CANNOT_SELECT)
			{
				transitionsButton.addState(StateButton.State.NOT_APPLICABLE);
			}
			else
			{
				transitionsButton.removeState(StateButton.State.NOT_APPLICABLE);
			}
		}
		button.setSelected(state == SelectionState.SELECTED);
	}

	/**
	 * Changes each mapped button's enabled state and skips ids without an entry. An empty list
	 * changes nothing.
	 */
	public void setTracksEnabled(List<Integer> buttons, boolean enabled)
	{
		for (Integer id : buttons)
		{
			final View view = viewsById.get(id);
			if (view == null)
			{
				continue;
			}
			view.setEnabled(enabled);
		}
	}

	public void setSplitAddButtonMode(SplitButtonMode mode)
	{
		splitAddButton.setSplitMode(mode);
	}

	public void setSpeedDurationMode(SpeedMode mode)
	{
		// INVISIBLE keeps both buttons' layout space, so swapping modes does not shift the row. A
		// mode that is neither SPEED nor DURATION hides both.
		speedButton.setVisibility(mode == SpeedMode.SPEED ? View.VISIBLE : View.INVISIBLE);
		durationButton.setVisibility(mode == SpeedMode.DURATION ? View.VISIBLE : View.INVISIBLE);
	}

	public void stopTimelineScroll()
	{
		// A programmatic stop is skipped during a user scrub, so it cannot cut the drag short.
		if (!scrubbing)
		{
			timeline.stopScroll();
		}
	}

	public long getPosition()
	{
		return timeline.getTime();
	}

	public void setPosition(long us)
	{
		// Ignored while any source holds the scroll lock, so position updates do not move the
		// timeline under the user's finger.
		if (!scrollLock.isActive())
		{
			timeline.scrollToTime(us);
		}
	}

	public void setPositionWithTimelineReload(long us)
	{
		if (!scrollLock.isActive())
		{
			timeline.setTimeWithReload(us);
		}
	}

	public void resetTextPanel()
	{
		textPanel.resetPosition();
	}

	public void closeStickerPanel()
	{
		stickerPanel.close();
		delegate.onStickerPanelClosed();
	}

	public void closeAnimatedStickerPanel()
	{
		animatedStickerPanel.close();
		delegate.onAnimatedStickerPanelClosed();
	}

	public void closeTextPanel()
	{
		textPanel.close();
		delegate.onTextPanelClosed();
	}

	public void closeLogoPanel()
	{
		logoPanel.close();
		delegate.onLogoPanelClosed();
	}

	/**
	 * Order matters: the pane is hidden and the timeline faded back in, seeking is re-enabled,
	 * then the delegate and finally the presenter are told that the move ended.
	 */
	public void onMoveFinished()
	{
		moveController.hide();
		showTimelineUi();
		timeSeekBar.setEnabled(true);
		delegate.onMoveFinished();
		presenter.finishMove();
	}

	@Deprecated
	public void resetStickers()
	{
		stickerPanel.reset();
	}

	public void setTotalDuration(long duration)
	{
		// The max uses the same divide-by-1000 scale as the progress in onTimeChanged, so both
		// stay comparable. For example, 90,000,000 gives a max of 90000.
		timeSeekBar.setMax((int) (duration / 1000));
		totalTimeView.setText(DurationFormatter.format(duration));
	}

	public void setDividers(int[] dividers)
	{
		timeSeekBar.setDividers(dividers);
	}

	public void setEnabledUndo(boolean enable)
	{
		undoButton.setEnabled(enable);
	}

	public void applyTextStyle(TextSticker sticker)
	{
		textPanel.setItem(sticker);
	}

	public void setTextEnabled(boolean enabled)
	{
		textPanel.setTabsLocked(enabled);
	}

	public void setMuted(boolean mute)
	{
		// Disables or enables the whole subtree, not just the buttons, and dragging of timeline
		// items follows the same flag.
		ResourceUtils.setEnabledRecursively(TimelineEditorView.this, !mute, false);
		swipeController.setDragEnabled(!mute);
	}

	public void openAnimatedStickerPanel()
	{
		// Opening the panel clears the animated sticker badge and its stored flag, then logs the
		// start to analytics.
		animatedStickerPanel.setOpened(true);
		animatedStickersButton.removeState(StateButton.State.RENEWED);
		PreferenceUtils.putBoolean(getContext(), "NEW_ANIMATED_STICKERS_1", false);

		Analytics.track(new Analytics.AnimatedStikerStart());
	}

	public void openStickerPanel()
	{
		stickerPanel.setOpened(true);
		stickersButton.removeState(StateButton.State.RENEWED);
		PreferenceUtils.putBoolean(getContext(), "NEW_STICKERS_1", false);

		Analytics.track(new Analytics.StikerStart());
	}

	public void openTextPanel()
	{
		// Unlike the other panels, the text panel has no badge to clear; opening it only logs the
		// start.
		textPanel.setOpened(true);

		Analytics.track(new Analytics.TextStart());
	}

	public void openLogoPanel(boolean show)
	{
		// The logo badge and its flag are cleared even when show is false.
		logoPanel.setOpened(show);
		logoButton.removeState(StateButton.State.RENEWED);
		PreferenceUtils.putBoolean(getContext(), "NEW_LOGO_1", false);
	}

	public void hideMoveControls()
	{
		// Cancels both the timeline fade and the insertion pane's animation, leaving the views
		// wherever the animations stopped.
		if (visibilityAnimator != null)
		{
			visibilityAnimator.cancel();
		}
		moveController.cancelAnimation();
	}

	public LogoView getLogoView()
	{
		return logoPanel;
	}

	public StickersView getAnimatedStickerView()
	{
		return animatedStickerPanel;
	}

	/**
	 * Adjusts the start margins of the scroll container's items.
	 *
	 * @return false if items' margins were changed, requiring requestLayout(); true otherwise
	 */
	private boolean alignTimelineItems()
	{
		// If the buttons are narrower than the scroll area, the spare width is shared out as start
		// margin. Otherwise the button cut by the right edge is checked, and margins are added so
		// it sits clearly inside or clearly outside. Any change requests a layout and returns
		// false.
		Rect containerBounds = ResourceUtils.getViewRect(scrollContainer);
		ViewGroup timelineContainer = (ViewGroup) scrollContainer.getChildAt(0);
		Rect timelineBounds = ResourceUtils.getViewRect(timelineContainer);

		if (timelineBounds.width() < containerBounds.width())
		{
			int count = 0;
			for (int i = 0; i < timelineContainer.getChildCount(); ++i)
			{
				View child = timelineContainer.getChildAt(i);
				if (child.getVisibility() == View.VISIBLE)
				{
					count += 1;
				}
			}
			// Spare width is split across the visible buttons only. For example, a 1000px
			// container, an 800px row and 4 visible buttons give 50px added to every button's
			// start margin.
			int paddingValue = Math.round((containerBounds.width() - timelineBounds.width()) / count);
			addMarginStart(timelineContainer, paddingValue);
			scrollContainer.requestLayout();
			return false;
		}

		for (int i = 0; i < timelineContainer.getChildCount(); ++i)
		{
			Rect intersection = ResourceUtils.getViewRect(timelineContainer.getChildAt(i));
			// The child's horizontal edges are shifted by the row's left edge before being
			// intersected with the container bounds. A copy is kept because intersect changes the
			// rectangle in place when they overlap.
			intersection.left -= timelineBounds.left;
			intersection.right -= timelineBounds.left;
			Rect originalRect = new Rect(intersection);
			boolean hasIntersection = intersection.intersect(containerBounds);

			if (!hasIntersection)
			{
				float paddingWeight = 1.5F;
				// A child entirely outside the container pushes all buttons by its width divided
				// by 1.5 and by the total child count. For example, a 150px child with 5 children
				// gives 20px.
				int paddingValue = Math.round(originalRect.width() / paddingWeight / timelineContainer.getChildCount());
				addMarginStart(timelineContainer, paddingValue);
				scrollContainer.requestLayout();
				return false;
			}
			else if (!intersection.equals(originalRect))
			{
				float percentageOfIntersection = (float) intersection.width() / originalRect.width();

				// Only a child cut to at most a quarter or at least three quarters is adjusted;
				// between those, true is returned and nothing changes. For example, a 200px child
				// with 5 children showing 40px (0.2) gets 27px, and one showing 160px (0.8) gets
				// 10px from the weight of 4.
				if (percentageOfIntersection <= 0.25f || percentageOfIntersection >= 0.75f)
				{
					float marginWeight = percentageOfIntersection >= 0.75 ? 4 : 1.5F;
					int marginValue = Math.round(originalRect.width() / marginWeight / timelineContainer.getChildCount());
					addMarginStart(timelineContainer, marginValue);
					scrollContainer.requestLayout();
					return false;
				}
				else
				{
					return true;
				}
			}
		}

		// Reached when every child lies fully inside the container, so no margin is needed.
		return true;
	}

	/**
	 * Adds to the existing margin of every child, visible or not, so repeated calls accumulate.
	 * Each child's layout params must be MarginLayoutParams or the cast fails.
	 */
	private static void addMarginStart(ViewGroup viewGroup, int marginStart)
	{
		for (int i = 0; i < viewGroup.getChildCount(); ++i)
		{
			View child = viewGroup.getChildAt(i);
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
			layoutParams.setMarginStart(layoutParams.getMarginStart() + marginStart);
			child.setLayoutParams(layoutParams);
		}
	}

	private float getScaledPxInSecond()
	{
		// The snapped scale is treated as a percentage. For example, a scale of 50 with a 180px
		// base gives 90px per second.
		return basePxPerSecond * (zoomController.getSnappedScale() / 100f);
	}

	private void showTimelineUi()
	{
		if (visibilityAnimator != null)
		{
			visibilityAnimator.cancel();
		}
		// The views are made visible before fading in, because hideTimelineUi leaves them
		// INVISIBLE. ofFloat with a single target animates from the current alpha, so an
		// interrupted hide resumes smoothly.
		timeline.setVisibility(VISIBLE);
		ruler.setVisibility(VISIBLE);
		visibilityAnimator = createShowAnimator();
		visibilityAnimator.start();
	}

	private void hideTimelineUi()
	{
		if (visibilityAnimator != null)
		{
			visibilityAnimator.cancel();
		}
		visibilityAnimator = createHideAnimator();
		// Visibility changes to INVISIBLE only when the fade ends, so the timeline stays visible
		// while it fades out.
		visibilityAnimator.addListener(new AnimatorEndAdapter(new AnimatorEndAdapter.AnimationEndCallback()
		{
			@Override
			public void onAnimationEnd()
			{
				timeline.setVisibility(INVISIBLE);
				ruler.setVisibility(INVISIBLE);
			}
		}));
		visibilityAnimator.start();
	}

	private Animator createShowAnimator()
	{
		ObjectAnimator fadeTimeline = ObjectAnimator.ofFloat(timeline, "alpha", 1f);
		ObjectAnimator fadeRuler = ObjectAnimator.ofFloat(ruler, "alpha", 1f);

		AnimatorSet result = new AnimatorSet();
		result.playTogether(fadeTimeline, fadeRuler);
		result.setDuration(resources.getInteger(R.integer.timeline_appearance_anim_duration));
		return result;
	}

	private Animator createHideAnimator()
	{
		ObjectAnimator fadeTimeline = ObjectAnimator.ofFloat(timeline, "alpha", 0f);
		ObjectAnimator fadeRuler = ObjectAnimator.ofFloat(ruler, "alpha", 0f);

		AnimatorSet result = new AnimatorSet();
		result.playTogether(fadeTimeline, fadeRuler);
		result.setDuration(resources.getInteger(R.integer.timeline_appearance_anim_duration));
		return result;
	}

	/**
	 * Holds only the timeline position and the snapped zoom. writeToParcel and the Parcel
	 * constructor must handle the long and the int in the same order, or restored values are
	 * corrupted.
	 */
	private static class SavedState extends BaseSavedState
	{
		private long position;
		private int zoomLevel;

		SavedState(Parcelable superState)
		{
			super(superState);
		}

		private SavedState(Parcel in)
		{
			super(in);
			position = in.readLong();
			zoomLevel = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags)
		{
			super.writeToParcel(out, flags);
			out.writeLong(position);
			out.writeInt(zoomLevel);
		}

		public static final Creator<SavedState> CREATOR = new Creator<SavedState>()
		{
			@Override
			public SavedState createFromParcel(Parcel in)
			{
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size)
			{
				return new SavedState[size];
			}
		};
	}
}
