/*
 * Sets up the app at startup, owns one shared Volley request queue, and runs one-shot AMap
 * location lookups. onCreate initialises the app context, copies manifest meta-data into the
 * LibConfig and SessionStore statics, and then hands off to LibInitializer. locateOnce registers
 * this object as the listener. When a fix arrives, onLocationChanged matches the reported city
 * name against the city tree from ProvinceRepository. It stores the matched city's id and name in
 * preferences and broadcasts it to this app's own receivers.
 */
package ai.znz.core;

import ai.znz.core.bean.City;
import ai.znz.core.bean.Province;
import ai.znz.core.modules.location.ProvinceRepository;

import android.app.Application;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.obrodor.lib.AppContext;
import com.obrodor.lib.LibConfig;
import com.obrodor.lib.LogUtils;
import com.obrodor.lib.init.LibInitializer;
import com.obrodor.lib.network.SessionStore;
import com.obrodor.lib.util.CommonUtils;
import com.obrodor.lib.util.PreferencesUtils;

import java.util.List;

public class AppZnz extends Application implements AMapLocationListener {

    /**
     * Preference key under which SessionStore keeps the session id; it is assigned in initConfig.
     */
    private static final String SID_KEY = "znz.sid";

    private RequestQueue requestQueue;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    @Override
    public void onCreate() {
        super.onCreate();

        AppContext.init(this);
        // Runs after AppContext.init and before LibInitializer.init, so the LibConfig and
        // SessionStore fields are already set when library initialisation starts.
        initConfig();
        LibInitializer.init(this);
    }

    private void initConfig() {
        SessionStore.sidKey = SID_KEY;
        LibConfig.logable = CommonUtils.getMetaDataBoolean("LOGABLE", false);
        LibConfig.initialized = true;
        // Missing meta-data gives 0, which counts as production; any other value, for example 2,
        // makes isTestEnv true.
        LibConfig.envKind = CommonUtils.getMetaDataInt("ENV_KIND", 0);
        LibConfig.isTestEnv = LibConfig.envKind != 0;

        VolleyLog.DEBUG = LibConfig.logable;
    }

    /**
     * Creates the queue on first use and returns the same instance afterwards; addToRequestQueue
     * shares this field, so either method may be called first.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    public void addToRequestQueue(Request<?> request) {
        if (null == requestQueue) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    public void locateOnce() {
        // Destroys any earlier client first, so repeated calls leave only one client alive with
        // this object as its listener.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();

        // 只定位一次
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);

        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Stops the client as soon as a result arrives; the client is not destroyed until the next
        // locateOnce.
        locationClient.stopLocation();

        String cityName = aMapLocation.getCity();
        LogUtils.debug("Location", "city: " + cityName);

        City city = null;

        ProvinceRepository provinceRepo = ProvinceRepository.getInstance();
        List<Province> provinces = provinceRepo.getProvinces();
        for (Province province : provinces) {
            for (City cityInProvince : province.childCities) {
                // Matches by substring, so a reported name such as "杭州市" matches a stored city
                // named "杭州"; the first match in province order wins.
                if (cityName.contains(cityInProvince.name)) {
                    city = cityInProvince;
                    PreferencesUtils.putString(IntentKeys.EXTRA_LOCATED_ID, cityInProvince.id);
                    PreferencesUtils.putString(IntentKeys.EXTRA_LOCATED_NAME, cityInProvince.name);
                    break;
                }
            }
            // The inner break only leaves the city loop, so this check is what stops the province
            // loop after a match.
            if (city != null) {
                break;
            }
        }

        // The broadcast is sent only when a city matched; the preference values from an earlier
        // match are left unchanged otherwise.
        if (city != null) {
            Intent intent = new Intent(IntentKeys.ACTION_LOCATION_GOT);
            intent.putExtra(IntentKeys.EXTRA_LOCATION, city);
            // Setting the package limits delivery to receivers in this app.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }
}
