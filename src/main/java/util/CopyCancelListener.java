/*
 * Copies the current page's title and URL, separated by a newline, to the given clipboard when the
 * dialog button it is attached to is pressed. It reads the WebView at click time, so it copies
 * whatever page is showing then.
 */
package util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;

import com.calvitia.vefansapp.MainActivity;

/**
 * The copy dialog's negative button: puts the page's title and URL on the clipboard.
 */
public class CopyCancelListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final ClipboardManager clipboardManager;

    public CopyCancelListener(MainActivity activity, ClipboardManager clipboardManager) {
        this.activity = activity;
        this.clipboardManager = clipboardManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text = activity.webView.getTitle() + "\n" + activity.webView.getUrl();
        clipboardManager.setPrimaryClip(ClipData.newPlainText("URL", text));
    }
}
