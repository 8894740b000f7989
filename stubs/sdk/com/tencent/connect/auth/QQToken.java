// Stand-in for the QQ Connect SDK (com.tencent.connect.auth.QQToken): the session that
// Tencent.getQQToken hands to UserInfo.
package com.tencent.connect.auth;

/** App id, access token and openid of a QQ session. */
public class QQToken {

    private final String mAppId;
    private String mAccessToken;
    private String mOpenId;

    public QQToken(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public boolean isSessionValid() {
        return mAccessToken != null && mOpenId != null;
    }
}
