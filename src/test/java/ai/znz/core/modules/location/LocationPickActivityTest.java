/*
 * Opens LocationPickActivity the way the app does, through Navigator helpers called on a host
 * activity, then checks single-city and multi-city selection. pickerStartedBy turns the host's
 * recorded startActivityForResult intent into a running picker. Results are read back from the
 * picker's shadow as serializable extras.
 */
package ai.znz.core.modules.location;

import static ai.znz.core.TestBackend.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.znz.core.R;
import ai.znz.core.SpeedResumeKeys;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.City;
import ai.znz.core.navigation.Navigator;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LocationPickActivityTest {

    /**
     * Consumes the host's next for-result intent, so it must be called right after the Navigator
     * call. Idling the main looper lets work the picker posted during setup finish before views
     * are searched.
     */
    private static ActivityController<LocationPickActivity> pickerStartedBy(Activity host) {
        ActivityController<LocationPickActivity> controller = Robolectric.buildActivity(LocationPickActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void pickingOneCityReturnsIt() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Opens single-pick mode with 310100 as the current city, which is why 上海 starts selected.
        Navigator.openLocationPick(host, "310100", SpeedResumeKeys.REQUEST_CODE_BASIC);
        LocationPickActivity pick = pickerStartedBy(host).get();
        View decor = pick.getWindow().getDecorView();

        assertNull(find(decor, "全国")); // "all cities" is for the search filter only
        assertTrue(find(decor, "上海").isSelected());
        find(decor, "北京").performClick();
        // A single pick finishes at once and returns a City under "location", here with id 110100
        // and name 北京.
        assertTrue(pick.isFinishing());
        City city = (City) shadowOf(pick).getResultIntent().getSerializableExtra("location");
        assertEquals("110100", city.id);
        assertEquals("北京", city.name);
    }

    @Test
    public void aFourthCityIsRefused() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens multi-pick with 110100 already chosen. Adding 上海 and 广州 makes three, so 深圳 is
        // refused with the location_max_three toast and stays unselected.
        Navigator.openLocationExpect(host, new ArrayList<>(Arrays.asList("110100")), SpeedResumeKeys.REQUEST_CODE_EXPECT_CITY);
        ActivityController<LocationPickActivity> controller = pickerStartedBy(host);
        View decor = controller.get().getWindow().getDecorView();

        find(decor, "上海").performClick();
        find(decor, "广州").performClick();
        controller.pause().resume(); // the choice outlives a pause
        shadowOf(Looper.getMainLooper()).idle();
        find(decor, "深圳").performClick();
        assertEquals(controller.get().getString(R.string.location_max_three), ShadowToast.getTextOfLatestToast());
        assertFalse(find(decor, "深圳").isSelected());

        decor.findViewById(R.id.location_pick_done).performClick();
        ArrayList<?> chosen = (ArrayList<?>) shadowOf(controller.get()).getResultIntent().getSerializableExtra("location_chosen");
        // location_chosen keeps exactly three cities, with the preselected 110100 still first.
        assertEquals(3, chosen.size());
        assertEquals("110100", ((City) chosen.get(0)).id);
    }
}
