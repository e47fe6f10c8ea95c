/*
 * Opens the user's existing resume when the has_resume preference is true, and the quick resume
 * creation screen when it is false or unset.
 */
package ai.znz.core.modules.account;

import ai.znz.core.base.BaseActivity;
import ai.znz.core.navigation.Navigator;

import com.obrodor.lib.util.PreferencesUtils;

public class ResumeEntryRouter {

    public static void route(BaseActivity activity) {
        boolean hasResume = PreferencesUtils.getBoolean("has_resume", false);
        if(hasResume) {
            Navigator.openMyResume(activity);
        } else {
            Navigator.openSpeedResume(activity);
        }
    }
}
