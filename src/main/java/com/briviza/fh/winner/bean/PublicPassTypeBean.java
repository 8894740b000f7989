/*
 * Holds index, name and desc strings, the same shape as PublicPlanTypeBean and PublicTypeBean.
 */
package com.briviza.fh.winner.bean;

/**
 * 串关，可能出现在各种bean的信息里面
 */
public class PublicPassTypeBean {
    public String index;
    public String name;
    public String desc;
}
