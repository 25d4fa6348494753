/*
 * Shows a one-button alert whose text is a string resource id passed in through the fragment
 * arguments. newInstance stores the id under a fixed key and onCreateDialog reads it back, so the
 * dialog has to be built through newInstance. The single button closes the dialog.
 */
package views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;

import com.pritetia.mobile.app.R;

public class MessageDialog extends DialogFragment {
    public static MessageDialog newInstance(final int message) {
        final MessageDialog dialog = new MessageDialog();

        final Bundle args = new Bundle();
        // Kept in the arguments bundle, which the framework restores when it recreates the
        // fragment, so the message survives recreation.
        args.putInt("MESSAGE_RESOURCE", message);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // getArguments is null unless setArguments was called, as newInstance does; a missing key
        // reads as 0.
        final int message = args.getInt("MESSAGE_RESOURCE");

        return new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.VideoEditorAppTheme_Dialog))
                .setMessage(message)
                .setPositiveButton(R.string.transitions_dialog_alert_button_positive_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Dismissing with state loss allowed lets the close go through after the
                        // host has saved its state, where a plain dismiss would throw.
                        dismissAllowingStateLoss();
                    }
                })
                .create();
    }
}
