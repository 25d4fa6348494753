/*
 * Shows a label and a switch for whether text applies to one item or to all. Flipping the switch
 * rewrites the label and passes the matching TimeRangeMode to the listener, if one is set. The
 * label and switch are filled in by TextTimeRangePage_ after inflation, so they are null before
 * then.
 */
package views.text.time;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritetia.mobile.resources.R;

public class TextTimeRangeLayout extends LinearLayout {
    TextView applyLabel;
    SwitchCompat rangeSwitch;

    private OnRangeChangeListener listener;
    public TextTimeRangeLayout(Context context) {
        this(context, null);
    }

    public TextTimeRangeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextTimeRangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    void onRangeChecked(CompoundButton compoundbutton, boolean checked) {
        applyLabel.setText(getContext().getString(checked ? R.string.text_label_text_for_all
                : R.string.text_label_text_for_item));
        if (listener != null) {
            listener.onTextPositionSelected(checked ? TimeRangeMode.ALL : TimeRangeMode.ITEM);
        }
    }


    /**
     * Only a real state change fires the switch's listener, which then updates the label and calls
     * back; setting the current state again does nothing.
     */
    public void setRange(TimeRangeMode range){
        rangeSwitch.setChecked(range == TimeRangeMode.ALL);
    }

    public void setListener(OnRangeChangeListener listener) {
        this.listener = listener;
    }

    public interface OnRangeChangeListener {
        void onTextPositionSelected(TimeRangeMode mode);
    }
}
