package com.briviza.fh.winner.bean;

/**
 * 组，可能出现在各种bean的信息里面
 */
public class PublicMasterDetailGroupBean {
    /**
     * All fields start null; raceNo holds the match number as text.
     */
    public String raceNo;//编号（场次）
    public String leagueName;//联赛名称
    public String homeTeam;//主队名称
    public String guestTeam;//客队名称
    public String matchTime;//比赛时间
    public String home;//主队名称第二个，简称？
    public String guest;//客队名称第二个，简称？
}
