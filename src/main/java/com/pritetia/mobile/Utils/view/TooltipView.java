/*
 * Builds a vertical layout in code: a full-width message, then a button aligned to the end. The
 * message comes from the tooltipMessage styled attribute at inflation, or from setMessage later. A
 * button click only notifies the listener, so hiding the view is up to the listener.
 */
package com.pritetia.mobile.Utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritetia.mobile.Utils.UtilsResources;

/**
 * A hint: a message and a button that closes it.
 */
public class TooltipView extends LinearLayout {

    public interface OnCloseListener {
        void onClose();
    }

    private final TextView messageView;
    private OnCloseListener listener;

    public TooltipView(Context context) {
        this(context, null);
    }

    public TooltipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TooltipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        messageView = new TextView(context);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        Button closeButton = new Button(context);
        // The button label comes from the library's own string resource.
        closeButton.setText(UtilsResources.string.tooltip_button_text);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so setListener works after
                // construction, and with no listener set a click does nothing.
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.END;
        addView(closeButton, buttonParams);

        TypedArray a = context.obtainStyledAttributes(attrs, UtilsResources.styleable.TooltipView, defStyleAttr, 0);
        // If the attribute is absent, getText returns null and the message starts empty.
        messageView.setText(a.getText(UtilsResources.styleable.TooltipView_tooltipMessage));
        // The TypedArray must be recycled once it has been read.
        a.recycle();
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setListener(OnCloseListener listener) {
        this.listener = listener;
    }
}
