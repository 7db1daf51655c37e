/*
 * Drives MainActivity under Robolectric through the ScreenTest helpers and checks the paths a user
 * can see. These cover the startup URL and user agent, site switching saved in preferences,
 * history snackbars and the copy dialog's three buttons. They also cover network loss, the page's
 * JavaScript dialogs, the unknown-link prompt, file chooser results, cookie saving and clipboard
 * thread detection. Dialogs and posted work appear only after idle runs the main looper, so tests
 * call it before reading the screen. App Center and WebView state is set up through reflection and
 * Robolectric shadows.
 */
package com.calvitia.vefansapp;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.distribute.Distribute;
import com.microsoft.appcenter.distribute.ReleaseDetails;
import com.microsoft.appcenter.utils.storage.SharedPreferencesManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import util.UpdateListener;

public class MainActivityTest extends ScreenTest {
    /**
     * Site 0's portal, which a fresh start loads; the change-site test shows that site 1 is
     * bbs.vefans.com.
     */
    static final String PORTAL = "https://bbs.18wos.org/portal.php";

    @Test
    public void launcherOpensTheDefaultPortalWithMenuUserAgentAndAppCenter() {
        assertEquals(MainActivity.class.getName(), launcher().getComponent().getClassName());
        MainActivity main = start();
        assertEquals(PORTAL, main.webView.getUrl());
        assertEquals(6, ((MaterialToolbar) main.findViewById(R.id.toolbar)).getMenu().size());
        // Expects the user_agent format filled with the Android release and the strings 1.0 and
        // 99.0.
        assertEquals(main.getString(R.string.user_agent, Build.VERSION.RELEASE, "1.0", "99.0"),
                main.webSettings.getUserAgentString());
        // Starting MainActivity alone must leave App Center configured.
        assertTrue(AppCenter.isConfigured());
    }

    @Test
    public void updateDialogShowsTheReleaseAndSendsUpdateOrPostpone() throws InterruptedException {
        MainActivity main = start();
        ReleaseDetails release = new ReleaseDetails();
        // The release is built by reflection, with version 2.0 and the notes "Fixes".
        ReflectionHelpers.setField(release, "shortVersion", "2.0");
        ReflectionHelpers.setField(release, "releaseNotes", "Fixes");
        // What Distribute holds when it has found a release for the app's own dialog.
        ReflectionHelpers.setField(Distribute.getInstance(), "mReleaseDetails", release);
        ReflectionHelpers.setField(Distribute.getInstance(), "mUsingDefaultUpdateDialog", false);
        SharedPreferencesManager.putInt("Distribute.download_state", 1);

        // The listener must return true; idle then brings the queued dialog up.
        assertTrue(new UpdateListener().onReleaseAvailable(main, release));
        idle();
        assertEquals(main.getString(R.string.update_title, "2.0"),
                ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Fixes", message(dialog()));
        click(BUTTON_POSITIVE);
        // The positive button sends UPDATE, and Distribute answers later, so the test polls the
        // log instead of asserting at once.
        awaitLog("Show new unknown sources dialog.");

        // A second dialog is built for the negative path, since the first one closed when its
        // button was tapped.
        new UpdateListener().onReleaseAvailable(main, release);
        idle();
        click(BUTTON_NEGATIVE);
        awaitLog("Postpone updates for a day.");
    }

    /** Distribute answers on its own thread, then on the main looper. */
    static void awaitLog(String message) throws InterruptedException {
        // Up to 100 rounds of 20 ms, about two seconds in all, and each round runs the main looper
        // before scanning the tag's log entries.
        for (int i = 0; i < 100; i++) {
            idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppCenterDistribute")) {
                if (item.msg.equals(message)) return;
            }
            Thread.sleep(20);
        }
        // Reached only when no round saw the exact message.
        throw new AssertionError("not logged: " + message);
    }

