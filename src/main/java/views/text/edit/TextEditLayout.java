/*
 * Holds a button and a tooltip whose wording switches between add and edit, and turns a button
 * press into one of two listener callbacks chosen by the current mode. The views and the four
 * strings are package-private fields that a subclass fills in, so setMode works only after both
 * have been set.
 */
package views.text.edit;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

public class TextEditLayout extends ConstraintLayout {

    Button editButton;
    TextView editTooltip;

    String editTooltipText;
    String addTooltipText;
    String editButtonText;
    String addButtonText;

    // listener
    public interface Listener {
        public void onEditClicked();
        public void onAddClicked();
    }
    // fields
    private int mode = 0;
    private Listener listener;

    // constructors
    public TextEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextEditLayout(Context context) {
        this(context, null);
    }

    public TextEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // listener callback; mode 0 is add, mode 1 is edit
    void notifyListener() {
        if (listener == null) return;
        // Only 0 and 1 trigger a callback, and any other mode value calls nothing. setMode, by
        // contrast, shows the edit texts for every nonzero value.
        switch (mode) {
            case 0:
                listener.onAddClicked();
                break;
            case 1:
                listener.onEditClicked();
                break;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        editButton.setText(mode == 0 ? addButtonText : editButtonText);
        editTooltip.setText(mode == 0 ? addTooltipText : editTooltipText);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
