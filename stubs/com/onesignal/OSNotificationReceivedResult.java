// Stand-in for OneSignal's OSNotificationReceivedResult (com.onesignal, 3.x), which no registry
// serves: a received notification, handed to NotificationExtenderService.onNotificationProcessing.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
