/*
 * FileDownloader reports the running byte total here and calls onDownloadFail at most once.
 */
package com.briviza.fh.winner.net.apk;

/**
 * 下载进度监听（在下载线程里回调）
 */
public interface ProgressListener {

    /**
     * @param size 已下载的总字节数，下载完成时等于文件大小
     */
    void onDownloadSize(int size);

    void onDownloadFail();
}
