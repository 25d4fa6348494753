/*
 * Intercepts incoming push notifications and shows only those whose parsed type is DEFAULT. If the
 * app's activity is active, they go through the app's own notification helper. Otherwise the
 * service displays them with overrides that set a grey color or the launcher icon, depending on
 * the Android version.
 */
package com.pritetia.mobile.services.push;

import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pritetia.mobile.notification.ActivityTracker;
import com.pritetia.mobile.notification.NotificationHelper;
import com.pritetia.mobile.push.PushParser;
import com.pritetia.videoclip.movaviclips.soloop.R;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

public class PushNotificationExtender extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(final OSNotificationReceivedResult notification) {
        if (PushParser.parsePushType(notification.payload.additionalData).equals(PushParser.PushType.DEFAULT)) {
            showNotification(notification);
        }
        // Returning true tells the extender service not to display the notification itself, so
        // pushes that are not DEFAULT are not shown here.
        return true;
    }

    private void showNotification(final OSNotificationReceivedResult notification) {
        // The foreground check picks between the app's helper, which uses title, body and launch
        // URL, and the service's own display.
        if (ActivityTracker.isActive()) {
            NotificationHelper.showNotification(getApplicationContext(), notification.payload.title, notification.payload.body, notification.payload.launchURL);
        } else {
            displayNotification(buildNotificationOptions());
        }
    }

    private NotificationExtenderService.OverrideSettings buildNotificationOptions() {
        final NotificationExtenderService.OverrideSettings options = new NotificationExtenderService.OverrideSettings();
        options.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(final NotificationCompat.Builder builder) {
                // Accent color takes effect from API 21. Older versions get the launcher icon as
                // the small icon instead.
                if (Build.VERSION.SDK_INT >= 21) {
                    return builder.setColor(getResources().getColor(R.color.grey));
                } else {
                    return builder.setSmallIcon(R.mipmap.ic_launcher);
                }
            }
        };
        return options;
    }
}
