package com.briviza.fh.winner.enums;

/**
 * 服务器环境的选择
 * 
 */
public enum HttpEnvironmentEnum {

	/**
	 * Server environments, from testing through acceptance to production.
	 */
	TEST,			//测试服
	VALIDATE,		//验收服
	OFFICIAL,		//正式服
}
