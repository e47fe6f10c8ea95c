/*
 * Shows an ActionSheet on a FragmentActivity and reads Robolectric's latest dialog to check the
 * item and cancel callbacks. Both callbacks write into one shared two-slot array, the sheet into
 * slot 0 and the tapped index or "cancel" into slot 1. One test recreates the activity and taps
 * cancel on the restored sheet's dialog.
 */
package com.obrodor.lib.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetTest {

    private final FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
    /**
     * Slot 0 holds the sheet, slot 1 the tapped index or "cancel"; JUnit makes a new instance per
     * test, so slots never carry over between tests.
     */
    private final Object[] result = new Object[2];

    private AlertDialog show() {
        ActionSheet sheet = ActionSheet.create(new String[]{"从相册选择", "拍照"},
                (s, which) -> { result[0] = s; result[1] = which; },
                s -> { result[0] = s; result[1] = "cancel"; });
        sheet.show(activity.getSupportFragmentManager());
        // The sheet is shown through a fragment transaction, so the main looper must run before
        // the dialog exists.
        shadowOf(Looper.getMainLooper()).idle();
        // Stores the sheet itself so a test can check that the callback hands back this same
        // instance.
        result[0] = sheet;
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void handsBackTheItemTapped() {
        AlertDialog dialog = show();
        Object sheet = result[0];
        // Tapping item 1 of two calls the item callback with the sheet and index 1 and closes the
        // dialog.
        shadowOf(dialog).clickOnItem(1);
        assertSame(sheet, result[0]);
        assertEquals(1, result[1]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSheetRestoredAfterTheActivityIsRecreatedCancelsQuietly() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        ActionSheet.create(new String[]{"拍照"}, (s, which) -> { }, s -> { }).show(controller.get().getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        // Recreates the activity, and the fragment manager brings the sheet back; the test then
        // taps cancel on that restored dialog.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The restored dialog closes on cancel without the test failing.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelButtonReportsACancel() {
        show().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The cancel click is handled after the looper runs, so slot 1 is read only afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", result[1]);
    }
}
