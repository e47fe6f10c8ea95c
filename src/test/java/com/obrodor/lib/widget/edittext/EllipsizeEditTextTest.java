/*
 * Checks under Robolectric that a focused EllipsizeEditText keeps its whole given string in
 * getRealStr, and that an empty string leaves its shown text empty.
 */
package com.obrodor.lib.widget.edittext;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EllipsizeEditTextTest {

    @Test
    public void aFocusedFieldKeepsTheFullTextAndAnEmptyTextClearsIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        EllipsizeEditText field = new EllipsizeEditText(activity);
        activity.setContentView(field);
        field.requestFocus();
        field.setTextEllipsize("北京市海淀区中关村大街一号");
        assertEquals("北京市海淀区中关村大街一号", field.getRealStr());

        // The second call reuses the same field, so the empty string has to replace the earlier
        // text rather than start from a blank field.
        field.setTextEllipsize("");
        assertEquals("", field.getText().toString());
    }
}
