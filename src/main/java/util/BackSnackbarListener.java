package util;

import android.view.View;

import com.calvitia.vefansapp.MainActivity;

/**
 * The action of the snackbar shown when history runs out: moves the other way, forward when
 * backOrForward is true (Back ran out), back when it is false.
 */
public class BackSnackbarListener implements View.OnClickListener {
    private final MainActivity activity;
    private final boolean backOrForward;

    public BackSnackbarListener(MainActivity activity, boolean backOrForward) {
        this.activity = activity;
        this.backOrForward = backOrForward;
    }

    @Override
    public void onClick(View v) {
        if (backOrForward) {
            activity.webView.goForward();
        } else {
            activity.webView.goBack();
        }
    }
}
