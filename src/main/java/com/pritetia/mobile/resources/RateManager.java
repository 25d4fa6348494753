/*
 * Counts calls to showIfNeeded in a private SharedPreferences file and, once the count reaches the
 * threshold, shows a rating dialog built in a themed context. Both buttons set a done flag that
 * stops all later counting, while cancelling resets the count; each outcome goes to the optional
 * listener as a PushEvent. Callers chain from, setListener and setTheme before showIfNeeded,
 * because the theme is read when the dialog is built and the listener when it is clicked.
 */
package com.pritetia.mobile.resources;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetia.mobile.events.EventListener;

// Asks for a rating after successful exports. Rules: the dialog shows from the 3rd call of
// showIfNeeded on; "remind later" (the dialog cancelled) asks again 3 calls later; after a rating
// or a decline it never shows again. 4 or 5 stars open the store page, fewer offer an e-mail.
public class RateManager {
    private static final String PREFS = "rate_manager";
    private static final String KEY_COUNT = "rate_event_count";
    private static final String KEY_DONE = "rate_done";
    /**
     * Compared with the incremented count: calls 1 and 2 store 1 and 2 and return, call 3 stores 3
     * and shows the dialog, and later calls keep showing it until a button is pressed.
     */
    private static final int EVENTS_BEFORE_DIALOG = 3;
    /**
     * Inclusive lower bound: 4.0 and 5.0 stars go to the store, while 3.5 goes to the e-mail
     * offer.
     */
    private static final float GOOD_RATING = 4f;
    private static final String FEEDBACK_EMAIL = "feedback@mail.example";

    private final Context context;
    private EventListener listener;
    /**
     * Zero unless setTheme is called; it is passed as is to ContextThemeWrapper.
     */
    private int theme;

    private RateManager(Context context) {
        this.context = context;
    }

    public static RateManager from(Context context) {
        return new RateManager(context);
    }

    public RateManager setListener(EventListener listener) {
        this.listener = listener;
        return this;
    }

    public RateManager setTheme(int theme) {
        this.theme = theme;
        return this;
    }

    /**
     * Returns true only when the dialog was shown on this call, and false once done or while under
     * the threshold.
     */
    public boolean showIfNeeded() {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_DONE, false)) {
            return false;
        }
        final int count = prefs.getInt(KEY_COUNT, 0) + 1;
        // Written before the threshold check, so every call made while not done counts, even one
        // that shows nothing.
        prefs.edit().putInt(KEY_COUNT, count).apply();
        if (count < EVENTS_BEFORE_DIALOG) {
            return false;
        }
        showRateDialog(prefs);
        return true;
    }

    private void showRateDialog(final SharedPreferences prefs) {
        // The dialog, its layout and its strings all use this wrapper, so setTheme must come
        // before showIfNeeded to take effect.
        final Context themed = new ContextThemeWrapper(context, theme);
        final View view = LayoutInflater.from(themed).inflate(R.layout.dialog_rate, null);
        final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rateAppRateBar);
        ((TextView) view.findViewById(R.id.message)).setText(
                themed.getString(R.string.text_content_dialog_rate_title, themed.getString(R.string.videoeditor_full_app_name)));

        final AlertDialog dialog = new AlertDialog.Builder(themed)
                .setView(view)
                .setPositiveButton(R.string.text_label_button_rate_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Set before the rating is acted on, so the dialog never returns, even if
                        // the store or mail step fails.
                        prefs.edit().putBoolean(KEY_DONE, true).apply();
                        final float rating = ratingBar.getRating();
                        if (rating >= GOOD_RATING) {
                            // isShown carries whether the store intent started; a missing store
                            // app gives false and a toast.
                            send(new PushEvent(rating, openStorePage(), PushEvent.RateChoice.RATE));
                        } else {
                            send(new PushEvent(rating, false, PushEvent.RateChoice.RATE));
                            showEmailDialog(themed);
                        }
                    }
                })
                .setNegativeButton(R.string.text_label_button_rate_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        prefs.edit().putBoolean(KEY_DONE, true).apply();
                        send(new PushEvent(ratingBar.getRating(), false, PushEvent.RateChoice.DECLINE));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        // Cancelling is the remind-later path: zeroing the count means three more
                        // calls before the next dialog, and the done flag stays unset.
                        prefs.edit().putInt(KEY_COUNT, 0).apply();
                        send(new PushEvent(ratingBar.getRating(), false, PushEvent.RateChoice.REMIND_LATER));
                    }
                })
                .create();
        dialog.show();
    }

    private void showEmailDialog(final Context themed) {
        new AlertDialog.Builder(themed)
                .setTitle(R.string.text_content_dialog_rate_email_title)
                .setMessage(R.string.text_content_dialog_rate_email_description)
                .setPositiveButton(R.string.text_label_button_rate_email_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // A mailto address with ACTION_SENDTO limits the chooser to e-mail apps;
                        // the subject and body come from string resources.
                        final Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_EMAIL));
                        email.putExtra(Intent.EXTRA_SUBJECT, themed.getString(R.string.text_content_email_subject,
                                themed.getString(R.string.videoeditor_full_app_name)));
                        email.putExtra(Intent.EXTRA_TEXT, themed.getString(R.string.text_content_email_body));
                        try {
                            // Started from the stored context, which need not be an activity, so
                            // the chooser carries NEW_TASK.
                            context.startActivity(Intent.createChooser(email, themed.getString(R.string.text_label_intent_chooser_email))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, R.string.text_message_error_rate_email_client, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(R.string.text_label_button_rate_email_cancel, null)
                .show();
    }

    /**
     * Opens this package's store page through the market scheme and returns whether an app took
     * the intent, showing a toast when none did.
     */
    private boolean openStorePage() {
        final Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(market);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.text_message_error_rate_market, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Without a listener the event is dropped, so setListener must come before the user's choice.
     */
    private void send(PushEvent event) {
        if (listener != null) {
            listener.onEvent(event);
        }
    }
}
