/*
 * A suggestion panel that starts hidden and lists strings in a ListView framed by non-selectable
 * header and footer views. It sizes itself to the number of rows each time suggestions are shown.
 * hide() hides it and empties the adapter.
 */
package ai.znz.core.widget;

import ai.znz.core.R;
import ai.znz.core.modules.search.suggest.SuggestAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obrodor.lib.util.CommonUtils;

import java.util.List;

public class SuggestView extends RelativeLayout {

    private ListView listView;
    private SuggestAdapter adapter;

    public SuggestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.shape_home_company_recommend);
        setPadding(CommonUtils.dpToPx(context, 10), 0, CommonUtils.dpToPx(context, 10), 0);
        setVisibility(GONE);

        adapter = new SuggestAdapter(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        listView = (ListView) inflater.inflate(R.layout.view_suggest_layout, this, false);
        View header = inflater.inflate(R.layout.view_suggest_header_footer, listView, false);
        View footer = inflater.inflate(R.layout.view_suggest_header_footer, listView, false);
        listView.addHeaderView(header, null, false);
        listView.addFooterView(footer, null, false);
        listView.setAdapter(adapter);

        addView(listView);
    }

    /**
     * Because of the header view, positions passed to the listener are one higher than the index
     * in the suggestion list.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void hide() {
        setVisibility(GONE);
        adapter.clear();
    }

    public void showSuggestions(List<String> list) {
        // A null or empty list returns early and leaves the panel as it was, so callers must call
        // hide() themselves.
        if (list == null || list.size() == 0) return;

        // The view must already have layout params from its parent, since they are changed in
        // place.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (list.size() > 6) {
            params.height = CommonUtils.dpToPx(getContext(), 245);
        } else {
            // 36dp per row plus spacing around the rows, in dp
            int height = 3 + list.size() * 36 + (list.size() + 1) * 3 + 3 + 2;
            // Example: three rows give 3 + 108 + 12 + 3 + 2 = 128 dp. More than six rows use the
            // fixed height instead, and the list scrolls.
            params.height = CommonUtils.dpToPx(getContext(), height);
        }
        setVisibility(VISIBLE);
        setLayoutParams(params);
        adapter.setData(list);
        setVisibility(VISIBLE);
    }
}
