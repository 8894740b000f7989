package com.briviza.fh.winner.app;

import com.briviza.fh.winner.enums.HttpEnvironmentEnum;

/**
 * 配置类，可作为一个程序的配置，比如是否是debug模式，是表示环境（测试阶段、正式阶段）等。
 */
public class AppConfig {
    /**
     * 友盟统计调试开关
     */
    public static boolean umengDebug = false;

    /**
     * isDebug为true，才可以打印log。否则都是false。(打印错误信息，包括http错误)
     */
    public static boolean isDebug = false;

    /**
     * isWriteLog2File为true，才可以把打印的日志写入日志文件。否则都是false。
     */
    public static boolean isWriteLog2File = false;

    /**
     * isWriteError2File为true，才可以应用程序崩溃时把日志写入文件。否则都是false。
     */
    public static boolean isWriteError2File = false;

    /**
     * 当前使用的网络环境
     */
    public static HttpEnvironmentEnum httpEnvironmentEnum = HttpEnvironmentEnum.OFFICIAL;
}
