/*
 * Opens a city picker hosted in a LocationPickFragment and sends the choice back as an activity
 * result. Each start overload packs the pick mode, the preselected ids, a title and the needAll
 * flag into one intent through createIntent. onCreate reads those extras back, configures the
 * fragment and adds it to the container. In single mode a city click returns at once; in multiple
 * mode only the done button returns the fragment's current selection.
 */
package ai.znz.core.modules.location;

import ai.znz.core.R;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.City;
import ai.znz.core.modules.location.widget.CityListAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obrodor.lib.collection.ListFactory;

import java.util.ArrayList;

/**
 * 选择城市：单选返回 location，多选(最多三个)返回 location_chosen，筛选时可选"全国"(id 0)
 */
public class LocationPickActivity extends BaseActivity implements CityListAdapter.CityClickListener {
    /**
     * Values of the "location_pick_type" extra; any value other than PICK_TYPE_MULTIPLE is treated
     * as single.
     */
    private static final int PICK_TYPE_SINGLE = 1;
    private static final int PICK_TYPE_MULTIPLE = 2;
    private LocationPickFragment fragment;
    private boolean multiple;

    /**
     * The single-mode overloads wrap the one id in a list, so both modes pass preselection through
     * the same extra.
     */
    public static void start(Fragment fragment, String chosenId, int requestCode, String title, boolean needAll) {
        fragment.startActivityForResult(createIntent(fragment.getContext(), PICK_TYPE_SINGLE, single(chosenId), title, needAll), requestCode);
    }

    public static void start(BaseActivity activity, String chosenId, int requestCode, String title, boolean needAll) {
        activity.startActivityForResult(createIntent(activity, PICK_TYPE_SINGLE, single(chosenId), title, needAll), requestCode);
    }

    public static void start(Fragment fragment, ArrayList<String> chosenIds, int requestCode, String title, boolean needAll) {
        fragment.startActivityForResult(createIntent(fragment.getContext(), PICK_TYPE_MULTIPLE, chosenIds, title, needAll), requestCode);
    }

    public static void start(Activity activity, ArrayList<String> chosenIds, int requestCode, String title, boolean needAll) {
        activity.startActivityForResult(createIntent(activity, PICK_TYPE_MULTIPLE, chosenIds, title, needAll), requestCode);
    }

    /**
     * A null or empty id gives an empty list, meaning nothing is preselected; an id "12" gives a
     * list holding just "12".
     */
    private static ArrayList<String> single(String chosenId) {
        ArrayList<String> ids = ListFactory.newArrayList();
        if (!TextUtils.isEmpty(chosenId)) {
            ids.add(chosenId);
        }
        return ids;
    }

    private static Intent createIntent(Context context, int pickType, ArrayList<String> chosenIds, String title, boolean needAll) {
        Intent intent = new Intent(context, LocationPickActivity.class);
        intent.putExtra("location_pick_type", pickType);
        intent.putStringArrayListExtra("location_chosen_ids", chosenIds);
        intent.putExtra("location_title", title);
        intent.putExtra("location_need_all", needAll);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_pick);
        // A missing pick type falls back to single mode.
        multiple = getIntent().getIntExtra("location_pick_type", PICK_TYPE_SINGLE) == PICK_TYPE_MULTIPLE;
        ((TextView) findViewById(R.id.location_pick_title)).setText(getIntent().getStringExtra("location_title"));
        View doneView = findViewById(R.id.location_pick_done);
        // The done button appears only in multiple mode, where a click alone never finishes the
        // activity.
        doneView.setVisibility(multiple ? View.VISIBLE : View.GONE);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("location_chosen", fragment.getSelectedCities()));
                finish();
            }
        });

        fragment = new LocationPickFragment();
        // The settings are applied before the fragment is added, so they are already in place when
        // it attaches.
        fragment.setSelectedIds(getIntent().getStringArrayListExtra("location_chosen_ids"));
        fragment.setShowAllCities(getIntent().getBooleanExtra("location_need_all", false));
        fragment.setOnCityClickListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.location_pick_container, fragment).commit();
    }

    @Override
    public void onCityClick(View view, City city, boolean isSelected) {
        // In multiple mode this does nothing, and results leave only through the done button.
        if (!multiple) {
            setResult(RESULT_OK, new Intent().putExtra("location", city));
            finish();
        }
    }
}
