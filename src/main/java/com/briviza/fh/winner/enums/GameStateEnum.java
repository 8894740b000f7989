package com.briviza.fh.winner.enums;

/**
 * 比赛状态
 * 
 */
public enum GameStateEnum {

	/**
	 * One value tracks both match progress and, after the match, the prize outcome.
	 */
	UN_START,		//未开赛
	PLAYING,		//比赛中
	FINISH,			//完成
	WIN,			//已中奖
	MISS,			//未中奖
	CANCEL,			//取消
}
