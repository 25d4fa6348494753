/*
 * Finds and wires the sheet's child views, then starts the sheet. Each constructor registers this
 * view with its own OnViewChangedNotifier, and onFinishInflate fires it once. That makes
 * onViewChanged look up overlay, storeButton, tabs, pager and the OK button with findViewById on
 * this view, attach the store and OK click handlers and call setup().
 */
package views.stickers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pritetia.mobile.resources.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StickerSheet_ extends StickerSheetView
        implements HasViews, OnViewChangedListener {

    private boolean injected = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public StickerSheet_(Context context) {
        super(context);
        injectDependencies();
    }

    public StickerSheet_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectDependencies();
    }

    public StickerSheet_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        injectDependencies();
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the lookups and setup() to a single run, since setup() adds listeners and
        // a new pager adapter each time it runs.
        if (!injected) {
            injected = true;
            injector.notifyViewChanged(StickerSheet_.this);
        }
        super.onFinishInflate();
    }

    private void injectDependencies() {
        // The static notifier is swapped for this view's injector just long enough to register on
        // it, then restored.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(StickerSheet_.this);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int resourceId) {
        return findViewById(resourceId);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.overlay = finder.internalFindViewById(R.id.overlay);
        this.storeButton = (ImageView) finder.internalFindViewById(R.id.button_store);
        this.tabs = finder.internalFindViewById(R.id.tabs);
        this.pager = finder.internalFindViewById(R.id.pager);

        final View okButton = finder.internalFindViewById(R.id.button_ok);

        // Handlers are attached only for buttons present in the layout.
        if (storeButton != null) {
            storeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStoreClicked();
                }
            });
        }

        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOkClicked();
                }
            });
        }
        // Runs last because setup() uses tabs, pager and storeButton directly.
        setup();
    }
}
