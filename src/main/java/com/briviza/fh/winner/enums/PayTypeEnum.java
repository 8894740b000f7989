package com.briviza.fh.winner.enums;

/**
 * 支付方式
 * 
 */
public enum PayTypeEnum {

	/**
	 * Payment channels offered to the user.
	 */
	ALIPAY,					//支付宝
	WEIXIN,					//微信
	BANK_CARD,				//银行卡
}
