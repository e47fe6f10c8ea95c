/*
 * Shows a list of options with a cancel button as a dialog fragment. create stores the items and
 * both listeners on a new instance, and onCreateDialog builds an AlertDialog from them. A tap on
 * an item reports its index to the item listener. The cancel button cancels the dialog, which,
 * like the back key, reaches onCancel and the cancel listener.
 */
package com.obrodor.lib.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.obrodor.lib.R;

/**
 * 底部选项列表，带取消
 */
public class ActionSheet extends DialogFragment {
    private String[] items;
    private OnItemClickListener itemClickListener;
    private OnCancelListener cancelListener;

    public static ActionSheet create(String[] items, OnItemClickListener itemClickListener, OnCancelListener cancelListener) {
        ActionSheet sheet = new ActionSheet();
        sheet.items = items;
        sheet.itemClickListener = itemClickListener;
        sheet.cancelListener = cancelListener;
        return sheet;
    }

    public void show(FragmentManager manager) {
        show(manager, "ActionSheet");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the zero-based index into items; AlertDialog closes itself
                        // after a list tap.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(ActionSheet.this, which);
                        }
                    }
                })
                .setNegativeButton(R.string.lib_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel rather than dismiss, so onCancel runs and the cancel listener
                        // hears the button too.
                        dialog.cancel();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(this);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ActionSheet actionSheet, int which);
    }

    public interface OnCancelListener {
        void onCancel(ActionSheet actionSheet);
    }
}
