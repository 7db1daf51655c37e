package util;

import android.view.View;

import com.calvitia.vefansapp.MainActivity;

/**
 * The found-link snackbar's action: opens the thread (".php?tid=N") on the selected site.
 */
public class ClipboardLinkListener implements View.OnClickListener {
    private final MainActivity activity;
    private final String thread;

    public ClipboardLinkListener(MainActivity activity, String thread) {
        this.activity = activity;
        this.thread = thread;
    }

    @Override
    public void onClick(View v) {
        activity.webView.loadUrl(activity.siteRoot() + "viewthread" + thread);
    }
}
