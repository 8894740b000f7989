package com.briviza.fh.winner.enums;

/**
 * 订单详情的入口
 * 
 */
public enum OrderDetailFromEnum {

	/**
	 * Records which screen opened the order detail page.
	 */
	SALE_LIST,			//方案大厅
	MY_RSS,				//订阅-其它专家
	MY_RSS_EXPERT,		//订阅-专家本人
	MY_BD_PREDICTION,	//我要报料
	MY_PACKAGE,			//专家套餐
	HISTORY,			//历史订单
}
