/*
 * Describes an author as strings plus an int type, a nested PublicAchievementBean, and a lastOne
 * flag.
 */
package com.briviza.fh.winner.bean;

/**
 * 作者，可能出现在各种bean的信息里面
 */
public class PublicAuthorBean {
    public String id;
    public String description;
    public String imgPath;
    public String tag;
    public String lotteryType;
    public String summary;
    public int type;// 作者状态
    public String nickName;// 作者昵称
    public String advantage;// 优势

    public PublicAchievementBean achievement; // 作者成绩

    public boolean lastOne;
}
