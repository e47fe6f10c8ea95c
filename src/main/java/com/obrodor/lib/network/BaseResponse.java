/*
 * Common error number, message and extra info of a response; err_no starts at -1.
 */
package com.obrodor.lib.network;

import com.obrodor.lib.serializable.Key;

public class BaseResponse {
    @Key(key = "err_no")
    public String errNoString;
    public String err_msg;
    public int err_no = -1;
    public ItemInfo other_info;
}
