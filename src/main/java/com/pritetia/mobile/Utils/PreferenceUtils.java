/*
 * Wraps the default shared preferences, reached through the application context on every call so
 * the passed context itself is not used for the lookup. Writes use apply, which updates the values
 * in memory at once and saves them to disk in the background.
 */
package com.pritetia.mobile.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads and writes the app's default shared preferences.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    /**
     * Each call asks for the instance again. The platform caches it per preferences file, so
     * repeated lookups stay cheap.
     */
    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static Set<String> getStringSet(Context context, String key, Set<String> defaultValue) {
        // the stored set must not be modified: hand out a copy
        return new HashSet<>(preferences(context).getStringSet(key, defaultValue));
    }

    public static void putStringSet(Context context, String key, Set<String> value) {
        // The set is copied before storing, so later changes the caller makes to its own set do
        // not reach the stored one.
        preferences(context).edit().putStringSet(key, new HashSet<>(value)).apply();
    }
}
