/*
 * Plain data for a finished match: team scores as strings, a GameResultEnum result, win/draw/loss
 * odds with a recommended flag for each side, probability, join and price strings, plus
 * openLottery and isWin flags.
 */
package com.briviza.fh.winner.bean;

import com.briviza.fh.winner.enums.GameResultEnum;

/**
 * 预测详情，历史赛事信息
 */
public class BDHistoryRecordGameBean {
    public String no;
    public String category;
    public String id;
    public String homeTeam;
    public String guestTeam;
    public String homeTeamScore;
    public String guestTeamScore;
    public String time;
    public GameResultEnum result;

    public String winSp;
    public String pingSp;
    public String beatSp;
    public boolean recommendHomeWin;
    public boolean recommendGuestWin;
    public boolean recommendPing;

    public String probability;
    public String join;
    public String price;
    public boolean openLottery;
    public String viewNo;
    public boolean isWin;
}
