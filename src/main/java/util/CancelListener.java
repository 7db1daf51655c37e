package util;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.calvitia.vefansapp.MainActivity;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Negative buttons and the site list of MainActivity's dialogs. code 0: keep the tapped item in
 * the AtomicInteger; 1: close the change dialog, the site stays; 2: the unknown link is refused,
 * load the selected site's portal (target is MainActivity); 3: cancel the JsResult.
 */
public class CancelListener implements DialogInterface.OnClickListener {
    private final Object target;
    private final int code;

    public CancelListener(Object target, int code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (code == 0) {
            ((AtomicInteger) target).set(which);
        } else if (code == 1) {
            dialog.dismiss();
        } else if (code == 2) {
            MainActivity activity = (MainActivity) target;
            activity.webView.loadUrl(activity.siteRoot() + "portal.php");
        } else if (code == 3) {
            ((JsResult) target).cancel();
        }
    }
}
