package com.briviza.fh.winner.enums;

/**
 * 比赛最终赛果
 * 
 */
public enum GameResultEnum {

	/**
	 * Every finished match maps to exactly one of these three outcomes.
	 */
	HOME_WIN,		//主队胜
	PING,			//平
	GUEST_WIN,		//客队胜
}
