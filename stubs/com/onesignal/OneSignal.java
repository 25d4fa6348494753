// Stand-in for OneSignal's SDK entry point (com.onesignal.OneSignal, 3.x), which no registry serves:
// it keeps the handler the app registers at init and hands it the notifications the user opens
// (NotificationExtenderService posts them). No push server is contacted.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    private static Context appContext;
    private static NotificationOpenedHandler openedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private NotificationOpenedHandler handler;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            openedHandler = handler;
        }
    }

    // Called when the user opens a notification that NotificationExtenderService displayed
    static void handleNotificationOpened(OSNotificationPayload payload) {
        if (openedHandler == null) {
            return;
        }
        final OSNotification notification = new OSNotification();
        notification.payload = payload;
        final OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = notification;
        openedHandler.notificationOpened(result);
    }
}
