package com.obrodor.lib.collection;

import java.util.HashMap;
import java.util.Map;

/**
 * Three factories, each returning a new empty HashMap. They differ only in declared return type,
 * Map or HashMap, and in name.
 */
public class MapFactory {

    public static <K, V> Map<K, V> create() {
        return new HashMap<K, V>();
    }

    public static <K, V> Map<K, V> newMap() {
        return new HashMap<K, V>();
    }

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<K, V>();
    }
}
