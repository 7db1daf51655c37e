/*
 * Runs one of three click actions, chosen by the code given at construction. Code 0 shows
 * SearchActivity's help dialog, code 1 returns a keyword search path from SearchActivity, and code
 * 2 opens the system wireless settings. Codes 0 and 1 reuse DialogBuilder and the static helpers
 * of ButtonListener; any other code does nothing.
 */
package util;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.calvitia.vefansapp.R;
import com.calvitia.vefansapp.SearchActivity;

import dialog.DialogBuilder;

/**
 * code 0: SearchActivity's help dialog; 1: SearchActivity's keyword search; 2: MainActivity's
 * no-internet button opens the wireless settings.
 */
public class ClickListener implements View.OnClickListener {
    private final AppCompatActivity activity;
    private final int code;

    public ClickListener(AppCompatActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        if (code == 0) {
            DialogBuilder builder = new DialogBuilder(activity);
            builder.setTitle(R.string.search_help_title);
            // There is no message setter, so the text goes into params directly before show.
            builder.params.mMessage = activity.getText(R.string.search_help_message);
            builder.setPositiveButton(android.R.string.ok, NoOpListener.INSTANCE);
            builder.show();
        } else if (code == 1) {
            // The cast throws unless this listener was built with a SearchActivity.
            SearchActivity search = (SearchActivity) activity;
            // fieldText puts the empty-field error on the layout and returns null when nothing is
            // typed, so keyword is null and no result is sent.
            search.keyword = ButtonListener.fieldText(search);
            if (search.keyword != null) {
                // Uri.encode escapes spaces and reserved characters, so "a b" becomes "a%20b" in
                // the search path.
                ButtonListener.returnInput(search,
                        "search.php?mod=forum&srchtxt=" + Uri.encode(search.keyword) + "&searchsubmit=yes");
            }
        } else if (code == 2) {
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }
}
