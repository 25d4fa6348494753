/*
 * Adds AndroidAnnotations view binding to the add/edit layout. Each constructor loads the four
 * label strings and registers this view with its own notifier. The first onFinishInflate fires
 * that notifier, so onViewChanged looks up the button and tooltip and attaches the click handler.
 * Clicks then go through notifyListener, which picks the add or edit callback from the mode.
 */
package views.text.edit;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritetia.mobile.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TextEditPage_
    extends TextEditLayout
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure the views are bound and the click handler attached only once per instance, even
     * if onFinishInflate runs again.
     */
    private boolean injected = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();


    public TextEditPage_(Context context) {
        super(context);
        initResources();
    }

    public TextEditPage_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public TextEditPage_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    @Override
    public void onFinishInflate() {
        if (!injected) {
            injected = true;
            notifier.notifyViewChanged(((HasViews) this));
        }
        super.onFinishInflate();
    }

    private void initResources() {
        // Registration goes through a static current notifier, so this view's notifier is swapped
        // in for the register call. The previous one is put back at the end so other views keep
        // theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        Resources resources_ = this.getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        editTooltipText = resources_.getString(R.string.text_label_text_add_edit_tooltip);
        addTooltipText = resources_.getString(R.string.text_label_text_add_add_tooltip);
        editButtonText = resources_.getString(R.string.text_label_text_add_edit_button);
        addButtonText = resources_.getString(R.string.text_label_text_add_add_button);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews finder) {
        editButton = ((Button) finder.internalFindViewById(R.id.button_edit));
        editTooltip = ((TextView) finder.internalFindViewById(R.id.text_editTooltip));
        // If the layout has no view with this id, no click handler is attached and the listener is
        // never called.
        if (editButton != null) {
            editButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TextEditPage_.this.notifyListener();
                }

            });
        }
    }

}
