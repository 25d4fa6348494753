/*
 * Wires click handling into the tuning sheet. Each constructor registers this view with its own
 * notifier. The first onFinishInflate fires that notifier, which calls onViewChanged.
 * onViewChanged finds the root view and routes its clicks to onRootClick.
 */
package modules.audiotuning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AudioTuningSheet_ extends BaseAudioTuningSheet
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the view lookup and listener binding happen only once, even if onFinishInflate runs
     * again.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public AudioTuningSheet_(Context context) {
        super(context);
        init();
    }

    public AudioTuningSheet_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public AudioTuningSheet_(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            injectionHelper.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // The static current notifier is swapped to this instance's helper so that the
        // registration lands there. It is then restored, so registrations made by other views are
        // not redirected.
        OnViewChangedNotifier previousContext = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousContext);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // If the layout has no root view, no click handler is set and onRootClick is never
        // reached.
        View view = finder.internalFindViewById(com.pritetia.mobile.app.R.id.root);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRootClick();
                }
            });
        }
    }
}
