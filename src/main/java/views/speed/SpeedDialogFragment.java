package views.speed;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritetia.mobile.resources.R;

import org.a.a.b.c_2;

public final class SpeedDialogFragment extends SpeedDialogFragmentBase implements org.a.a.b.a_2, org.a.a.b.b_2
{
	private final c_2 viewFinder = new c_2();

	private View rootView;

	@Override
	public void a(final Bundle savedInstanceState)
	{
		final c_2 oldViewFinder = c_2.a(viewFinder);
		injectViews(savedInstanceState);
		super.a(savedInstanceState);
		c_2.a(oldViewFinder);
	}

	@Override
	public <T extends View> T a(final int id)
	{
		return rootView == null ? null : (T) rootView.findViewById(id);
	}

	@Override
	public View a(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		rootView = super.a(inflater, container, savedInstanceState);

		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.speed_window, container, false);
		}

		return rootView;
	}

	@Override
	public void h()
	{
		super.h();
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
		c_2.a((org.a.a.b.b_2) this);
	}

	@Override
	public void a(final View view, final Bundle savedInstanceState)
	{
		super.a(view, savedInstanceState);
		viewFinder.a((org.a.a.b.a_2) this);
	}

	public static SpeedDialogBuilder builder()
	{
		return new SpeedDialogBuilder();
	}

	public static class SpeedDialogBuilder
			extends org.a.a.a.b_2<SpeedDialogBuilder, SpeedDialogFragmentBase>
	{
		public SpeedDialogFragmentBase a()
		{
			SpeedDialogFragment fragment = new SpeedDialogFragment();
			fragment.g(a);
			return fragment;
		}
	}

	@Override
	public void a(final org.a.a.b.a_2 viewFinder)
	{
		window = (ViewGroup)viewFinder.a(R.id.window);
		dialog = viewFinder.a(R.id.dialog);
		background = viewFinder.a(R.id.background);
		seekBar = (MarkedSeekBar)viewFinder.a(R.id.seekbar_speed);
		speedDescriptionText = (TextView)viewFinder.a(R.id.text_speed_description);
		clipDurationText = (TextView)viewFinder.a(R.id.text_clip_duration);
		soundSwitch = (SwitchCompat)viewFinder.a(R.id.switch_sound);
		View button = viewFinder.a(R.id.button_confirm);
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
		button = viewFinder.a(R.id.button_cancel);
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
			window.setOnClickListener(new android.view.View.OnClickListener()
			{
				@Override
				public void onClick(final View view)
				{
					cancel();
				}
			});
		}
		setupViews();
	}
}
