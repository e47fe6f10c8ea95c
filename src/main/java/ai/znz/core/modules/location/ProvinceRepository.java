/*
 * Loads the tree of provinces and cities from a raw JSON resource and serves it from a single
 * shared instance. getProvinces loads lazily while holding the class lock, and findCityById walks
 * that same list.
 */
package ai.znz.core.modules.location;

import ai.znz.core.R;
import ai.znz.core.bean.City;
import ai.znz.core.bean.Province;

import android.content.Context;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.collection.ListFactory;
import com.obrodor.lib.serializable.Parser;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ProvinceRepository {
    /**
     * Twenty-two index letters, leaving out I, O, U and V; the side bar draws them, and the
     * adapter matches province names against them to pick view types.
     */
    public static final String[] INDEX_LETTERS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M",
            "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"};
    private static ProvinceRepository instance = null;
    private List<Province> provinces = ListFactory.newArrayList();

    private ProvinceRepository() {
    }

    /**
     * Double-checked lookup: the lock is taken only while the instance is still null.
     */
    public static ProvinceRepository getInstance() {
        if (instance == null) {
            synchronized (ProvinceRepository.class) {
                if (instance == null) {
                    instance = new ProvinceRepository();
                }
            }
        }
        return instance;
    }

    public List<Province> getProvinces() {
        synchronized (ProvinceRepository.class) {
            // An empty list also triggers a load, so if an earlier parse failed and produced
            // nothing, the resource is read again on the next call.
            if (provinces == null || provinces.size() == 0) {
                loadProvinces();
            }
            return provinces;
        }
    }

    /**
     * Linear scan over every province's cities; returns the first city whose id matches, or null.
     */
    public City findCityById(String cityId) {
        for (Province p : getProvinces()) {
            for (City c : p.childCities) {
                if (cityId.equals(c.id)) {
                    return c;
                }
            }
        }
        return null;
    }

    private void loadProvinces() {
        final Context context = AppContext.getContext();
        provinces = parseProvinces(context.getResources().openRawResource(R.raw.new_locations));
    }

    private List<Province> parseProvinces(InputStream inputStream) {
        List<Province> ret = ListFactory.newArrayList();
        ByteArrayOutputStream outstream = null;
        try {
            outstream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len = 0;
            // Copies the whole stream in 4096-byte chunks before parsing; read returns -1 at the
            // end of the stream.
            while ((len = inputStream.read(buffer)) > -1) {
                outstream.write(buffer, 0, len);
            }
            outstream.flush();
            byte[] data = outstream.toByteArray();
            // new String(data) decodes the bytes with the platform default charset.
            JSONArray array = NBSJSONArrayInstrumentation.init(new String(data));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Province province = (Province) Parser.parse(object, Province.class);
                ret.add(province);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here whatever happened, so the caller cannot reuse the
            // resource stream.
            if (outstream != null) {
                try {
                    outstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

}
