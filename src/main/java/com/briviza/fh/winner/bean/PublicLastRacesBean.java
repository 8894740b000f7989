package com.briviza.fh.winner.bean;

/**
 * 比赛，可能出现在各种bean的信息里面
 */
public class PublicLastRacesBean {
    /**
     * Shared base class; BDPredictionLastRacesBean extends it with recommendation data.
     */
    public String homeTeam;// 主队名称
    public String guestTeam;// 客队名称
    public String leagueName;// 联赛名称
    public String time;// 比赛日期
    public String concede;// 欧盘让球
    public String stopTime;// 停售时间
    public String matchTime;// 比赛时间
    public String rfsfConcede;// 让分胜负让球数
}
