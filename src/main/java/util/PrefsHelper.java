/*
 * Keeps a single holder of the default shared preferences, together with one editor on them, and
 * hands the same instance to every caller until the application context changes. Readers use the
 * getters. Writers put values through the shared editor and must commit themselves, as
 * ActionListener does.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences, which the settings screen writes too.
 */
public class PrefsHelper {
    private static PrefsHelper instance;

    private final Context appContext;
    public final SharedPreferences preferences;
    /**
     * One editor is shared by all callers, so puts left uncommitted by one caller are written by
     * whoever commits next.
     */
    public final SharedPreferences.Editor editor;

    private PrefsHelper(Context appContext) {
        this.appContext = appContext;
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        editor = preferences.edit();
    }

    /**
     * Synchronized so that two threads cannot each build an instance at the same time.
     */
    public static synchronized PrefsHelper getInstance(Context context) {
        // Comparing application contexts rather than the given activity keeps one instance across
        // all activities of the same app.
        Context appContext = context.getApplicationContext();
        // A new Application (as each test has) gets its own preferences.
        if (instance == null || instance.appContext != appContext) {
            instance = new PrefsHelper(appContext);
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
