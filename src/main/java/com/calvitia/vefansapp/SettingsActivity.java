/*
 * Shows the app's settings screen. The activity puts a preference fragment into its content area.
 * The fragment loads the preference layout from XML and fills the version entry's summary through
 * getAppVersion, which asks the package manager for the running package's versionName.
 */
package com.calvitia.vefansapp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Settings screen: the unknown-link and clipboard switches MainActivity reads, and the app
 * version.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * @return the versionName from the manifest.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for this app's own package name, so a failure is turned into an
            // unchecked exception and callers need no handler for it.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the fragment by itself, so one is added
        // only on the first creation and is not built twice.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);
            // Needs a preference keyed app_version in R.xml.settings; if it is absent,
            // findPreference returns null and this line throws.
            findPreference("app_version").setSummary(getAppVersion(getActivity()));
        }
    }
}
