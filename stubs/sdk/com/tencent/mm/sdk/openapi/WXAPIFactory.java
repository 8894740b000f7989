// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory). Sign-in is not rebuilt: sendReq does
// the WeChat app's part and hands the app's wxapi.WXEntryActivity a SendAuth.Resp with a made-up code.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

/** Makes the IWXAPI. */
public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context);
    }

    /** WeChat "installed" on this device: requests go straight back to the app's WXEntryActivity. */
    private static class WXApi implements IWXAPI {

        private final Context mContext;

        WXApi(Context context) {
            mContext = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        /** Starts {package}.wxapi.WXEntryActivity with the request in its extras. */
        @Override
        public boolean sendReq(BaseReq req) {
            Bundle bundle = new Bundle();
            req.toBundle(bundle);
            String pkg = mContext.getPackageName();
            Intent intent = new Intent();
            intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return true;
        }

        /** Answers a sign-in request with errCode 0, a fresh code and the request's state. */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra("_wxapi_command_type", 0) != SendAuth.TYPE) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = 0;
            resp.transaction = intent.getStringExtra("_wxapi_basereq_transaction");
            resp.state = intent.getStringExtra("_wxapi_sendauth_req_state");
            resp.code = UUID.randomUUID().toString().replace("-", "");
            handler.onResp(resp);
            return true;
        }
    }
}
