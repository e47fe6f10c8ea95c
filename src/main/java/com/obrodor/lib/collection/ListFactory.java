/*
 * Two equivalent factories, each returning a new empty ArrayList, typed either as ArrayList or as
 * List.
 */
package com.obrodor.lib.collection;

import java.util.ArrayList;
import java.util.List;

public class ListFactory {

    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<T>();
    }

    public static <T> List<T> create() {
        return new ArrayList<T>();
    }
}
