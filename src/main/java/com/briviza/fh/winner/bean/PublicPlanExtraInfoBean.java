package com.briviza.fh.winner.bean;

/**
 * 方案对阵情况，可能出现在各种bean的信息里面
 */
public class PublicPlanExtraInfoBean {
    /**
     * Percentages and counts stay strings; no format or range is enforced here.
     */
    public String ycsfCount;
    public String deucePercentage;// 平率
    public String forecastItems;
    public String guestAbility;// 客队战斗力
    public String homeAbility;// 主队战斗力
    public String losePercentage;// 负率
    public String winPercentage;// 胜率
    public String hitPercentage;// 命中率
    public String ruleCount;// 推荐场次
    public String matchCount;// 临场场次
}
