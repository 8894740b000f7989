/*
 * Carries a match's id, category, teams, time, team logo URLs and join value, all as strings.
 */
package com.briviza.fh.winner.bean;

public class GuessGoldGameBean {
    public String id;
    public String category;
    public String homeTeam;
    public String guestTeam;
    public String time;
    public String homeTeamLogoUrl;
    public String guestTeamLogoUrl;
    public String join;
}
