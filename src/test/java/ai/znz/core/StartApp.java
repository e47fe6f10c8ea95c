/*
 * Starts StubServer and opens SplashActivity under Robolectric. It then opens HomeActivity from
 * the intent the splash started and waits until Home has loaded its job list, company
 * recommendations and career talk. Finally it prints them to standard output.
 */
package ai.znz.core;

import static org.robolectric.Shadows.shadowOf;

import ai.znz.core.bean.JdWrapper;
import ai.znz.core.modules.home.HomeActivity;
import ai.znz.core.modules.splash.SplashActivity;
import ai.znz.stubserver.StubServer;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app in Robolectric, its host here, against the stand-in backend: the launcher
 * Activity, after its delay Home, then prints what Home lists. Not a test: run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        System.out.println("backend: " + StubServer.ensureRunning());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances Robolectric's clock by three seconds and runs the main looper's delayed tasks,
        // so the splash starts Home without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) home.findViewById(R.id.home_jd_list);
        final ViewGroup companies = (ViewGroup) home.findViewById(R.id.home_company_recommend_layout);
        final TextSwitcher talk = (TextSwitcher) home.findViewById(R.id.career_talk);
        // The adapter counts header and footer rows, so a count above them means at least one job
        // row has arrived. waitFor keeps idling the main looper, where Volley delivers answers,
        // for up to 20 seconds.
        TestBackend.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
                && companies.getChildCount() > 0 && !TestBackend.switcherText(talk).isEmpty());
        System.out.println("career talk: " + TestBackend.switcherText(talk));
        for (int i = 0; i < companies.getChildCount(); i++) {
            System.out.println("company: " + ((TextView) companies.getChildAt(i).findViewById(R.id.company_name)).getText());
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows of other types, such as header or footer entries, are skipped.
            if (item instanceof JdWrapper) {
                JdWrapper jd = (JdWrapper) item;
                System.out.println("position: " + jd.name + " · " + jd.company.name + " · " + jd.salary);
            }
        }
    }
}
