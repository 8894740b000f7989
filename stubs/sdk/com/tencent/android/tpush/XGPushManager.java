// Stand-in for the XG push SDK (com.tencent.android.tpush.XGPushManager). Push is not rebuilt: a click is an intent
// with String extra "custom_content" (the JSON {way, target, id}), optional "title" and "content".
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/** Registers the device for push and reads notification clicks. */
public class XGPushManager {

    private XGPushManager() {
    }

    /** Reports success at once, with a made-up device token and flag 0. */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        callback.onSuccess(UUID.randomUUID().toString().replace("-", ""), 0);
    }

    /** The click carried by the activity's intent, or null when it carries no "custom_content". */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.hasExtra("custom_content")) {
            return null;
        }
        return new XGPushClickedResult(intent.getStringExtra("title"), intent.getStringExtra("content"),
                intent.getStringExtra("custom_content"));
    }
}
