/*
 * Holds only the callback interface that receives the Date a user picks.
 */
package com.obrodor.lib.widget.pickerview;

import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
