package com.briviza.fh.winner.bean;

import java.io.Serializable;

/**
 * 竞彩最优化接口，最优化投注方案
 */
public class BDPrizeOptimizeBean implements Serializable {
    /**
     * 比赛场次
     */
    public String gameNo;
    /**
     * 比赛队伍
     */
    public String team;
    /**
     * 投注内容
     */
    public String content;
    /**
     * 投注倍数
     */
    public String multiple;
    /**
     * 单注奖金
     */
    public String singlePrize;
    /**
     * 总共奖金
     */
    public String totalPrize;

    /**
     * 是否是最后加的一条数据
     */
    public boolean lastOne;
}
