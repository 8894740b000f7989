/*
 * Holds index, name and desc strings, the same shape as PublicPassTypeBean and PublicPlanTypeBean.
 */
package com.briviza.fh.winner.bean;

/**
 * 类型，可能出现在各种bean的信息里面。类型的Bean没有统一，编号要按照业务情况自己去看。
 */
public class PublicTypeBean {
    public String index;
    public String name;
    public String desc;
}
