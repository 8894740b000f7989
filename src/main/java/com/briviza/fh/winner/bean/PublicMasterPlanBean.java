/*
 * Describes a plan with nested pass type, lottery type and author beans. dbNo, issueNo, authorId,
 * authorName and salePrice default to empty strings; the other strings, the nested beans and the
 * two boolean flags keep Java defaults.
 */
package com.briviza.fh.winner.bean;

/**
 * 方案，可能出现在各种bean的信息里面
 */
public class PublicMasterPlanBean {
    public String no;//方案编号
    public String dbNo="";
    public String summary;//方案概述
    public String subsCount;//方案订阅数
    public String description;//方案描述
    public String title;//方案标题
    public PublicPassTypeBean passType;//串关
    public String issueNo="";
    public String authorId="";
    public String beginTime;
    public String createTime;
    public boolean canSale;
    public boolean canSee;
    public String authorName="";
    public PublicPlanTypeBean lotteryType;
    public String salePrice="";
    public String payTime;
    public String endTime;
    
    public PublicAuthorBean author;//作者
}
