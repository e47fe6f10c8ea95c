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
        BigDecimal num0 = new BigDecimal(this.id);
        BigDecimal num1 = new BigDecimal(another.id);
        int result = num0.compareTo(num1);
        return result;
    }

}
