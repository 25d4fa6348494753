/*
 * Full-screen dialog fragment for setting the balance between video sound and music with one seek
 * bar, plus a fade switch, reporting changes to an AudioSettingsListener. newInstance creates the
 * injecting subclass, which looks up the views and then calls loadArguments to apply the bundled
 * starting values. A three-state animation field gates user actions. On a fresh start the dialog
 * slides up while its background fades in (ENTER), and only then accepts input (RUN). Dismissing
 * plays the reverse animation (EXIT) before the fragment is actually removed.
 */
package views.audio;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import analytics.Analytics;
import com.pritetia.mobile.Utils.Toaster;
import com.pritetia.mobile.app.R;

public class AudioSettingsDialog extends DialogFragment
{
	/**
	 * ENTER while the slide-in plays, RUN once it has finished or after a state restore, EXIT from
	 * the first accepted dismiss on; dismiss, toggleVolumePanel, applyVolume and dismissAndApply
	 * return early outside RUN.
	 */
	private enum AnimationState { ENTER, RUN, EXIT }

	/**
	 * Creates the injecting subclass rather than this class, since only that subclass looks up the
	 * views and wires their listeners; the three values travel in the arguments bundle so they
	 * survive fragment re-creation.
	 */
	public static AudioSettingsDialog newInstance(int crossFaderValue, boolean audioHasMusic, boolean isFadeEnabled)
	{
		AudioSettingsDialog dlg = new InjectedAudioSettingsDialog();

		Bundle b = new Bundle();
		b.putBoolean(ARGUMENT_AUDIO_HAS_MUSIC, audioHasMusic);
		b.putInt(ARGUMENT_AUDIO_CROSSFADER_VALUE, crossFaderValue);
		b.putBoolean(ARGUMENT_AUDIO_FADE, isFadeEnabled);

		dlg.setArguments(b);
		return dlg;
	}

	/**
	 * onCrossFaderChanged carries a live value from the apply option, onCrossFaderCommitted the
	 * final value when the dialog closes by back press or a touch on the outer window, and
	 * onFadeChanged is sent only when the switch differs from its starting state.
	 */
	public interface AudioSettingsListener
	{
		void onCrossFaderChanged(int value);
		void onFadeChanged(boolean isEnabled);
		void onCrossFaderCommitted(int value);
	}

	private static final String ARGUMENT_AUDIO_HAS_MUSIC = "ARGUMENT_AUDIO_HAS_MUSIC";
	private static final String ARGUMENT_AUDIO_CROSSFADER_VALUE = "ARGUMENT_AUDIO_CROSSFADER_VALUE";
	private static final String ARGUMENT_AUDIO_FADE = "ARGUMENT_AUDIO_FADE";

	private AudioSettingsListener listener;

	/**
	 * These view fields are filled in by the injecting subclass once the view exists and set back
	 * to null when the view is destroyed.
	 */
	protected ViewGroup volumeContainer;
	protected ImageView expandIcon;
	protected TextView musicVolumeText;
	protected TextView videoVolumeText;
	protected SeekBar crossFader;
	protected TextView musicLabel;
	protected ImageView musicSideIcon;
	protected ImageView videoSideIcon;
	protected TextView musicConfigLabel;
	protected ImageView rightExpandIcon;
	protected View settingsWindow;
	protected View settingsBackground;
	protected View settingsDialog;

	protected SwitchCompat fadeSwitch;

	private AnimationState animationState;
	/**
	 * These two flags record which end icon currently shows muted, so a value in the middle only
	 * swaps an icon back when the bar leaves an end.
	 */
	private boolean videoSpeakerMuted = false;
	private boolean musicMuted = false;
	private boolean audioHasMusic = false;
	/**
	 * Set on the first drag, so analytics records at most one volume-change event per dialog
	 * instance.
	 */
	private boolean seekTracked = false;

