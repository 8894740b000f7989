package com.briviza.fh.winner.enums;

/**
 * 请求的时间
 * 
 */
public enum RequestTimeEnum {

	/**
	 * Separates the first load, pull-to-refresh, paging and a retry after a failed load.
	 */
	FIRST_TIME,				//首次请求
	REFRESH,				//刷新请求
	LOAD_MORE,				//加载请求
	LOAD_AGAIN,				//重新加载
}
