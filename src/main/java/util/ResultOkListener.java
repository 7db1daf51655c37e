package util;

import android.content.DialogInterface;
import android.webkit.JsResult;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * OK of a page's alert or confirm dialog: confirms the result and sets the flag.
 */
public class ResultOkListener implements DialogInterface.OnClickListener {
    private final JsResult result;
    private final AtomicBoolean flag;

    /**
     * @param type 1 for an alert, 0 for a confirm; both confirm alike.
     */
    public ResultOkListener(JsResult result, AtomicBoolean flag, int type) {
        this.result = result;
        this.flag = flag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
        flag.set(true);
    }
}
