/*
 * Singleton, built lazily through a holder class, holding the status dictionary, which is read
 * from the app file cvstatus and parsed from JSON into a sorted map.
 */
package ai.znz.core.modules.cv.speedresume.widget;

import com.obrodor.lib.util.AppFiles;
import com.obrodor.lib.util.FormatUtils;

import java.util.Map;

import org.json.JSONException;

public class StatusDictionary {
    /**
     * Status key that WorkPresenterImpl treats as a fresh graduate, which lets an untouched work
     * step be passed.
     */
    public static final String FRESH_GRADUATE_STATUS = "6";
    private Map<String, String> statusMap;

    private StatusDictionary() {
    }

    public static StatusDictionary getInstance() {
        return StatusDictionaryHolder.INSTANCE;
    }

    public Map<String, String> getStatusMap() {
        if (this.statusMap != null) {
            return this.statusMap;
        } else {
            String jsonStatus = AppFiles.read("cvstatus");

            try {
                // On a JSONException the map stays null, and the next call tries again.
                this.statusMap = FormatUtils.parseJsonToSortedMap(jsonStatus);
            } catch (JSONException e) {
            }

            return this.statusMap;
        }
    }

    private static class StatusDictionaryHolder {
        static final StatusDictionary INSTANCE = new StatusDictionary();
    }
}
