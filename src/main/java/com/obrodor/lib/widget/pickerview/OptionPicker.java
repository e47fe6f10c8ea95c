/*
 * A full-width dialog with one wheel, or two wheels where the second's items can follow the
 * first's position. setPicker fills the wheels and keeps the per-position lists. Both the first
 * wheel's change listener and setSelectOptions go through onWheel1Selected, which reloads the
 * second wheel when linkage is on and notifies the outside wheel listener. Submit hands both wheel
 * indexes plus a constant third index of 0 to the OnSelectListener, then dismisses.
 */
package com.obrodor.lib.widget.pickerview;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.obrodor.lib.R;
import com.obrodor.lib.widget.pickerview.lib.WheelView;
import com.obrodor.lib.widget.pickerview.listener.OnWheelSelectedListener;
import com.obrodor.lib.widget.pickerview.view.BasePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件选择器：一个滚轮，或两个联动的滚轮
 */
public class OptionPicker<T> extends BasePicker {
    private final WheelView wheel1;
    private final WheelView wheel2;
    private final OnWheelSelectedListener wheelListener;
    /**
     * Holds one item list per position of the first wheel, since onWheel1Selected indexes it by
     * that position.
     */
    private ArrayList<ArrayList<T>> options2;
    private boolean linkage;
    /**
     * Kept so setItems can apply it again each time it resets a wheel's range.
     */
    private boolean cyclic;
    private OnSelectListener selectListener;

    public OptionPicker(Context context, OnWheelSelectedListener wheelListener) {
        super(context);
        this.wheelListener = wheelListener;
        setContentView(R.layout.picker_options);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wheel1 = (WheelView) findViewById(R.id.options1);
        wheel2 = (WheelView) findViewById(R.id.options2);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onWheel1Selected(newVal);
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    // A hidden second wheel never gets items, so its range is 0 to 0 and it reads
                    // 0.
                    selectListener.onSelect(wheel1.getValue(), wheel2.getValue(), 0);
                }
                dismiss();
            }
        });
    }

    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2, boolean linkage) {
        this.options2 = options2;
        this.linkage = linkage;
        setItems(wheel1, options1);
        if (options2 == null) {
            wheel2.setVisibility(View.GONE);
        } else {
            // Without linkage, the second wheel keeps this first list from then on.
            setItems(wheel2, options2.get(0));
        }
    }

    public void setSelectOptions(int option1, int option2) {
        wheel1.setValue(option1);
        // NumberPicker.setValue calls no change listener, so the linked list is loaded here by
        // hand. getValue is used because setValue may adjust the index. Loading the list before
        // setting option2 checks option2 against the right list: with years 2015 and 2016,
        // setSelectOptions(1, 2) shows 2016's list before picking its third item.
        onWheel1Selected(wheel1.getValue());
        wheel2.setValue(option2);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        wheel1.setWrapSelectorWheel(cyclic);
        wheel2.setWrapSelectorWheel(cyclic);
    }

    public void setTextSize(int textSize) {
        // NumberPicker.setTextSize exists only from API 29, so older devices keep the layout's
        // size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getContext().getResources().getDisplayMetrics());
            wheel1.setTextSize(px);
            wheel2.setTextSize(px);
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    private void onWheel1Selected(int index) {
        if (linkage && options2 != null) {
            setItems(wheel2, options2.get(index));
        }
        if (wheelListener != null) {
            // The listener gets the second wheel itself so it can adjust that wheel further.
            wheelListener.onItemSelected(index, wheel2);
        }
    }

    private void setItems(WheelView wheel, List<T> items) {
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(items.get(i));
        }
        // Clearing the labels first means the old array never has to cover the new range while min
        // and max change.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, values.length - 1));
        // An empty list still gets one blank row with range 0 to 0, so the wheel always has at
        // least one label.
        wheel.setDisplayedValues(values.length > 0 ? values : new String[]{""});
        // Setting the range can reset wrapping, so the stored cyclic choice is applied last.
        wheel.setWrapSelectorWheel(cyclic);
    }

    public interface OnSelectListener {
        void onSelect(int option1, int option2, int option3);
    }
}