	/**
	 * Fade state passed in the arguments; comparing it with the switch decides whether
	 * onFadeChanged is due.
	 */
	private boolean fadeEnabled;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, 0);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Only a fresh start animates in; after re-creation from saved state the dialog is already
		// on screen, so it goes straight to RUN.
		if (savedInstanceState == null) {
			animationState = AnimationState.ENTER;
			// Waits for the first pre-draw, when layout is done and the dialog's screen position
			// is known to getOffscreenOffset.
			settingsWindow.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
			{
				@Override
				public boolean onPreDraw()
				{
					settingsWindow.getViewTreeObserver().removeOnPreDrawListener(this);
					animateIn();
					// Returning false cancels this frame, so the dialog is not drawn once at its
					// final place before the slide-in begins.
					return false;
				}
			});
		} else {
			animationState = AnimationState.RUN;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dlg = new Dialog(getActivity(), getTheme())
		{
			@Override
			public void onBackPressed()
			{
				// Starts the exit first, then reports the committed bar value and, only if the
				// switch moved from its starting state, the new fade state.
				AudioSettingsDialog.this.dismiss();
				if (listener != null) {
					listener.onCrossFaderCommitted(crossFader.getProgress());
					if (fadeSwitch.isChecked() != fadeEnabled)
						listener.onFadeChanged(fadeSwitch.isChecked());
				}
			}
		};
		return dlg;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Stretches the dialog window over the whole screen so the background view can cover it.
		getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public void dismiss()
	{
		// A call during the entrance, or a second call during the exit, is ignored; the fragment
		// is removed only when animateOut finishes.
		if (animationState != AnimationState.RUN)
			return;

		animationState = AnimationState.EXIT;
		animateOut();
	}

	public void setListener(AudioSettingsListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Serves as the touch handler of the outer window: returns true, consuming the touch, once it
	 * has reported any fade change and the committed value and started the exit, and false outside
	 * RUN so the touch is not consumed.
	 */
	protected boolean dismissAndApply()
	{
		if (animationState != AnimationState.RUN)
			return false;

		if (listener != null) {
			if (fadeSwitch.isChecked() != fadeEnabled)
				listener.onFadeChanged(fadeSwitch.isChecked());
			listener.onCrossFaderCommitted(crossFader.getProgress());
		}
		dismiss();

		return true;
	}

	protected void toggleVolumePanel()
	{
		if (animationState != AnimationState.RUN)
			return;

		// Flips the volume panel between shown and gone, with the chevron pointing up while it is
		// shown.
		boolean show = volumeContainer.getVisibility() == View.GONE;
		volumeContainer.setVisibility(show ? View.VISIBLE : View.GONE);
		expandIcon.setImageResource(show ? R.drawable.ic_chevron_up : R.drawable.ic_chevron_down);
	}

	/**
	 * Reports the current bar value as a live change without closing the dialog, plus the fade
	 * state when the switch differs from its start.
	 */
	protected void applyVolume()
	{
		if (animationState != AnimationState.RUN)
			return;

		if (listener != null) {
			if (fadeSwitch.isChecked() != fadeEnabled)
				listener.onFadeChanged(fadeSwitch.isChecked());
			listener.onCrossFaderChanged(crossFader.getProgress());
		}
	}

	protected void onVolumeChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Snap to the centre when the user drags close to it
		if (fromUser && audioHasMusic && Math.abs(progress - 50) < 5) {
			// Example: a drag to 47 gives |47 - 50| = 3 < 5, so the bar is set to 50; that set
			// reports back here with fromUser false, and that pass updates the labels. Without
			// music there is no snapping.
			crossFader.setProgress(50);
			return;
		}

		updateLabels(progress);
		// Toasts only on user drags: the left end (0) mutes the video sound, the right end (100)
		// mutes the music, the latter only when there is music.
		if (fromUser) {
			if (progress == 0) {
				Toaster.makeText(getContext(),
						R.string.text_toast_audio_video_muted,
						Toast.LENGTH_SHORT).show();
			}
			if (progress == 100 && audioHasMusic) {
				Toaster.makeText(getContext(),
						R.string.text_toast_audio_music_muted,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	protected void onTrackingStarted(SeekBar seekBar)
	{
		if (!seekTracked) {
			seekTracked = true;
			Analytics.track(new Analytics.AudioChoiceChangeVolume());
		}
	}

	/**
	 * The bar value is the video share and the rest is the music share: progress 30 shows music
	 * 70% and video 30%.
	 */
	private void updateLabels(int progress)
	{
		musicVolumeText.setText(getString(R.string.text_label_audio_percent_pattern, new Object[]{100 - progress}));
		videoVolumeText.setText(getString(R.string.text_label_audio_percent_pattern, new Object[]{progress}));

		// At an end the matching icon shows muted and the other normal; in between, only an icon
		// flagged as muted is reset, so most drag steps set no image.
		if (progress == 0) {
			videoSpeakerMuted = true;
			musicMuted = false;

			videoSideIcon.setImageResource(R.drawable.ic_speaker_muted);
			musicSideIcon.setImageResource(R.drawable.ic_music);
		} else if (progress == 100) {
			musicMuted = true;
			videoSpeakerMuted = false;

			musicSideIcon.setImageResource(R.drawable.ic_music_muted);
			videoSideIcon.setImageResource(R.drawable.ic_speaker);
		} else {
			if (musicMuted) {
				musicMuted = false;
				musicSideIcon.setImageResource(R.drawable.ic_music);
			}
			if (videoSpeakerMuted) {
				videoSpeakerMuted = false;
				videoSideIcon.setImageResource(R.drawable.ic_speaker);
			}
		}
	}

	/**
	 * Needs the views already found, as it runs at the end of the subclass's view lookup, after
	 * the seek bar listener has been set.
	 */
	protected void loadArguments()
	{
		Bundle b = getArguments();

		audioHasMusic = b.getBoolean(ARGUMENT_AUDIO_HAS_MUSIC);
		// Without music the music-side label, icon and percentage are hidden but keep their space,
		// the option reads as adding music and the bar gets the other drawable.
		if (!audioHasMusic) {
			musicLabel.setVisibility(View.INVISIBLE);
			musicSideIcon.setVisibility(View.INVISIBLE);
			musicVolumeText.setVisibility(View.INVISIBLE);
			rightExpandIcon.setVisibility(View.VISIBLE);
			musicConfigLabel.setText(R.string.text_label_audio_add_music);
			crossFader.setProgressDrawable(getResources().getDrawable(R.drawable.audio_seekbar_clean_drawable));
		} else {
			musicLabel.setVisibility(View.VISIBLE);
			musicSideIcon.setVisibility(View.VISIBLE);
			musicVolumeText.setVisibility(View.VISIBLE);
			rightExpandIcon.setVisibility(View.INVISIBLE);
			musicConfigLabel.setText(R.string.text_label_audio_remove_music);
			crossFader.setProgressDrawable(getResources().getDrawable(R.drawable.audio_seekbar_music_drawable));
		}
		crossFader.setProgress(b.getInt(ARGUMENT_AUDIO_CROSSFADER_VALUE));
		// Called directly so the labels and icons match the start value whether or not setProgress
		// fires the change callback.
		updateLabels(b.getInt(ARGUMENT_AUDIO_CROSSFADER_VALUE));

		fadeEnabled = b.getBoolean(ARGUMENT_AUDIO_FADE);
		fadeSwitch.setChecked(fadeEnabled);
	}

	private void animateIn()
	{
		Animator anim = createEnterAnimation();
		anim.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				// Input is accepted only from here on.
				animationState = AnimationState.RUN;
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{
			}
		});
		anim.start();
	}

	private void animateOut()
	{
		Animator anim = createExitAnimation();
		anim.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				// Skips removal when the fragment has no manager any more; super is needed because
				// this class's dismiss returns at once in EXIT, and the state-loss variant still
				// works after the activity has saved its state.
				if (getFragmentManager() != null)
					AudioSettingsDialog.super.dismissAllowingStateLoss();
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{
			}
		});
		anim.start();
	}

	private Animator createEnterAnimation()
	{
		// The dialog slides from one offset below up to its place while the background fades from
		// clear to opaque, both over the platform's medium animation time.
		Animator dialogTranslation = ObjectAnimator.ofFloat(settingsDialog, "translationY", getOffscreenOffset(), 0);
		Animator backgroundFade = ObjectAnimator.ofFloat(settingsBackground, "alpha", 0, 1);

		AnimatorSet set = new AnimatorSet();
		set.play(dialogTranslation).with(backgroundFade);
		set.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
		return set;
	}

	private Animator createExitAnimation()
	{
		// Single-value animators start from wherever the views currently are and end offscreen and
		// fully transparent.
		Animator dialogTranslation = ObjectAnimator.ofFloat(settingsDialog, "translationY", getOffscreenOffset());
		Animator backgroundFade = ObjectAnimator.ofFloat(settingsBackground, "alpha", 0);

		AnimatorSet set = new AnimatorSet();
		set.play(dialogTranslation).with(backgroundFade);
		set.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
		return set;
	}

	// Distance from the dialog's top edge to the bottom of the screen
	private int getOffscreenOffset()
	{
		// Example: a screen height of 1920 and a dialog top at y 1200 give 720, which moves the
		// top edge exactly to the screen bottom.
		int []l = new int[2];
		settingsDialog.getLocationOnScreen(l);
		int py = l[1];

		return getResources().getDisplayMetrics().heightPixels - py;
	}
}
