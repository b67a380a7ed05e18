package cn.syrivo.tickets.base;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open activities (BaseActivity adds each one when it is created); the top one is
 * the current activity.
 */
public class ViewManager {

    private static ViewManager instance;

    private final Stack<Activity> activityStack = new Stack<>();

    private ViewManager() {
    }

    /**
     * Created lazily under the class lock. The stack is a java.util.Stack, whose methods are
     * synchronized.
     */
    public static synchronized ViewManager getInstance() {
        if (instance == null) {
            instance = new ViewManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Removing first keeps a single entry per activity, moved to the top when it is added
        // again.
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    /** The most recently created activity still open, or null when there is none. */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Removes the activity from the stack and finishes it, unless it is already finishing or being
     * destroyed (as when ParentActivity calls this from onDestroy).
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        // An activity that is already finishing or destroyed is only taken off the stack.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }
}
