/*
 * Shows a download-progress dialog for an app package and, once the download finishes, starts the
 * system installer on the saved file. The constructor builds and shows the dialog right away, and
 * downloadAPK sets the title and starts a DownloadTask on a new thread. The task creates a
 * FileDownloader, sets the progress bar's maximum to the file size, and fetches the notification
 * manager and the shared notification builder before downloading. Progress and failure callbacks
 * post Messages to UIHandler. UIHandler updates the progress bar and the notification, or
 * dismisses the dialog and shows a toast, and mDownloadStatus follows these steps.
 */
package com.briviza.fh.winner.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.net.apk.FileDownloader;
import com.briviza.fh.winner.net.apk.ProgressListener;
import com.briviza.fh.winner.util.FileUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.ToastUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * apk下载
 */
public class ApkDownloadDialog {
private AlertDialog mDialog;
private View mView;
private Context mContext;
private ProgressBar mMyProgress;
private TextView tvPercent;
private TextView tvTitle;
private LayoutInflater mInflater;
private LinearLayout linearBottom;
private Button btnCancal;
private DownloadTask task;
/**
 * Created while the object is being built, so it binds to the looper of the thread that constructs
 * this dialog.
 */
private Handler handler = new UIHandler();
private NotificationManager manager;
/**
 * The same id is used to notify and to cancel, so each progress update replaces one notification
 * rather than adding another.
 */
public static final int NOTIFICATION_ID = 18;
private SharedPreferences sp;


/**
 * Internal message code, kept separate from the public status values, for a failure whose
 * exception text marks a connection problem.
 */
private final static int NET_FAILURE = -2;
/**
 * 默认
 */
public static final int DOWNLOAD_DEFAULT = 0;
public static final int DOWNLOAD_FINISH = 2;
public static final int DOWNLOAD_FAILURE = -1;
public static final int DOWNLOAD_DOING = 1;
public int mDownloadStatus = DOWNLOAD_DEFAULT;
/**
 * 进度
 */
public static NotificationCompat.Builder notifyloading;
NotificationCompat.Builder notifyBuilder;

/**
 * apk下载
 *
 * @param context
 * @param canCancelDialog 是否显示取消按钮
 */
public ApkDownloadDialog(Context context, boolean canCancelDialog) {
    initLayout(context, canCancelDialog);

}

/**
 * 刷新进度
 *
 * @param msg
 */
private final void updateProgressBar(Message msg) {
    mDownloadStatus = DOWNLOAD_DOING;
    // The "size" key matches the one written by the progress listener in DownloadTask. Its value
    // is in the same units as the maximum, the file size.
    mMyProgress.setProgress(msg.getData().getInt("size"));
    float num = (float) mMyProgress.getProgress() / mMyProgress.getMax();
    // The ratio is truncated to a whole percent. For example, 512 of 2048 gives 0.25, which is 25.
    // 2047 of 2048 gives 99, so 100 appears only when the progress equals the maximum.
    int result = (int) (num * 100);
    tvPercent.setText("下载进度" + result + "%");
    notifyBuilder.setContentText("下载完成  " + result + "%");
    notifyBuilder.setProgress(100, result, false);
    // manager and notifyBuilder are assigned in DownloadTask.run before the download starts, so
    // progress messages find them set.
    manager.notify(NOTIFICATION_ID, notifyBuilder.build());
    if (mMyProgress.getProgress() == mMyProgress.getMax()) {
        mDownloadStatus = DOWNLOAD_FINISH;
        dimissDialog();
        Toast.makeText(mContext, "下载完成", Toast.LENGTH_SHORT).show();
        notifyBuilder.setContentText("下载完成").setProgress(0, 0, false);
        manager.notify(NOTIFICATION_ID, notifyBuilder.build());
        dismissLoadingbar();
        // 安装应用
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // getSaveFile reads from the task's loader, which exists once the download has reported
        // progress.
        intent.setDataAndType(Uri.fromFile(task.getSaveFile()),
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }
}

private void initLayout(Context context, boolean canCancelDialog) {
    mInflater = LayoutInflater.from(context);
    mContext = context;
    mView = mInflater.inflate(R.layout.dialog_app_update_download, null);
    mMyProgress = (ProgressBar) mView.findViewById(R.id.dialog_app_down_progressbar);
    tvPercent = (TextView) mView.findViewById(R.id.dialog_app_down_tv_precent);
    tvTitle = (TextView) mView.findViewById(R.id.dialog_app_down_tv_title);
    linearBottom = (LinearLayout) mView.findViewById(R.id.dialog_app_down_linear_bottom);
    btnCancal = (Button) mView.findViewById(R.id.dialog_app_down_btn_cancel);
    // Without the cancel option, the whole bottom bar, including the button, is hidden.
    if (!canCancelDialog) {
        linearBottom.setVisibility(View.GONE);
    }
    btnCancal.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            if (task != null) {
                // Forwards to the downloader's exit only if the loader has already been created.
                task.exit();
            }
        }
    });
    initDialog(context);
}

private void initDialog(Context context) {
    // Builder.show() creates and displays the dialog first. The window is adjusted and given its
    // content view only afterwards.
    mDialog = new AlertDialog.Builder(context).show();
    mDialog.setCanceledOnTouchOutside(false);
    mDialog.setCancelable(false);
    Window window = mDialog.getWindow();
    window.setBackgroundDrawableResource(R.color.transparent);
    window.setGravity(Gravity.CENTER);

    WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
    // The context must be an Activity here, or the cast fails.
    WindowManager m = ((Activity) context).getWindowManager();
    Display d = m.getDefaultDisplay();
    // The dialog is three quarters of the display width. For example, a 1080-pixel display gives
    // 810.
    lp.width = (int) (d.getWidth() * 0.75);
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(lp);
    window.setContentView(mView);
}

