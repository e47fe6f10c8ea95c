/*
 * Search entry screen. Typed text goes to SuggestLoader, whose results arrive in onResults and
 * fill the suggestion list. The search key, a suggestion or a hot tag builds SearchParams with the
 * stored location and opens the results. A history tag reopens its saved SearchParams as they are.
 * Hot keywords and history are read from two content-provider tables through cursor loaders, and
 * the lists hotKeywords and histories are kept in the same order as their tags, so a tag position
 * indexes the right entry.
 */
package ai.znz.core.modules.search;

import ai.znz.core.R;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.database.ProviderBatchHelper;
import ai.znz.core.database.ProviderContract;
import ai.znz.core.modules.account.RequestController;
import ai.znz.core.modules.search.query.SearchRecommendLoader;
import ai.znz.core.modules.search.query.SuggestLoader;
import ai.znz.core.navigation.Navigator;
import ai.znz.core.widget.SuggestView;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.collection.ListFactory;
import com.obrodor.lib.util.PreferencesUtils;
import com.obrodor.lib.widget.TagLayout;

import java.util.List;

/**
 * 搜索页：联想词、热门搜索、搜索历史
 */
public class SearchActivity extends BaseActivity implements RequestController.ListResultCallback, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Loader ids; onCreateLoader treats any id other than LOADER_HOT as the history loader.
     */
    private static final int LOADER_HOT = 1;
    private static final int LOADER_HISTORY = 2;
    private EditText inputView;
    private SuggestView suggestView;
    private SuggestLoader suggestLoader;
    private View historyArea;
    private TagLayout hotTags;
    private TagLayout historyTags;
    /**
     * Holds the hot keywords in tag order; a tag click uses its position to index this list.
     */
    private List<String> hotKeywords = ListFactory.newArrayList();
    /**
     * Replaced with a new list on every history load rather than cleared in place; history tag
     * positions index it.
     */
    private List<SearchParams> histories = ListFactory.newArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        inputView = (EditText) findViewById(R.id.search_input);
        suggestView = (SuggestView) findViewById(R.id.search_suggest);
        historyArea = findViewById(R.id.search_history_area);
        suggestLoader = new SuggestLoader(this, this);

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or whitespace-only input, such as "  ", hides the suggestions instead of
                // sending a query.
                if (s.toString().trim().length() == 0) {
                    suggestView.hide();
                } else {
                    suggestLoader.search(s.toString().trim());
                }
            }
        });
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other editor action returns
                // false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(inputView.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        suggestView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Suggestion items are cast to String and searched for directly.
                search((String) parent.getItemAtPosition(position));
            }
        });

        hotTags = addTags((LinearLayout) findViewById(R.id.search_hot_layout));
        hotTags.setOnTagClickListener(new TagLayout.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                search(hotKeywords.get(position));
            }
        });
        // History tags go straight into historyArea, so hiding the area also hides them.
        historyTags = addTags((LinearLayout) historyArea);
        historyTags.setOnTagClickListener(new TagLayout.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                Navigator.openSearchResult(SearchActivity.this, histories.get(position));
            }
        });
        findViewById(R.id.search_history_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only deletes the stored rows; the tags and the area change when the history
                // loader delivers a new cursor.
                ProviderBatchHelper.clearSearchHistory(SearchActivity.this);
            }
        });

        // Both loaders start here, and their results arrive in onLoadFinished by id.
        getSupportLoaderManager().initLoader(LOADER_HOT, null, this);
        getSupportLoaderManager().initLoader(LOADER_HISTORY, null, this);
        SearchRecommendLoader.load(this);
    }

    private TagLayout addTags(LinearLayout parent) {
        // Builds a tag layout and attaches its container to the given parent.
        TagLayout tags = new TagLayout(this).build();
        parent.addView(tags.getContainer());
        return tags;
    }

    private void search(String keyword) {
        // A blank keyword does nothing, for example pressing search with empty input.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        suggestView.hide();
        SearchParams params = new SearchParams();
        params.keyword = keyword;
        // The location is read from saved preferences, and a missing key gives null.
        params.siteId = PreferencesUtils.getString("located_id", null);
        params.locationName = PreferencesUtils.getString("located_name", null);
        Navigator.openSearchResult(this, params);
    }

    @Override
    public void onResults(List<String> results) {
        // An empty list hides the suggestion view rather than showing an empty list.
        if (results.isEmpty()) {
            suggestView.hide();
        } else {
            suggestView.showSuggestions(results);
        }
    }

    @Override
    protected void onDestroy() {
        suggestLoader.cancelRequests();
        super.onDestroy();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == LOADER_HOT) {
            // Hot keywords are ordered by type and then _id; history is newest first by
            // update_time.
            return new CursorLoader(this, ProviderContract.SearchRecommendKeywordTable.contentUri, null, null, null, "type, _id");
        }
        return new CursorLoader(this, ProviderContract.SearchHistoryTable.contentUri, null, null, null, "update_time DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == LOADER_HOT) {
            hotKeywords.clear();
            // Also handles an empty cursor: moveToFirst fails, isAfterLast is true and the loop
            // body never runs.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                hotKeywords.add(cursor.getString(cursor.getColumnIndex("keyword")));
            }
            hotTags.setTags(hotKeywords);
        } else {
            // The keyword list is built in the same order as histories, so tag i opens
            // histories.get(i).
            histories = ProviderBatchHelper.readSearchHistory(cursor);
            List<String> keywords = ListFactory.newArrayList();
            for (SearchParams params : histories) {
                keywords.add(params.keyword);
            }
            historyTags.setTags(keywords);
            // The whole history area is hidden when there is no history.
            historyArea.setVisibility(histories.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Nothing is kept from the cursor, so there is nothing to release here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
