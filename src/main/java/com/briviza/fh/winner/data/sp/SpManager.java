/*
 * Stores app state in one private SharedPreferences file: the launch count, the crash-restart
 * count and the app version under fixed keys, and the cached user as a Gson JSON string. Every
 * save uses commit, so the value is on disk when the method returns. getUserSessionId reads
 * through getUser, so the cookie follows the last saved user.
 */
package com.briviza.fh.winner.data.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.bean.UserBean;
import com.briviza.fh.winner.util.FunctionUtil;
import com.google.gson.Gson;

/**
 * 本地存储（SharedPreferences）：缓存用户（JSON）、应用版本、启动次数、崩溃重启次数
 */
public class SpManager {

    private static final String SP_NAME = "winner";
    private static final String KEY_USER = "user";
    private static final String KEY_APP_VERSION = "appVersion";
    private static final String KEY_LAUNCH_TIME = "appLaunchTime";
    private static final String KEY_ERROR_LAUNCH_TIME = "appErrorLaunchTime";

    private static SharedPreferences sp(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static int getAppErrorLaunchTime(Context context, int defValue) {
        return sp(context).getInt(KEY_ERROR_LAUNCH_TIME, defValue);
    }

    public static void saveAppErrorLaunchTime(Context context, int time) {
        sp(context).edit().putInt(KEY_ERROR_LAUNCH_TIME, time).commit();
    }

    public static int getAppLaunchTime(Context context, int defValue) {
        return sp(context).getInt(KEY_LAUNCH_TIME, defValue);
    }

    public static void saveAppLaunchTime(Context context, int time) {
        sp(context).edit().putInt(KEY_LAUNCH_TIME, time).commit();
    }

    public static String getAppVersion(Context context, String defValue) {
        return sp(context).getString(KEY_APP_VERSION, defValue);
    }

    public static void saveAppVersion(Context context, String version) {
        sp(context).edit().putString(KEY_APP_VERSION, version).commit();
    }

    /**
     * 读取缓存用户，没有时返回null
     */
    public static UserBean getUserEntityObject() {
        // Uses the application object as context, so no Activity is needed.
        return getUser(WinnerApplication.getInstance());
    }

    private static UserBean getUser(Context context) {
        String json = sp(context).getString(KEY_USER, null);
        // Each call parses a new UserBean from the stored JSON; a missing key gives null, not an
        // empty bean.
        return json == null ? null : new Gson().fromJson(json, UserBean.class);
    }

    /**
     * 缓存用户；null清除缓存
     */
    public static void saveUserEntityObject(UserBean userBean) {
        SharedPreferences.Editor editor = sp(WinnerApplication.getInstance()).edit();
        if (userBean == null) {
            // Removing the key makes later reads return null, as before any save.
            editor.remove(KEY_USER);
        } else {
            editor.putString(KEY_USER, new Gson().toJson(userBean));
        }
        editor.commit();
    }

    /**
     * 会话cookie，如"sid=xxx;"（取自缓存用户的sid）；没有时为""
     */
    public static String getUserSessionId(Context context) {
        UserBean userBean = getUser(context);
        // Example: a cached sid "abc" gives "sid=abc;"; a blank sid or the text "null" gives ""
        // just as a missing user does.
        return userBean != null && FunctionUtil.strNotNull(userBean.sid) ? "sid=" + userBean.sid + ";" : "";
    }
}
