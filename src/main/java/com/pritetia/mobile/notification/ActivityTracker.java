/*
 * Registered as lifecycle callbacks, it counts started activities and remembers the last resumed
 * one, so code in this package can ask whether the app is visible and which activity can host a
 * dialog. All state is static and guarded by the class lock, which the static synchronized getters
 * and the synchronized blocks share.
 */
package com.pritetia.mobile.notification;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

// Knows whether any of the app's activities is on screen, and which one is resumed
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static int startedCount = 0;
    /**
     * Held weakly so a tracked activity can still be collected once it is gone; get() then returns
     * null.
     */
    private static WeakReference<Activity> resumed = new WeakReference<>(null);

    public static synchronized boolean isActive() {
        return startedCount > 0;
    }

    static synchronized Activity getResumedActivity() {
        return resumed.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        synchronized (ActivityTracker.class) {
            startedCount++;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (ActivityTracker.class) {
            resumed = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        synchronized (ActivityTracker.class) {
            // Clears only when the paused activity is the tracked one, so a pause arriving after
            // another activity's resume does not erase that activity.
            if (resumed.get() == activity) {
                resumed = new WeakReference<>(null);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        synchronized (ActivityTracker.class) {
            // Clamped at zero so an unmatched stop cannot drive the count negative.
            startedCount = Math.max(0, startedCount - 1);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
