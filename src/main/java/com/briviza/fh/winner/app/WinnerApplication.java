/*
 * Sets up process-wide state when the application starts. It stores a static self reference, takes
 * the activity registry, initialises network and app data, restores the user from the cached
 * UserBean, installs a crash handler that reschedules MainActivity, and registers with the WeChat
 * API. UserData always ends with a non-null userBean. isLogin is true only when the cached login
 * type comes with both of its identifying fields. The crash handler and restartIntent are set
 * together, and only while the stored launch counter is below 3.
 */
package com.briviza.fh.winner.app;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.briviza.fh.winner.activity.MainActivity;
import com.briviza.fh.winner.bean.UserBean;
import com.briviza.fh.winner.data.UserData;
import com.briviza.fh.winner.data.sp.SpManager;
import com.briviza.fh.winner.enums.LoginTypeEnum;
import com.briviza.fh.winner.net.HttpManager;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.InitAppData;
import com.briviza.fh.winner.util.LogUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WinnerApplication extends Application {

    public static WinnerApplication mWinnerApplication;
    public static IWXAPI mWxApi;
    private HttpManager mHttpManager;
    private PendingIntent restartIntent;

    private ActivityManager mActivityManager;

    @Override
    public void onCreate() {
        LogUtil.lengLog("INFO", "WinnerApplication.onCreate()...");
        super.onCreate();

        mWinnerApplication = this;
        mActivityManager = ActivityManager.getInstance();

        // 初始化网络工具类的上下文环境
        NetworkUtil.setContext(getApplicationContext());

        // 初始化应用程序
        InitAppData initAppData = new InitAppData(mWinnerApplication);
        initAppData.init();

        // 读取本地缓存用户信息
        UserBean userBean = SpManager.getUserEntityObject();
        // Each login type needs its own pair to pass FunctionUtil.strNotNull: username/password,
        // qqUid/qqNickName or wxUid/wxNickName. Any other combination falls through to a fresh,
        // logged-out UserBean.
        if (userBean != null) {
            if ((userBean.loginType == LoginTypeEnum.LOGIN_NORMAL)
                    && FunctionUtil.strNotNull(userBean.username)
                    && FunctionUtil.strNotNull(userBean.password)) {
                LogUtil.systemLog("INFO", "LOGIN_NORMAL用户信息不为空，已经登录了");
                UserData.userBean = userBean;
                UserData.isLogin = true;
            } else if ((userBean.loginType == LoginTypeEnum.LOGIN_QQ)
                    && FunctionUtil.strNotNull(userBean.qqUid)
                    && FunctionUtil.strNotNull(userBean.qqNickName)) {
                LogUtil.systemLog("INFO", "LOGIN_QQ用户信息不为空，已经登录了");
                UserData.userBean = userBean;
                UserData.isLogin = true;
            } else if ((userBean.loginType == LoginTypeEnum.LOGIN_WEIXIN)
                    && FunctionUtil.strNotNull(userBean.wxUid)
                    && FunctionUtil.strNotNull(userBean.wxNickName)) {
                LogUtil.systemLog("INFO", "LOGIN_WEIXIN用户信息不为空，已经登录了");
                UserData.userBean = userBean;
                UserData.isLogin = true;
            } else {
                LogUtil.systemLog("INFO", "用户信息为空，需要重新登录");
                UserData.userBean = new UserBean();
                UserData.isLogin = false;
            }
        } else {
            LogUtil.systemLog("INFO", "用户信息为空，需要重新登录");
            UserData.userBean = new UserBean();
            UserData.isLogin = false;
        }

        // 如果崩溃重启次数小于3次，那么允许再次启动进入主界面。
        int errorTime = SpManager.getAppErrorLaunchTime(getApplicationContext(), 0);
        LogUtil.lengLog("DEBUG", "错误重启次数 " + errorTime);
        // The counter rises on every launch that passes this check. With 2 stored, this launch
        // saves 3 and still installs the handler; the next launch reads 3 and installs none.
        if (errorTime < 3) {
            errorTime++;
            SpManager.saveAppErrorLaunchTime(getApplicationContext(), errorTime);

            // 崩溃重启Application开始
            Intent intent = new Intent(WinnerApplication.this, MainActivity.class);
            // Built before the handler is installed, so uncaughtException always has a non-null
            // restartIntent to schedule.
            restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            Thread.setDefaultUncaughtExceptionHandler(restartHandler); // 设置全局未捕获异常的处理
            // 崩溃重启Application结束
        }

        // 注册到微信
        regToWx();
    }

    /**
     * Returns the instance stored by onCreate; before onCreate runs, it constructs one directly,
     * outside the framework's own creation of the application.
     */
    public static WinnerApplication getInstance() {
        if (mWinnerApplication == null) {
            mWinnerApplication = new WinnerApplication();
        }

        return mWinnerApplication;
    }

    public HttpManager getHttpManager() {
        if (mHttpManager == null) {
            mHttpManager = new HttpManager<>();
        }

        return mHttpManager;
    }

    // 存放异常程序的处理方法
    public Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // 写日志到文件方法
            LogUtil logUtil = new LogUtil();
            logUtil.writeLog2File(thread, ex);

            // 延迟启动应用程序开始
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // The alarm must be set before exit(), since exit() calls System.exit and ends the
            // process; now + 1000 ms on the RTC clock fires about one second later.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);// 1秒钟后重启应用
            // 延迟启动应用程序结束

            mActivityManager.exit();
        }
    };

    /**
     * The static field lets other classes reach the API after onCreate; creation and registration
     * use the same app id string.
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);

        // 将该app注册到微信
        mWxApi.registerApp("YOUR_WX_APP_ID");
    }
}
