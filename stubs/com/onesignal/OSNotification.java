// Stand-in for OneSignal's OSNotification (com.onesignal, 3.x), which no registry serves:
// a displayed notification and its payload.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
