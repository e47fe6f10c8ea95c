/*
 * Adapts a picker's Date selection to a string callback by formatting the date as year and month
 * through DateUtils before calling onDateSelected.
 */
package ai.znz.core.modules.cv.speedresume.widget;

import com.obrodor.lib.util.DateUtils;
import com.obrodor.lib.widget.pickerview.TimePickerView;

import java.util.Date;

public abstract class DateStringListener implements TimePickerView.OnTimeSelectListener {
    public abstract void onDateSelected(String date);

    @Override
    public void onTimeSelect(Date date) {
        this.onDateSelected(DateUtils.formatYearMonth(date));
    }
}
