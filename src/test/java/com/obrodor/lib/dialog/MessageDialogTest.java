/*
 * Checks that a MessageDialog built with only a left button shows its text on the single button,
 * and that initWindow then runs without error.
 */
package com.obrodor.lib.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    @Test
    public void aDialogWithOnlyALeftButtonShowsItAsTheSingleButton() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MessageDialog dialog = new MessageDialog.Builder(activity).setMessage("已保存").setLeftButtonText("知道了", null).build();
        assertEquals("知道了", dialog.viewHolder.singleBtnText.getText().toString());
        assertEquals(View.VISIBLE, dialog.viewHolder.singleBtnText.getVisibility());
        // No assertion follows: the test only requires that initWindow runs on the built dialog
        // without throwing.
        dialog.initWindow();
    }
}
