/*
 * Looks up the label and switch of TextTimeRangeLayout by id and wires the switch to
 * onRangeChecked, using the AndroidAnnotations view notifier. Each constructor registers this
 * instance with its own notifier. The first onFinishInflate then has that notifier call
 * onViewChanged, which does the lookup.
 */
package views.text.time;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TextTimeRangePage_ extends TextTimeRangeLayout
    implements HasViews,
    OnViewChangedListener
{

    private boolean injected = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public TextTimeRangePage_(Context context) {
        super(context);
        initInjector();
    }

    public TextTimeRangePage_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInjector();
    }

    public TextTimeRangePage_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInjector();
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the lookup and listener wiring to one run, even if onFinishInflate is
        // called again.
        if (!injected) {
            injected = true;
            injector.notifyViewChanged((HasViews)this);
        }
        super.onFinishInflate();
    }

    private void initInjector() {
        // Registration goes to whichever notifier is current, so this instance's notifier is
        // swapped in just for the call and the previous one is put back.
        final OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener)this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(final HasViews finder) {
        applyLabel = ((TextView) finder.internalFindViewById(com.pritetia.mobile.resources.R.id.text_apply_label));
        rangeSwitch = ((SwitchCompat) finder.internalFindViewById(com.pritetia.mobile.resources.R.id.all_time_range_switcher));
        // If the layout has no view with this id, no listener is attached, and setRange would
        // throw on the null switch.
        if (rangeSwitch!= null) {
            rangeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
                    onRangeChecked(compoundbutton, flag);
                }
            });
        }
    }
}
