// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase.BaseResp): WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer; errCode 0 means success. */
public abstract class BaseResp {

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
