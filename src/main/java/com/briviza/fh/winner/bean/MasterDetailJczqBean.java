/*
 * Pairs a match header with four bet plays. The have* flags mark which plays a mixed bet contains.
 * dg and dgrq have win, draw and loss outcomes; dxq and yp have two. Each outcome has a check flag
 * and an odds string, and every play except dg has a number string.
 */
package com.briviza.fh.winner.bean;

/**
 * 比赛JCZQ的收费时候使用的数据
 */
public class MasterDetailJczqBean {
    public PublicMasterDetailGroupBean groupBean;

    public boolean haveDg; // 混投，投注里面是否有独赢
    public boolean haveDgrq; // 混投，投注里面是否有让球独赢
    public boolean haveDxq; // 混投，投注里面是否有大小球
    public boolean haveYp; // 混投，投注里面是否有亚盘

    public boolean dgWinCheck;
    public String dgWinSp;
    public boolean dgPingCheck;
    public String dgPingSp;
    public boolean dgBeatCheck;
    public String dgBeatSp;

    public String dgrqNumber;
    public boolean dgrqWinCheck;
    public String dgrqWinSp;
    public boolean dgrqPingCheck;
    public String dgrqPingSp;
    public boolean dgrqBeatCheck;
    public String dgrqBeatSp;

    public String dxqNumber;
    public boolean dxqWinCheck;
    public String dxqWinSp;
    public boolean dxqBeatCheck;
    public String dxqBeatSp;

    public String ypNumber;
    public boolean ypWinCheck;
    public String ypWinSp;
    public boolean ypBeatCheck;
    public String ypBeatSp;
}
