/*
 * Converts a bean into a flat string map of request parameters by reflection. Only public fields
 * are considered, and a field is taken only when its CheckField flags share a bit with the
 * requested flags. Lists and nested beans go through toParams recursively with the same flags.
 */
package com.obrodor.lib.convert;

import com.obrodor.lib.check.CheckField;
import com.obrodor.lib.collection.MapFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Bean 转请求参数：取 @CheckField 的 flags 与 flags 相交的公有字段，空值不传；
 * 嵌套 Bean 为一个 JSON 对象串，Bean 列表为一个 JSON 数组串
 */
public class BeanConverter {

    public static Map<String, String> toParams(int flags, Object bean) {
        Map<String, String> params = MapFactory.create();
        if (bean == null) {
            // A null bean gives an empty map, so a null list element becomes an empty JSON object.
            return params;
        }
        // getFields returns public fields only, inherited public ones included.
        for (Field field : bean.getClass().getFields()) {
            CheckField check = field.getAnnotation(CheckField.class);
            // For example, a field with flags 6 (binary 110) is kept for requested flags 2,
            // because 6 & 2 = 2. It is skipped for requested flags 8, because 6 & 8 = 0.
            if (check == null || (check.flags() & flags) == 0) {
                continue;
            }
            Object value;
            try {
                value = field.get(bean);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (value instanceof List) {
                JSONArray array = new JSONArray();
                for (Object item : (List<?>) value) {
                    // Each element is treated as a bean and becomes one JSON object, so the
                    // field's value is the string form of an array of objects.
                    array.put(new JSONObject(toParams(flags, item)));
                }
                params.put(field.getName(), array.toString());
            } else if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                params.put(field.getName(), String.valueOf(value));
            } else if (value != null) {
                params.put(field.getName(), new JSONObject(toParams(flags, value)).toString());
            }
        }
        return params;
    }
}
