/*
 * A titleless dialog that shows what's new, styles its two text views with a font from the assets,
 * and notifies an optional listener whenever it is dismissed, whichever button closed it.
 */
package com.pritetia.mobile.movaviclips.dialogs;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.pritetia.videoclip.movaviclips.soloop.R;

public class WhatsNewDialogFragment extends DialogFragment {
    public interface OnDismissListener {
        void onDismissed();
    }

    private OnDismissListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Looked up after super.onStart, when the dialog's content view is in place.
        TextView whatsnewText = (TextView) getDialog().findViewById(R.id.whatsnewText);
        TextView whatsnewHeaderText = (TextView) getDialog().findViewById(R.id.whatsnewHeaderText);

        Typeface headerFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/bebas_neue_bold.otf");
        whatsnewText.setTypeface(headerFont);
        whatsnewHeaderText.setTypeface(headerFont);

        getDialog().setCanceledOnTouchOutside(false);
    }

    void onCloseClick() {
        dismiss();
    }

    void onTryClick() {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (listener != null) {
            listener.onDismissed();
        }
    }
}
