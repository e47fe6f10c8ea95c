/*
 * Checks the splash screen's start-up work: the timed hand-over to home, forwarding extras at once
 * when home already runs, locating the city, the city list, and the config with its update check.
 * Location is driven by the "znz.location.city" system property, which one test sets and the
 * @After method clears. Without that property, location fails and nothing is stored. The config
 * test tells the StubServer to report a newer latest version and resets it in a finally block.
 * Version comparison is tested directly through UpdateHelper.isNewerVersion.
 */
package ai.znz.core.modules.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.znz.core.TestBackend;
import ai.znz.core.bean.City;
import ai.znz.core.bean.LatestVersion;
import ai.znz.core.bean.Province;
import ai.znz.core.database.ProviderContract;
import ai.znz.core.modules.home.HomeActivity;
import ai.znz.core.modules.location.ProvinceRepository;
import ai.znz.core.modules.update.UpdateActivity;
import ai.znz.core.modules.update.UpdateHelper;
import ai.znz.stubserver.StubServer;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;

import com.obrodor.lib.util.PreferencesUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void backend() {
        StubServer.ensureRunning();
    }

    /**
     * Clears the located city after every test, so a test that expects location to fail never
     * inherits the one set earlier.
     */
    @After
    public void clear() {
        System.clearProperty("znz.location.city");
    }

    @Test
    public void handsOverToHomeAfterTheDelay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 2.9 s home must not have started yet; a further 200 ms, 3.1 s in all, is enough,
        // so the hand-over lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestBackend.started(splash, HomeActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void forwardsExtrasAtOnceWhileHomeRuns() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Intent intent = new Intent(home.get(), SplashActivity.class).putExtra("push", "p2");
        // Only create() is run: with a HomeActivity already alive, the splash starts its next
        // activity at once with the "push" extra and finishes, without waiting for the delay.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).create().get();
        assertEquals("p2", shadowOf(splash).getNextStartedActivity().getStringExtra("push"));
        assertTrue(splash.isFinishing());
        // Destroys the extra home activity so it does not stay alive into later tests.
        home.destroy();
    }

    @Test
    public void storesAndBroadcastsTheLocatedCity() {
        // The located city name "北京市" resolves to city id "110100" and is stored under the name
        // "北京".
        System.setProperty("znz.location.city", "北京市");
        final List<City> got = new ArrayList<>();
        // Collects each City carried in the "location" extra of the "ai.znz.LOCATION_GOT"
        // broadcast.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add((City) intent.getSerializableExtra("location"));
            }
        }, new IntentFilter("ai.znz.LOCATION_GOT"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestBackend.idle();
        assertEquals("110100", PreferencesUtils.getString("located_id", null));
        assertEquals("北京", PreferencesUtils.getString("located_name", null));
        assertEquals("110100", got.get(0).id);
    }

    @Test
    public void aFailedLocationStoresNothing() {
        // With no located city set, the splash runs its full start-up and leaves "located_id"
        // unset.
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestBackend.idle();
        assertNull(PreferencesUtils.getString("located_id", null));
    }

    @Test
    public void cityListIsTheHotGroupThenTheLetterGroups() {
        List<Province> groups = ProvinceRepository.getInstance().getProvinces();
        // One extra group comes before the letter groups; its first city has id "0", and the
        // groups after it follow INDEX_LETTERS in order.
        assertEquals(ProvinceRepository.INDEX_LETTERS.length + 1, groups.size());
        assertEquals("0", groups.get(0).childCities.get(0).id);
        for (int i = 1; i < groups.size(); i++) {
            assertEquals(ProvinceRepository.INDEX_LETTERS[i - 1], groups.get(i).name);
        }
        // A city can be found by id across all groups; "440300" gives "深圳".
        assertEquals("深圳", ProvinceRepository.getInstance().findCityById("440300").name);
    }

    @Test
    public void configFillsTheFiltersAndANewerVersionOpensTheUpdateScreen() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        setLatestVersion("9.0");
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            // The update screen is launched asynchronously after the config arrives, so the test
            // waits until some activity has been started.
            TestBackend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        } finally {
            // Restores the reported version to 1.0, which the version rules count as not newer, so
            // later splash tests are not sent to the update screen.
            setLatestVersion("1.0");
        }
        assertEquals(UpdateActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Cursor filters = app.getContentResolver().query(ProviderContract.FiltersTable.contentUri, null, null, null, null);
        // The config fills the filters table with 30 rows in all, from five groups of 5, 6, 6, 6
        // and 7 options.
        assertEquals(5 + 6 + 6 + 6 + 7, filters.getCount());
        filters.close();
    }

    @Test
    public void onlyAHigherVersionIsNewer() {
        // Since 1.0.1 counts as newer and 1.0 does not, the installed version compares as at least
        // 1.0 and below 1.0.1; a missing part counts as lower, so "2" beats it and an empty string
        // never does.
        assertTrue(newer("1.1"));
        assertTrue(newer("1.0.1"));
        assertTrue(newer("2"));
        assertFalse(newer("1.0"));
        assertFalse(newer("0.9"));
        assertFalse(newer(""));
    }

    private static boolean newer(String version) {
        LatestVersion v = new LatestVersion();
        v.android = version;
        return UpdateHelper.isNewerVersion(v);
    }

    private static void setLatestVersion(String version) throws Exception {
        TestBackend.http("/stub/config?latest_version=" + version, "", null);
    }
}
