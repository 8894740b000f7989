/*
 * Pairs a match header with four bet plays. The have* flags mark which plays a mixed bet contains.
 * Each play has a check flag and an odds string per outcome, and a number string for every play
 * except sf.
 */
package com.briviza.fh.winner.bean;

import com.briviza.fh.winner.entity.MasterPlanDetailEntity;

/**
 * 比赛JCLQ的收费时候使用的数据
 */
public class MasterDetailJclqBean {
    public PublicMasterDetailGroupBean groupBean;

    public boolean haveSf;// 混投，投注里面是否有胜负
    public boolean haveRfsf; // 混投，投注里面是否有让分胜负
    public boolean haveDxf; // 混投，投注里面是否有大小分
    public boolean haveSfc; // 混投，投注里面是否有胜分差

    public boolean sfWinCheck;
    public String sfWinSp;
    public boolean sfBeatCheck;
    public String sfBeatSp;

    public String rfsfNumber;
    public boolean rfsfWinCheck;
    public String rfsfWinSp;
    public boolean rfsfBeatCheck;
    public String rfsfBeatSp;

    public String dxfNumber;
    public boolean dxfWinCheck;
    public String dxfWinSp;
    public boolean dxfBeatCheck;
    public String dxfBeatSp;

    public String sfcNumber;
    /**
     * Always three slots, each null until filled.
     */
    public MasterPlanDetailEntity.ItemsObject[] sfcItems = new MasterPlanDetailEntity.ItemsObject[3];
}
