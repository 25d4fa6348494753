package com.pritetia.mobile.Utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes toasts so that a new one replaces the one still on screen.
 */
public final class Toaster {
    private static Toast current;

    private Toaster() {
    }

    public static Toast makeText(Context context, int resId, int duration) {
        cancelAll();
        current = Toast.makeText(context.getApplicationContext(), resId, duration);
        return current;
    }

    public static void cancelAll() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }
}
