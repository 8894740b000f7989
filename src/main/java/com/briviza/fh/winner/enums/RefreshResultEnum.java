package com.briviza.fh.winner.enums;

/**
 * 订单刷新结果
 * 
 * 
 */
public enum RefreshResultEnum {

	/**
	 * An order refresh either succeeds or fails, with no partial result.
	 */
	SUCCESS,		//刷新成功
	FAIL,			//刷新失败
}
