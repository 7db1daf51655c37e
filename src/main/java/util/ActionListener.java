package util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;

import com.calvitia.vefansapp.MainActivity;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Positive buttons of MainActivity's dialogs. code 0: copy the page's URL to the clipboard
 * (target is the ClipboardManager); 1: switch to the site picked in the change dialog (target is
 * the AtomicInteger); 2: load the unknown link (target is its URL).
 */
public class ActionListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final Object target;
    private final int code;

    public ActionListener(MainActivity activity, Object target, int code) {
        this.activity = activity;
        this.target = target;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (code == 0) {
            ((ClipboardManager) target).setPrimaryClip(ClipData.newPlainText("URL", activity.webView.getUrl()));
        } else if (code == 1) {
            activity.linkSelection = ((AtomicInteger) target).get();
            PrefsHelper prefsHelper = PrefsHelper.getInstance(activity);
            prefsHelper.editor.putInt("link_selection", activity.linkSelection);
            prefsHelper.editor.commit();
            activity.webView.loadUrl(activity.siteRoot() + "portal.php");
        } else if (code == 2) {
            activity.webView.loadUrl((String) target);
        }
    }
}
