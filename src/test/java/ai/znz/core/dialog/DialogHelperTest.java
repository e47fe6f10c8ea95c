/*
 * Drives the pickers built by DialogHelper and a CustomDialog under Robolectric, pressing their
 * buttons and reading the wheels directly. Each test records listener calls in small arrays,
 * because lambdas can change only the contents of captured variables. It then checks the values
 * handed over and whether the dialog closed.
 */
package ai.znz.core.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.znz.core.R;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.obrodor.lib.widget.pickerview.OptionPicker;
import com.obrodor.lib.widget.pickerview.lib.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own activity to host dialogs.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void listPickerHandsTheChosenIndexesToItsListener() {
        final int[] chosen = new int[3];
        final Object[] dismissed = new Object[1];
        ArrayList<String> states = new ArrayList<>(Arrays.asList("在职", "离职", "应届生"));
        OptionPicker picker = DialogHelper.showListPicker(activity, states, 1,
                (o1, o2, o3) -> System.arraycopy(new int[]{o1, o2, o3}, 0, chosen, 0, 3), o -> dismissed[0] = o);
        WheelView wheel = (WheelView) picker.findViewById(R.id.options1);
        assertEquals(1, wheel.getValue());
        assertEquals(View.GONE, picker.findViewById(R.id.options2).getVisibility());
        // setValue moves the wheel without calling its change listener, and submit just reads the
        // current value.
        wheel.setValue(2);
        picker.findViewById(R.id.btn_submit).performClick();
        // Option 2 comes from the hidden wheel, whose range is 0 to 0, and option 3 is always 0.
        assertArrayEquals(new int[]{2, 0, 0}, chosen);
        assertFalse(picker.isShowing());
        // dismiss closes the dialog at once but posts the dismiss callback to the main looper, so
        // the callback runs only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(picker, dismissed[0]);
    }

    @Test
    public void listPickerWithUnknownPositionOpensOnTheDefaultAndCancelChoosesNothing() {
        final int[] calls = new int[1];
        ArrayList<String> states = new ArrayList<>(Arrays.asList("在职", "离职", "应届生"));
        // Position -1 matches no item, so the picker opens on the default text, 应届生, at index 2.
        OptionPicker picker = DialogHelper.showListPickerWithDefault(activity, states, "应届生", -1, (o1, o2, o3) -> calls[0]++, null);
        assertEquals(2, ((WheelView) picker.findViewById(R.id.options1)).getValue());
        picker.findViewById(R.id.btn_cancel).performClick();
        assertEquals(0, calls[0]);
        assertFalse(picker.isShowing());
        // The picker is already closed, and dismissPicker reports false for it.
        assertFalse(DialogHelper.dismissPicker(picker));
    }

    @Test
    public void anEmptyListStillOpensAPicker() {
        OptionPicker picker = DialogHelper.showListPicker(activity, new ArrayList<String>(), 0, null, null);
        assertTrue(picker.isShowing());
        // setItems gives an empty list one blank row, so the maximum index is 0.
        assertEquals(0, ((WheelView) picker.findViewById(R.id.options1)).getMaxValue());
    }

    @Test
    public void datePickerLinksTheMonthsToTheYearAndHidesThemForSoFar() {
        final String[] date = new String[1];
        // Years open from 2015, with months from 7 in that first year, and 2016.3 is preselected.
        OptionPicker picker = DialogHelper.createDatePicker(activity, true, "2015.7", "2016.3", d -> date[0] = d, null);
        picker.show();
        WheelView years = (WheelView) picker.findViewById(R.id.options1);
        WheelView months = (WheelView) picker.findViewById(R.id.options2);
        assertEquals("2016", years.getDisplayedValues()[years.getValue()]);
        assertEquals("3", months.getDisplayedValues()[months.getValue()]);

        years.setValue(0);
        // Because setValue skips listeners, the listener is taken from the shadow and called by
        // hand to reload the months for 2015.
        shadowOf(years).getOnValueChangeListener().onValueChange(years, 1, 0);
        assertEquals("7", months.getDisplayedValues()[0]);
        // Months 7 to 12 make six rows, at indexes 0 to 5.
        assertEquals(5, months.getMaxValue());
        months.setValue(1);
        picker.findViewById(R.id.btn_submit).performClick();
        // Index 1 in 2015's months is 8, which gives 2015.8.
        assertEquals("2015.8", date[0]);

        picker = DialogHelper.createDatePicker(activity, true, "2015.7", activity.getString(R.string.so_far), d -> date[0] = d, null);
        months = (WheelView) picker.findViewById(R.id.options2);
        // With the so-far text as the current date, the month wheel is hidden, and submit returns
        // that text unchanged.
        assertEquals(View.GONE, months.getVisibility());
        picker.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.so_far), date[0]);

        // a date before the first year opens on the current year
        picker = DialogHelper.createDatePicker(activity, false, "2015.7", "2010.3", d -> date[0] = d, null);
        years = (WheelView) picker.findViewById(R.id.options1);
        // Compared with Calendar.getInstance, so the check holds in any year.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), years.getDisplayedValues()[years.getValue()]);
    }

    @Test
    public void aDialogWithOnlyALeftButtonShowsItAsTheSingleButton() {
        final int[] which = {-1};
        CustomDialog dialog = new CustomDialog.DialogBuilder(activity).setMessage("已保存")
                .setLeftButton("知道了", (d, w) -> which[0] = w).create();
        // With only a left button, its text goes to singleButtonText, which is shown.
        assertEquals("知道了", dialog.views.singleButtonText.getText().toString());
        assertEquals(View.VISIBLE, dialog.views.singleButtonText.getVisibility());
        dialog.views.singleButtonText.performClick();
        // The click listener receives 0 as which.
        assertEquals(0, which[0]);
        // No assertion follows; the test only needs this second initContentView on a created
        // dialog to return without throwing.
        dialog.initContentView();
    }
}
