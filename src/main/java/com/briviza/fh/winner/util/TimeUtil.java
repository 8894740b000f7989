/*
 * Reformats server times into shorter display patterns, and formats the current time or a
 * millisecond value. A server time is either a millisecond count or text that starts with
 * year-month-day hour:minute. Every method builds a new SimpleDateFormat in the China locale on
 * each call.
 */
package com.briviza.fh.winner.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式工具：服务端时间为"yyyy-MM-dd HH:mm:ss"（或毫秒数）
 */
public class TimeUtil {

	/**
	 * 去掉年和秒，如"2016-08-23 21:30:00"为"08-23 21:30"
	 */
	public static String deleteNM(String time) {
		return format(time, "MM-dd HH:mm");
	}

	/**
	 * 只保留时分，如"19:30"
	 */
	public static String getHourAndMinute(String time) {
		return format(time, "HH:mm");
	}

	/**
	 * 去掉秒，如"2016-08-23 21:30"
	 */
	public static String getTimeWithoutSecond(String time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 当前时间，如"08-23 21:30"
	 */
	public static String getTime2() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/**
	 * 毫秒数转"yyyy-MM-dd"
	 */
	public static String millis2Str(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
	}

	/**
	 * Null gives ""; text that is neither a time nor a millisecond count is returned as is.
	 */
	private static String format(String time, String pattern) {
		if (!FunctionUtil.strNotNull(time)) {
			return "";
		}
		try {
			// Seconds are ignored when parsing text because the parse pattern stops at minutes:
			// "2016-08-23 21:30:00" reads as 21:30, and deleteNM then formats it to "08-23 21:30".
			Date date = FunctionUtil.isNumer(time) ? new Date(Long.parseLong(time))
					: new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time.trim());
			return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
		} catch (ParseException e) {
			return time;
		}
	}
}
