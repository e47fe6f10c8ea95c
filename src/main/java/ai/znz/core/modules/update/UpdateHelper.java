package ai.znz.core.modules.update;

import ai.znz.core.bean.LatestVersion;

import android.content.Intent;
import android.text.TextUtils;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.util.AppInfoUtils;

public class UpdateHelper {

    public static boolean isNewerVersion(LatestVersion info) {
        if (info != null && !TextUtils.isEmpty(info.android)) {
            String param = AppInfoUtils.getVersionName(AppContext.getContext()); //示例：1.0.0
            String[] ps = param.split("\\.");

            String[] is = info.android.split("\\."); //示例：1.0.1
            for (int i = 0; i < is.length; i++) {
                if (i >= ps.length) return true;
                int c = Integer.valueOf(ps[i]);
                int next = Integer.valueOf(is[i]);
                boolean isNew = next > c;
                if (isNew) {
                    return true;
                }
                if (next < c) {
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
