/*
 * Opens the app when a OneSignal notification is tapped: PushParser classifies the payload's
 * additional data, and a DEFAULT result starts the splash activity.
 */
package com.pritetia.mobile.push;

import android.content.Context;
import android.content.Intent;

import com.pritetia.mobile.movaviclips.activities.splash.ActivitySplash_;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class PushNotificationHandler implements OneSignal.NotificationOpenedHandler {
    private final Context context;

    public PushNotificationHandler (Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult notificationResult) {
        JSONObject payload = notificationResult.notification.payload.additionalData;
        PushParser.PushType type = PushParser.parsePushType(payload);

        // parsePushType never returns null and PushType has only DEFAULT, so every opened
        // notification reaches openSplash.
        if (type.equals(PushParser.PushType.DEFAULT)) {
            openSplash();
        }
    }

    private void openSplash() {
        final Intent intent = new Intent(context, ActivitySplash_.class);
        // NEW_TASK lets the stored Context start the activity even when it is not an Activity, and
        // REORDER_TO_FRONT brings a running splash instance forward instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

}
