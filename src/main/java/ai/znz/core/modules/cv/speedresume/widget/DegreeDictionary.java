/*
 * Singleton, built lazily through a holder class, that reads the degree dictionary from the app
 * file cvdegree and parses its JSON into a sorted map cached for later calls.
 */
package ai.znz.core.modules.cv.speedresume.widget;

import com.obrodor.lib.util.AppFiles;
import com.obrodor.lib.util.FormatUtils;

import java.util.Map;

import org.json.JSONException;

public class DegreeDictionary {
    private Map<String, String> degreeMap;

    private DegreeDictionary() {
    }

    public static DegreeDictionary getInstance() {
        return DegreeDictionaryHolder.INSTANCE;
    }

    public Map<String, String> getDegreeMap() {
        if (this.degreeMap != null) {
            return this.degreeMap;
        } else {
            String jsonDegree = AppFiles.read("cvdegree");

            try {
                // A JSONException is swallowed and the map stays null, so the next call reads and
                // parses the file again.
                this.degreeMap = FormatUtils.parseJsonToSortedMap(jsonDegree);
            } catch (JSONException e) {
            }

            return this.degreeMap;
        }
    }

    private static class DegreeDictionaryHolder {
        static final DegreeDictionary INSTANCE = new DegreeDictionary();
    }
}
