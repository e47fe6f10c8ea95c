/*
 * Tests the ways SearchActivity starts a search: a chosen suggestion, a hot keyword, and a typed
 * keyword sent with the IME search action. It also covers search history and the located city.
 * Every path ends with a SearchResultActivity intent, and startedKeyword reads the keyword out of
 * its SearchParams extra. The located-city test sets a system property around AppZnz.locateOnce,
 * then checks the result screen's location filter.
 */
package ai.znz.core.modules.search;

import static ai.znz.core.TestBackend.find;
import static ai.znz.core.TestBackend.started;
import static ai.znz.core.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.znz.core.AppZnz;
import ai.znz.core.R;
import ai.znz.core.TestBackend;
import ai.znz.core.database.ProviderContract;
import ai.znz.core.widget.SuggestView;
import ai.znz.stubserver.StubServer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void backend() {
        StubServer.ensureRunning();
    }

    static String startedKeyword(Activity activity) {
        // Reads the keyword from the SearchResultActivity intent through started, which expects
        // that activity as the one launched.
        return ((SearchParams) started(activity, SearchResultActivity.class).getSerializableExtra("search_params")).keyword;
    }

    @Test
    public void typedKeywordShowsSuggestionsAndOpensTheChosenOne() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        type(activity, R.id.search_input, "andr");
        SuggestView suggestView = (SuggestView) activity.findViewById(R.id.search_suggest);
        // The wait ends when the SuggestView reports it is showing.
        TestBackend.waitFor(suggestView::isShowing);

        ListView list = (ListView) suggestView.getChildAt(0);
        String first = (String) list.getItemAtPosition(1); // 0 is the header
        // Suggestions are matched case-insensitively by prefix, so "Android" counts for "andr".
        // The suggestion text is the failure message.
        assertTrue(first, first.toLowerCase().startsWith("andr"));
        list.performItemClick(null, 1, 0);
        assertEquals(first, startedKeyword(activity));
    }

    @Test
    public void hotKeywordOpensItsResults() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Child 1 of search_hot_layout holds the tag rows. The first tag is the first child of the
        // first row.
        ViewGroup tags = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.search_hot_layout)).getChildAt(1);
        TestBackend.waitFor(() -> tags.getChildCount() > 0);

        TextView hot = (TextView) ((ViewGroup) tags.getChildAt(0)).getChildAt(0);
        assertTrue(hot.getText().length() > 0);
        hot.performClick();
        assertEquals(hot.getText().toString(), startedKeyword(activity));
    }

    @Test
    public void searchedKeywordIsKeptOnceInHistoryUntilCleared() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.search_input);
        input.setText("产品经理");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent result = shadowOf(activity).getNextStartedActivity();
        // The same result intent is opened twice, yet the history area must show the keyword and
        // the history table must hold exactly one row.
        Robolectric.buildActivity(SearchResultActivity.class, result).setup();
        Robolectric.buildActivity(SearchResultActivity.class, result).setup();

        View area = activity.findViewById(R.id.search_history_area);
        TestBackend.waitFor(() -> area.getVisibility() == View.VISIBLE);
        assertNotNull(find(area, "产品经理"));
        Cursor cursor = activity.getContentResolver().query(ProviderContract.SearchHistoryTable.contentUri, null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.close();

        activity.findViewById(R.id.search_history_clear).performClick();
        // Clearing must hide the history area again.
        TestBackend.waitFor(() -> area.getVisibility() == View.GONE);
    }

    @Test
    public void aLocatedCityIsTheSearchsCity() {
        // locateOnce runs while znz.location.city is set to 北京市. The finally block removes the
        // property even if locating throws, so it cannot leak into other tests.
        System.setProperty("znz.location.city", "北京市");
        try {
            ((AppZnz) RuntimeEnvironment.getApplication()).locateOnce();
            TestBackend.idle();
        } finally {
            System.clearProperty("znz.location.city");
        }
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.search_input);
        input.setText("开发");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // SearchResultActivityTest.rows must report 2 results. The location filter must show 北京
        // for the located 北京市.
        TestBackend.waitFor(() -> SearchResultActivityTest.rows(result) == 2);
        assertEquals("北京", TestBackend.text(result, R.id.filter_location));
    }
}
