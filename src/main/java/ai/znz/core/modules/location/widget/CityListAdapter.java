/*
 * Adapts the province list into rows of tappable city chips that wrap to the screen width, with a
 * hot-cities block at position 0. The selection lives in selectedCities, and taps cap it at three.
 * cityViewsById keeps the chip view for each selected id so that clearSelection can unhighlight
 * it. Preselected ids are used up lazily as chips are built, and clicks are reported to the
 * CityClickListener given at construction.
 */
package ai.znz.core.modules.location.widget;

import ai.znz.core.R;
import ai.znz.core.bean.City;
import ai.znz.core.bean.Province;
import ai.znz.core.modules.location.ProvinceRepository;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.LogUtils;
import com.obrodor.lib.collection.ListFactory;
import com.obrodor.lib.collection.MapFactory;
import com.obrodor.lib.util.CommonUtils;
import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.lib.widget.PageAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Map;

@NBSInstrumented
public class CityListAdapter extends PageAdapter<Province> implements View.OnClickListener {
    private Map<String, View> cityViewsById = MapFactory.newMap();
    private ArrayList<City> selectedCities = ListFactory.newArrayList();
    private ArrayList<String> selectedIds;
    private int rowWidth;
    private boolean showAllCities = true;
    private CityClickListener clickListener;

    public CityListAdapter(Context context, CityClickListener listener) {
        super(context, ProvinceRepository.getInstance().getProvinces());
        clickListener = listener;
        // Usable width of one chip row: the screen width minus 55dp.
        rowWidth = ScreenUtils.getScreenWidth(context) - CommonUtils.dpToPx(context, 55);
    }

    public void setShowAllCities(boolean showAllCities) {
        this.showAllCities = showAllCities;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        while (selectedCities.size() > 0) {
            City removedCity = selectedCities.remove(0);
            cityViewsById.remove(removedCity.id).setSelected(false);
        }
    }

    public ArrayList<City> getSelectedCities() {
        return selectedCities;
    }

    public void setSelectedIds(ArrayList<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    @Override
    public int getViewTypeCount() {
        LogUtils.debug("getViewTypeCount");
        // One type for the hot block plus one per index letter, so a recycled row is only reused
        // by a province with the same letter.
        return 1 + ProvinceRepository.INDEX_LETTERS.length;
    }

    @Override
    public int getItemViewType(int position) {
        LogUtils.debug("getItemViewType");
        // Position 0 gets type 0; other positions get 1 plus the index of the letter equal to the
        // province name, so the name "C" gives 3. A name that matches no letter keeps type 0 and
        // is drawn with the hot layout.
        int type = 0;
        if (position == 0) {
            LogUtils.debug("hot");
        } else {
            // 根据省份名称(索引字母)计算type
            Province p = getItem(position);
            for (int i = 0; i < ProvinceRepository.INDEX_LETTERS.length; ++i) {
                if (ProvinceRepository.INDEX_LETTERS[i].equals(p.name)) {
                    type = i + 1;
                }
            }
        }
        return type;
    }

    @Override
    public View getView(int position, View reusedView, ViewGroup parent) {
        View currentView = reusedView;
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            // hot city
            if (currentView == null) {
                currentView = inflater.inflate(R.layout.item_list_location_hot, parent, false);
            }
            bindHotCities(currentView, position);
        } else {
            CityViewHolder viewHolder = null;
            if (currentView == null) {
                currentView = inflater.inflate(R.layout.item_list_location, parent, false);
                viewHolder = new CityViewHolder(currentView);
                currentView.setTag(viewHolder);
            } else {
                viewHolder = (CityViewHolder) currentView.getTag();
            }
            bindProvince(viewHolder, position);
        }
        return currentView;
    }

    /**
     * Rebuilds the hot block on every bind. When showAllCities is false, the city whose id is "0"
     * is left out.
     */
    private void bindHotCities(View view, int position) {
        Province province = getItem(position);
        LinearLayout hotCityLayout = (LinearLayout) view.findViewById(R.id.location_layout);
        // 清除子项
        hotCityLayout.removeAllViews();
        LinearLayout rowLayout = addRow(hotCityLayout);
        int currentRowWidth = rowWidth;
        for (City city : province.childCities) {
            if (showAllCities || !"0".equals(city.id)) {
                CityCell cell = createCityItem(city, rowLayout);
                // Greedy wrap: a chip that no longer fits the remaining width starts a new row.
                // With rowWidth 300 and chips 120 wide, the first two chips leave 60, so the third
                // opens row two.
                if (currentRowWidth < cell.cellWidth) {
                    rowLayout = addRow(hotCityLayout);
                    currentRowWidth = rowWidth;
                }
                rowLayout.addView(cell.cityView);
                currentRowWidth -= cell.cellWidth;
            }
        }
    }

