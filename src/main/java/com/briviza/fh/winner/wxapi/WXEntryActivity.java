/*
 * The activity WeChat calls back into: it passes the intent to the app-wide WeChat API, which
 * reports back through onReq or onResp. Each path ends with finish(). The only thing passed on is
 * a successful SendAuth code, sent as a local broadcast.
 */
package com.briviza.fh.winner.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.briviza.fh.winner.app.WinnerApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调页：WeChat returns here after sign-in. A successful SendAuth answer is passed on to
 * LoginActivity as the in-app (local) broadcast "weixinLoginResult" with extra "code"; the page then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When handleIntent reports false, no callback follows, so the page closes here.
        if (!WinnerApplication.mWxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newer intent.
        setIntent(intent);
        if (!WinnerApplication.mWxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the page just closes.
        finish();
    }

    /**
     * 授权成功时把 code 广播给登录页
     */
    @Override
    public void onResp(BaseResp resp) {
        // Only a SendAuth response with error code 0 is passed on; other responses and failed
        // sign-ins send nothing.
        if (resp instanceof SendAuth.Resp && resp.errCode == 0) {
            Intent intent = new Intent("weixinLoginResult");
            intent.setPackage(getPackageName());
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        // The page closes whatever the response was.
        finish();
    }
}
