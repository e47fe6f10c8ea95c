/*
 * Small stateless helpers. They build request headers carrying a client identity string and the
 * stored session cookie, choose a drawable placeholder by gender code, count whole years elapsed
 * since a year-month string, and check for letters and digits only.
 */
package ai.znz.core.navigation;

import ai.znz.core.R;

import android.content.Context;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.LogUtils;
import com.obrodor.lib.collection.MapFactory;
import com.obrodor.lib.network.SessionStore;
import com.obrodor.lib.util.AppInfoUtils;
import com.obrodor.lib.util.ManifestUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class CommonUtils {
    public static Map<String, String> getHeaders() {
        final Map<String, String> headers = MapFactory.create();
        headers.put("User-Agent", getUserAgent(AppContext.getContext()));
        // The session id is sent unchanged as the whole Cookie header value.
        final String cookie = SessionStore.getSessionId();
        LogUtils.debug("sessionId: " + cookie);
        headers.put("Cookie", cookie);
        LogUtils.debug("headers:" + headers.toString());
        return headers;
    }
    
    /**
     * The version name comes from the app package, and the channel from a manifest meta-data
     * entry, falling back to PUB when that entry is absent.
     */
    public static String getUserAgent(Context context) {
        // "<client>/android:<version>;<channel>"
        String ua = "examplecorp/android:" + AppInfoUtils.getVersionName(context) + ";" + ManifestUtils.getMetaDataString("UMENG_CHANNEL", "PUB");
        LogUtils.info("ua: " + ua);
        return ua;
    }
    
    public static int getGenderPlaceholder(String sex) {
        int resId;
        // A switch on a String throws on null, so sex must be non-null; any code other than M or F
        // gets the not-logged-in image.
        switch (sex) {
            case "M":
                resId = R.drawable.ic_default_male;
                break;
            case "F":
                resId = R.drawable.ic_default_female;
                break;
            default:
                resId = R.drawable.ic_no_login_photo;
                break;
        }
        return resId;
    }
    
    public static int getYearsSince(String workStartDate) {
        // 获取工作年限
        int workYears = -1;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        try {
            Date workDate = sdf.parse(workStartDate);
            Calendar workCalendar = Calendar.getInstance();
            workCalendar.setTime(workDate);
            int workStartYear = workCalendar.get(Calendar.YEAR);
            // Only calendar years are subtracted. For example, "2015-11" read during 2020 gives 5
            // whatever the month; a parse failure leaves -1.
            workYears = Calendar.getInstance().get(Calendar.YEAR) - workStartYear;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return workYears;
    }
    
    public static boolean isAlphanumeric(String str) {
        // The star allows zero characters, so an empty string returns true.
        return str.matches("[0-9A-Za-z]*");
    }
}
