/*
 * Describes one match in an order: text fields other than no and number default to empty strings,
 * and state starts null.
 */
package com.briviza.fh.winner.bean;

import com.briviza.fh.winner.enums.GameStateEnum;

import java.io.Serializable;

public class OrderDetailGameBean implements Serializable {
    public String no;
    public String number; // 赛事编号
    public String homeTeam = "";
    public String guestTeam = "";
    public String address = "";
    public String time = "";
    public GameStateEnum state;
    public String tip = "";
}
