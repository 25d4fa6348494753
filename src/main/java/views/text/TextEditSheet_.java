/*
 * Uses the AndroidAnnotations view-notifier API to bind TextEditSheetBase's views and then
 * initialize its pages. Each constructor registers this object with a private notifier after the
 * base constructor has inflated the layout. When onFinishInflate runs, the notifier fires once and
 * calls onViewChanged, which looks up the tabs, pager and OK button, attaches the OK click handler
 * and calls initPages.
 */
package views.text;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;

import com.pritetia.mobile.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TextEditSheet_ extends TextEditSheetBase
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps the notifier from firing twice, which would rerun initPages and rebuild every page.
     */
    private boolean injected = false;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public TextEditSheet_(Context context) {
        super(context);
        initInjection();
    }

    public TextEditSheet_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInjection();
    }

    public TextEditSheet_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInjection();
    }

    @Override
    public void onFinishInflate() {
        if (!injected) {
            injected = true;
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void initInjection() {
        // Registration goes to the current global notifier, so the private one is swapped in for
        // the call and the previous one restored afterwards.
        OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(oldNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged (HasViews hasViews) {
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        pager = ((TextEditViewPager) hasViews.internalFindViewById(R.id.pager));
        View view_button_ok = hasViews.internalFindViewById(R.id.button_ok);
        // A layout without an OK button simply gets no handler.
        if (view_button_ok != null) {
        view_button_ok.setOnClickListener(new OnClickListener() {

                @Override
        public void onClick(View view) {
                    onOkClicked();
                }

            }
            );
        }
        // Runs after tabLayout and pager are assigned, because initPages uses both.
        initPages();
    }

}
