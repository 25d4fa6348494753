/*
 * Binds ColorPage's recyclerView through the AndroidAnnotations notifier and then builds the grid.
 * Each constructor registers this view with a private notifier, and the first onFinishInflate
 * fires it. The grid is therefore set up only after the view's children exist.
 */
package views.text.color;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.pritetia.mobile.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ColorPage_ extends ColorPage implements HasViews, OnViewChangedListener {

    /**
     * Limits the binding and initRecycler to one run even if onFinishInflate is called again.
     */
    private boolean injected = false;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public ColorPage_(Context context) {
        super(context);
        initInjection();
    }

    public ColorPage_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInjection();
    }

    public ColorPage_(Context context, AttributeSet attrs, int defStyle) {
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
        // Registration targets the current global notifier, so the private one is swapped in and
        // the previous one restored.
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
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        // Must follow the assignment, since initRecycler configures recyclerView.
        initRecycler();
    }

}
