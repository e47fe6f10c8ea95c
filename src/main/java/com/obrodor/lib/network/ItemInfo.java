/*
 * A plain name and detail pair, carried as other_info in BaseResponse.
 */
package com.obrodor.lib.network;

public class ItemInfo {
    public String name;
    public String detail;
}
