/*
 * Hosts a city picker: a list of province groups made of selectable city chips, next to a letter
 * side bar. The preselected ids and the show-all flag are held in fields until onResume builds the
 * CityListAdapter, and are forwarded straight to it after that. Touches on the side bar scroll the
 * list to the matching position and move the tips bubble. City clicks from the adapter are passed
 * on to the listener set by setOnCityClickListener, if there is one.
 */
package ai.znz.core.modules.location;

import ai.znz.core.R;
import ai.znz.core.base.BaseFragment;
import ai.znz.core.bean.City;
import ai.znz.core.modules.location.widget.CityListAdapter;
import ai.znz.core.modules.location.widget.QuickSideBarListener;
import ai.znz.core.modules.location.widget.QuickSideBarTipsView;
import ai.znz.core.modules.location.widget.QuickSideBarView;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obrodor.lib.LogUtils;
import com.obrodor.lib.collection.ListFactory;

import java.util.ArrayList;

public class LocationPickFragment extends BaseFragment implements CityListAdapter.CityClickListener, QuickSideBarListener {
    private boolean showAllCities = true;
    private ArrayList<String> selectedIds;
    private ListView listView;
    private QuickSideBarView sideBar;
    private QuickSideBarTipsView tipsView;
    private CityListAdapter adapter;
    private CityListAdapter.CityClickListener clickListener;

    public LocationPickFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stored for the adapter built in onResume; if the adapter already exists it is updated at
     * once, so callers may set this before or after the fragment resumes.
     */
    public void setSelectedIds(ArrayList<String> selectedIds) {
        this.selectedIds = selectedIds;
        if (adapter != null) {
            adapter.setSelectedIds(selectedIds);
        }
    }

    public void setShowAllCities(boolean showAllCities) {
        this.showAllCities = showAllCities;
        if (adapter != null) {
            adapter.setShowAllCities(showAllCities);
        }
    }

    public void setOnCityClickListener(CityListAdapter.CityClickListener listener) {
        clickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_pick, container, false);
        // find views
        listView = (ListView) view.findViewById(R.id.location_list);
        sideBar = (QuickSideBarView) view.findViewById(R.id.side_bar);
        sideBar.setOnQuickSideBarTouchListener(this);
        tipsView = (QuickSideBarTipsView) view.findViewById(R.id.side_bar_tip_view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is created once and kept across resumes, so its selection survives a pause
        // and resume; it is attached again each time because onCreateView may have created a new
        // list view.
        if (adapter == null) {
            adapter = new CityListAdapter(getActivity(), this);
            adapter.setShowAllCities(showAllCities);
            adapter.setSelectedIds(selectedIds);
        }
        listView.setAdapter(adapter);
    }

    /**
     * Calls the adapter directly, so it needs onResume to have run first.
     */
    public void clearSelection() {
        adapter.clearSelection();
    }

    /**
     * Returns a new list holding the adapter's current selection, so changes made by the caller do
     * not alter the adapter's own list.
     */
    public ArrayList<City> getSelectedCities() {
        ArrayList<City> list = ListFactory.newArrayList();
        list.addAll(adapter.getSelectedCities());
        return list;
    }

    /**
     * a city is clicked
     */
    @Override
    public void onCityClick(View view, City city, boolean isSelected) {
        if (clickListener != null) {
            clickListener.onCityClick(view, city, isSelected);
        }
    }

    @Override
    public void onLetterSelected(int index, float y) {
        LogUtils.debug("select: " + index);
        // Side bar index 0 is the hot-city icon row and index k is letter k-1, which lines up with
        // list position 0 being the hot block; for index 2 the list jumps to position 2 and the
        // bubble shows INDEX_LETTERS[1], "B".
        listView.setSelection(index);
        if (index > 0) {
            tipsView.setText(ProvinceRepository.INDEX_LETTERS[index - 1], index, y);
        }
    }

    @Override
    public void onTouchStateChanged(boolean isTouched) {
        // An empty string hides the bubble, since the tips item draws nothing for empty text.
        if (!isTouched)
            tipsView.setText("", 0, 0);
    }

}
