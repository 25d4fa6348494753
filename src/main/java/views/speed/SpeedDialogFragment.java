/*
 * Binds the speed dialog's views for the base fragment through the AndroidAnnotations view
 * notifier. During onCreate the fragment registers itself on its own OnViewChangedNotifier. Once
 * the view exists, onViewCreated fires that notifier, which calls onViewChanged to look up each
 * view, attach the confirm, cancel and outside-tap handlers, and finally call setupViews.
 * onDestroyView clears every view reference so none is held between view lifecycles.
 */
package views.speed;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritetia.mobile.resources.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SpeedDialogFragment extends SpeedDialogFragmentBase implements HasViews, OnViewChangedListener
{
	private final OnViewChangedNotifier viewFinder = new OnViewChangedNotifier();

	private View rootView;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		// Registration in injectViews goes to whichever notifier is current. This fragment's
		// notifier is therefore swapped in around it, and the previous one is restored afterwards.
		final OnViewChangedNotifier oldViewFinder = OnViewChangedNotifier.replaceNotifier(viewFinder);
		injectViews(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(oldViewFinder);
	}

	@Override
	public <T extends View> T internalFindViewById(final int id)
	{
		// Returns null before onCreateView and after onDestroyView, so every lookup in
		// onViewChanged would then yield null.
		return rootView == null ? null : (T) rootView.findViewById(id);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		rootView = super.onCreateView(inflater, container, savedInstanceState);

		if (rootView == null)
		{
			// The speed_window layout is inflated only when the base class supplies no view.
			rootView = inflater.inflate(R.layout.speed_window, container, false);
		}

		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		rootView = null;
		window = null;
		dialog = null;
		background = null;
		seekBar = null;
		speedDescriptionText = null;
		clipDurationText = null;
		soundSwitch = null;
	}

	private void injectViews(final Bundle savedInstanceState)
	{
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		viewFinder.notifyViewChanged((HasViews) this);
	}

	public static SpeedDialogBuilder builder()
	{
		return new SpeedDialogBuilder();
	}

	public static class SpeedDialogBuilder
			extends FragmentBuilder<SpeedDialogBuilder, SpeedDialogFragmentBase>
	{
		public SpeedDialogFragmentBase build()
		{
			SpeedDialogFragment fragment = new SpeedDialogFragment();
			// args holds the values added through arg(), so the arguments passed to newInstance
			// reach the fragment.
			fragment.setArguments(args);
			return fragment;
		}
	}

	@Override
	public void onViewChanged(final HasViews viewFinder)
	{
		window = (ViewGroup)viewFinder.internalFindViewById(R.id.window);
		dialog = viewFinder.internalFindViewById(R.id.dialog);
		background = viewFinder.internalFindViewById(R.id.background);
		seekBar = (MarkedSeekBar)viewFinder.internalFindViewById(R.id.seekbar_speed);
		speedDescriptionText = (TextView)viewFinder.internalFindViewById(R.id.text_speed_description);
		clipDurationText = (TextView)viewFinder.internalFindViewById(R.id.text_clip_duration);
		soundSwitch = (SwitchCompat)viewFinder.internalFindViewById(R.id.switch_sound);
		View button = viewFinder.internalFindViewById(R.id.button_confirm);
		if (button != null)
		{
			button.setOnClickListener(new android.view.View.OnClickListener()
			{
				@Override
				public void onClick(final View view)
				{
					confirm();
				}
			});
		}
		button = viewFinder.internalFindViewById(R.id.button_cancel);
		if (button != null)
		{
			button.setOnClickListener(new android.view.View.OnClickListener()
			{
				@Override
				public void onClick(final View view)
				{
					cancel();
				}
			});
		}
		if (window != null)
		{
			// Taps on the full-screen window outside the dialog cancel as well.
			window.setOnClickListener(new android.view.View.OnClickListener()
			{
				@Override
				public void onClick(final View view)
				{
					cancel();
				}
			});
		}
		// Runs last, so the base class finds every view already assigned.
		setupViews();
	}
}
