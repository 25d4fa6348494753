// Stand-in for OneSignal's NotificationExtenderService (com.onesignal, 3.x), which no registry
// serves. A Service: an intent with the action "com.onesignal.NotificationExtender" and the extra
// "json_payload" (the payload as JSON: title, body, additionalData, launchURL) is a received push
// message; it is handed to onNotificationProcessing, which may display it through
// displayNotification. Opening a displayed notification reaches OneSignal's opened handler.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import org.json.JSONException;

public abstract class NotificationExtenderService extends Service {
    static final String ACTION_RECEIVED = "com.onesignal.NotificationExtender";
    static final String ACTION_OPENED = "com.onesignal.NotificationOpened";
    static final String EXTRA_PAYLOAD = "json_payload";
    private static final String CHANNEL_ID = "fcm_fallback_notification_channel";
    private static int nextNotificationId = 1;

    private OSNotificationReceivedResult current;

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_PAYLOAD)) {
            try {
                final OSNotificationPayload payload = OSNotificationPayload.fromJson(intent.getStringExtra(EXTRA_PAYLOAD));
                if (ACTION_OPENED.equals(intent.getAction())) {
                    OneSignal.handleNotificationOpened(payload);
                } else {
                    current = new OSNotificationReceivedResult();
                    current.payload = payload;
                    // The boolean returned here is discarded, so returning false shows nothing
                    // unless displayNotification was called, whereas OneSignal itself displays the
                    // notification on a false return and suppresses it only on true.
                    onNotificationProcessing(current);
                    current = null;
                }
            } catch (JSONException e) {
                Log.e("OneSignal", "Bad notification payload", e);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    // Shows the notification being processed as a system notification
    protected final void displayNotification(OverrideSettings settings) {
        if (current == null) {
            throw new IllegalStateException("No notification is being processed");
        }
        final OSNotificationPayload payload = current.payload;
        final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Miscellaneous", NotificationManager.IMPORTANCE_DEFAULT));
        }
        final int id = nextNotificationId++;
        String json;
        try {
            json = payload.toJson();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final Intent open = new Intent(this, getClass()).setAction(ACTION_OPENED).putExtra(EXTRA_PAYLOAD, json);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(payload.title)
                .setContentText(payload.body)
                .setSmallIcon(getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.ic_dialog_info)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getService(this, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (settings != null && settings.extender != null) {
            builder = settings.extender.extend(builder);
        }
        manager.notify(id, builder.build());
    }
}
