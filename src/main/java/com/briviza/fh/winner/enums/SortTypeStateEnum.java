package com.briviza.fh.winner.enums;

/**
 * 方案排序规则
 * 
 */
public enum SortTypeStateEnum {

	/**
	 * Each sort key comes as a descending and ascending pair.
	 */
	SALE_DOWN,				//销量降序
	SALE_UP,				//销量升序
	WIN_RATE_DOWN,			//胜率降序
	WIN_RATE_UP,			//胜率升序
	PRIZE_DOWN,				//盈利降序
	PRIZE_UP,				//盈利升序	
}
