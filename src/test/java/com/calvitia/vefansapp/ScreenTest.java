/*
 * Shared Robolectric base for the screen tests. Before each test it stops App Center network
 * requests and keeps the application and its clipboard service in fields. launch builds
 * MainActivity from the package's launcher intent, runs it through setup and drains the main
 * looper, so work posted during startup has finished before any assertion. The static helpers tap
 * menu items, dialog buttons and the toolbar's navigation icon, and the dialog helpers always act
 * on the most recently shown dialog.
 */
package com.calvitia.vefansapp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.microsoft.appcenter.AppCenter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its launcher does, with App Center kept off the network.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    Application app;
    ClipboardManager clipboard;

    @Before
    public void keepAppCenterOffline() {
        // Set before any activity is launched in the test, so no launch made by a test can send
        // App Center requests.
        AppCenter.setNetworkRequestsAllowed(false);
        app = RuntimeEnvironment.getApplication();
        clipboard = app.getSystemService(ClipboardManager.class);
    }

    /**
     * Uses the package manager's launcher intent, so MainActivity receives the action and category
     * that a real launch from the home screen sends.
     */
    Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        // setup() runs create through resume, but tasks posted during those callbacks only run
        // once the looper is drained.
        idle();
        return controller;
    }

    MainActivity start() {
        return launch().get();
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    String clip() {
        // Reads only the first item's text. If the clipboard holds no clip, getPrimaryClip returns
        // null and this throws.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    static void idle() {
        // Runs every task already queued on the main looper, so posted UI work lands before the
        // next check.
        shadowOf(getMainLooper()).idle();
    }

    static void menu(MainActivity activity, int itemId) {
        // Dispatches the id as though the user picked that options item. The idle afterwards lets
        // any screen it starts or dialog it shows settle.
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    /** Taps the toolbar's navigation icon. */
    static void navigate(Toolbar toolbar) {
        // Clicks each direct ImageButton child, so the navigation icon is taken to be the only
        // one. Unlike the other helpers, this one does not idle afterwards.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    static AlertDialog dialog() {
        // Returns null when no dialog has been shown. The cast fails if the latest dialog is not
        // an appcompat AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(int button) {
        // button is one of the DialogInterface.BUTTON_* constants. Getting it throws if there is
        // no current dialog.
        dialog().getButton(button).performClick();
        idle();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
