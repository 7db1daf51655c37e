package base;

import androidx.appcompat.app.ActionBar;

/**
 * The action bar of a BaseActivity, as its screens use it.
 */
public class ActionBarWrapper {
    private final ActionBar actionBar;

    public ActionBarWrapper(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
