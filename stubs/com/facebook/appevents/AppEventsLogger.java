/*
 * Stand-in for Facebook's AppEventsLogger (facebook-core). The served SDK refuses activateApp until
 * it is initialized, and initializing it fetches its settings from Facebook's servers, which no run
 * here may call. This one records that the app was activated and sends nothing.
 */
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    private static Application activated;

    public static void activateApp(Application application) {
        activated = application;
    }
}
