package com.briviza.fh.winner.bean;

/**
 * 当前比赛，近期对阵
 */
public class BDPredictionLastRacesBean extends PublicLastRacesBean {
    /**
     * Inherits team, league and time fields from PublicLastRacesBean and adds a recommendation
     * with its outcome.
     */
    public String id;
    public String recommendResult;// 胜平负
    public String viewNo;

    // 比赛扩展信息
    public RacesExtraInfoBean racesExtraInfo;

    /**
     * A non-static inner class, so creating one with new needs an enclosing
     * BDPredictionLastRacesBean.
     */
    public class RacesExtraInfoBean {
        public String ouDeuceRate;// 欧盘平率
        public String ouLoseRate;// 欧盘负率
        public String ouWinRate;// 欧盘胜率
        public String ypLoseRate;// 亚盘负率
        public String ypWinRate;// 亚盘胜率
        public String ypHandicap;// 盘口
    }

    // 客队排名
    public String guestRank;
    // 主队排名
    public String homeRank;
    // 让球胜平负结果
    public String rqResult;
    // 让球胜平负赛果列表
    public String[] rqspfArray;
    // 比分
    public String score;
    // 胜平负赛果列表
    public String[] spfArray;
    // 这场比赛的结果，与recommendResult比较，是否推荐准确
    public String result;
    // 是否是平局
    public boolean draw;
}
