/*
 * Enumerates the four login methods as constants, the normal one first.
 */
package com.briviza.fh.winner.enums;

/**
 * 登录方式
 * 
 *
 */
public enum LoginTypeEnum {

	LOGIN_NORMAL,
	LOGIN_QQ,
	LOGIN_WEIXIN,
	LOGIN_WEIBO
}
