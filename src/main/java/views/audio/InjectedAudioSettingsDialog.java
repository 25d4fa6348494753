/*
 * Adds view lookup and wiring to AudioSettingsDialog through the AndroidAnnotations notifier.
 * onCreate registers this fragment with its own notifier, and onCreateView inflates and keeps the
 * root view. onViewCreated then fires the notifier, so onViewChanged finds each view in that root,
 * attaches click, touch and seek listeners, and applies the arguments. onDestroyView drops the
 * root and every view field so no destroyed view is held.
 */
package views.audio;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pritetia.mobile.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InjectedAudioSettingsDialog extends AudioSettingsDialog implements HasViews, OnViewChangedListener
{
	private View rootView;
	private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Swaps in this instance's notifier so the registration in injectViews binds this fragment
		// to it, then puts the previous one back so the static notifier is left as it was.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
		injectViews(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int viewId)
	{
		// Returns null before the view exists and after it is destroyed, so lookups then yield
		// null fields.
		return rootView == null ? null : (T) rootView.findViewById(viewId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state)
	{
		// Uses the base fragment's view if it supplies one; otherwise the audio layout is inflated
		// without attaching it, since the dialog adds it itself.
		rootView = super.onCreateView(inflater, parent, state);
		if (null == rootView)
		{
			rootView = inflater.inflate(R.layout.audio_settings_view, parent, false);
		}
		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Clears the root and every injected view so nothing refers to the destroyed view tree.
		rootView = null;
		volumeContainer = null;
		expandIcon = null;
		musicVolumeText = null;
		videoVolumeText = null;
		crossFader = null;
		musicLabel = null;
		musicSideIcon = null;
		videoSideIcon = null;
		musicConfigLabel = null;
		rightExpandIcon = null;
		settingsWindow = null;
		settingsBackground = null;
		settingsDialog = null;
		fadeSwitch = null;
	}

	private void injectViews(Bundle savedInstanceState)
	{
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Runs before onActivityCreated, so settingsWindow is already set when the base class
		// attaches its pre-draw listener.
		viewInjector.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(final HasViews finder)
	{
		// A lookup yields null if the layout lacks the id; the listeners below are attached only
		// to views that were found.
		volumeContainer = (ViewGroup)finder.internalFindViewById(R.id.audioVolumeSet);
		expandIcon = (ImageView)finder.internalFindViewById(R.id.audioExpandImage);
		musicVolumeText = (TextView)finder.internalFindViewById(R.id.audioMusicVolume);
		videoVolumeText = (TextView)finder.internalFindViewById(R.id.audioVideoVolume);
		crossFader = (SeekBar)finder.internalFindViewById(R.id.audioCrossFader);
		musicLabel = (TextView)finder.internalFindViewById(R.id.audioMusicLabel);
		musicSideIcon = (ImageView)finder.internalFindViewById(R.id.audioSeekbarMusicSide);
		videoSideIcon = (ImageView)finder.internalFindViewById(R.id.audioSeekbarVideoSide);
		musicConfigLabel = (TextView)finder.internalFindViewById(R.id.audioConfigMusicLabel);
		rightExpandIcon = (ImageView)finder.internalFindViewById(R.id.audioRightExpandIcon);
		settingsWindow = finder.internalFindViewById(R.id.audioSettingsWindow);
		settingsBackground = finder.internalFindViewById(R.id.audioSettingsBackground);
		settingsDialog = finder.internalFindViewById(R.id.audioSettingsDialog);
		fadeSwitch = (SwitchCompat)finder.internalFindViewById(R.id.audioFadeSwitch);
		// These two rows are needed only for their click handlers, so they are not kept in fields.
		View volumeOption = (View)finder.internalFindViewById(R.id.audioOptionVolume);
		View configOption = (View)finder.internalFindViewById(R.id.audioOptionConfig);

		if (volumeOption != null) {
			volumeOption.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					toggleVolumePanel();
				}
			});
		}
		if (configOption != null) {
			configOption.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					applyVolume();
				}
			});
		}
		if (settingsWindow != null) {
			settingsWindow.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// Passing back dismissAndApply's result consumes the touch only when the
					// dialog actually starts closing.
					return dismissAndApply();
				}
			});
		}
		if (crossFader != null) {
			crossFader.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				// Release needs no handling; the value is committed when the dialog closes.
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
					onTrackingStarted(seekBar);
				}

				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					onVolumeChanged(seekBar, progress, fromUser);
				}
			});
		}
		// Runs last, after the seek listener is in place, so a start value that changes the bar
		// passes through onVolumeChanged with fromUser false.
		loadArguments();
	}
}
