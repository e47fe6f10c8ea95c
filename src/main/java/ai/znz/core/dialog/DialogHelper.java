/*
 * Static helpers for common pickers and dialogs. The edit-text dialog is built through
 * CustomDialog's builder. List pickers are passed to ChoiceDialogUtils with a fixed text size. The
 * date picker is built directly on OptionPicker: a year wheel linked to a month wheel, with an
 * optional "so far" entry. Dates move in and out as "year.month" strings with no leading zero on
 * the month.
 */
package ai.znz.core.dialog;

import ai.znz.core.R;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.obrodor.lib.dialog.ChoiceDialogUtils;
import com.obrodor.lib.util.CommonUtils;
import com.obrodor.lib.widget.pickerview.OptionPicker;
import com.obrodor.lib.widget.pickerview.lib.WheelView;
import com.obrodor.lib.widget.pickerview.listener.OnWheelSelectedListener;
import com.obrodor.lib.widget.pickerview.listener.PickerListener;
import com.obrodor.lib.widget.pickerview.view.BasePicker;

import java.util.ArrayList;
import java.util.Calendar;

public class DialogHelper {
    public static final int TEXT_SIZE = 18;
    /**
     * Shows the dialog at once and returns its input field; ok is the right button and cancel is
     * the left one, and touching outside does not close the dialog.
     */
    public static EditText showEditTextDialog(Context context, String title, String ok, String cancel,
                                            DialogInterface.OnClickListener rightListener,DialogInterface.OnClickListener leftListener) {

        CustomDialog dialog = new CustomDialog.DialogBuilder(context).setType(CustomDialog.DialogParams.TYPE_EDIT)
                .setTitle(title)
                .setRightButton(ok,rightListener)
                .setLeftButton(cancel,leftListener)
                .create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog.getEditText();
    }

    public static OptionPicker showListPicker(final Context context, ArrayList<String> list, int position
            , OptionPicker.OnSelectListener listener, PickerListener pickerListener) {
        // An empty default item is passed, so only the position chooses the initial selection.
        return showListPickerWithDefault(context, list, "", position, listener, pickerListener);
    }

    public static OptionPicker showListPickerWithDefault(final Context context, ArrayList<String> list, String defaultItem, int position
            , OptionPicker.OnSelectListener listener, PickerListener pickerListener) {
        return ChoiceDialogUtils.showPicker(context, list, defaultItem, position, TEXT_SIZE, listener, pickerListener);
    }

    /**
     * Uses no start bound and no "so far" entry, so the years run from 1950 to the current year.
     */
    public static OptionPicker showDatePicker(final Context context, String date,
                                                             final DateSelectListener listener, final PickerListener pickerListener) {
        //need_current: 终止时间需要“至今”
        return createDatePicker(context, false, "", date, listener, pickerListener);
    }

    public interface DateSelectListener {
        void onDateSelected(String date);
    }

