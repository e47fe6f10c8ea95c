/*
 * Plain holder of a string list plus two separate string values.
 */
package com.obrodor.lib.network;

import java.util.ArrayList;

public class StringGroup {
    public String firstValue;
    public ArrayList<String> values;
    public String secondValue;
}
