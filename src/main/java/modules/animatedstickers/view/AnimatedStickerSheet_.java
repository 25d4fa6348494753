/*
 * Wires the StickerSheet fields to views found by id, binds the OK button, and sets up the grid
 * once the sheet's layout is inflated. Each constructor registers the sheet as a listener on its
 * own notifier; the first onFinishInflate fires that notifier, which calls onViewChanged with this
 * sheet as the finder.
 */
package modules.animatedstickers.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pritetia.mobile.app.R;

public final class AnimatedStickerSheet_
    extends StickerSheet
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Guards against a second inflate callback wiring the views again and adding another grid
     * decoration.
     */
    private boolean injected = false;

    public AnimatedStickerSheet_(Context context) {
        super(context);
        init();
    }

    public AnimatedStickerSheet_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimatedStickerSheet_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onFinishInflate() {
        if (!injected) {
            injected = true;
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    private void init() {
        // The current notifier is swapped for this sheet's own, the sheet registers on it, and the
        // previous one is restored so the registration does not reach other views.
        org.androidannotations.api.view.OnViewChangedNotifier previousContext = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousContext);
    }

    @Override
    public  <T extends View> T internalFindViewById(int resId) {
        return (T) findViewById(resId);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        recycler = (RecyclerView) finder.internalFindViewById(R.id.recyclerView);
        overlay = finder.internalFindViewById(R.id.overlay);
        container = (FrameLayout) finder.internalFindViewById(R.id.container);
        loader = (FrameLayout) finder.internalFindViewById(R.id.loader);
        View okButton = finder.internalFindViewById(R.id.button_ok);
        // The OK button is optional in the layout; without it onOkClicked is never reached.
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOkClicked();
                }
            });
        }
        // Runs last, after recycler is assigned, because setupRecycler uses it.
        setupRecycler();
    }

}