    @Test
    public void homeIconLoadsTheSelectedPortal() {
        MainActivity main = start();
        main.webView.loadUrl("https://bbs.18wos.org/forum.php");
        // Tapping the toolbar's navigation icon leaves the forum page for the selected site's
        // portal.
        navigate(main.findViewById(R.id.toolbar));
        assertEquals(PORTAL, main.webView.getUrl());
    }

    @Test
    public void changeSiteSavesThePickForTheNextStartAndCancelKeepsIt() {
        MainActivity main = start();
        menu(main, R.id.action_change);
        ListView sites = dialog().getListView();
        // Three sites are listed, and site 0 is checked on a fresh start.
        assertEquals(3, sites.getCount());
        assertEquals(0, sites.getCheckedItemPosition());
        // A row tap only records the pick; the page changes after the positive button.
        shadowOf(sites).performItemClick(1);
        click(BUTTON_POSITIVE);
        // The pick is committed as link_selection, so a later start reads 1.
        assertEquals(1, prefs().getInt("link_selection", -1));
        assertEquals("https://bbs.vefans.com/portal.php", main.webView.getUrl());

        menu(main, R.id.action_change);
        shadowOf(dialog().getListView()).performItemClick(2);
        // Negative closes the dialog and drops the row 2 tap, so linkSelection stays 1.
        click(BUTTON_NEGATIVE);
        assertEquals(1, main.linkSelection);
        // A new activity reads the saved selection and opens site 1's portal.
        assertEquals("https://bbs.vefans.com/portal.php", start().webView.getUrl());
    }

    @Test
    public void backAndForwardWalkHistoryAndTheirSnackbarsTurnBack() {
        MainActivity main = start();
        String page = "https://bbs.18wos.org/forum.php";
        // History now holds PORTAL and then page, with page current.
        shadowOf(main.webView).pushEntryToHistory(PORTAL);
        shadowOf(main.webView).pushEntryToHistory(page);
        menu(main, R.id.action_back);
        assertEquals(PORTAL, main.webView.getUrl());
        menu(main, R.id.action_forward);
        assertEquals(page, main.webView.getUrl());

        // Forward at the newest entry shows the first-page snackbar, and its action goes back to
        // PORTAL.
        menu(main, R.id.action_forward);
        assertSnackbar(main, R.string.web_view_first_page);
        assertEquals(PORTAL, main.webView.getUrl());

        // The Back key at the oldest entry is consumed (true) and shows the last-page snackbar,
        // and its action goes forward to page.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        assertSnackbar(main, R.string.web_view_last_page);
        assertEquals(page, main.webView.getUrl());
    }

    /** Checks the snackbar's message, then taps its action. */
    static void assertSnackbar(MainActivity main, int message) {
        assertEquals(main.getString(message),
                ((TextView) main.coordinatorLayout.findViewById(R.id.snackbar_text)).getText().toString());
        // Tapping the action and then running the looper lets the navigation finish before the
        // caller checks the URL.
        main.coordinatorLayout.findViewById(R.id.snackbar_action).performClick();
        idle();
    }

    @Test
    public void copyDialogCopiesTheLinkOrTitleAndLinkOrNothing() {
        MainActivity main = start();
        menu(main, R.id.action_copy);
        // The copy dialog's message is the current URL.
        assertEquals(PORTAL, message(dialog()));
        click(BUTTON_POSITIVE);
        assertEquals(PORTAL, clip());
        menu(main, R.id.action_copy);
        // Negative copies the title and the URL joined by a newline.
        click(BUTTON_NEGATIVE);
        assertEquals(main.webView.getTitle() + "\n" + PORTAL, clip());
        // A known clip is set first so the neutral button can be shown to leave the clipboard
        // untouched.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "kept"));
        menu(main, R.id.action_copy);
        click(BUTTON_NEUTRAL);
        assertEquals("kept", clip());
    }

