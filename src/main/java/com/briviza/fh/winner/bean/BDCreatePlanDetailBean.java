/*
 * Plain data for one match row when building a plan: identifiers, teams, time, win/draw/loss odds
 * as strings, and a recommended flag per outcome.
 */
package com.briviza.fh.winner.bean;

public class BDCreatePlanDetailBean {
    public String id;
    public String no;
    public String viewNo;
    public String category;
    public String homeTeam;
    public String guestTeam;
    public String time;

    // 胜平负赔率
    public String winSp;
    public String pingSp;
    public String beatSp;

    // 推荐
    public boolean recommendWin;
    public boolean recommendPing;
    public boolean recommendBeat;
}
