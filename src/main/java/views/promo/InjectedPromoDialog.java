/*
 * Supplies view lookup and a fragment builder for PromoDialog through the AndroidAnnotations
 * notifier. onCreate registers this fragment, onViewCreated fires the notifier, and onViewChanged
 * finds the dialog container and makes a click on it notify the dismiss listener. The layout
 * itself comes from PromoDialog, which inflates the layout id in the arguments.
 */
package views.promo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritetia.mobile.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InjectedPromoDialog extends PromoDialog implements HasViews, OnViewChangedListener
{
	private View rootView;
	private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
		injectViews(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int viewId)
	{
		// Null before the view is created and after it is destroyed.
		return rootView == null ? null : (T) rootView.findViewById(viewId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state)
	{
		// No fallback layout here; the view is whatever PromoDialog returns, which is the base
		// view when its arguments lack the layout or the duration.
		rootView = super.onCreateView(inflater, parent, state);
		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		rootView = null;
		dialogContainer = null;
	}

	private void injectViews(Bundle savedInstanceState)
	{
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		viewInjector.notifyViewChanged(this);
	}

	public static InjectedPromoDialogBuilder newBuilder()
	{
		return new InjectedPromoDialogBuilder();
	}

	public static class InjectedPromoDialogBuilder extends FragmentBuilder<InjectedPromoDialogBuilder, PromoDialog>
	{
		@Override
		public PromoDialog build()
		{
			// Builds the injecting subclass so the container lookup runs; args are those collected
			// through the FragmentBuilder calls.
			InjectedPromoDialog content = new InjectedPromoDialog();
			content.setArguments(args);
			return content;
		}
	}

	@Override
	public void onViewChanged(final HasViews finder)
	{
		dialogContainer = (ViewGroup)finder.internalFindViewById(R.id.dialog);
		if (dialogContainer != null) {
			dialogContainer.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A click only informs the listener; it does not dismiss the dialog.
					notifyDismissed();
				}
			});
		}
	}
}
