// Stand-in for the XG push SDK (com.tencent.android.tpush.XGIOperateCallback): the outcome of registerPush.
package com.tencent.android.tpush;

/** Outcome of a push operation. */
public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
