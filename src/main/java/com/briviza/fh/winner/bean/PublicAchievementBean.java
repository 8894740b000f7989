/*
 * Holds a performance record as strings: recent results, win chance, their ranks, the author id
 * and the highest hit.
 */
package com.briviza.fh.winner.bean;

/**
 * 成绩，可能出现在各种bean的信息里面
 */
public class PublicAchievementBean {
    public String operator;
    public String last7day;// 近7天战绩
    public String last7daySort;// 近7天战绩排名
    public String winChance;
    public String winChanceSort;
    public String authorId;
    public String maxHitPlans;// 最高命中
}
