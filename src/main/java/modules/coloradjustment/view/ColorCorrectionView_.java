/*
 * Concrete settings panel. On the first onFinishInflate it inflates color_correction_view into
 * itself, then looks up the seek bars, title and buttons by id, attaches click handlers and calls
 * bindListeners. Each constructor registers the view with its own notifier, which
 * notifyViewChanged later uses to call onViewChanged.
 */
package modules.coloradjustment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritetia.mobile.Utils.view.BoardSeekBar;
import com.pritetia.mobile.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ColorCorrectionView_
    extends ColorAdjustmentSettingsView
    implements HasViews, OnViewChangedListener    {

  /**
   * Guards against inflating the layout twice if onFinishInflate runs more than once.
   */
  private boolean inflated = false;

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public ColorCorrectionView_(final Context context) {
      super(context);
      registerWithInjector();
    }

    public ColorCorrectionView_(final Context context, final AttributeSet attrs) {
      super(context, attrs);
      registerWithInjector();
    }

    public ColorCorrectionView_(final Context context, final AttributeSet attrs,
        final int defStyle) {
      super(context, attrs, defStyle);
      registerWithInjector();
    }

	@Override
	public void onFinishInflate() {
		if (!inflated) {
			inflated = true;
			inflate(getContext(), R.layout.color_correction_view, this);
			// Field binding runs only after the children have been added, since lookups before
			// that would return null.
			injector.notifyViewChanged( (HasViews) this);
		}
			super.onFinishInflate();
	}

  private void registerWithInjector() {
    // The notifier is swapped in only for the registration call and then restored, so this view is
    // attached to its own injector alone.
    final OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
    OnViewChangedNotifier.registerOnViewChangedListener(ColorCorrectionView_.this);
    OnViewChangedNotifier.replaceNotifier(previous);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(final int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(final HasViews source) {
    saturationSeekBar = (BoardSeekBar) source.internalFindViewById(R.id.saturation_seek_bar);
    exposureSeekBar = (BoardSeekBar) source.internalFindViewById(R.id.exposure_seek_bar);
    titleText = (TextView) source.internalFindViewById(R.id.color_adjustment_title);
    exposureButton = (Button) source.internalFindViewById(R.id.exposure_button);
    saturationButton = (Button) source.internalFindViewById(R.id.saturation_button);
    if (exposureButton != null) {
      exposureButton.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(final View source) {
          onExposureClicked();
        }
      });
    }
    if (saturationButton != null) {
      saturationButton.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(final View source) {
          onSaturationClicked();
        }
      });
    }
    // Runs last, after both seek bars are assigned, because bindListeners uses them directly.
    bindListeners();
  }

}
