package util;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

/**
 * Cancel of a page's prompt: cancels it.
 */
public class PromptCancelListener implements DialogInterface.OnClickListener {
    private final JsPromptResult result;

    /**
     * @param value no value goes back to the page on cancel.
     */
    public PromptCancelListener(JsPromptResult result, int value) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
