/*
 * Shows one group of single-choice filter tags per filter type and returns the picked option ids
 * to the caller. Each group's options are read from the Filters table through the content
 * resolver. The intent's filter_type selects the groups: 0 shows types 1 to 3, and any other value
 * shows types 4 and 5. The chosen array is indexed by type. It is seeded from the ids passed in
 * under each KEYS name and toggled by tag taps. When confirm is pressed it is sent back under the
 * same names with RESULT_OK.
 */
package ai.znz.core.modules.search;

import ai.znz.core.R;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.FilterItem;
import ai.znz.core.database.ProviderBatchHelper;
import ai.znz.core.database.ProviderContract;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.collection.ListFactory;
import com.obrodor.lib.util.CommonUtils;
import com.obrodor.lib.widget.TagLayout;

import java.util.List;

/**
 * 搜索筛选：filter_type 0 为工作年限/学历/月薪，1 为公司规模/行业，选项来自 Filters 表
 */
public class SearchFilterActivity extends BaseActivity {
    // 下标为 Filters 表的 filter_type
    private static final String[] KEYS = {null, "filter_work_year", "filter_degree", "filter_salary", "filter_size", "filter_industry"};
    /**
     * Slot 0 in both arrays only aligns the indices with filter types 1 to 5; every loop starts at
     * 1, so slot 0 is never read.
     */
    private static final int[] TITLES = {0, R.string.filter_title_work_year, R.string.filter_title_degree,
            R.string.filter_title_salary, R.string.filter_title_size, R.string.filter_title_industry};
    /**
     * A null entry means no option is chosen for that type; only the types of the groups shown
     * here are ever filled in.
     */
    private String[] chosen = new String[KEYS.length];
    private int filterType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_filter);
        filterType = getIntent().getIntExtra("filter_type", 0);
        LinearLayout groups = (LinearLayout) findViewById(R.id.filter_groups);
        // For example, filterType 1 (or 7) makes the loop run for types 4 and 5, and filterType 0
        // makes it run for types 1, 2 and 3.
        for (int type = filterType == 0 ? 1 : 4; type <= (filterType == 0 ? 3 : 5); type++) {
            // A missing extra gives null, so the group starts with nothing selected.
            chosen[type] = getIntent().getStringExtra(KEYS[type]);
            addGroup(groups, type);
        }
        findViewById(R.id.filter_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("filter_type", filterType);
                // All types are scanned, but types outside the shown groups are still null, and a
                // shown group left unselected is also null; neither is put in the result.
                for (int type = 1; type < KEYS.length; type++) {
                    if (chosen[type] != null) {
                        data.putExtra(KEYS[type], chosen[type]);
                    }
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void addGroup(LinearLayout groups, final int type) {
        TextView titleView = new TextView(this);
        int padding = CommonUtils.dpToPx(this, 12);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setText(TITLES[type]);
        groups.addView(titleView);

        // Selects only the rows whose filter_type equals this group's type, passed as a bound
        // string argument.
        Cursor cursor = getContentResolver().query(ProviderContract.FiltersTable.contentUri, null,
                "filter_type=?", new String[]{String.valueOf(type)}, null);
        final List<FilterItem> items = ProviderBatchHelper.readFilters(cursor);
        // Items are used long after this close by the click listener, so everything needed must
        // already be read out of the cursor.
        cursor.close();
        // Labels are added in item order, so a tag's position is also its index into items.
        List<String> names = ListFactory.newArrayList();
        for (FilterItem item : items) {
            names.add(item.name);
        }
        final TagLayout tags = new TagLayout(this, R.drawable.selector_option_tag, R.color.text_color_dark_black).build();
        tags.setTags(names);
        groups.addView(tags.getContainer());
        tags.setOnTagClickListener(new TagLayout.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                String id = items.get(position).id;
                // Tapping the chosen tag clears the choice, and tapping another tag replaces it.
                // For example, with chosen "3", a tap on "3" gives null and a tap on "5" gives
                // "5".
                chosen[type] = id.equals(chosen[type]) ? null : id;
                markChosen(tags.getContainer(), items, chosen[type]);
            }
        });
        // Marks the preset choice from the intent once the tags exist.
        markChosen(tags.getContainer(), items, chosen[type]);
    }

    /**
     * Walks each row of the tag container and each tag view in it. Every tag view must carry its
     * Integer index into items as its view tag. With a null id, equals never matches, so every tag
     * is deselected.
     */
    private static void markChosen(LinearLayout container, List<FilterItem> items, String id) {
        for (int r = 0; r < container.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) container.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                View view = row.getChildAt(i);
                view.setSelected(items.get((Integer) view.getTag()).id.equals(id));
            }
        }
    }
}
