/*
 * Static helpers for resume editing: one turns a comma-separated list of city ids into city names
 * through ProvinceRepository, and the other tests whether a string value differs from another.
 */
package ai.znz.core.modules.cv.cityformat;

import ai.znz.core.bean.City;
import ai.znz.core.modules.location.ProvinceRepository;

import com.obrodor.lib.util.CommonUtils;

public class CityFormatter {

    /**
     * An unknown id still adds its separator, so for "1,9,3" with 9 unknown the result is the name
     * of 1, two separators, then the name of 3; a blank entry adds neither a name nor a separator.
     */
    public static String formatCityNames(String cityIds) {
        StringBuilder cityNamesBuilder = new StringBuilder();
        if (!CommonUtils.isEmptyOrNull(cityIds)) {
            String[] cityIdArray = cityIds.split(",");
            if (cityIdArray != null && cityIdArray.length > 0) {
                for (int i = 0; i < cityIdArray.length; i++) {
                    if (!CommonUtils.isEmptyOrNull(cityIdArray[i])) {
                        City city = ProvinceRepository.getInstance().findCityById(cityIdArray[i]);
                        if (city != null) {
                            cityNamesBuilder.append(city.name);
                        }
                        if (i != cityIdArray.length - 1) {
                            cityNamesBuilder.append("，");
                        }
                    }
                }
            }
        }
        return cityNamesBuilder.toString();
    }

    /**
     * A null old value counts as unchanged whatever the new value is; a null new value counts as a
     * change only when the old value is non-empty.
     */
    public static boolean isChanged(String oldVal, String newVal) {
        if (oldVal != null) {
            if (newVal == null) {
                return !CommonUtils.isEmptyOrNull(oldVal);
            } else {
                return !oldVal.equals(newVal);
            }
        }
        return false;
    }
}
