/*
 * Downloads one URL into a file using several threads. The constructor makes one request to read
 * the status and content length, and derives the file name from the URL. download then presizes
 * the file, splits it into byte ranges, starts one DownloadThread per range and waits for all of
 * them. Threads add to a shared byte total through a synchronized method that also reports
 * progress, report at most one failure, and all poll the volatile exit flag between reads.
 */
package com.briviza.fh.winner.net.apk;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

/**
 * 多线程文件下载器：文件按线程数分段，每个线程用 Range 请求下载自己的一段，
 * 写入同一个文件的对应位置，并回调累计的下载字节数。
 */
public class FileDownloader {

    private static final int TIMEOUT = 10000;

    private String downloadUrl;
    private File saveFile;
    private int fileSize;
    private int threadNum;
    private int downloadSize;
    private boolean failed;
    private volatile boolean exit;

    /**
     * 连接服务器取得文件大小；连接不上时抛出的异常含 "don't connection"
     */
    public FileDownloader(Context context, String downloadUrl, File saveDir, int threadNum) {
        this.downloadUrl = downloadUrl;
        this.threadNum = threadNum;
        HttpURLConnection conn = null;
        int code;
        try {
            conn = open(downloadUrl);
            code = conn.getResponseCode();
            // getContentLength gives -1 when no length is sent, which the size check below
            // rejects.
            fileSize = conn.getContentLength();
        } catch (Exception e) {
            throw new RuntimeException("don't connection", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // These checks run outside the try, so their messages are not wrapped as "don't
        // connection".
        if (code != HttpURLConnection.HTTP_OK) {
            throw new RuntimeException("server no response: " + code);
        }
        if (fileSize <= 0) {
            throw new RuntimeException("Unkown file size");
        }
        // Example: ".../app%20v2.apk?x=1" becomes "app v2.apk"; a URL ending in "/" falls back to
        // download.apk.
        String name = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        try {
            name = URLDecoder.decode(name, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (name.length() == 0) {
            name = "download.apk";
        }
        saveDir.mkdirs();
        saveFile = new File(saveDir, name);
    }

    public int getFileSize() {
        return fileSize;
    }

    public File getSaveFile() {
        return saveFile;
    }

    /**
     * 停止下载
     */
    public void exit() {
        exit = true;
    }

    /**
     * 下载文件，直到各线程结束
     *
     * @return 已下载的字节数
     */
    public int download(ProgressListener listener) throws Exception {
        RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
        // Presizing lets each thread seek to its own offset and write there with its own file
        // handle.
        file.setLength(fileSize);
        file.close();
        // threadNum must be at least 1. Rounding up covers every byte: 10 bytes over 3 threads
        // gives 4-byte blocks, with ranges 0-3, 4-7 and 8-9.
        int block = (fileSize + threadNum - 1) / threadNum;
        Thread[] threads = new Thread[threadNum];
        for (int i = 0; i < threadNum; i++) {
            int start = i * block;
            int end = Math.min(fileSize, start + block) - 1;
            threads[i] = new DownloadThread(start, end, listener);
            threads[i].start();
        }
        for (Thread thread : threads) {
            // After every join the total is final; a failed or stopped part leaves it below the
            // file size.
            thread.join();
        }
        return downloadSize;
    }

    private HttpURLConnection open(String address) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        // Identity encoding keeps the body uncompressed, so byte counts match the content length
        // and the ranges.
        conn.setRequestProperty("Accept-Encoding", "identity");
        return conn;
    }

    private synchronized void append(int length, ProgressListener listener) {
        downloadSize += length;
        // Reported under the lock, so the values arrive in increasing order.
        listener.onDownloadSize(downloadSize);
    }

    private synchronized void fail(ProgressListener listener) {
        // The failed flag limits the callback to one call, and no call is made after exit.
        if (!failed && !exit) {
            failed = true;
            listener.onDownloadFail();
        }
    }

    /**
     * 下载 [start, end] 这一段
     */
    private final class DownloadThread extends Thread {
        private int start;
        private int end;
        private ProgressListener listener;

        DownloadThread(int start, int end, ProgressListener listener) {
            this.start = start;
            this.end = end;
            this.listener = listener;
        }

        @Override
        public void run() {
            // A range is empty when the blocks run out first: 5 bytes over 4 threads gives the
            // last thread 6-4.
            if (start > end) {
                return;
            }
            HttpURLConnection conn = null;
            RandomAccessFile file = null;
            try {
                conn = open(downloadUrl);
                conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
                int code = conn.getResponseCode();
                // Only 206 is accepted, except that the first range also takes a full 200 reply,
                // whose body starts at byte 0 too.
                if (code != HttpURLConnection.HTTP_PARTIAL && !(code == HttpURLConnection.HTTP_OK && start == 0)) {
                    throw new RuntimeException("range not served: " + code);
                }
                InputStream in = conn.getInputStream();
                file = new RandomAccessFile(saveFile, "rw");
                file.seek(start);
                byte[] buffer = new byte[8192];
                // Reads are capped by remaining, so extra bytes from the server never spill into
                // the next range.
                int remaining = end - start + 1;
                int len;
                while (remaining > 0 && !exit
                        && (len = in.read(buffer, 0, Math.min(buffer.length, remaining))) != -1) {
                    file.write(buffer, 0, len);
                    remaining -= len;
                    append(len, listener);
                }
                in.close();
                // A stream that ends early counts as a failure, but a loop stopped by exit does
                // not.
                if (remaining > 0 && !exit) {
                    throw new RuntimeException("incomplete part " + start + "-" + end);
                }
            } catch (Exception e) {
                e.printStackTrace();
                fail(listener);
            } finally {
                try {
                    if (file != null) {
                        file.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
