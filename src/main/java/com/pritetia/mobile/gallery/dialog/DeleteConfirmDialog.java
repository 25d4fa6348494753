/*
 * Shows a themed confirm/cancel dialog whose title and message resource ids come from the fragment
 * arguments. The buttons report through onConfirm or onCancel on the listener given to
 * setListener.
 */
package com.pritetia.mobile.gallery.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;

import com.pritetia.mobile.gallery.GalleryResources;

/**
 * Диалоговое окно подтверждения удаления файлов.
 */

public class DeleteConfirmDialog extends DialogFragment {
    /**
     * Not saved with the fragment state, so after the fragment is recreated it stays null until
     * setListener is called again. Until then, button taps report nothing.
     */
    private Listener listener;

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Установить слушателя результата.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int positiveButtonTextResource = GalleryResources.string.photo_gallery_dialog_delete_button_positive;
        int negativeButtonTextResource = GalleryResources.string.photo_gallery_dialog_delete_button_negative;
        // Arguments must be set before the dialog is created, or getArguments returns null here. A
        // missing key reads as 0 from Bundle.getInt.
        int titleResource = getArguments().getInt("ARGUMENT_DIALOG_TITLE");
        int messageResource = getArguments().getInt("ARGUMENT_DIALOG_MESSAGE");

        return new AlertDialog.Builder(new ContextThemeWrapper(getContext(),
                GalleryResources.style.VideoEditorAppTheme_Dialog)).setTitle(titleResource).setMessage(messageResource)
                .setPositiveButton(positiveButtonTextResource, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener the tap only closes the dialog.
                        if (listener != null) {
                            listener.onConfirm();
                        }

                    }
                }).setNegativeButton(negativeButtonTextResource, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                }).create();


    }
}