    /**
     * Builds the year and month option lists, picks the initial selection, and converts the chosen
     * wheel indexes back to a "year.month" string or the "so far" label.
     */
    public static OptionPicker createDatePicker(Context context,
                                               final boolean need_current,
                                               String start,
                                               String selectedTime,
                                               final DateSelectListener listener, PickerListener pickerListener) {

        final ArrayList<String> years = new ArrayList<String>();
        final ArrayList<String> months = new ArrayList<String>();
        final ArrayList<ArrayList<String>> month_options = new ArrayList<ArrayList<String>>();

        Calendar cal = Calendar.getInstance();
        int cur_year = cal.get(Calendar.YEAR);
        // Calendar months are 0-based, so 1 is added to get the 1 to 12 form used in the lists.
        int cur_month = cal.get(Calendar.MONTH) + 1;

        int start_year = 1950;
        String start_month = "";
        final String current = context.getString(R.string.so_far);

        if (!CommonUtils.isEmptyOrNull(start)) {
            // A start such as "2010.3" splits into start_year 2010 and start_month "3"; any other
            // shape keeps the defaults.
            String[] times = start.split("\\.");
            if (times != null && times.length == 2) {
                String startYear = times[0];
                start_month = times[1];
                if (!CommonUtils.isEmptyOrNull(startYear)) {
                    start_year = Integer.parseInt(startYear);
                }
            }
        }
        // years from start_year up to the current year
        for (int i = start_year - 1; i < cur_year; i++) {
            years.add(String.valueOf(i + 1));
        }
        if (need_current) {
            years.add(current);
        }

        int i = 0;
        // The first year only offers months from the start month onward, so "3" gives "3" to "12";
        // setting i to 1 then skips that year in the fill loop below.
        if (!CommonUtils.isEmptyOrNull(start_month)) {
            ArrayList<String> startYearMonths = new ArrayList<String>();
            for (int j = Integer.parseInt(start_month) - 1; j < 12; j++) {
                startYearMonths.add(String.valueOf(j + 1));
            }
            month_options.add(startYearMonths);
            i = 1;
        }

        for (int j = 0; j < 12; j++) {
            months.add(String.valueOf(j + 1));
        }

        // Every remaining year, including the "so far" entry, shares the same full months list, so
        // year index and month-list index stay aligned.
        for (; i < years.size(); i++) {
            month_options.add(months);
        }

        // The default selection is the current year and month, found by string lookup in the
        // lists.
        int year_selected = years.indexOf(String.valueOf(cur_year));
        int month_selected = month_options.get(year_selected).indexOf(String.valueOf(cur_month));

        if (!CommonUtils.isEmptyOrNull(selectedTime)) {
            // The "so far" label selects the last year entry; a "year.month" value is used only
            // when its year is in the list.
            if (current.equals(selectedTime)) {
                year_selected = years.size() - 1;
            } else {
                String[] times = selectedTime.split("\\.");
                if (times != null && times.length == 2 && years.contains(times[0])) {
                    String select_y = times[0];
                    String select_m = times[1];

                    year_selected = years.indexOf(select_y);
                    // Months are stored without leading zeros, so "2015.6" finds its month but
                    // "2015.06" gives -1.
                    month_selected = month_options.get(year_selected).indexOf(select_m);
                }
            }
        }

        OptionPicker pickerView = new OptionPicker<String>(context, new OnWheelSelectedListener() {
            @Override
            public void onItemSelected(int index, WheelView wheelView) {
                // Hides the month wheel while the "so far" entry is selected, since it has no
                // month.
                if (current.equals(years.get(index))) {
                    wheelView.setVisibility(View.GONE);
                } else {
                    wheelView.setVisibility(View.VISIBLE);
                }
            }
        });

        pickerView.setPickerListener(pickerListener);
        pickerView.setTextSize(TEXT_SIZE);
        // Passing true links the wheels, so the month wheel shows the list for the selected year.
        pickerView.setPicker(years, month_options, true);
        pickerView.setCyclic(false);
        pickerView.setSelectOptions(year_selected, month_selected);
        pickerView.setOnSelectListener(new OptionPicker.OnSelectListener() {

            @Override
            public void onSelect(int option1, int option2, int option3) {
                // For example, year "2015" with month index 5 in a full list gives "2015.6"; the
                // "so far" entry returns its label unchanged.
                String time = current.equals(years.get(option1)) ? current : (years.get(option1) + "." + month_options.get(option1).get(option2));
                if (listener != null) {
                    listener.onDateSelected(time);
                }
            }
        });
        return pickerView;
    }

    /**
     * Returns true only when a showing picker was dismissed; a null or hidden picker gives false.
     */
    public static boolean dismissPicker(BasePicker pickerView) {
        boolean result = false;
        if (pickerView != null && pickerView.isShowing()) {
            pickerView.dismiss();
            result = true;
        }

        return result;
    }
}
