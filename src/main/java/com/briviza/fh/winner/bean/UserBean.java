/*
 * Serializable login record. WinnerApplication treats a cached copy as logged in only when
 * loginType matches and that type's pair is non-empty: username/password for LOGIN_NORMAL,
 * qqUid/qqNickName for LOGIN_QQ, or wxUid/wxNickName for LOGIN_WEIXIN. The remaining fields carry
 * session, third-party and server-returned profile data.
 */
package com.briviza.fh.winner.bean;

import com.briviza.fh.winner.enums.LoginTypeEnum;

import java.io.Serializable;

/**
 * 用户登录信息
 */
public class UserBean implements Serializable {
    // 登录方式
    public LoginTypeEnum loginType;

    // QQ登录
    public String qqUid;
    public String qqNickName;
    // 或者微信登录
    public String wxUid;
    public String wxNickName;

    // 账号登录的用户名和密码
    public String username;
    public String password;

    public String sid;

    // 第三方登录信息
    public String the3rdParty;
    public String the3rdId;
    public String the3rdExtend;

    // 下面是服务端返回的信息，也保存起来
    public String id;
    public String nickName;
    public String registerIP;
    public String createTime;
    public String lastLoginTime;
    public String email;
    public String phone;
    public String secrecyPhone;
    public String buyCount;
    public boolean newUser;// 是否是新用户
    public String idShow; // id是否显示
    public boolean hasPhone; // 是否绑定手机号
    public String accessFrom;
}
