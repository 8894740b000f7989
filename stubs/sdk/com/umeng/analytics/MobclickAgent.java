// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent). Analytics is not rebuilt: every call
// does nothing.
package com.umeng.analytics;

import android.content.Context;

/** Page statistics; does nothing here. */
public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
