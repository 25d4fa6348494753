/*
 * Feeds push messages to PushNotificationExtender the way the push SDK does and checks where they
 * appear. While MainActivity is on screen they show as an in-app AlertDialog; otherwise they
 * become one system notification whose content intent, delivered again to the service, opens the
 * splash and then MainActivity. push builds the intent with a JSON payload holding a title, a body
 * and a push_type of default. receive resolves that intent to the service, runs one start command
 * and idles.
 */
package com.pritetia.mobile.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.widget.TextView;

import com.pritetia.mobile.movaviclips.AppHarness;
import com.pritetia.mobile.movaviclips.StartApp;
import com.pritetia.mobile.movaviclips.activities.main.MainActivity;
import com.pritetia.mobile.services.push.PushNotificationExtender;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


/** Push messages: shown inside the app while it is on screen, else as a system notification that opens the app. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void newProcess() {
        // the next test starts a new application in this process, with none of its activities on screen
        AppHarness.newProcess();
    }

    /** The push service receives a message, as the push SDK hands it over. */
    void receive(Intent intent) throws Exception {
        // Resolving first proves that the manifest routes the action to PushNotificationExtender;
        // resolveService returns null otherwise, and the test fails with a NullPointerException.
        ServiceInfo service = app.getPackageManager().resolveService(intent, 0).serviceInfo;
        assertEquals(PushNotificationExtender.class.getName(), service.name);
        // startCommand(0, 1) passes no flags and a start id of 1.
        Robolectric.buildService(PushNotificationExtender.class, intent).create().startCommand(0, 1);
        AppHarness.idle();
    }

    static Intent push(String title, String body) throws Exception {
        JSONObject payload = new JSONObject().put("title", title).put("body", body)
                .put("additionalData", new JSONObject().put("push_type", "default"));
        // setPackage restricts resolution to this app's own services.
        return new Intent("com.onesignal.NotificationExtender").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("json_payload", payload.toString());
    }

    @Test
    public void aPushWhileTheAppIsOnScreenIsShownInside() throws Exception {
        MainActivity activity = AppHarness.startEditor();
        receive(push("New effects", "Try them now"));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New effects", shadowOf(dialog).getTitle().toString());
        assertEquals("Try them now", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The in-app dialog takes the place of a notification, so none is posted.
        assertTrue(shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void aPushInTheBackgroundIsANotificationThatOpensTheApp() throws Exception {
        // No activity is started in this test, so the message becomes a notification.
        receive(push("New effects", "Try them now"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New effects", shadowOf(notification).getContentTitle().toString());

        // the user taps it
        receive(shadowOf(notification.contentIntent).getSavedIntent());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.pritetia.mobile.movaviclips.activities.splash.ActivitySplash_", opened.getComponent().getClassName());
        // StartApp.start, given the splash's intent and MainActivity.class, yields a MainActivity.
        assertTrue(StartApp.start(opened, MainActivity.class) instanceof MainActivity);
    }
}
