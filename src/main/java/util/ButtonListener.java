package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.calvitia.vefansapp.MainActivity;
import com.calvitia.vefansapp.R;
import com.calvitia.vefansapp.SearchActivity;

/**
 * code 0: MainActivity's refresh button reloads the page; 1: SearchActivity's Search button
 * returns the link its search type makes.
 */
public class ButtonListener implements View.OnClickListener {
    private final AppCompatActivity activity;
    private final int code;

    public ButtonListener(AppCompatActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        if (code == 0) {
            ((MainActivity) activity).webView.reload();
        } else if (code == 1) {
            SearchActivity search = (SearchActivity) activity;
            String text = fieldText(search);
            if (text == null) {
                return;
            }
            if (search.searchType == 0) {
                returnInput(search, "forum.php?mod=viewthread&tid=" + text);
            } else if (search.searchType == 1) {
                returnInput(search, "home.php?mod=space&uid=" + text);
            } else {
                returnInput(search, "home.php?mod=space&username=" + Uri.encode(text));
            }
        }
    }

    /**
     * @return the search field's text, or null after putting the error on an empty field.
     */
    static String fieldText(SearchActivity search) {
        String text = String.valueOf(search.tidInput.getText());
        if (text.isEmpty()) {
            search.tidLayout.setError(search.getString(R.string.search_empty));
            return null;
        }
        return text;
    }

    /**
     * Hands input to MainActivity, which loads it after the selected host's root.
     */
    static void returnInput(SearchActivity search, String input) {
        search.setResult(Activity.RESULT_OK, new Intent().putExtra("input", input));
        search.finish();
    }
}
