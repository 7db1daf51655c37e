/*
 * Drives the search screen in the same way a user reaches it. open launches MainActivity, taps its
 * Search item, checks that the request code is 1, builds SearchActivity from the started intent
 * and picks a spinner position. returnTo passes the search screen's result code and intent back to
 * MainActivity and reports the URL its web view then holds. search chains the two with some typed
 * text and a button, so each check covers the whole path from input to loaded page. returnTo
 * depends on the main and started fields that open sets, so open must come first.
 */
package com.calvitia.vefansapp;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class SearchActivityTest extends ScreenTest {
    MainActivity main;
    /**
     * Kept from open so that returnTo can hand the result back under the same request intent.
     */
    ShadowActivity.IntentForResult started;

    /** Opens the search screen from MainActivity's Search item, on the given search type. */
    SearchActivity open(int type) {
        main = start();
        menu(main, R.id.action_search);
        started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();
        ((Spinner) search.findViewById(R.id.search_select)).setSelection(type);
        idle();
        return search;
    }

    /** Hands the search screen's result to MainActivity and returns what it loads. */
    String returnTo(SearchActivity search) {
        // Robolectric matches the request intent to find the request code. MainActivity then
        // handles the result as though the search screen had just finished.
        shadowOf(main).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        return main.webView.getUrl();
    }

    String search(int type, String text, int button) {
        SearchActivity search = open(type);
        search.tidInput.setText(text);
        search.findViewById(button).performClick();
        return returnTo(search);
    }

    @Test
    public void searchTypesSwitchTheKeyboardAndTheSample() {
        SearchActivity search = open(1);
        // Position 1 switches to the number keyboard with sample 1. Position 2, below, switches to
        // the text keyboard with sample 2.
        assertEquals(InputType.TYPE_CLASS_NUMBER, search.tidInput.getInputType());
        assertEquals(search.getString(R.string.search_sample_link_1), search.sampleUrlView.getText().toString());
        ((Spinner) search.findViewById(R.id.search_select)).setSelection(2);
        idle();
        assertEquals(InputType.TYPE_CLASS_TEXT, search.tidInput.getInputType());
        assertEquals(search.getString(R.string.search_sample_link_2), search.sampleUrlView.getText().toString());
    }

    @Test
    public void searchLoadsTheLinkOfItsTypeOnTheSelectedSite() {
        // Site choice 1 sets the base URL that every expected link below starts with.
        prefs().edit().putInt("link_selection", 1).commit();
        String site = "https://bbs.vefans.com/";
        assertEquals(site + "forum.php?mod=viewthread&tid=123", search(0, "123", R.id.search_submit));
        assertEquals(site + "home.php?mod=space&uid=7", search(1, "7", R.id.search_submit));
        // The typed text is percent-encoded, so "a b" becomes a%20b in the query.
        assertEquals(site + "home.php?mod=space&username=a%20b", search(2, "a b", R.id.search_submit));
        // The keyword button builds a forum text search even with type 0 selected, instead of the
        // thread link that the submit button gives.
        assertEquals(site + "search.php?mod=forum&srchtxt=a%20b&searchsubmit=yes", search(0, "a b", R.id.search_keyword));
    }

    @Test
    public void emptyFieldShowsTheErrorAndStays() {
        SearchActivity search = open(0);
        search.findViewById(R.id.search_submit).performClick();
        // On empty input the error goes on the text field's layout, and the activity does not
        // finish.
        assertEquals(search.getString(R.string.search_empty), search.tidLayout.getError().toString());
        assertFalse(search.isFinishing());
    }

    @Test
    public void helpShowsAndTheUpArrowLeavesWithNothingLoaded() {
        SearchActivity search = open(0);
        search.findViewById(R.id.search_button_help).performClick();
        idle();
        assertEquals(search.getString(R.string.search_help_message), message(dialog()));
        click(BUTTON_POSITIVE);
        assertFalse(dialog().isShowing());
        // Leaving by the up arrow returns no search link, so MainActivity keeps the portal page it
        // opened with.
        navigate(search.findViewById(R.id.search_toolbar));
        assertTrue(search.isFinishing());
        assertEquals(MainActivityTest.PORTAL, returnTo(search));
    }
}
