/*
 * Binds the dialog's layout to the fields of ColorAdjustmentDialogBase and wires its three bottom
 * buttons. onCreate installs this dialog's own notifier only while the base onCreate runs, and
 * registers the dialog as its listener. onCreateView keeps the base's view or inflates
 * color_adjustment_dialog. onViewCreated then fires the notifier, which calls onViewChanged to
 * look up each view by id on rootView. onDestroyView clears rootView and every bound field.
 */
package modules.coloradjustment.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.pritetia.mobile.app.R;

import modules.coloradjustment.view.filter.ColorFilterPage;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ColorAdjustmentDialog
    extends ColorAdjustmentDialogBase
    implements HasViews, OnViewChangedListener    {

    private View rootView;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	
    @Override
    public void onCreate(final Bundle savedInstanceState) {
      // The previous notifier is restored right after the base onCreate, so the registration only
      // reaches this dialog's injector.
      final OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
      registerWithInjector(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previous);
    }

	
    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(final int id) {
      // Returns null before onCreateView or after onDestroyView, so onViewChanged would then leave
      // every field null and attach no click handlers.
      return rootView == null ? null : (T) rootView.findViewById(id);
    }

    private void registerWithInjector(final Bundle savedState) {
      OnViewChangedNotifier.registerOnViewChangedListener(ColorAdjustmentDialog.this);
    }


	
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
      // A view returned by the base takes precedence; the layout is inflated only when the base
      // supplies none.
      rootView = super.onCreateView(inflater, container, savedInstanceState);
      if (rootView == null) {
        rootView = inflater.inflate(R.layout.color_adjustment_dialog, container, false);
      }
      return rootView;
    }	
	
    @Override
    public void onDestroyView() {
      super.onDestroyView();
      // Fields are cleared after super.onDestroyView, so the base's previewView.stopWorker call
      // still finds the preview view.
      rootView = null;
      windowView = null;
      previewView = null;
      filterButton = null;
      adjustmentButton = null;
      settingsView = null;
      filterPage = null;
      okButton = null;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Must follow onCreateView having set rootView, otherwise every lookup in onViewChanged
      // returns null.
      injector.notifyViewChanged( (HasViews) this);

    }

  @Override
  public void onViewChanged(final HasViews source) {
    windowView = source.internalFindViewById(R.id.color_adjustment_window);
    previewView = (EffectPreviewView) source.internalFindViewById(R.id.preview_image);
    filterButton = (Button) source.internalFindViewById(R.id.color_filter_button);
    adjustmentButton = (Button) source.internalFindViewById(R.id.color_adjustment_button);
    settingsView = (ColorAdjustmentSettingsView) source.internalFindViewById(R.id.color_adjustment_settings);
    filterPage = (ColorFilterPage) source.internalFindViewById(R.id.color_filters);
    okButton = (ImageButton) source.internalFindViewById(R.id.button_ok);
    // A click handler is attached only if its button exists in the layout; clicks go to base
    // methods that ignore them unless the dialog is running.
    if (adjustmentButton != null) {
      adjustmentButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
          onAdjustmentSelected();
        }
      });
    }
    if (filterButton != null) {
      filterButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
          onFilterSelected();
        }
      });
    }
    if (okButton != null) {
      okButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
          onConfirm();
        }
      });
    }
  }

}
