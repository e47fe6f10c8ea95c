/*
 * Tracks live BaseActivity instances in push order so that other code can find, finish or count
 * screens. Activities are held through weak references. push adds one at the top, remove drops the
 * entry whose referent is the same object, and the finish methods call finish on each referent
 * that passes a class test. One shared instance, reached through getInstance, holds the stack.
 */
package ai.znz.core.navigation;

import ai.znz.core.base.BaseActivity;

import android.app.Activity;

import com.obrodor.lib.LogUtils;
import com.obrodor.lib.collection.ListFactory;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Stack;

public class ActivityStack {
    private final String tag = ActivityStack.class.getSimpleName();

    /**
     * Weak references let a destroyed activity be garbage-collected even if remove was never
     * called for it. Such an entry stays in the stack with a null referent, and the loops below
     * skip nulls.
     */
    private Stack<WeakReference<BaseActivity>> activities = new Stack<>();
    private static ActivityStack instance;

    private ActivityStack() {
    }

    /**
     * Double-checked creation: the lock is taken only while the instance is still null, and the
     * second check inside the lock stops two threads from both constructing one.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public void push(BaseActivity activity) {
        activities.push(new WeakReference<>(activity));
    }

    public void remove(BaseActivity activity) {
        for (int i = 0; i < activities.size(); i++) {
            final WeakReference<BaseActivity> reference = activities.get(i);
            // Compares by identity, so only this exact object is removed; an entry with a cleared
            // referent never matches a non-null activity.
            if (reference.get() == activity) {
                reference.clear();
                activities.remove(reference);
                break;
            }
        }
        // The activity must be non-null here, because its class name is logged even when no entry
        // matched.
        LogUtils.info(tag, "pop: " + activity.getClass().getSimpleName());
    }

    public boolean hasActivity(Class c) {
        boolean result = false;
        for (int i = 0; i < activities.size(); i++) {
            final BaseActivity activity = activities.get(i).get();
            // Matches by class name, so two instances of one activity class both count, while a
            // subclass does not.
            if (activity != null && activity.getClass().getName().equals(c.getName())) {
                result = true;
                break;
            }
        }
        return result;
    }


    public void finishActivitiesOf(Class<?> activityClass) {
        if (activities.size() > 0) {
            for (int i = 0; i < activities.size(); i++) {
                final BaseActivity activity = activities.get(i).get();
                if (activity != null && activity.getClass().equals(activityClass)) {
                    activity.finish();
                }
            }
        }
    }

    // 获取最后压入的Activity（与栈顶相同）
    public Activity getLastActivity() {
        // lastElement and peek both read the last pushed entry. On an empty stack each throws, and
        // an entry whose activity was collected yields null.
        return activities.lastElement().get();
    }

    public Activity getTopActivity() {
        return activities.peek().get();
    }

    /**
     * Finished activities are not removed here; entries leave the stack only through remove or
     * finishAllExcept.
     */
    public void finishAll(boolean killProcess) {
        for (int i = 0; i < activities.size(); i++) {
            final Activity activity = activities.get(i).get();
            if (activity != null) {
                activity.finish();
            }
        }

        if (killProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public int size() {
        return activities.size();
    }

    public void finishAllExcept(Class clazz) {
        // Matches are collected first and removed in a second pass, so the stack is not changed
        // while the index loop walks it.
        List<WeakReference<BaseActivity>> references = ListFactory.create();
        for (int i = 0; i < activities.size(); i++) {
            WeakReference<BaseActivity> reference = activities.get(i);
            Activity activity = reference.get();
            if (activity != null && !activity.getClass().equals(clazz)) {
                references.add(reference);
            }
        }

        for (int i = 0; i < references.size(); i++) {
            Activity activity = references.get(i).get();
            activities.remove(references.get(i));
            activity.finish();
        }
    }
}
