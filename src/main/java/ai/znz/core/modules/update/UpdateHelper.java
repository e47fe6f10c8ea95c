/*
 * Compares the installed version name with the server's latest Android version, and can broadcast
 * an update event through the application context.
 */
package ai.znz.core.modules.update;

import ai.znz.core.bean.LatestVersion;

import android.content.Intent;
import android.text.TextUtils;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.util.AppInfoUtils;

public class UpdateHelper {

    public static boolean isNewerVersion(LatestVersion info) {
        if (info != null && !TextUtils.isEmpty(info.android)) {
            String currentVersion = AppInfoUtils.getVersionName(AppContext.getContext()); //示例：1.0.0
            String[] currentParts = currentVersion.split("\\.");

            String[] latestParts = info.android.split("\\."); //示例：1.0.1
            // Parts are compared from left to right and the first unequal part decides. Extra
            // parts in the latest version count as newer. Examples: 1.0.0 against 1.0.1 is newer,
            // 1.0.5 against 1.1 is newer, and 1.0.2 against 1.0 ends the loop and returns false.
            for (int i = 0; i < latestParts.length; i++) {
                if (i >= currentParts.length) return true;
                int currentPart = Integer.valueOf(currentParts[i]);
                int latestPart = Integer.valueOf(latestParts[i]);
                if (latestPart > currentPart) {
                    return true;
                }
                if (latestPart < currentPart) {
                    return false;
                }
            }
        }
        return false;
    }

    public static void sendUpdateBroadcast() {
        Intent intent = new Intent("ai.znz.UPDATE");
        AppContext.getContext().sendBroadcast(intent);
    }
}
