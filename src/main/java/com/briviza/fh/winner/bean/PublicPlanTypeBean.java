/*
 * Holds index, name and desc strings, the same shape as PublicPassTypeBean and PublicTypeBean.
 */
package com.briviza.fh.winner.bean;

/**
 * 方案类型，可能出现在各种bean的信息里面
 */
public class PublicPlanTypeBean {
    public String index;
    public String name;
    public String desc;
}