    private void bindProvince(CityViewHolder viewHolder, int position) {
        Province province = getItem(position);
        // Rows are rebuilt only when the holder last showed a different province; binding the same
        // province again keeps its chips as they are.
        if (!province.name.equals(viewHolder.cachedProvinceName)) {
            viewHolder.cachedProvinceName = province.name;
            viewHolder.nameView.setText(province.name);
            viewHolder.tagLayout.removeAllViews();
            LinearLayout rowLayout = addRow(viewHolder.tagLayout);
            int currentRowWidth = rowWidth;
            for (City city : province.childCities) {
                CityCell cell = createCityItem(city, rowLayout);
                if (currentRowWidth < cell.cellWidth) {
                    rowLayout = addRow(viewHolder.tagLayout);
                    currentRowWidth = rowWidth;
                }
                rowLayout.addView(cell.cityView);
                currentRowWidth -= cell.cellWidth;
            }
        }
    }

    private LinearLayout addRow(LinearLayout tagLayout) {
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Each row has 6dp of padding above and below.
        int padding = CommonUtils.dpToPx(context, 6);
        rowLayout.setPadding(0, padding, 0, padding);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLayout.setLayoutParams(layoutParams);
        tagLayout.addView(rowLayout);
        return rowLayout;
    }

    private CityCell createCityItem(City city, ViewGroup parent) {
        CityCell cityCell = new CityCell();
        cityCell.cityView = (TextView) inflater.inflate(R.layout.view_city_item, parent, false);
        cityCell.cityView.setText(city.name);
        cityCell.cityView.setTag(city);
        cityCell.cityView.setOnClickListener(this);
        // measure
        int w = CommonUtils.dpToPx(context, 30);
        // Chip width is the measured text width plus 30dp plus 2 pixels; this is the figure the
        // wrapping loops subtract from the remaining row width.
        cityCell.cellWidth = (int) (cityCell.cityView.getPaint().measureText(city.name) + w + 2);
        //根据id加入已经选择的城市列表
        if (selectedIds != null) {
            for (String id : selectedIds) {
                if (id.equals(city.id)) {
                    selectedCities.add(city);
                    selectedIds.remove(id);
                    break;
                }
            }
        }

        boolean isSelected = false;
        // Matches by id, so the chip is highlighted even when selectedCities holds a different
        // City object with the same id; the map then points at this newest chip view.
        for (City c : selectedCities) {
            if (c.id.equals(city.id)) {
                cityCell.cityView.setSelected(true);
                cityViewsById.put(c.id, cityCell.cityView);
                isSelected = true;
            }
        }
        // An unselected chip drops any map entry for its id.
        if (!isSelected) {
            cityCell.cityView.setSelected(false);
            cityViewsById.remove(city.id);
        }
        return cityCell;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        City city = (City) view.getTag();
        // Tapping a selected chip deselects it. Tapping any other chip adds it, unless three are
        // already selected; in that case only a toast is shown and the listener is not called.
        if (selectedCities.contains(city)) {
            view.setSelected(false);
            selectedCities.remove(city);
            cityViewsById.remove(city.id);
            if (clickListener != null) {
                clickListener.onCityClick(view, city, false);
            }
        } else {
            if (selectedCities.size() == 3) {
                ToastUtils.makeShortToast(R.string.location_max_three);
            } else {
                view.setSelected(true);
                selectedCities.add(city);
                cityViewsById.put(city.id, view);
                if (clickListener != null) {
                    clickListener.onCityClick(view, city, true);
                }
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Called after each change of selection caused by a tap, with the new state.
     */
    public interface CityClickListener {
        void onCityClick(View view, City city, boolean isSelected);
    }

    /**
     * Kept on each recycled province row; cachedProvinceName lets bindProvince skip rebuilding.
     */
    private class CityViewHolder {
        String cachedProvinceName;
        TextView nameView;
        LinearLayout tagLayout;

        CityViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.location_tag_name);
            tagLayout = (LinearLayout) view.findViewById(R.id.location_layout);
        }
    }

    /**
     * A chip view paired with the width used for row wrapping.
     */
    private class CityCell {
        TextView cityView;
        int cellWidth;
    }
}
