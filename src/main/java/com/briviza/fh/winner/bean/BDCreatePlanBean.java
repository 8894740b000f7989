package com.briviza.fh.winner.bean;

import java.io.Serializable;

/**
 * 高级精选、聪明投注创建方案
 */
public class BDCreatePlanBean implements Serializable {
    /**
     * All fields are strings and are not parsed here; the class is Serializable, so new fields
     * must be serializable too.
     */
    public String planType; // 1 高级精选 2 聪明投注
    public String endTime; // 投注截止时间
    public String income; // 预期收益率
    public String winRate; // 胜率
}
