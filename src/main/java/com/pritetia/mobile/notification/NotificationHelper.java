/*
 * Posts to the main looper so it can be called from any thread, then asks ActivityTracker for the
 * resumed activity. A live one hosts an AlertDialog with a cancel button and, when launchUrl is
 * non-empty, an OK button that views that address. Otherwise a long toast shows the title and body
 * on the given context.
 */
package com.pritetia.mobile.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

// Shows a push message inside the app: a dialog over the resumed activity (its address, if any,
// opens from the dialog), or a toast when no activity is resumed
public class NotificationHelper {

    public static void showNotification(final Context context, final String title, final String body, final String launchUrl) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final Activity activity = ActivityTracker.getResumedActivity();
                // A finishing activity can no longer show a window, so it also takes the toast
                // path; with a null title the toast shows only the body, while title "Sale" and
                // body "Now" give two lines.
                if (activity == null || activity.isFinishing()) {
                    Toast.makeText(context, title != null ? title + "\n" + body : body, Toast.LENGTH_LONG).show();
                    return;
                }
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(body)
                        .setNegativeButton(android.R.string.cancel, null);
                if (launchUrl != null && !launchUrl.isEmpty()) {
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // With no app for the address, the tap has no effect instead of
                            // crashing.
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(launchUrl)));
                            } catch (ActivityNotFoundException ignored) {
                            }
                        }
                    });
                }
                builder.show();
            }
        });
    }
}
