/*
 * Asks the user to confirm a crop reset caused by an aspect-ratio change, and reports the answer
 * to an optional ResetListener. The host registers the listener with setListener, and each
 * callback is skipped while it is null. The confirm button maps to onConfirm. Both the cancel
 * button and cancelling the dialog itself map to onCancel.
 */
package views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;

import com.pritetia.mobile.app.R;

public class CropResetDialog extends DialogFragment {
    private ResetListener listener;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        return new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.VideoEditorAppTheme_Dialog))
                .setTitle(R.string.crop_reset_after_aspect_ratio_dialog_title)
                .setMessage(R.string.crop_reset_after_aspect_ratio_dialog_msg)
                .setPositiveButton(R.string.transitions_dialog_alert_button_positive_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
    }

    /**
     * Runs when the dialog is cancelled by back press or an outside touch. The negative button
     * dismisses rather than cancels, so its click handler reports onCancel itself.
     */
    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Replaces any earlier listener; passing null silences every callback.
     */
    public void setListener(final ResetListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the user's choice. onCancel covers both the cancel button and cancellation of the
     * dialog.
     */
    public interface ResetListener {
        void onConfirm();
        void onCancel();
    }
}
