// Stand-in for the QQ Connect SDK (com.tencent.connect.UserInfo). Answers at once with a nickname
// made from the session's openid.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the signed-in QQ user's profile. */
public class UserInfo {

    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    /** Answers listener.onComplete with {ret, nickname}. */
    public void getUserInfo(IUiListener listener) {
        String openId = mToken.getOpenId();
        JSONObject json = new JSONObject();
        try {
            json.put("ret", 0);
            json.put("nickname", "QQ用户" + (openId == null ? "" : openId.substring(0, Math.min(6, openId.length()))));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        listener.onComplete(json);
    }
}
