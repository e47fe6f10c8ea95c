/*
 * Reports the list index of the experience row whose edit icon was tapped.
 */
package ai.znz.core.modules.cv.myresume.widget;

public interface EditCallback {
    void onEdit(int position);
}