    @Test
    public void networkLossSwapsTheWebViewForTheSettingsButtonAndRefreshReloads() {
        MainActivity main = start();
        ShadowConnectivityManager network = shadowOf(app.getSystemService(ConnectivityManager.class));
        // Saved so that the same network can be restored later.
        NetworkInfo online = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // No active network followed by a connectivity broadcast makes MainActivity hide the
        // WebView and show the settings button.
        network.setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.GONE, main.webView.getVisibility());
        assertEquals(View.VISIBLE, main.internetButton.getVisibility());
        main.internetButton.performClick();
        // The button opens the wireless settings through ClickListener code 2.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        network.setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.VISIBLE, main.webView.getVisibility());
        assertEquals(View.GONE, main.internetButton.getVisibility());
        // Coming back online reloads once, and the refresh button adds a second reload.
        assertEquals(1, shadowOf(main.webView).getReloadInvocations());
        main.findViewById(R.id.main_fab_refresh).performClick();
        assertEquals(2, shadowOf(main.webView).getReloadInvocations());
    }

    @Test
    public void pageAlertConfirmAndPromptAreAnswered() {
        MainActivity main = start();
        WebChromeClient chrome = shadowOf(main.webView).getWebChromeClient();
        // The receiver does nothing, and the asserts read each result's own state.
        JsResult.ResultReceiver receiver = result -> { };
        JsResult alert = new JsResult(receiver);
        assertTrue(chrome.onJsAlert(main.webView, PORTAL, "Hello", alert));
        idle();
        assertEquals("Hello", message(dialog()));
        click(BUTTON_POSITIVE);
        // getResult is true once the alert's OK has confirmed it.
        assertTrue(alert.getResult());

        JsResult confirm = new JsResult(receiver);
        assertTrue(chrome.onJsConfirm(main.webView, PORTAL, "Sure?", confirm));
        idle();
        click(BUTTON_NEGATIVE);
        // Negative cancels the confirm instead of answering it.
        assertTrue(shadowOf(confirm).wasCancelled());

        JsPromptResult prompt = new JsPromptResult(receiver);
        assertTrue(chrome.onJsPrompt(main.webView, PORTAL, "Name?", "", prompt));
        idle();
        ((TextView) dialog().findViewById(R.id.dialog_prompt_edit_text)).setText("typed");
        click(BUTTON_POSITIVE);
        // Positive hands the prompt the text typed into the dialog's field.
        assertEquals("typed", prompt.getStringResult());
        JsPromptResult refused = new JsPromptResult(receiver);
        chrome.onJsPrompt(main.webView, PORTAL, "Name?", "", refused);
        idle();
        click(BUTTON_NEGATIVE);
        // Negative cancels the prompt, so no text goes back to the page.
        assertTrue(shadowOf(refused).wasCancelled());
    }

    @Test
    public void unknownLinkAsksOnceAndTitleAndProgressShow() {
        String link = "https://example.com/x";
        MainActivity main = start();
        WebChromeClient chrome = shadowOf(main.webView).getWebChromeClient();
        // A host outside the site list is not loaded: the WebView stays on about:blank, and once a
        // title arrives a dialog asks about the link.
        main.webView.loadUrl(link);
        chrome.onReceivedTitle(main.webView, "Example");
        idle();
        assertEquals("about:blank", main.webView.getUrl());
        assertEquals(main.getString(R.string.main_url_message, link), message(dialog()));
        // The page title becomes the toolbar subtitle.
        assertEquals("Example", ((MaterialToolbar) main.findViewById(R.id.toolbar)).getSubtitle());
        click(BUTTON_POSITIVE);
        assertEquals(link, main.webView.getUrl());
        // A second title for the accepted link brings no new dialog, so the question is asked only
        // once.
        chrome.onReceivedTitle(main.webView, "Example");
        assertEquals(link, main.webView.getUrl());
        assertFalse(dialog().isShowing());

        MainActivity other = start();
        other.webView.loadUrl(link);
        shadowOf(other.webView).getWebChromeClient().onReceivedTitle(other.webView, "Example");
        idle();
        // Refusing the link in another activity loads the selected portal instead.
        click(BUTTON_NEGATIVE);
        assertEquals(PORTAL, other.webView.getUrl());

        // Progress below 100 shows the bar with that value, and 100 hides it as INVISIBLE, keeping
        // its space.
        chrome.onProgressChanged(main.webView, 40);
        assertEquals(View.VISIBLE, main.progressBar.getVisibility());
        assertEquals(40, main.progressBar.getProgress());
        chrome.onProgressChanged(main.webView, 100);
        assertEquals(View.INVISIBLE, main.progressBar.getVisibility());
    }

    @Test
    public void fileChooserHandsThePicksToThePageOnce() {
        MainActivity main = start();
        WebChromeClient chrome = shadowOf(main.webView).getWebChromeClient();
        List<Uri[]> handed = new ArrayList<>();
        Uri first = Uri.parse("content://images/1");
        Uri second = Uri.parse("content://images/2");

        assertTrue(chrome.onShowFileChooser(main.webView, handed::add, null));
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        // The chooser is started for a result with request code 100.
        assertEquals(100, chooser.requestCode);
        // Two picks arrive as ClipData and are handed over as one array, in order.
        ClipData clipData = ClipData.newRawUri("", first);
        clipData.addItem(new ClipData.Item(second));
        Intent picks = new Intent();
        picks.setClipData(clipData);
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, picks);
        assertArrayEquals(new Uri[]{first, second}, handed.get(0));

        chrome.onShowFileChooser(main.webView, handed::add, null);
        // A single pick arrives as the intent's data and becomes a one-item array.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(first));
        assertArrayEquals(new Uri[]{first}, handed.get(1));

        chrome.onShowFileChooser(main.webView, handed::add, null);
        // A canceled result hands over null, and the repeated result adds nothing, so the callback
        // is used only once.
        main.onActivityResult(100, Activity.RESULT_CANCELED, null);
        main.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertEquals(3, handed.size());
        assertNull(handed.get(2));
    }

    @Test
    public void clickedLinkLoadsInsideAndItsCookieReturnsAtTheNextStart() {
        String page = "https://bbs.18wos.org/forum.php";
        MainActivity main = start();
        // Cookies are cleared so that only auth=abc is stored for the page.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().setCookie(page, "auth=abc");
        // True means MainActivity loads the link in its own WebView, and the page's cookie is
        // saved under the cookie key.
        assertTrue(shadowOf(main.webView).getWebViewClient().shouldOverrideUrlLoading(main.webView, page));
        assertEquals(page, main.webView.getUrl());
        assertEquals("auth=abc", prefs().getString("cookie", null));
        // After a second clearing, a new start must put the saved cookie back for the portal.
        CookieManager.getInstance().removeAllCookies(null);
        start();
        assertEquals("auth=abc", CookieManager.getInstance().getCookie(PORTAL));
    }

    @Test
    public void clipboardThreadLinkOffersToOpenItOnTheSelectedSite() {
        // A forum link without a thread id shows no snackbar at launch.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://bbs.vefans.com/forum.php?mod=forumdisplay"));
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        assertNull(main.coordinatorLayout.findViewById(R.id.snackbar_action));
        // A thread link from example.com is also ignored.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://example.com/viewthread.php?tid=1"));
        // Pausing and resuming makes MainActivity read the clipboard again.
        controller.pause().resume();
        idle();
        assertNull(main.coordinatorLayout.findViewById(R.id.snackbar_action));

        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://bbs.vefans.com/viewthread.php?tid=123&extra=page%3D1"));
        controller.pause().resume();
        idle();
        // Only ".php?tid=123" is kept from the link, and the &extra part is dropped.
        assertEquals(main.getString(R.string.main_clipboard_found, ".php?tid=123"),
                ((TextView) main.coordinatorLayout.findViewById(R.id.snackbar_text)).getText().toString());
        main.coordinatorLayout.findViewById(R.id.snackbar_action).performClick();
        // The action opens the thread on the selected site 0, not on the host that the link came
        // from.
        assertEquals("https://bbs.18wos.org/viewthread.php?tid=123", main.webView.getUrl());
    }
}
