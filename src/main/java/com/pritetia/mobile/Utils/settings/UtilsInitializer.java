package com.pritetia.mobile.Utils.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, made once by the Application. Holds the project kept for import on
 * the next start.
 */
public final class UtilsInitializer {
    private static final String PREFERENCES_NAME = "utils_settings";
    private static final String KEY_PENDING_IMPORT = "pending_import";

    private static UtilsInitializer instance;

    private final SharedPreferences preferences;

    private UtilsInitializer(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new UtilsInitializer(context.getApplicationContext());
        }
    }

    public static synchronized UtilsInitializer getInstance() {
        if (instance == null) {
            throw new IllegalStateException("UtilsInitializer is not initialized");
        }
        return instance;
    }

    /** The project (JSON text) kept for import, or null if there is none. */
    public String getPendingImport() {
        return preferences.getString(KEY_PENDING_IMPORT, null);
    }

    /** Keeps the project (JSON text) for import on the next start; null removes it. */
    public void setPendingImport(String project) {
        if (project == null) {
            preferences.edit().remove(KEY_PENDING_IMPORT).commit();
        } else {
            preferences.edit().putString(KEY_PENDING_IMPORT, project).commit();
        }
    }
}
