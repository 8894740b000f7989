/*
 * Keeps one static, ordered list of live activities so screens can be finished one at a time, by
 * class, or all at once. addActivity appends, so the last element is the newest and is treated as
 * the top of the stack by currentActivity and the popping loop. Static and instance methods share
 * the same list, and the singleton has no state of its own. Some methods finish and also remove an
 * entry; the loops over entries below the top only call finish and leave those entries in the
 * list.
 */
package com.briviza.fh.winner.app;

import android.app.Activity;

import com.briviza.fh.winner.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityManager {
    private static ActivityManager instance;
    /**
     * Oldest first, newest last; being static, it outlives clear() and is shared by every caller.
     */
    private static List<Activity> activityStacks = new ArrayList<Activity>();

    /**
     * Created lazily on the first call; the same object is returned until clear() nulls it.
     */
    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }

        return instance;
    }

    /**
     * The contains check keeps each activity in the list at most once, so a repeated add only
     * logs.
     */
    public void addActivity(Activity activity) {
        if (!activityStacks.contains(activity)) {
            LogUtil.lengLog("DEBUG", "ActivityManager 新加入 Activity " + activity.getClass().getSimpleName());
            activityStacks.add(activity);
        } else {
            LogUtil.lengLog("DEBUG", "ActivityManager 已经包含Activity " + activity.getClass().getSimpleName());
        }
    }

    // Activity弹出栈
    public void popActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            Activity tmpActivity = null;
            // Removing through the iterator lets the loop delete while it walks the list without a
            // ConcurrentModificationException.
            for (Iterator<Activity> keys = activityStacks.iterator(); keys.hasNext();) {
                tmpActivity = keys.next();
                if (tmpActivity == activity) {
                    keys.remove();
                    LogUtil.getLogger();
                    LogUtil.systemLog("DEBUG",
                            "keys.remove()" + "---" + activity.getClass().getName());
                }
            }
            activityStacks.remove(activity);
        }
    }

    /**
     * A null argument does nothing, which finishSingleActivityByClass relies on when nothing
     * matches.
     */
    public static void finishSingleActivity(Activity activity) {
        if (activity != null) {
            if (activityStacks.contains(activity)) {
                activityStacks.remove(activity);
            }
            activity.finish();
        }
    }

    /**
     * lastMatch keeps being overwritten, so the newest entry of exactly this class wins; for [A1,
     * B, A2] with cls A, only A2 is finished.
     */
    public static void finishSingleActivityByClass(Class<?> cls) {
        Activity lastMatch = null;
        for (Activity activity : activityStacks) {
            if (activity.getClass().equals(cls)) {
                lastMatch = activity;
            }
        }
        finishSingleActivity(lastMatch);
    }

    /**
     * Exact class match via getClass().equals, so subclasses don't count; false on an empty list.
     */
    public static boolean containSingleActivityByClass(Class<?> cls) {
        LogUtil.lengLog("DEBUG", "ActivityManager containSingleActivityByClass " + cls.getSimpleName());
        for (Activity activity : activityStacks) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }

        return false;
    }

    // 返回currentActivity当前的Activity
    public Activity currentActivity() {
        Activity activity = null;
        if (activityStacks != null && activityStacks.size() > 0) {
            // The last element is the top; null when the list is empty.
            activity = activityStacks.get(activityStacks.size() - 1);
        }

        return activity;
    }

    // 退出所有Activity
    public void exit() {
        LogUtil.lengLog("DEBUG", "ActivityManager exit");
        for (Activity activity : activityStacks) {
            activity.finish();
        }

        // The process ends right after each activity is asked to finish, so the list is never
        // cleared here.
        System.exit(0);
    }

    // 弹出所有的页面，并全部finish掉除了参数的Activity
    public void popAllActivityExceptOne(Class cls) {
        // Pops the top until the list is empty or the top is of class cls. Each pass relies on
        // popActivity removing that entry, so the next check sees a new top. For [A, B, C] with
        // cls A, C and B are finished and the loop stops at A.
        while (true) {
            Activity activity = currentActivity();
            if (activity == null) {
                break;
            }

            if (activity.getClass().equals(cls)) {
                break;
            }
            popActivity(activity);
        }
    }

    /**
     * Removes the entry as well as finishing it, unlike the Class overload below.
     */
    public final void finishActivity(Activity activity) {
        if (null != activity) {
            activityStacks.remove(activity);
            activity.finish();
        }
    }

    public final void removeActivity(Activity activity) {
        if (null != activity) {
            activityStacks.remove(activity);
        }
    }

    public final void finishAppointActivity(Class<?> cls) {
        // 遍历副本，finishActivity会从activityStacks中移除元素
        for (Activity activity : new ArrayList<Activity>(activityStacks)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 基类调用本方法来关闭所有Activity
     */
    public final static void finishAllActivity() {
        // size is read once up front; null slots are skipped, and the list is emptied afterwards.
        for (int i = 0, size = activityStacks.size(); i < size; i++) {
            if (activityStacks.get(i) != null) {
                activityStacks.get(i).finish();
            }
        }
        activityStacks.clear();
    }

    // 关闭栈顶以下除MainActivity外的所有Activity
    public final static void finishAllActivityExceptMainActivity() {
        // The bound size - 1 leaves the top entry alone, and an empty list gives -1, so the loop
        // does not run; finished entries stay in the list.
        for (int i = 0, size = activityStacks.size() - 1; i < size; i++) {
            if (activityStacks.get(i) != null
                    && !activityStacks.get(i).getClass().getName()
                            .equals("cn.touna.gps.manager.activity.MainActivity")) {
                activityStacks.get(i).finish();
            }
        }
    }

    /**
     * 关闭栈顶以下除指定类之外的所有Activity
     * 
     * @param clazz
     *            getClass()获取的类
     */
    public final void finishAllActivityExceptOne(Class clazz) {
        // For [Main, X, Y] with clazz Main, i runs 0..1: Main is kept, X is finished, and Y on top
        // is untouched.
        for (int i = 0, size = activityStacks.size() - 1; i < size; i++) {
            if (activityStacks.get(i) != null
                    && !activityStacks.get(i).getClass().getName().equals(clazz.getName())) {
                activityStacks.get(i).finish();
            }
        }
    }

    public final void finishActivity(Class clazz) {
        for (int i = 0, size = activityStacks.size() - 1; i < size; i++) {
            if (activityStacks.get(i) != null
                    && activityStacks.get(i).getClass().getName().equals(clazz.getName())) {
                activityStacks.get(i).finish();
            }
        }
    }

    /**
     * Only the singleton is dropped; the static list keeps its entries for the next instance.
     */
    public void clear() {
        if (instance != null) {
            instance = null;
        }
    }

}
