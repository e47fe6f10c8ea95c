/*
 * Helpers for a single-column OptionPicker. indexOf finds an item's position, and showPicker
 * configures, preselects, shows and returns a picker whose choice goes to the given listener.
 */
package com.obrodor.lib.dialog;

import android.content.Context;

import com.obrodor.lib.widget.pickerview.OptionPicker;
import com.obrodor.lib.widget.pickerview.listener.PickerListener;

import java.util.ArrayList;

public class ChoiceDialogUtils {

    public static int indexOf(String item, ArrayList<String> list) {
        return list.indexOf(item);
    }

    /**
     * 单列选择器，position无效时选中defaultItem
     */
    public static OptionPicker showPicker(Context context, ArrayList<String> list, String defaultItem, int position, int textSize,
                                          OptionPicker.OnSelectListener listener, PickerListener pickerListener) {
        OptionPicker<String> picker = new OptionPicker<>(context, null);
        picker.setPickerListener(pickerListener);
        picker.setTextSize(textSize);
        // Passing null as the second list leaves only one column of options.
        picker.setPicker(list, null, false);
        picker.setCyclic(false);
        // A negative position falls back to defaultItem's index. If defaultItem is not in the
        // list, indexOf yields -1, and that value is passed on unchanged.
        picker.setSelectOptions(position < 0 ? list.indexOf(defaultItem) : position, 0);
        picker.setOnSelectListener(listener);
        picker.show();
        return picker;
    }
}
