package com.briviza.fh.winner.enums;

/**
 * 图片类型
 * 
 *
 */
public enum ImageTypeEnum {

	/**
	 * Passed to requestImage to choose how a loaded image is shown.
	 */
	NORMAL,				//正常
	CIRCLE,		//圆形
	BLUR,	        //模糊
}
