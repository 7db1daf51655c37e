/*
 * Shows one of three forum hosts in a WebView, picked by linkSelection (0, 1 or 2, read from
 * preferences in onCreate), with a toolbar menu for home, search, back, forward, copy and host
 * change. onCreate starts App Center, configures the WebView, restores the saved cookie for the
 * selected host and, on a fresh start, loads that host's portal page. The WebChromeClient shows
 * JavaScript dialogs, warns once about pages outside the three hosts, and opens an image picker
 * that is answered in onActivityResult under request code 100; search results come back under code
 * 1. NetworkChangeReceiver is registered in onCreate and unregistered in onDestroy, and swaps the
 * WebView for a retry button while offline.
 */
package com.calvitia.vefansapp;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.distribute.Distribute;
import com.microsoft.appcenter.distribute.UpdateTrack;

import dialog.DialogBuilder;

import setup.AppCenterHelper;

import util.ActionListener;
import util.BackSnackbarListener;
import util.ButtonListener;
import util.CancelListener;
import util.ClickListener;
import util.ClipboardLinkListener;
import util.CopyCancelListener;
import util.NoOpListener;
import util.PrefsHelper;
import util.PromptCancelListener;
import util.PromptOkListener;
import util.ResultOkListener;
import util.UpdateListener;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends AppCompatActivity {

    /**
     * Fallback for the link_selection preference; index 0 selects the first host in every mapping
     * in this class.
     */
    public static final int DEFAULT_LINK_INDEX = 0;
    /**
     * Set when the unknown-link dialog is shown, so onReceivedTitle asks at most once for this
     * activity instance.
     */
    public boolean unknownLinkWarned = false;
    /**
     * Host index, where 0, 1 and 2 pick one of the three hosts; it stays -1 only until onCreate
     * reads the preference. Other values map to the third host in onActivityResult and siteRoot,
     * but the portal switches load nothing for them.
     */
    public int linkSelection = -1;
    /**
     * Cookie string of the last URL routed through shouldOverrideUrlLoading, also persisted under
     * the cookie preference.
     */
    public String cookie;
    public LinearProgressIndicator progressBar;
    public CoordinatorLayout coordinatorLayout;
    public WebView webView;
    public WebSettings webSettings;
    /**
     * Pending WebView file chooser callback, held from onShowFileChooser until the result for
     * request code 100 arrives, then cleared after one delivery.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    public MaterialButton internetButton;
    public NetworkChangeReceiver networkReceiver;

    /**
     * {@inheritDoc}
     * <p>
     * Delivers the file chooser result, or loads the page picked in the search screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 is the one onShowFileChooser starts the picker with.
        if (requestCode == 100) {
            // With no pending callback there is nothing to answer, so the result is dropped.
            if (fileChooserCallback == null) return;

            Uri[] results = null;
            // On cancel, results stays null, which tells the WebView nothing was picked.
            if (resultCode == RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                // A multi-select pick returns ClipData, and each item's Uri fills results in the
                // same order.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // A single data string replaces any ClipData array, so when both are present only
                // that one Uri is delivered.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }

            // The WebView is answered exactly once here, with either picks or null, and the
            // callback is then released so the next chooser starts from a clean state.
            fileChooserCallback.onReceiveValue(results);
            fileChooserCallback = null;
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The input extra is appended to the selected host root. For example, with
                // linkSelection 1 the second host's root is followed directly by the input text.
                String input = data.getStringExtra("input");
                if (linkSelection == 0) {
                    webView.loadUrl("https://bbs.18wos.org/" + input);
                } else if (linkSelection == 1) {
                    webView.loadUrl("https://bbs.vefans.com/" + input);
                } else {
                    webView.loadUrl("https://18wos.net/" + input);
                }
            }

        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * This includes:
     * (1) Distribute.
     * (2) Set webView settings.
     * (3) Prepare to deal with the file chooser.
     * (4) Show the page title as subtitle.
     * (5) Load the webView.
     */
    @SuppressLint({"SetJavaScriptEnabled", "StringFormatMatches"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ////// Initialize UI
        MaterialToolbar materialToolbar = findViewById(R.id.toolbar);
        // The navigation icon reports as android.R.id.home, which onOptionsItemSelected answers by
        // loading the portal page.
        materialToolbar.setNavigationIcon(R.drawable.ic_home_24px);
        setSupportActionBar(materialToolbar);

        coordinatorLayout = findViewById(R.id.main_coo_layout);
        progressBar = findViewById(R.id.progress_bar);
        internetButton = findViewById(R.id.main_button_internet);

        ////// Distribute.
        // Use the public update track and listen for available releases.
        Distribute.setUpdateTrack(UpdateTrack.PUBLIC);
        // UpdateListener is told about releases found on the public track set just above.
        Distribute.setListener(new UpdateListener());
        // Start App Center with Analytics, Crashes and Distribute.
        Application application = getApplication();
        // These three services are the ones handed to App Center at start.
        Class[] services = {Analytics.class, Crashes.class, Distribute.class};
        AppCenterHelper appCenterHelper = AppCenterHelper.getInstance();
        // start runs while holding the shared helper instance's monitor.
        synchronized (appCenterHelper) {
            appCenterHelper.start(application, "YOUR_APP_CENTER_APP_SECRET", true, services);
        }

        // This must run before siteRoot and the portal switch below, since both read
        // linkSelection.
        linkSelection = PrefsHelper.getInstance(MainActivity.this).getInt("link_selection", DEFAULT_LINK_INDEX); // Set initial settings.

        ////// Setup the webView.
        webView = findViewById(R.id.main_web_view);

        //////// Get settings
        webSettings = webView.getSettings();//关于WebView的设置
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //不显示webView缩放按钮
        webSettings.setDisplayZoomControls(false);
        // 更改 UA.
        webSettings.setUserAgentString(this.getString(
                R.string.user_agent,
                Build.VERSION.RELEASE,
                SettingsActivity.getAppVersion(this),
                "99.0"));
        //设置支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        // A wide viewport together with overview mode lays pages out at their declared width and
        // zooms out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Pages that declare no charset are decoded as UTF-8.
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCacheEnabled(true);
        // Focus is taken from touch so that form fields on the page can receive keyboard input.
        webView.requestFocusFromTouch();

        // Keeps every link navigation inside this WebView and persists the cookie for the URL
        // being opened.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loading the URL here and returning true tells the WebView that the app handled
                // the navigation itself.
                view.loadUrl(url);
                CookieManager cookieManager = CookieManager.getInstance();
                // The cookie is read right after loadUrl starts, so it holds what was already
                // stored for that URL before the new page responds.
                cookie = cookieManager.getCookie(url);
                // Save the cookie of the loaded page.
                PrefsHelper prefsHelper = PrefsHelper.getInstance(MainActivity.this);
                prefsHelper.editor.putString("cookie", cookie);
                prefsHelper.editor.commit();
                Log.d("SharedPreferencesHelper", "save: String: cookie");
                return true;
            }
        });
        // Handles JavaScript dialogs, the page title, the file chooser and the loading progress.
        webView.setWebChromeClient(new WebChromeClient() {
            public static final int NO_VALUE = 0;

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The AtomicBoolean lets the listener record an outcome from inside the dialog
                // callback.
                final AtomicBoolean alertResult = new AtomicBoolean(false); // a flag variable for holding the result.

                DialogBuilder builder = new DialogBuilder(MainActivity.this);
                builder.params.mIconId = R.drawable.ic_report_24px;
                builder.setTitle(R.string.main_js_alert);
                builder.params.mMessage = message;
                builder.setPositiveButton(android.R.string.ok, new ResultOkListener(result, alertResult, 1));
                // The dialog is not cancelable, so it closes only through its button, whose
                // listener holds the JsResult.
                builder.params.mCancelable = false;
                builder.show();
                return true; // The dialog above answers the result.
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                final AtomicBoolean confirmResult = new AtomicBoolean(false);

                DialogBuilder builder = new DialogBuilder(MainActivity.this);
                builder.params.mIconId = R.drawable.ic_report_24px;
                builder.setTitle(R.string.main_js_check);
                builder.params.mMessage = message;
                builder.setPositiveButton(android.R.string.ok, new ResultOkListener(result, confirmResult, 0));
                // Both buttons receive the same JsResult, one through ResultOkListener and the
                // other through CancelListener.
                builder.setNegativeButton(android.R.string.cancel, new CancelListener(result, 3));
                builder.params.mCancelable = false;
                builder.show();
                // Returning true means the page waits until the dialog answers the result.
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Handle some specific attributions of the prompt window.
                final View prompt = View.inflate(MainActivity.this, R.layout.dialog_prompt, null);
                // The padding is in pixels: 64 on each side and 2 on the top and bottom.
                prompt.setPadding(64, 2, 64, 2);
                TextInputEditText promptText = prompt.findViewById(R.id.dialog_prompt_edit_text);
                // The field is prefilled with the default value the page supplied.
                promptText.setText(defaultValue);

                // 这里的意思是result的返回值。
                final AtomicBoolean promptResult = new AtomicBoolean(false);

                DialogBuilder builder = new DialogBuilder(MainActivity.this);
                builder.params.mIconId = R.drawable.ic_report_24px;
                builder.setTitle(R.string.main_js_alert);
                builder.params.mMessage = message;
                builder.params.mView = prompt;
                // The OK listener gets the edit text so it can read what was typed when the button
                // is pressed.
                builder.setPositiveButton(android.R.string.ok, new PromptOkListener(result, promptText, promptResult));
                builder.setNegativeButton(android.R.string.cancel, new PromptCancelListener(result, NO_VALUE));
                builder.params.mCancelable = false;
                builder.show();

                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Runs for each page title and also serves as a check on the loaded URL.
                super.onReceivedTitle(view, title);

                final int CANCELABLE_FAILURE = 2;
                String url = view.getUrl();

                // The URL passes if it contains any of these strings anywhere. about:blank is
                // listed so that the blank page loaded below does not raise a second prompt.
                if (url.contains("bbs.18wos.org/")
                        || url.contains("bbs.vefans.com/")
                        || url.contains("18wos.net/")
                        || url.contains("about:blank")
                ) {
                    Log.i("MainActivity", "urlChecker: 链接安全，访问建立中。");
                } else if (PrefsHelper.getInstance(MainActivity.this).getBoolean("unknown_link", true) && !unknownLinkWarned) {
                    // 处理不认识的链接。
                    Log.i("MainActivity", "urlChecker: 链接为非模载链接，询问是否继续访问。");

                    // Quickly load a blank page before the later AlertDialog presents.
                    webView.loadUrl("about:blank");

                    // This is reached only when the unknown_link preference (default true) is on
                    // and no warning has been shown yet. The page has already been swapped for
                    // about:blank, and the dialog hands url to ActionListener mode 2 or closes
                    // through CancelListener.
                    DialogBuilder builder = new DialogBuilder(MainActivity.this);
                    builder.params.mIconId = R.drawable.ic_report_24px;
                    builder.setTitle(R.string.main_url_title);
                    builder.params.mMessage = getString(R.string.main_url_message, url);
                    builder.setPositiveButton(R.string.main_url_positive, new ActionListener(MainActivity.this, url, 2));
                    builder.setNegativeButton(R.string.main_url_negative, new CancelListener(MainActivity.this, CANCELABLE_FAILURE));
                    builder.params.mCancelable = false;
                    builder.show();
                    // The flag is set as soon as the dialog is shown, so later titles, including
                    // the one for url if the user continues, skip this branch.
                    unknownLinkWarned = true;
                } else {
                    Log.i("MainActivity", "urlChecker: 用户未开启此功能，启动失败。");
                }
                // The subtitle is updated in all three branches, even after the page was replaced
                // by about:blank.
                materialToolbar.setSubtitle(title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Stored for onActivityResult, which answers it and clears it under request code
                // 100.
                fileChooserCallback = filePathCallback;
                Analytics.trackEvent("启动照片选择器");
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // The picker is limited to images and to content that can be opened as a stream.
                intent.setType("image/*");//选择图片
                startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 100);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Below 100 the bar shows and tracks the value. At 100 it turns INVISIBLE and
                // keeps its layout space, and any other value is only logged.
                if (newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                    Log.d("MainActivity", "onProgressChanged: url: " + view.getUrl() + " progress: " + newProgress);
                } else if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    Log.i("MainActivity", "onProgressChanged: Weird progress");
                }

            }
        });
        // The cookie saved by shouldOverrideUrlLoading is restored for the selected host before
        // the first load, so the session carries over between launches. The value is an empty
        // string when nothing was saved.
        PrefsHelper prefsHelper = PrefsHelper.getInstance(this);
        Log.d("SharedPreferencesHelper", "get: String: cookie");
        String savedCookie = prefsHelper.preferences.getString("cookie", "");

        // createInstance must come before CookieSyncManager.getInstance, which throws if no
        // instance exists.
        CookieSyncManager.createInstance(MainActivity.this);//创建实例
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // siteRoot follows linkSelection, so the cookie goes to the host that is about to load.
        cookieManager.setCookie(siteRoot(), savedCookie);
        CookieSyncManager.getInstance().sync();

        // if the activity is first created, and when savedInstanceState is null, it is new.
        if (savedInstanceState == null) {
            // Only a fresh start loads the portal page; after recreation, onRestoreInstanceState
            // restores the WebView history instead. An out-of-range linkSelection loads nothing.
            switch (linkSelection) {
                case 0:
                    webView.loadUrl("https://bbs.18wos.org/portal.php");
                    break;
                case 1:
                    webView.loadUrl("https://bbs.vefans.com/portal.php");
                    break;
                case 2:
                    webView.loadUrl("https://18wos.net/portal.php");
                    break;
                default:
                    break;
            }
        }
        /*
        The clipboard check runs both here and in onResume().
         */
        if (PrefsHelper.getInstance(this).getBoolean("clipboard_checker", true)) {
            // Offers a thread link from the clipboard when the clipboard_checker preference is on
            // (default true).
            checkClipboard();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver();
        // This registration is undone in onDestroy.
        registerReceiver(networkReceiver, intentFilter);

        FloatingActionButton refreshButton = findViewById(R.id.main_fab_refresh);
        refreshButton.setOnClickListener(new ButtonListener(this, 0));
        internetButton.setOnClickListener(new ClickListener(this, 2));
    }

    /**
     * {@inheritDoc}
     * <p>
     * 所有菜单条目响应都写在这里。
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home reloads the current host's portal page, using the same mapping as the first load in
        // onCreate.
        if (item.getItemId() == android.R.id.home){
            switch (linkSelection) {
                case 0:
                    webView.loadUrl("https://bbs.18wos.org/portal.php");
                    break;
                case 1:
                    webView.loadUrl("https://bbs.vefans.com/portal.php");
                    break;
                case 2:
                    webView.loadUrl("https://18wos.net/portal.php");
                    break;
                default:
                    break;
            }
        } else if  (item.getItemId() == R.id.action_search) {
            // The result comes back to onActivityResult under request code 1, where it is appended
            // to the host root.
            Intent searchIntent = new Intent(this, SearchActivity.class);
            // code 1 means navigating to search menu.
            startActivityForResult(searchIntent, 1);
        } else if (item.getItemId() == R.id.action_settings) {
            Intent settingsIntent = new Intent(this, SettingsActivity.class);
            startActivity(settingsIntent);
        } else if (item.getItemId() == R.id.action_back) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                // With no back history the flag is true, and showPageSnackbar passes it to
                // BackSnackbarListener.
                showPageSnackbar(getString(R.string.web_view_last_page), true);
            }
        } else if (item.getItemId() == R.id.action_forward) {
            if (webView.canGoForward()) {
                webView.goForward(); // go to another page
            } else {
                // With no forward history the same snackbar is shown with the flag false.
                showPageSnackbar(getString(R.string.web_view_first_page), false);
            }
        } else if (item.getItemId() == R.id.action_copy) {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

            DialogBuilder builder = new DialogBuilder(MainActivity.this);

            builder.params.mIconId = R.drawable.ic_content_copy_24px;
            builder.setTitle(R.string.main_copy_dialog_title);
            // The dialog shows the current page URL. The copy and cancel listeners both receive
            // the clipboard manager.
            builder.params.mMessage = webView.getUrl();
            builder.setPositiveButton(R.string.main_copy_dialog_positive, new ActionListener(this, clipboardManager, 0));
            builder.setNegativeButton(R.string.main_copy_dialog_negative, new CopyCancelListener(this, clipboardManager));
            builder.params.mNeutralButtonText = builder.params.mContext.getText(R.string.main_copy_dialog_neutral);
            builder.params.mNeutralButtonListener = NoOpListener.INSTANCE;
            builder.params.mCancelable = false;
            builder.show();
        } else if (item.getItemId() == R.id.action_change) {
            // A mutable holder starting at linkSelection. CancelListener mode 0 receives it for
            // list clicks, and ActionListener mode 1 receives the same holder when OK is pressed.
            final AtomicInteger index = new AtomicInteger();
            index.set(linkSelection);

            DialogBuilder builder = new DialogBuilder(MainActivity.this);
            builder.params.mIconId = R.drawable.ic_sync_24dp;
            builder.setTitle(R.string.action_change);
            // Single choice list of the sites.
            builder.params.mItems = new CharSequence[]{"bbs.18wos.org", "bbs.vefans.com", "18wos.net"};
            builder.params.mCheckedItem = index.get();
            builder.params.mOnClickListener = new CancelListener(index, 0);
            builder.params.mIsSingleChoice = true;
            builder.setPositiveButton(android.R.string.ok, new ActionListener(this, index, 1));
            builder.setNegativeButton(android.R.string.cancel, new CancelListener(builder, 1));
            builder.params.mCancelable = false;
            builder.show();

        }
        // The superclass result is returned after any branch has run.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(networkReceiver);
    }

    /**
     * {@inheritDoc}
     * <p>
     * This code is to bind the physical back button to web history.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. With no page history it shows a snackbar instead of
        // leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                showPageSnackbar(getString(R.string.web_view_last_page), true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restores the history written by onSaveInstanceState; onCreate skipped its portal load
        // because savedInstanceState was not null.
        webView.restoreState(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Allow javascript again and check the clipboard.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onResume() {
        super.onResume();
        // Turns JavaScript back on after onStop disabled it.
        webSettings.setJavaScriptEnabled(true);
        if (PrefsHelper.getInstance(this).getBoolean("clipboard_checker", true)) {
            checkClipboard();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Writes the WebView history into outState for onRestoreInstanceState.
        webView.saveState(outState);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Disable javascript upon exit.
     */
    @Override
    public void onStop() {
        super.onStop();
        webSettings.setJavaScriptEnabled(false);
    }

    /**
     * 如果剪贴板里有帖子链接，用 Snackbar 提示打开它。
     */
    public final void checkClipboard() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // The clip description is read only after hasPrimaryClip confirms a clip exists, and only
        // plain-text clips go further.
        if (clipboardManager.hasPrimaryClip() &&
                clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) { // 如果剪贴板有内容的话
            ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0); // 选择一个单元
            // Only the first item of the clip is examined.
            String clipboardUrl = item.getText().toString();

            // The text must contain one of the three host strings before the regex is run.
            if (clipboardUrl.contains("bbs.18wos.org/") ||
                    clipboardUrl.contains("bbs.vefans.com/") ||
                    clipboardUrl.contains("18wos.net/")) { // Quick filter to remove non-url strings.
                String regexURL = "(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                        + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\\u4E00-\\u9FA5]]+)+)?"
                        + "([.][a-z0-9]{0,}+|/?)";

                Pattern patternURL = Pattern.compile(regexURL);
                Matcher matcherURL = patternURL.matcher(clipboardUrl);
                // matches() requires the whole clipboard text to fit the pattern, so a link with
                // surrounding words is rejected.
                boolean urlIsMatching = matcherURL.matches();

                // 只处理帖子链接。
                if (urlIsMatching && clipboardUrl.contains(".php?tid=")) {
                    // Example: text ending in viewthread.php?tid=123&page=2 is cut at the first
                    // ampersand to viewthread.php?tid=123, and the next step keeps only
                    // .php?tid=123.
                    if (clipboardUrl.contains("&")) {
                        clipboardUrl = clipboardUrl.substring(0, clipboardUrl.indexOf("&"));
                    }
                    clipboardUrl = clipboardUrl.substring(clipboardUrl.indexOf(".php?tid="));

                    // The snackbar shows the trimmed fragment, and ClipboardLinkListener receives
                    // the same fragment.
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, getString(R.string.main_clipboard_found, clipboardUrl), Snackbar.LENGTH_LONG);
                    snackbar.setAction(R.string.main_clipboard_yes, new ClipboardLinkListener(this, clipboardUrl))
                            .show();
                }
            }
        }
    }

    /**
     * The selected host's root, mapped as onActivityResult maps linkSelection.
     */
    public String siteRoot() {
        // 0 and 1 pick their hosts; every other value, including -1, yields the third root.
        return linkSelection == 0 ? "https://bbs.18wos.org/"
                : linkSelection == 1 ? "https://bbs.vefans.com/" : "https://18wos.net/";
    }

    /**
     * Called with true when back has no history and with false when forward has none. The flag is
     * passed to BackSnackbarListener on the snackbar action.
     */
    public final void showPageSnackbar(String message, boolean backOrForward) {
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
                .setAction(R.string.back, new BackSnackbarListener(this, backOrForward))
                .show();
    }

    /**
     * As an inner class, it reaches the activity's webView and internetButton directly.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the activity's system service rather than the broadcast context's.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取当前网络信息
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            //如果网络信息不为null，即网络可用
            if (info != null && info.isAvailable()) {
                // When online, the retry button is hidden and the page is shown and reloaded, so a
                // load that failed while offline runs again.
                internetButton.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // 重载URL。
                webView.reload();
            } else {
                //没有网络
                webView.setVisibility(View.GONE);
                // When offline, the WebView is hidden and the retry button takes its place.
                internetButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