/**
 * 正在显示
 *
 * @return
 */
public boolean isShowing() {
    // Returns false when no dialog exists.
    return mDialog != null ? mDialog.isShowing() : false;
}

/**
 * 开始下载
 *
 * @param newVersion
 * @param downloadUrl
 */
public final void downloadAPK(String newVersion, String downloadUrl) {
    tvTitle.setText("正在更新" + newVersion + "版本");
    download(downloadUrl);

}

/**
 * UI更新处理
 */
private final class UIHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DOWNLOAD_DOING:
                updateProgressBar(msg);
                break;
            case DOWNLOAD_FAILURE:
                dimissDialog();
                dismissLoadingbar();
                mDownloadStatus = DOWNLOAD_FAILURE;
                ToastUtil.showToast("下载失败，请重试");
                break;
            // The dialog closes, but mDownloadStatus is left unchanged. The toast depends on
            // whether the network is currently available.
            case NET_FAILURE:
                dimissDialog();
                // 网络判断
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtil.showToast("网络异常，请重试");
                } else {
                    ToastUtil.showToast("未连接到服务器，请重试");
                }

                break;

        }
    }

}

/**
 * dimissDialog 关闭dialog
 */
public final void dimissDialog() {
    if (mDialog != null && mDialog.isShowing()) {
        mDialog.dismiss();
    }
}

/**
 * 关闭进度条
 */
public final void dismissLoadingbar() {
    if (manager != null) {
        manager.cancel(NOTIFICATION_ID);
    }
}

/**
 * 编码文件名并开始下载
 *
 * @param downloadUrl
 */
private void download(String downloadUrl) {
    // Only the last path segment is URL-encoded, then rejoined with the unchanged prefix. For
    // example, a URL ending in /my app.apk ends in /my+app.apk afterwards. With no '/' present,
    // lastIndexOf gives -1, so the whole string becomes the file name and the prefix is empty.
    String filename = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
    try {
        filename = URLEncoder.encode(filename, "UTF-8");
    } catch (UnsupportedEncodingException e) {
        // If encoding fails, the raw file name is kept.
        e.printStackTrace();
    }
    downloadUrl = downloadUrl.substring(0, downloadUrl.lastIndexOf("/") + 1) + filename;
    // The task starts only when external storage is mounted. Otherwise a toast is shown, no task
    // is created, and the dialog stays open.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        // 指定apk保存路径
        File savDir = new File(FileUtil.DOWNLOAD_PATH);
        task = new DownloadTask(downloadUrl, savDir);
        new Thread(task).start();
    } else {
        Toast.makeText(mContext, "没有SD卡", Toast.LENGTH_SHORT).show();
    }
}

/**
 * One builder is stored statically and shared by every instance. It is created with the first
 * context passed in, and each call resets its title, ongoing flag and progress to 0%.
 */
public static NotificationCompat.Builder getDownLoadingNotifacation(Context context) {

    if (notifyloading == null) {
        notifyloading = new NotificationCompat.Builder(context);
    }

    notifyloading.setContentTitle("凤凰赢家正在努力升级中...").setContentText("下载中").setOngoing(true)
            .setSmallIcon(R.drawable.logo);
    notifyloading.setContentText("下载完成  0%");
    notifyloading.setProgress(100, 0, false);
    return notifyloading;
}

private final class DownloadTask implements Runnable {
    private String path;
    private File saveDir;

    public DownloadTask(String path, File saveDir) {
        this.path = path;
        this.saveDir = saveDir;
    }

    public void exit() {
        if (loader != null)
            loader.exit();
    }

    /**
     * Assigned inside run on the worker thread, so it is null until the download starts.
     */
    private FileDownloader loader;
    /**
     * Runs on the download thread and only posts Messages, so the handler makes all changes to the
     * dialog.
     */
    ProgressListener downloadProgressListener = new ProgressListener() {
        @Override
        public void onDownloadSize(int size) {
            Message msg = new Message();
            msg.what = DOWNLOAD_DOING;
            msg.getData().putInt("size", size);
            handler.sendMessage(msg);
        }

        @Override
        public void onDownloadFail() {
            Message msg = new Message();
            msg.what = DOWNLOAD_FAILURE;
            handler.sendMessage(msg);
        }
    };

    @Override
    public void run() {
        try {
            // 实例化一个文件下载器
            loader = new FileDownloader(mContext, path, saveDir, 3);
            // 设置进度条最大值
            mMyProgress.setMax(loader.getFileSize());
            manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            notifyBuilder = getDownLoadingNotifacation(mContext);

            loader.download(downloadProgressListener);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception text decides the path. A message containing "don't connection" is
            // reported as NET_FAILURE, and anything else goes through the normal failure callback.
            if (e.toString().contains("don't connection")) {
                dimissDialog();
                Message msg = new Message();
                msg.what = NET_FAILURE;
                handler.sendMessage(msg);
            } else {
                downloadProgressListener.onDownloadFail();
            }
        }
    }

    public final File getSaveFile() {
        return loader.getSaveFile();
    }
}

}
