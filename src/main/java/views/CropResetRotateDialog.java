/*
 * Asks the user to confirm a crop reset caused by rotation, and reports only a positive answer.
 * The host registers a RotateResetListener with setListener. The confirm button calls onConfirm
 * when a listener is set. Declining or dismissing the dialog only closes it and sends no callback.
 */
package views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;

import com.pritetia.mobile.app.R;

public class CropResetRotateDialog extends DialogFragment {
    private RotateResetListener listener;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        return new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.VideoEditorAppTheme_Dialog))
                .setTitle(R.string.crop_reset_after_rotate_dialog_title)
                .setMessage(R.string.crop_reset_after_rotate_dialog_msg)
                .setPositiveButton(R.string.crop_reset_after_rotate_dialog_button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /**
     * Replaces any earlier listener; with null, the confirm button only closes the dialog.
     */
    public void setListener(final RotateResetListener listener) {
        this.listener = listener;
    }


    public interface RotateResetListener {
        void onConfirm();
    }
}
