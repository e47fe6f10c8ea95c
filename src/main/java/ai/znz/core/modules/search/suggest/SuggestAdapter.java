/*
 * Renders each suggestion string as one TextView row, reusing a recycled row when one is given and
 * inflating item_list_suggest otherwise.
 */
package ai.znz.core.modules.search.suggest;

import ai.znz.core.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.lib.widget.PageAdapter;

public class SuggestAdapter extends PageAdapter<String> {

    public SuggestAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The cast assumes any recycled view is a row this adapter inflated, whose root is a
        // TextView.
        TextView tv = (TextView) view;
        if (tv == null) {
            tv = (TextView) inflater.inflate(R.layout.item_list_suggest, parent, false);
        }
        tv.setText(getItem(position));
        return tv;
    }
}
