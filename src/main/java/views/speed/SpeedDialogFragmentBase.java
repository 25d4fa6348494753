/*
 * Shows a full-screen dialog where the user picks a playback speed on a MarkedSeekBar, alongside a
 * speed description, the clip length that speed would give and a sound switch. onCreate fills the
 * label and description maps. setupViews, called once views are bound, reads the arguments and
 * initialises the seek bar, and each point change then calls updateSpeedInfo. The dialog slides up
 * from below the screen on first start and slides back down before any dismissal. Confirm, cancel,
 * outside taps and back press are reported to DialogListener, which must be set before the user
 * acts.
 */
package views.speed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.pritetia.mobile.Utils.DurationFormatter;
import com.pritetia.mobile.Utils.ResourceUtils;
import com.pritetia.mobile.Utils.animation.AnimatorEndAdapter;
import com.pritetia.mobile.resources.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SpeedDialogFragmentBase extends DialogFragment implements MarkedSeekBar.PointListener
{
	private static final String TAG = "b";

	ViewGroup window;
	View dialog;
	View background;
	MarkedSeekBar seekBar;
	TextView speedDescriptionText;
	TextView clipDurationText;
	SwitchCompat soundSwitch;

	/**
	 * Keyed by speed. setupViews turns pointNames into seek bar labels in SPEEDS order, and an
	 * empty name leaves that point unlabelled.
	 */
	private final Map<PlaybackSpeed, String> pointNames = new ArrayMap<>();
	private final Map<PlaybackSpeed, String> speedDescriptions = new ArrayMap<>();
	/**
	 * Clip length at 1x speed, derived once in setupViews.
	 */
	private long clipDuration;
	/**
	 * Pixel distance that moves the dialog fully below the screen; both animations use it as the
	 * hidden translationY.
	 */
	private int dialogOffset;
	private Animator animator;
	private AnimState animState;
	private PlaybackSpeed currentSpeed;
	private DialogListener listener;

	public static SpeedDialogFragmentBase newInstance(final PlaybackSpeed currentSpeed, final boolean soundEnabled,
			final long currentClipDuration)
	{
		return SpeedDialogFragment.builder().arg(ARGUMENT_CURRENT_SPEED, currentSpeed)
				.arg(ARGUMENT_SOUND_ENABLED, soundEnabled).arg(ARGUMENT_CURRENT_CLIP_DURATION, currentClipDuration).build();
	}

	private static final List<PlaybackSpeed> SPEEDS;

	static
	{
		// Sorting by factor makes a speed's index here equal its seek bar point index, whatever
		// the enum's declaration order. Arrays.asList gives a fixed-size list that can still be
		// sorted in place.
		SPEEDS = Arrays.asList(PlaybackSpeed.values());
		Collections.sort(SPEEDS, (l, r) -> Double.compare(l.factor, r.factor));
	}

	private static final String ARGUMENT_CURRENT_SPEED = "ARGUMENT_CURRENT_SPEED";
	private static final String ARGUMENT_SOUND_ENABLED = "ARGUMENT_SOUND_ENABLED";
	private static final String ARGUMENT_CURRENT_CLIP_DURATION = "ARGUMENT_CURRENT_CLIP_DURATION";

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.BlankDialog);

		pointNames.put(PlaybackSpeed.SPEED_x0_125, getResources().getString(R.string.video_speed_point_name_1_of_8));
		pointNames.put(PlaybackSpeed.SPEED_x0_1875, "");
		pointNames.put(PlaybackSpeed.SPEED_x0_25, getResources().getString(R.string.video_speed_point_name_1_of_4));
		pointNames.put(PlaybackSpeed.SPEED_x0_375, "");
		pointNames.put(PlaybackSpeed.SPEED_x0_5, getResources().getString(R.string.video_speed_point_name_1_of_2));
		pointNames.put(PlaybackSpeed.SPEED_x0_75, "");
		pointNames.put(PlaybackSpeed.SPEED_x1, getResources().getString(R.string.video_speed_point_name_1));
		pointNames.put(PlaybackSpeed.SPEED_x1_25, "");
		pointNames.put(PlaybackSpeed.SPEED_x1_5, getResources().getString(R.string.video_speed_point_name_1_5));

		speedDescriptions.put(PlaybackSpeed.SPEED_x0_125,
				getResources().getString(R.string.video_speed_speed_description_ultra_slow));
		speedDescriptions.put(PlaybackSpeed.SPEED_x0_1875,
				getResources().getString(R.string.video_speed_speed_description_ultra_slow));
		speedDescriptions.put(PlaybackSpeed.SPEED_x0_25,
				getResources().getString(R.string.video_speed_speed_description_very_slow));
		speedDescriptions.put(PlaybackSpeed.SPEED_x0_375,
				getResources().getString(R.string.video_speed_speed_description_very_slow));
		speedDescriptions.put(PlaybackSpeed.SPEED_x0_5, getResources().getString(R.string.video_speed_speed_description_slow));
		speedDescriptions.put(PlaybackSpeed.SPEED_x0_75, getResources().getString(R.string.video_speed_speed_description_slow));
		speedDescriptions.put(PlaybackSpeed.SPEED_x1, getResources().getString(R.string.video_speed_speed_description_normal));
		speedDescriptions.put(PlaybackSpeed.SPEED_x1_25, getResources().getString(R.string.video_speed_speed_description_fast));
		speedDescriptions.put(PlaybackSpeed.SPEED_x1_5, getResources().getString(R.string.video_speed_speed_description_fast));
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		final boolean firstStart = savedInstanceState == null;
		// The dialog's screen position is known only after layout, so the offset and the enter
		// animation wait for the first global layout, and the listener removes itself so it runs
		// once. After a recreation, savedInstanceState is non-null and the enter animation is
		// skipped.
		window.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				window.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				dialogOffset = computeDialogOffset();
				if (firstStart)
				{
					runEnterAnimation();
				}
			}
		});
	}

	void setupViews()
	{
		soundSwitch.setChecked(getArguments().getBoolean(ARGUMENT_SOUND_ENABLED));

		final List<String> pointNames = new ArrayList<>();
		for (PlaybackSpeed speed : SPEEDS)
		{
			pointNames.add(this.pointNames.get(speed));
		}
		seekBar.setPoints(pointNames);
		// Base and current points both start at the incoming speed, so no span is highlighted
		// until the thumb moves. The listener is attached only afterwards, so this initial
		// selection does not call onPointSelected.
		currentSpeed = (PlaybackSpeed)getArguments().getSerializable(ARGUMENT_CURRENT_SPEED);
		final int current = SPEEDS.indexOf(currentSpeed);
		seekBar.setBasePoint(current);
		seekBar.setCurrentPoint(current);
		seekBar.setListener(this);
		// Normalises the clip length to 1x speed: a clip of 10,000,000 units at 0.5 gives
		// 5,000,000 here.
		clipDuration = (long)(getArguments().getLong(ARGUMENT_CURRENT_CLIP_DURATION) * currentSpeed.factor);

		updateSpeedInfo(currentSpeed);
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		// Back press goes to the listener instead of the dialog's default cancel, taking the same
		// path as the cancel button.
		return new Dialog(getActivity(), getTheme()) {
			@Override
			public void onBackPressed()
			{
				listener.onCancel();
			}
		};
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// A full-screen window lets the window view cover the screen, so taps outside the dialog
		// reach its cancel handler.
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if (animator != null)
		{
			animator.cancel();
			animator = null;
		}
	}

	@Override
	public void dismiss()
	{
		// runExitAnimation closes the fragment only after the slide-out ends.
		runExitAnimation();
	}

	@Override
	public void onPointSelected(final int point)
	{
		updateSpeedInfo(SPEEDS.get(point));
	}

	public void setListener(final DialogListener listener)
	{
		this.listener = listener;
	}

	void confirm()
	{
		listener.onConfirm(SPEEDS.get(seekBar.getCurrentPoint()), soundSwitch.isChecked());
	}

	void cancel()
	{
		listener.onCancel();
	}

	private void updateSpeedInfo(final PlaybackSpeed speed)
	{
		speedDescriptionText.setText(speedDescriptions.get(speed));
		// The length at the chosen speed is the 1x length divided by the factor, with a floor of
		// 1,000,000. So 5,000,000 at 0.25 gives 20,000,000, and at 1.5 gives about 3,333,333.
		long clipDuration = Math.max((long)(this.clipDuration / speed.factor), 1000000L);
		clipDurationText.setText(getResources().getString(R.string.video_speed_clip_length, DurationFormatter.format(clipDuration)));
		// The description is shown selected and bold only when the chosen speed differs from the
		// speed the dialog opened with.
		speedDescriptionText.setSelected(speed != currentSpeed);
		speedDescriptionText.setTypeface(clipDurationText.getTypeface(),
				speed != currentSpeed ? Typeface.BOLD : Typeface.NORMAL);
	}

	private void runEnterAnimation()
	{
		animState = AnimState.ENTERING;
		// Views stay disabled while animating so taps cannot trigger confirm or cancel
		// mid-animation; the end callback re-enables them.
		window.setEnabled(false);
		ResourceUtils.setEnabledRecursively(window, false, false);
		animator = createEnterAnimator();
		animator.addListener(new AnimatorEndAdapter(new AnimatorEndAdapter.AnimationEndCallback()
		{
			@Override
			public void onAnimationEnd()
			{
				animState = AnimState.RUN;
				window.setEnabled(true);
				ResourceUtils.setEnabledRecursively(window, true, false);
			}
		}));
		animator.start();
	}

	private enum AnimState {ENTERING, RUN, EXITING}

	private void runExitAnimation()
	{
		// A dismiss during the enter animation cancels it and exits from the current position. A
		// further dismiss while already exiting is ignored.
		if (animState == AnimState.ENTERING)
		{
			animator.cancel();
			animator = null;
		}
		else if (animState == AnimState.EXITING)
		{
			return;
		}

		animState = AnimState.EXITING;
		window.setEnabled(false);
		ResourceUtils.setEnabledRecursively(window, false, false);
		animator = createExitAnimator();
		animator.addListener(new AnimatorEndAdapter(new AnimatorEndAdapter.AnimationEndCallback()
		{
			@Override
			public void onAnimationEnd()
			{
				// The real dismissal is skipped if the fragment is no longer attached to a
				// fragment manager.
				if (getFragmentManager() != null)
				{
					// Closes through DialogFragment directly, which is allowed even after the
					// activity's state is saved.
					SpeedDialogFragmentBase.super.dismissAllowingStateLoss();
				}
			}
		}));
		animator.start();
	}

	private Animator createEnterAnimator()
	{
		ObjectAnimator dialogAnimator = ObjectAnimator.ofFloat(dialog, "translationY", dialogOffset, 0);
		ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(background, "alpha", 0, 1);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(dialogAnimator).with(backgroundAnimator);
		animatorSet.setDuration(getResources().getInteger(R.integer.speed_dialog_anim_duration));
		return animatorSet;
	}

	private Animator createExitAnimator()
	{
		// With a single value given, each animator starts from the property's current value, so an
		// exit that interrupts the entry continues from wherever the dialog is.
		ObjectAnimator dialogAnimator = ObjectAnimator.ofFloat(dialog, "translationY", dialogOffset);
		ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(background, "alpha", 0);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(dialogAnimator).with(backgroundAnimator);
		animatorSet.setDuration(getResources().getInteger(R.integer.speed_dialog_anim_duration));
		return animatorSet;
	}

	private int computeDialogOffset()
	{
		final int[] lm = new int[2];
		dialog.getLocationOnScreen(lm);
		// Screen height minus the dialog's top y. A 1920 px screen with the dialog top at 1400
		// gives 520, the shift that moves the dialog's top to the screen's bottom edge.
		return getResources().getDisplayMetrics().heightPixels - lm[1];
	}

	public interface DialogListener
	{
		void onConfirm(PlaybackSpeed speed, boolean soundEnabled);

		void onCancel();
	}
}
