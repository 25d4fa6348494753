/*
 * Sets up process-wide services when the app starts: crash reporting, billing, and, only when the
 * build flag is on, analytics, attribution, push notifications and activity tracking. ACRA is
 * initialised first, in attachBaseContext before onCreate, so crashes during the rest of the setup
 * can still be reported. onCreate then keeps a static reference to itself and initialises billing
 * before the flag check, because both branches use the engine; only the callback passed to it
 * differs. The Amplitude and AppsFlyer keys are read from manifest meta-data, and a missing key
 * logs an error and skips that service instead of failing.
 */
package com.pritetia.mobile.movaviclips.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import analytics.Analytics;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.pritetia.mobile.billing.BillingCallback;
import com.pritetia.mobile.notification.ActivityTracker;
import com.pritetia.mobile.Utils.settings.UtilsInitializer;
import com.pritetia.mobile.billingmanager.BillingManager;
import com.pritetia.mobile.billingmanager.interfaces.IBillingEngine;
import com.pritetia.mobile.movaviclips.BuildFlags;
import com.pritetia.mobile.push.PushNotificationHandler;
import com.pritetia.videoclip.movaviclips.soloop.R;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import java.util.Map;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import views.promo.PromoBusinessDialogManager;

/**
 * Crash reports are announced by a toast and carry only the listed fields: app and OS versions,
 * phone model, custom data, stack trace and logcat.
 */
@ReportsCrashes(
        mailTo = "crash-reports@mail.example",
        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.text_content_report_notification_toast_message,
        customReportContent = {
                ReportField.APP_VERSION_CODE,
                ReportField.APP_VERSION_NAME,
                ReportField.ANDROID_VERSION,
                ReportField.PHONE_MODEL,
                ReportField.CUSTOM_DATA,
                ReportField.STACK_TRACE,
                ReportField.LOGCAT
        }
)
public class VideoEditorApplication extends Application {
    private static final String TAG = VideoEditorApplication.class.getCanonicalName();

    private static VideoEditorApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();

        // ACRA sends reports from a separate process that also creates this Application; returning
        // early keeps that process free of the SDK and billing setup.
        if (ACRA.isACRASenderServiceProcess()) {
            return;
        }

        instance = this;

        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());

        BillingManager.init(this);
        IBillingEngine engine = BillingManager.getEngine();
        if (BuildFlags.enabled) {
            initAmplitude();
            initAppsFlyer();
            AppEventsLogger.activateApp(this);

            final GoogleAnalytics googleAnalyticsInstance = GoogleAnalytics.getInstance(this);
            // Tracker settings come from the global_tracker XML resource; exception reporting,
            // advertising-ID collection and automatic screen tracking are then switched on.
            final Tracker googleTracker = googleAnalyticsInstance.newTracker(R.xml.global_tracker);
            googleTracker.enableExceptionReporting(true);
            googleTracker.enableAdvertisingIdCollection(true);
            googleTracker.enableAutoActivityTracking(true);

            OneSignal.startInit(this).setNotificationOpenedHandler(new PushNotificationHandler(this)).init();

            registerActivityLifecycleCallbacks(new ActivityTracker());

            // With analytics on, billing events get a callback that also holds the Google
            // Analytics tracker; otherwise the engine gets null and is initialised without one.
            engine.init(this, new BillingCallback(this, googleTracker));
        } else {
            engine.init(this, null);
        }

        UtilsInitializer.initialize(this);
        PromoBusinessDialogManager.initialize(this);
        PromoBusinessDialogManager.getInstance().checkVersion(6);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs as soon as a base context exists, which is earlier than onCreate.
        ACRA.init(this);
    }

    private void initAmplitude() {
        try {
            final String packageName = getPackageName();
            // GET_META_DATA is needed for info.metaData to be filled from the manifest's
            // application meta-data entries.
            ApplicationInfo info = getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            String apiKey = info.metaData.getString("amplitude.ApiKey");

            if (apiKey != null) {
                Analytics.init(this, apiKey);
            } else {
                Log.e(TAG, "There isn't api key for Amplitude in AndroidManifest.xml");
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initAppsFlyer() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String appsFlyerKey = info.metaData.getString("appsflyer.ApiKey");

            if (appsFlyerKey == null) {
                Log.e(TAG, "There isn't api key for AppsFlyer in AndroidManifest.xml");
                return;
            }

            // All four callbacks are empty, so conversion and attribution results are received but
            // ignored.
            AppsFlyerConversionListener wrappedConversionDataListener = new AppsFlyerConversionListener() {
                @Override
                public void onInstallConversionDataLoaded(Map<String, String> map) {
                }

                @Override
                public void onInstallConversionFailure(String s) {
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> map) {
                }

                @Override
                public void onAttributionFailure(String s) {
                }
            };

            // init registers the key and listener; startTracking then begins tracking for this app
            // with the same key.
            AppsFlyerLib.getInstance().init(appsFlyerKey, wrappedConversionDataListener, getApplicationContext());
            AppsFlyerLib.getInstance().startTracking(this, appsFlyerKey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
