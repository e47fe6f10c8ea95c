/*
 * Province with its child cities, ordered by the numeric value of its id. compareTo parses both
 * ids as BigDecimal, so 10 sorts after 9. A null or non-numeric id makes it throw.
 */
package ai.znz.core.bean;

import com.obrodor.lib.serializable.Key;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class Province implements Serializable, Comparable<Province> {

    private static final long serialVersionUID = 4553631034825407774L;
    @Key(key = "id")
    public String id;

    @Key(key = "name")
    public String name;

    @Key(key = "childCities")
    public List<City> childCities;

    @Override
    public int compareTo(Province another) {
        BigDecimal thisId = new BigDecimal(this.id);
        BigDecimal otherId = new BigDecimal(another.id);
        return thisId.compareTo(otherId);
    }

}
