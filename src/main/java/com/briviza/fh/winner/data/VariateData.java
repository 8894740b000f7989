/*
 * Holds static values that pages share: client version, channel and screen width, the plan label
 * to show, and boolean flags one page sets so another acts on them when it resumes.
 */
package com.briviza.fh.winner.data;

/**
 * 页面之间共享的变量
 */
public class VariateData {

    /**
     * 客户端版本、渠道和屏幕宽度，由InitAppData设置
     */
    public static String VERSION = "";
    public static String CHANNEL = "";
    public static int SCREEN_WIDTH = 0;

    /**
     * 方案页要显示的标签：1 专家推荐，2 大师定义
     */
    public static int planLabel = 1;

    /**
     * 切换到方案页前设置，方案页onResume读取后清除
     */
    public static boolean shouldChangePlanTop = false;
    public static boolean shouldChangeLotteryToFootball = false;
    public static boolean shouldChangeLotteryToBaskerball = false;

    /**
     * 登录或退出后置为true，各页面onResume时清除并重新加载
     */
    public static boolean shouldRefreshIndex = false;
    public static boolean shouldRefreshDanguan = false;
    public static boolean shouldRefreshChuanguan = false;
}
