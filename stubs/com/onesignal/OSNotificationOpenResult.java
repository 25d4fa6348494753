// Stand-in for OneSignal's OSNotificationOpenResult (com.onesignal, 3.x), which no registry serves:
// the notification the user opened.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
