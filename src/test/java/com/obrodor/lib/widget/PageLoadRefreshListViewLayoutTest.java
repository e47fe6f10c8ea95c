/*
 * Checks that PageLoadRefreshListViewLayout shows its no-data placeholder after an empty result
 * and hides it once items arrive. The layout is rebuilt, given an adapter that renders each item
 * as a TextView, then fed two replaceItems calls: an empty list, then a one-item list.
 */
package com.obrodor.lib.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PageLoadRefreshListViewLayoutTest {

    @Test
    public void itemsAfterAnEmptyResultHideThePlaceholder() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The anonymous adapter draws each item as a plain TextView of its text; context is the
        // field PageAdapter keeps from its constructor.
        PageAdapter<String> adapter = new PageAdapter<String>(activity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = new TextView(context);
                view.setText(getItem(position));
                return view;
            }
        };
        PageLoadRefreshListViewLayout<String> layout = new PageLoadRefreshListViewLayout<>(activity);
        // The test rebuilds the layout before attaching the adapter and before any items are set.
        layout.rebuild();
        layout.setListViewAdapter(adapter);
        // An empty list makes the placeholder visible.
        layout.replaceItems(new ArrayList<String>());
        View empty = layout.findViewById(R.id.tv_null_data);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // Replacing the items with one entry hides the placeholder and leaves the adapter with
        // exactly that one item.
        layout.replaceItems(Arrays.asList("Android开发工程师"));
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(1, adapter.getCount());
    }
}
