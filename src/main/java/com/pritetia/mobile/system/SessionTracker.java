/*
 * Keeps a static start time on the elapsed-realtime clock, with -1 meaning no open session.
 * startSession opens and numbers a session only when none is open, and endSession logs the
 * session's length and closes it. Repeated starts or ends are ignored.
 */
package com.pritetia.mobile.system;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

// The user's sessions in the main screen: when one starts and how long it lasted
public class SessionTracker {
    private static final String TAG = "SessionTracker";

    private static long sessionStart = -1;
    private static int sessionCount = 0;

    public static synchronized void startSession(Activity activity) {
        if (sessionStart < 0) {
            sessionStart = SystemClock.elapsedRealtime();
            sessionCount++;
        }
    }

    public static synchronized void endSession(Activity activity) {
        if (sessionStart >= 0) {
            Log.d(TAG, "Session " + sessionCount + " in " + activity.getClass().getSimpleName()
                    + " lasted " + (SystemClock.elapsedRealtime() - sessionStart) + " ms");
            sessionStart = -1;
        }
    }
}
