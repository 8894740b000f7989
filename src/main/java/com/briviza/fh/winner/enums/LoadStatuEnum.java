package com.briviza.fh.winner.enums;

/**
 * 加载状态
 * 
 */
public enum LoadStatuEnum {

	/**
	 * Failures are split into network and server causes, and success into empty and non-empty
	 * results.
	 */
	LOADING,					//加载中
	LOAD_NETWORK_ERROR,			//网络失败
	LOAD_SERVER_FAIL,		    //服务器返回失败
	LOAD_SUCCESS_NO_DATA,		//加载成功，但没有数据
	LOAD_SUCCESS_HAS_DATA,		//加载成功，并且有数据
}
