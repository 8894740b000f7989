package com.briviza.fh.winner.util;

import android.os.Environment;

/**
 * 文件路径
 */
public class FileUtil {

	/**
	 * apk下载目录（外部存储）
	 */
	public static String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getPath() + "/winner/download/";
}
