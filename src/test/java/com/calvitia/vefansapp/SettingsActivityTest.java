/*
 * Checks the settings screen's defaults and the effect of turning both switches off. open taps
 * MainActivity's Settings item, builds SettingsActivity from the intent that was started and
 * returns the PreferenceFragment placed in the content view. The first test ties the app_version
 * summary to the web view's user agent. The second flips both switches through list clicks, then
 * checks that a link outside the forum loads with no dialog and that a fresh launch with a forum
 * link on the clipboard shows no snackbar.
 */
package com.calvitia.vefansapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingsActivityTest extends ScreenTest {

    /** Opens the settings screen from MainActivity's Settings item. */
    static PreferenceFragment open(MainActivity main) {
        menu(main, R.id.action_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void bothSwitchesStartOnAndTheShownVersionIsInTheUserAgent() {
        MainActivity main = start();
        PreferenceFragment settings = open(main);
        assertTrue(((SwitchPreference) settings.findPreference("unknown_link")).isChecked());
        assertTrue(((SwitchPreference) settings.findPreference("clipboard_checker")).isChecked());
        String version = settings.findPreference("app_version").getSummary().toString();
        assertEquals("1.0", version);
        // The version must appear as its own "/1.0 " segment, with a slash before it and a space
        // after it.
        assertTrue(main.webSettings.getUserAgentString().contains("/" + version + " "));
    }

    @Test
    public void switchesTurnedOffStopTheUnknownLinkDialogAndTheClipboardSnackbar() {
        String link = "https://example.com/x";
        MainActivity main = start();
        PreferenceFragment settings = open(main);
        // Rows 0 and 1 are taken to be the unknown_link and clipboard_checker switches. Each click
        // turns one of them from on to off.
        shadowOf(settings.getListView()).performItemClick(0);
        shadowOf(settings.getListView()).performItemClick(1);
        main.webView.loadUrl(link);
        // Robolectric's web view does not run the page, so the title callback is invoked directly
        // to reach the unknown-link check.
        shadowOf(main.webView).getWebChromeClient().onReceivedTitle(main.webView, "Example");
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(link, main.webView.getUrl());

        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://bbs.18wos.org/viewthread.php?tid=1"));
        // start() launches a second MainActivity, which reads the switch setting that was just
        // stored, so with the checker off no snackbar action view exists.
        assertNull(start().coordinatorLayout.findViewById(R.id.snackbar_action));
    }
}
