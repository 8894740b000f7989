/*
 * Sends log messages to Logcat or standard output and, depending on AppConfig flags, appends them
 * with a timestamp to log.txt or crash.txt in the application's files directory. lengLog and
 * systemLog are static and check the flags on every call. writeLog2File is an instance method
 * reached through the lazily created singleton, and it reports a thread's uncaught exception. All
 * file output passes through one synchronized writer, so concurrent callers append whole lines.
 */
package com.briviza.fh.winner.util;

import android.util.Log;

import com.briviza.fh.winner.app.AppConfig;
import com.briviza.fh.winner.app.WinnerApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具：AppConfig.isDebug为true才打印，isWriteLog2File为true才写入日志文件，
 * isWriteError2File为true才在崩溃时把日志写入文件。文件在应用的files目录下。
 */
public class LogUtil {

	private static final String TAG = "winner";

	private static LogUtil mLogUtil;

	public static LogUtil getLogger() {
		if (mLogUtil == null) {
			mLogUtil = new LogUtil();
		}
		return mLogUtil;
	}

	/**
	 * Android日志，level为"DEBUG"、"INFO"或"ERROR"
	 */
	public static void lengLog(String level, String msg) {
		if (AppConfig.isDebug) {
			if ("ERROR".equals(level)) {
				Log.e(TAG, "" + msg);
			} else if ("INFO".equals(level)) {
				Log.i(TAG, "" + msg);
			} else {
				Log.d(TAG, "" + msg);
			}
		}
		if (AppConfig.isWriteLog2File) {
			write("log.txt", level + " " + msg);
		}
	}

	/**
	 * 控制台日志（System.out），用于网络和应用框架
	 */
	public static void systemLog(String level, String msg) {
		if (AppConfig.isDebug) {
			System.out.println(level + " " + msg);
		}
		if (AppConfig.isWriteLog2File) {
			write("log.txt", level + " " + msg);
		}
	}

	/**
	 * 写日志到文件：把崩溃的线程和异常堆栈写入crash.txt
	 */
	public void writeLog2File(Thread thread, Throwable ex) {
		lengLog("ERROR", "uncaught exception in " + thread.getName() + ": " + ex);
		if (AppConfig.isWriteError2File) {
			java.io.StringWriter sw = new java.io.StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			write("crash.txt", "thread " + thread.getName() + "\n" + sw);
		}
	}

	/**
	 * Synchronized on the class so lines from different threads do not interleave; a failed write
	 * is only logged to Logcat and never thrown to the caller.
	 */
	private static synchronized void write(String fileName, String text) {
		try {
			File file = new File(WinnerApplication.getInstance().getFilesDir(), fileName);
			FileWriter writer = new FileWriter(file, true);
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())
					+ " " + text + "\n");
			writer.close();
		} catch (Exception e) {
			Log.e(TAG, "write log failed", e);
		}
	}
}
