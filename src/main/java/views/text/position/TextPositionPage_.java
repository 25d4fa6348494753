/*
 * Adds AndroidAnnotations view binding to the position picker. Constructors register this view
 * with a private notifier, and the first onFinishInflate fires it so onViewChanged finds the
 * RecyclerView and builds the grid. Until then the adapter is null, so clearSelection has to wait
 * for inflation to finish.
 */
package views.text.position;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.pritetia.mobile.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TextPositionPage_
    extends TextPositionView
    implements HasViews, OnViewChangedListener
{

    private boolean injected = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();


    public TextPositionPage_(Context context) {
        super(context);
        initInjection();
    }

    public TextPositionPage_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInjection();
    }

    public TextPositionPage_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInjection();
    }

    @Override
    public void onFinishInflate() {
        // Binding runs once per instance, before the superclass handles finishing inflation.
        if (!injected) {
            injected = true;
            notifier.notifyViewChanged(((HasViews) this));
        }
        super.onFinishInflate();
    }

    private void initInjection() {
        // Registration uses a static current notifier, so this one is set temporarily and the
        // prior one is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews finder) {
        recyclerView = ((RecyclerView) finder.internalFindViewById(R.id.recyclerView));
        this.setupRecyclerView();
    }

}
