/*
 * Keeps the current member and the login flag as static fields, one copy per process.
 */
package com.briviza.fh.winner.data;

import com.briviza.fh.winner.bean.UserBean;

/**
 * 当前用户：登录后为服务端返回的会员信息，未登录时为空的UserBean
 */
public class UserData {

    public static UserBean userBean = new UserBean();

    public static boolean isLogin = false;
}
