/*
 * Action bar built on ConstraintLayout with a back button and a done button; it lets callers
 * attach click listeners to each and enable either the whole bar or only the done button.
 */
package com.pritetia.mobile.audioscreen.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageButton;

public class AudioActionBarLayout extends ConstraintLayout {
    /**
     * Package-private so the subclass AudioActionBar_ can assign both buttons after inflation;
     * every method below needs them set first.
     */
    ImageButton backButton;
    Button doneButton;

    public AudioActionBarLayout(Context context) {
        super(context);
    }

    public AudioActionBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioActionBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling or disabling the bar also applies to both buttons.
        this.backButton.setEnabled(enabled);
        this.doneButton.setEnabled(enabled);
    }

    /**
     * Changes only the done button, leaving back and the layout's own state as they are.
     */
    void setDoneEnabled(boolean enabled) {
        this.doneButton.setEnabled(enabled);
    }

    void setBackClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    void setDoneClickListener(OnClickListener listener) {
        doneButton.setOnClickListener(listener);
    }
}
