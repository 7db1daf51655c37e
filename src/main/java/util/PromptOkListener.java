/*
 * Answers a page's JavaScript prompt with the text typed into the dialog's field, then sets the
 * flag that the dialog's creator passed in.
 */
package util;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

import com.google.android.material.textfield.TextInputEditText;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * OK of a page's prompt: confirms it with the field's text and sets the flag.
 */
public class PromptOkListener implements DialogInterface.OnClickListener {
    private final JsPromptResult result;
    private final TextInputEditText input;
    private final AtomicBoolean flag;

    public PromptOkListener(JsPromptResult result, TextInputEditText input, AtomicBoolean flag) {
        this.result = result;
        this.input = input;
        this.flag = flag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The field is read at click time and passed as a string; in the test, typing "typed"
        // makes the prompt's result "typed".
        result.confirm(String.valueOf(input.getText()));
        // Set only after confirm, so a true flag means the page already has its answer.
        flag.set(true);
    }
}
