package com.briviza.fh.winner.bean;

import com.briviza.fh.winner.enums.GameResultEnum;
import com.briviza.fh.winner.enums.GameStateEnum;

import java.io.Serializable;

/**
 * 最终方案
 */
public class PlanDetailContentBean implements Serializable {
    /**
     * leagueName, type, recommend, time, viewNo, concede and score start null; the other strings
     * default to empty.
     */
    public String leagueName;
    public String homeTeam = "";
    public String guestTeam = "";
    public String type; // 类型
    public String recommend; // 推荐内容
    public String time;
    public GameResultEnum result;
    public String viewNo;
    public boolean openLottery;
    public GameStateEnum state;

    public String concede;

    /**
     * Each odds string pairs with the recommend flag for the same side.
     */
    public String homeWinSp = "";
    public String pingSp = "";
    public String guestWinSp = "";
    public boolean recommendHomeWin;
    public boolean recommendGuestWin;
    public boolean recommendPing;

    public String homeWin = "";
    public String guestWin = "";
    public String score;
}
