/*
 * Shows a themed alert asking to confirm deleting a logo and reports the outcome through
 * DeleteDialogListener. The confirm button calls onConfirmed and then onDismissed. The cancel
 * button and a framework cancel (back press or outside touch) call only onDismissed.
 */
package modules.logo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;

import com.pritetia.mobile.app.R;

public class LogoDeleteDialog
        extends DialogFragment {

    /**
     * Not kept in saved state, so an instance restored by the framework has no listener and skips
     * its callbacks.
     */
    private DeleteDialogListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.VideoEditorAppTheme_Dialog))
                .setTitle(R.string.logo_delete_dialog_title)
                .setMessage(R.string.logo_delete_dialog_msg)
                .setPositiveButton(R.string.logo_delete_dialog_confirm_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCancelClicked();
                    }
                })
                .create();
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel by back press or outside touch does not pass through either button handler, so
        // the dismissal is reported here.
        super.onCancel(dialog);
        notifyDismissed();
    }

    public void setListener(DeleteDialogListener listener) {
        this.listener = listener;
    }

    private void onConfirm() {
        if (listener != null) {
            // Confirmation is reported before dismissal, so the listener sees onConfirmed first
            // and onDismissed second.
            listener.onConfirmed();
        }
        // dismissAllowingStateLoss avoids an exception when the host's state has already been
        // saved.
        dismissAllowingStateLoss();
        notifyDismissed();
    }

    private void onCancelClicked() {
        dismissAllowingStateLoss();
        notifyDismissed();
    }

    private void notifyDismissed() {
        if (listener != null) {
            listener.onDismissed();
        }
    }

    /**
     * onDismissed fires on every close path shown in this class; onConfirmed fires only for the
     * positive button.
     */
    public interface DeleteDialogListener {
        void onDismissed();

        void onConfirmed();
    }

}
