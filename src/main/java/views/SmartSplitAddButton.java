/*
 * Button whose drawable state gains a custom splitMode flag while it is in ADD mode, so state-list
 * resources can give the split and add looks. The first mode comes from the splitMode XML
 * attribute, read with index 0 when it is absent. Later changes go through setSplitMode, which
 * refreshes the drawable state only when the mode actually changes.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.pritetia.mobile.app.R;

import Interfaces.local.EditorControls.SplitButtonMode;

public class SmartSplitAddButton extends AppCompatButton {

    /**
     * The single custom state merged in while in ADD mode.
     */
    private static final int[] splitModeAttrs = {R.attr.splitMode};

    /**
     * Field default; the one-argument constructor reads no attributes and keeps it.
     */
    private SplitButtonMode splitMode = SplitButtonMode.SPLIT;

    public SmartSplitAddButton(final Context context) {
        super(context);
    }

    public SmartSplitAddButton(final Context context, final AttributeSet attrs) {
        // Uses the platform buttonStyle attribute as the default style.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public SmartSplitAddButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(final Context context, final AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmartSplitAddButton);
        splitMode = SplitButtonMode.fromIndex(a.getInt(R.styleable.SmartSplitAddButton_splitMode, 0));
        a.recycle();
    }

    public void setSplitMode(final SplitButtonMode splitMode) {
        if (this.splitMode != splitMode) {
            this.splitMode = splitMode;
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(final int extraSpace) {
        // Reserves a slot for the extra state so the merge has room. While the super constructor
        // runs, splitMode is still null, which simply compares unequal to ADD.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + splitModeAttrs.length);
        if (splitMode == SplitButtonMode.ADD) {
            mergeDrawableStates(drawableState, splitModeAttrs);
        }
        return drawableState;
    }
}
