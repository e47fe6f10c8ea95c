/*
 * Builds an object of a given class from a JSONObject by reflection. parse creates the instance
 * through its no-argument constructor and walks the class and each superclass up to Object. It
 * fills every public non-static field whose name, or @Key value, is a key in the JSON. convert
 * maps each JSON value to the field's type and returns the MISMATCH marker when they do not fit;
 * the field then keeps what the constructor gave it. Nested objects and list elements recurse
 * through convert and parse.
 */
package com.obrodor.lib.serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON 转 Bean：按字段名（或 @Key）填充公有字段，类型不符的值跳过
 */
public class Parser {

    /**
     * An identity marker, distinct from null, so a JSON null can still set a reference field to
     * null while unfit values are skipped.
     */
    private static final Object MISMATCH = new Object();

    public static Object parse(JSONObject json, Class<?> clazz) throws JSONException {
        Object bean;
        try {
            bean = clazz.newInstance();
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || !Modifier.isPublic(modifiers)) {
                        continue;
                    }
                    Key key = field.getAnnotation(Key.class);
                    String name = key != null ? key.key() : field.getName();
                    if (json.has(name)) {
                        Object value = convert(json.get(name), field.getType(), field.getGenericType());
                        if (value != MISMATCH) {
                            field.set(bean, value);
                        }
                    }
                }
            }
        } catch (InstantiationException | IllegalAccessException e) {
            // Reflection failures from newInstance or field.set are rethrown as JSONException, so
            // callers handle one exception type.
            throw new JSONException("cannot create " + clazz.getName() + ": " + e);
        }
        return bean;
    }

    private static Object convert(Object value, Class<?> type, Type genericType) throws JSONException {
        if (value == JSONObject.NULL) {
            // Primitives cannot hold null, so a JSON null leaves an int or boolean field
            // untouched.
            return type.isPrimitive() ? MISMATCH : null;
        }
        if (type == String.class) {
            // Numbers are accepted as text, so 12 becomes "12"; objects, arrays and booleans are
            // not.
            return value instanceof String || value instanceof Number ? String.valueOf(value) : MISMATCH;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                // Narrowing truncates: 3.9 gives 3 for an int field.
                return number.intValue();
            } else if (type == long.class || type == Long.class) {
                return number.longValue();
            } else if (type == double.class || type == Double.class) {
                return number.doubleValue();
            } else if (type == float.class || type == Float.class) {
                return number.floatValue();
            }
            // Other field types, short and byte among them, take no numbers.
            return MISMATCH;
        }
        if (value instanceof Boolean) {
            return type == boolean.class || type == Boolean.class ? value : MISMATCH;
        }
        if (value instanceof JSONArray && List.class.isAssignableFrom(type)) {
            // The element type comes from the field's generic signature. A raw List, or a
            // List<List<X>> whose element type is not a plain Class, skips the whole field.
            Type itemType = genericType instanceof ParameterizedType ? ((ParameterizedType) genericType).getActualTypeArguments()[0] : null;
            if (!(itemType instanceof Class)) {
                return MISMATCH;
            }
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                Object item = convert(array.get(i), (Class<?>) itemType, itemType);
                // Unfit elements are dropped without failing the list: ["a", true] into
                // List<String> gives ["a"].
                if (item != MISMATCH) {
                    list.add(item);
                }
            }
            return list;
        }
        // Objects go only into classes outside java.*, so Map or Object fields are skipped.
        if (value instanceof JSONObject && !type.isPrimitive() && !type.getName().startsWith("java.")) {
            return parse((JSONObject) value, type);
        }
        return MISMATCH;
    }
}
