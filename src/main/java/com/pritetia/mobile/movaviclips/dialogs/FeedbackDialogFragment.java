/*
 * A titleless feedback dialog that offers several contact channels and reports through an optional
 * listener whether the user picked one. Each channel handler logs an analytics event, launches an
 * external activity, dismisses the dialog and reports true; closing reports false. The click
 * handlers are package-private and are bound to buttons by a subclass, which also supplies the
 * layout.
 */
package com.pritetia.mobile.movaviclips.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import analytics.Analytics;

import com.pritetia.videoclip.movaviclips.soloop.R;

public class FeedbackDialogFragment extends DialogFragment {
    public interface FeedbackListener {
        void onFeedbackResult(boolean hasFeedbackBeenSent);
    }

    private FeedbackListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);

        // Logged on each fragment creation, so it fires again when the fragment is recreated from
        // saved state.
        Analytics.track(new Analytics.ContactsStart());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView feedbackMessage = (TextView) getView().findViewById(R.id.feedbackMessage);
        // The message string takes the full app name as its format argument.
        feedbackMessage.setText(getString(R.string.text_content_dialog_feedback_main, getString(R.string.videoeditor_full_app_name)));
    }

    @Override
    public void onStart() {
        // Outside taps no longer cancel the dialog, though the back key still can.
        getDialog().setCanceledOnTouchOutside(false);
        super.onStart();
    }

    /**
     * Set when dialog has completed it's job. hasFeedbackBeenSent == true means
     * that user has chosen one of ways to send feedback. Otherwise false.
     *
     * @param listener Return methode
     */
    public void setListener(FeedbackListener listener) {
        this.listener = listener;
    }

    void onCloseClick() {
        // dismissAllowingStateLoss lets the close work even after the host activity has saved its
        // state, where plain dismiss would throw.
        dismissAllowingStateLoss();
        Analytics.track(new Analytics.ContactsCancel());

        if (listener != null) {
            listener.onFeedbackResult(false);
        }
    }

    void onSmsClick() {
        final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.fromParts("sms", "+10005550100", null));
        Analytics.track(new Analytics.ContactsSms());
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return;
        }

        dismiss();

        if (listener != null) {
            listener.onFeedbackResult(true);
        }
    }

    void onEmailClick() {
        final Intent intent = new Intent(Intent.ACTION_SENDTO);
        // EXTRA_EMAIL takes an array of addresses; the bare mailto: data limits the handlers to
        // email apps.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.text_content_dialog_feedback_email_subject, getString(R.string.videoeditor_full_app_name)));
        Analytics.track(new Analytics.ContactsEmail());
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return;
        }

        dismiss();
        if (listener != null) {
            listener.onFeedbackResult(true);
        }
    }

    void onTelegramClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.uri_feedback_page_telegram)));
        Analytics.track(new Analytics.ContactsTelegram());
        startActivity(intent);

        dismiss();

        if (listener != null) {
            listener.onFeedbackResult(true);
        }

    }

    void onVkClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/example_community"));
        Analytics.track(new Analytics.ContactsVk());

        startActivity(intent);

        dismiss();

        if (listener != null) {
            listener.onFeedbackResult(true);
        }
    }
}
