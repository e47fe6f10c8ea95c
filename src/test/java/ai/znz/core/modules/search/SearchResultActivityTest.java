/*
 * Drives the search result screen end to end against the StubServer started once per class. Each
 * test opens the screen through the navigator's real intent, then polls with TestBackend.waitFor
 * until the list reaches a row count, because results arrive asynchronously. The paging test
 * shrinks the server's page size and restores it in a finally block, so the other tests see all
 * seven "开发" results at once. The filter tests start the filter or city picker activity from the
 * for-result intent the search screen launched. They pass the picker's result back with
 * TestBackend.answer, then check the narrowed row count and, for the work filter, the saved search
 * history.
 */
package ai.znz.core.modules.search;

import static ai.znz.core.TestBackend.answer;
import static ai.znz.core.TestBackend.find;
import static ai.znz.core.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.znz.core.R;
import ai.znz.core.TestBackend;
import ai.znz.core.bean.City;
import ai.znz.core.database.ProviderContract;
import ai.znz.core.modules.location.LocationPickActivity;
import ai.znz.core.modules.search.query.ConfigLoader;
import ai.znz.core.navigation.Navigator;
import ai.znz.stubserver.StubServer;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.obrodor.lib.widget.PageLoadListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    @BeforeClass
    public static void backend() {
        StubServer.ensureRunning();
    }

    /**
     * Builds the screen from the intent that Navigator.openSearchResult recorded on the shadow
     * application, so the keyword reaches the activity through the same extras the app uses;
     * setup() runs it through create, start and resume.
     */
    static SearchResultActivity open(String keyword) {
        SearchParams params = new SearchParams();
        params.keyword = keyword;
        Application app = RuntimeEnvironment.getApplication();
        Navigator.openSearchResult(app, params);
        return Robolectric.buildActivity(SearchResultActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * Counts result rows only: the list can carry footer views (such as a paging indicator), and
     * those are subtracted so three loaded results read as 3.
     */
    static int rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.search_result_list);
        return list.getCount() - list.getFooterViewsCount();
    }

    /**
     * Asks the adapter for a fresh view of one position, so per-row tips and dividers can be
     * checked without the row being on screen.
     */
    static View row(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.search_result_list);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Sets how many results the StubServer returns per page; the request body is empty and the
     * response is ignored.
     */
    static void pageSize(int count) throws Exception {
        TestBackend.http("/stub/pagesize?count=" + count, "", null);
    }

    @Test
    public void searchListsPositionsAndPagesOn() throws Exception {
        // With three per page and seven matches, loading goes 3, then 6, then 7 rows.
        pageSize(3);
        try {
            // "开发": 5 positions match by name, 2 more by description or function
            SearchResultActivity activity = open("开发");
            PageLoadListView list = (PageLoadListView) activity.findViewById(R.id.search_result_list);
            TestBackend.waitFor(() -> rows(activity) == 3);
            // Reports rows 2 and 3 of 3 as visible, i.e. scrolled to the end, which makes the list
            // ask for the next page.
            list.onScroll(list, 2, 2, list.getCount());
            TestBackend.waitFor(() -> rows(activity) == 6);
            // A full page of 3 came back, so the screen still expects more and keeps the
            // no-more-data marker hidden.
            assertEquals(View.GONE, activity.findViewById(R.id.no_more_data).getVisibility());
            // The second end-of-list scroll fetches a page holding only the seventh result, and
            // that short page turns the no-more-data marker on.
            list.onScroll(list, 5, 2, list.getCount());
            TestBackend.waitFor(() -> rows(activity) == 7);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.no_more_data).getVisibility());
            // the "few results" tip sits where the exact matches end
            assertEquals(View.VISIBLE, row(activity, 5).findViewById(R.id.result_less).getVisibility());
            // The recommend divider stays hidden on the last exact match, row 4.
            assertEquals(View.GONE, row(activity, 4).findViewById(R.id.search_recommend_divider).getVisibility());
            assertNotNull(find(activity.findViewById(R.id.search_recommend_layout), "移动开发"));
        } finally {
            // Runs even when an assertion fails, so a page size of 3 never leaks into later tests
            // that expect all seven rows on the first load.
            pageSize(0);
        }
    }

    @Test
    public void tipsTellNoExactMatchAndNoResult() {
        SearchResultActivity related = open("移动开发"); // a function name: no position is named so
        TestBackend.waitFor(() -> rows(related) > 0);
        // With no exact match, the first row carries the empty-result tip while the whole-screen
        // empty view stays hidden, because related results are still listed.
        assertEquals(View.VISIBLE, row(related, 0).findViewById(R.id.result_empty_tip).getVisibility());
        assertEquals(View.GONE, related.findViewById(R.id.search_empty).getVisibility());

        // Here nothing matches at all, so the whole-screen empty view is shown and the list has no
        // rows.
        SearchResultActivity none = open("没有这样的职位");
        TestBackend.waitFor(() -> none.findViewById(R.id.search_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(none));
    }

    @Test
    public void workFilterNarrowsTheResultsAndIsKeptInHistory() {
        SearchResultActivity activity = open("开发");
        // The filter options come from the config that ConfigLoader stores in the filters table,
        // so they must be loaded before the filter screen can offer "1-3年".
        ConfigLoader.loadConfig(activity); // the filters, as the splash loads them
        // Waits on two independent async loads, the seven search results and the filter rows.
        TestBackend.waitFor(() -> rows(activity) == 7 && filterCount(activity) > 0);

        SearchFilterActivity filter = openWorkFilter(activity);
        find(filter, "1-3年").performClick();
        filter.findViewById(R.id.filter_confirm).performClick();
        // Passes the request intent along with the filter activity, which now holds the chosen
        // option, so the search screen can rerun the search with it.
        answer(activity, asked.intent, filter);
        TestBackend.waitFor(() -> rows(activity) == 3);
        // Reads the first search history row back through SearchParams.read, which shows the work
        // filter was stored with the search as the code "2".
        Cursor cursor = activity.getContentResolver().query(ProviderContract.SearchHistoryTable.contentUri, null, null, null, null);
        cursor.moveToFirst();
        assertEquals("2", SearchParams.read(cursor).work);
        cursor.close();

        // reopened, the filter shows the current choice; tapping it again drops it
        filter = openWorkFilter(activity);
        View chosen = find(filter, "1-3年");
        // The filter screen opens with the current work choice already selected.
        assertTrue(chosen.isSelected());
        chosen.performClick();
        filter.findViewById(R.id.filter_confirm).performClick();
        answer(activity, asked.intent, filter);
        // Confirming with no work option selected restores the unfiltered seven rows.
        TestBackend.waitFor(() -> rows(activity) == 7);
    }

    /**
     * Holds the for-result start captured by the most recent openWorkFilter call; each answer call
     * must follow its own openWorkFilter, or it would reply to an older request.
     */
    private ShadowActivity.IntentForResult asked;

    /**
     * Taps the work filter on the search screen and builds SearchFilterActivity from the intent
     * that tap started for a result.
     */
    private SearchFilterActivity openWorkFilter(SearchResultActivity activity) {
        activity.findViewById(R.id.filter_work).performClick();
        asked = shadowOf(activity).getNextStartedActivityForResult();
        return Robolectric.buildActivity(SearchFilterActivity.class, asked.intent).setup().get();
    }

    /**
     * Counts the rows in the filters content table, which is how the test knows the config load
     * has finished.
     */
    private static int filterCount(Activity activity) {
        Cursor cursor = activity.getContentResolver().query(ProviderContract.FiltersTable.contentUri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void cityFilterOffersAllCitiesAndNarrowsTheResults() {
        SearchResultActivity activity = open("开发");
        TestBackend.waitFor(() -> rows(activity) == 7);
        activity.findViewById(R.id.filter_location).performClick();
        ShadowActivity.IntentForResult pickIntent = shadowOf(activity).getNextStartedActivityForResult();
        LocationPickActivity pick = Robolectric.buildActivity(LocationPickActivity.class, pickIntent.intent).setup().get();
        // Lets the picker finish loading its city list before it is searched for "全国" and "北京".
        TestBackend.idle();

        assertNotNull(find(pick, "全国"));
        find(pick, "北京").performClick();
        // Tapping "北京" sets the picker's result to a City with id "110100" under the "location"
        // extra.
        assertEquals("110100", ((City) shadowOf(pick).getResultIntent().getSerializableExtra("location")).id);
        answer(activity, pickIntent.intent, pick);
        // Only two of the seven "开发" results are in that city, and the location filter button then
        // shows the city's name.
        TestBackend.waitFor(() -> rows(activity) == 2);
        assertEquals("北京", text(activity, R.id.filter_location));
    }
}
