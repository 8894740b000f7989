/*
 * Plain data for an upcoming predicted match: a statu string, odds with recommended-side flags,
 * probability, join and price strings, and a haveBuy flag.
 */
package com.briviza.fh.winner.bean;

/**
 * 预测详情，预测赛事信息
 */
public class BDPredictionGameBean {
    public String no;
    public String category;
    public String id;
    public String homeTeam;
    public String guestTeam;
    public String time;
    public String statu;

    public String winSp;
    public String pingSp;
    public String beatSp;
    public boolean recommendHomeWin;
    public boolean recommendGuestWin;
    public boolean recommendPing;

    public String probability;
    public String join;
    public String price;
    public boolean haveBuy;
    public String viewNo;
}
