/*
 * Gathers small view and resource helpers: reading a float from a resource, enabling a whole view
 * tree, fading a view in or out, and reading the screen's orientation, size and density and a
 * view's place on screen. The methods keep no state. The fade relies on the view's own property
 * animator, so each new call cancels the one before.
 */
package com.pritetia.mobile.Utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public final class ResourceUtils {
    private static final int TABLET_SMALLEST_WIDTH_DP = 600;

    private ResourceUtils() {
    }

    /** Reads a float value kept in a dimen resource. */
    public static float getFloat(Resources resources, int id) {
        TypedValue value = new TypedValue();
        // The true argument resolves references, so a dimen that points to another resource yields
        // the final value.
        resources.getValue(id, value, true);
        return value.getFloat();
    }

    /**
     * Enables or disables every view under the given one; the view itself too when
     * includeSelf is set.
     */
    public static void setEnabledRecursively(View view, boolean enabled, boolean includeSelf) {
        if (includeSelf) {
            view.setEnabled(enabled);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are always included whatever includeSelf is, so only the top view can
                // be left as it was.
                setEnabledRecursively(group.getChildAt(i), enabled, true);
            }
        }
    }

    /** Fades the view in or out; a hidden view ends GONE when gone is set, else INVISIBLE. */
    public static void setVisibleAnimated(final View view, final boolean visible, final boolean gone) {
        // Cancelling first stops an earlier fade. For a fade-out this fires its cancel callback,
        // so its pending hide is skipped.
        view.animate().cancel();
        if (visible) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }
            // Setting the listener to null removes an earlier fade-out's hide callback from the
            // shared animator before this fade-in ends.
            view.animate().alpha(1f).setListener(null);
        } else {
            view.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After a cancel the end callback still runs, so the flag keeps a view that a
                    // later call is fading in from being hidden.
                    if (!cancelled) {
                        view.setVisibility(gone ? View.GONE : View.INVISIBLE);
                    }
                }
            });
        }
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTablet(Context context) {
        // A smallest width of 600 dp, the same in either orientation, marks a tablet.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP;
    }

    /** The smaller side of the screen, in pixels. */
    public static int getSmallestWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** The view's bounds in screen coordinates. */
    public static Rect getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
