/*
 * Subclass of LogoSheetView that binds its child views and click handlers when inflation finishes.
 * Each constructor registers this object with its own notifier. onFinishInflate fires that
 * notifier once, and onViewChanged looks up the views by id, wires the OK, empty-state add and
 * floating add buttons, then calls setupRecycler.
 */
package modules.logo;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.pritetia.mobile.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LogoSheet_
    extends LogoSheetView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes binding happen once even if onFinishInflate runs again.
     */
    private boolean injected_ = false;
    private final OnViewChangedNotifier injector_ = new OnViewChangedNotifier();

    public LogoSheet_(Context context) {
        super(context);
        init_();
    }

    public LogoSheet_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LogoSheet_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!injected_) {
            injected_ = true;
            // Views are bound before super.onFinishInflate, so code running there already sees the
            // fields.
            injector_.notifyViewChanged(((HasViews) this));
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration lands on injector_, then restores
        // the previous one so other views being built at the same time keep their own.
        OnViewChangedNotifier previous_ = OnViewChangedNotifier.replaceNotifier(injector_);
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        OnViewChangedNotifier.replaceNotifier(previous_);
    }

    @Override
    public <T extends View> T internalFindViewById(int resource) {
        // Unchecked cast: the caller's expected type decides, and a mismatch surfaces as a
        // ClassCastException where the result is used.
        return ((T) findViewById(resource));
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Fields are assigned before listeners are attached and before setupRecycler, which uses
        // recyclerView and addButton.
        this.emptyView = (finder.internalFindViewById(R.id.logo_empty_view));
        this.galleryView = (finder.internalFindViewById(R.id.logo_gallery_view));
        this.recyclerView = ((RecyclerView) finder.internalFindViewById(R.id.recycler_view));
        this.addButton = ((FloatingActionButton) finder.internalFindViewById(R.id.button_logo_add_floating));
        this.loader = (finder.internalFindViewById(R.id.loader));
        View view_ok = finder.internalFindViewById(R.id.button_ok);
        View view_logo_add_to_empty = finder.internalFindViewById(R.id.button_logo_add_to_empty);
        // Each button is wired only when the layout contains it.
        if (view_ok != null) {
            view_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LogoSheet_.this.onOkClicked();
                }

            }
            );
        }
        if (view_logo_add_to_empty!= null) {
            // The empty-state button and the floating button both go to onAddClicked, so both are
            // blocked while deleting.
            view_logo_add_to_empty.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LogoSheet_.this.onAddClicked();
                }

            }
            );
        }
        if (addButton!= null) {
            addButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LogoSheet_.this.onAddClicked();
                }

            }
            );
        }

        // Runs last, after every field it touches has been bound.
        setupRecycler();
    }
}
