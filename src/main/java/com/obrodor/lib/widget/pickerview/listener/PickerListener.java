/*
 * Callback run when a picker closes; it receives the closed picker as an Object.
 */
package com.obrodor.lib.widget.pickerview.listener;

public interface PickerListener {
    void onDismiss(Object o);
}
