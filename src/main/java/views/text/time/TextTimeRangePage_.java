package views.text.time;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.a.a.b.a_2;
import org.a.a.b.b_2;
import org.a.a.b.c_2;

public final class TextTimeRangePage_ extends TextTimeRangeLayout
    implements a_2,
    b_2
{

    private boolean injected = false;
    private final c_2 injector = new c_2();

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
        if (!injected) {
            injected = true;
            injector.a((a_2)this);
        }
        super.onFinishInflate();
    }

    private void initInjector() {
        final c_2 previousInjector = c_2.a(injector);
        c_2.a((b_2)this);
        c_2.a(previousInjector);
    }

    @Override
    public <T extends View> T a(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void a(final a_2 finder) {
        applyLabel = ((TextView) finder.a(com.pritetia.mobile.resources.R.id.text_apply_label));
        rangeSwitch = ((SwitchCompat) finder.a(com.pritetia.mobile.resources.R.id.all_time_range_switcher));
        if (rangeSwitch!= null) {
            rangeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
                    onRangeChecked(compoundbutton, flag);
                }
            });
        }
    }
}
