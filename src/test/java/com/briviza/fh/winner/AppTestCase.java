package com.briviza.fh.winner;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.WindowManagerGlobal;
import android.view.View;
import android.widget.ListView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.briviza.fh.winner.bean.UserBean;
import com.briviza.fh.winner.data.UserData;
import com.briviza.fh.winner.data.VariateData;
import com.briviza.fh.winner.net.UrlManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Where every screen test starts: the backend stand-in is up, and the user is logged out with no reload pending (the
 * app keeps both in static fields, which outlive a test).
 */
public abstract class AppTestCase {

    @BeforeClass
    public static void startServer() {
        ServerSetup.server();
    }

    @Before
    @After
    public void logOut() {
        UserData.isLogin = false;
        UserData.userBean = new UserBean();
        VariateData.shouldRefreshIndex = false;
        VariateData.shouldRefreshDanguan = false;
        VariateData.shouldRefreshChuanguan = false;
    }

    /**
     * Ends the test as the end of its process would, which Robolectric doesn't: the answers still on their way land
     * in this test (Volley delivers them on the main looper from its own threads; done when no Volley thread has had
     * work for 100 ms), then the test's windows close, so that nothing of them is laid out while the next test is
     * being set up. The process's LocalBroadcastManager (a static of support-v4) goes with it, and with it the
     * receivers of the test's screens, which no test destroys.
     */
    @After
    public void endTheProcess() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            quiet = volleyIdle() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        Field local = LocalBroadcastManager.class.getDeclaredField("mInstance");
        local.setAccessible(true);
        local.set(null, null);
    }

    /** Volley's dispatchers wait on their queues when they have nothing to do. */
    private static boolean volleyIdle() {
        Thread[] threads = new Thread[Thread.activeCount() + 16];
        for (int i = Thread.enumerate(threads) - 1; i >= 0; i--) {
            if ((threads[i] instanceof NetworkDispatcher || threads[i] instanceof CacheDispatcher)
                    && threads[i].getState() == Thread.State.RUNNABLE) {
                return false;
            }
        }
        return true;
    }

    /** Volley's dispatcher threads now running: a request queue starts five, which run until it is stopped. */
    protected static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).count();
    }

    /** The stand-in's own answer to a GET of the path, to be changed and given back with answerOnce. */
    protected static JsonObject answer(String path) throws Exception {
        try (InputStream in = new URL(UrlManager.HOST_APP + path).openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Takes the network away: NetworkUtil.isNetworkAvailable() is false from here on in this test. */
    protected static void netOff() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Drags a finger over the view from fromY to toY, as a user pulls or scrolls, and lets the screen settle. */
    protected static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Pushes the list up until its end comes in and the next page is asked for, as the user scrolls on. */
    protected static void loadMore(ListView list) {
        int count = list.getCount();
        for (int i = 0; i < 30 && list.getCount() == count; i++) {
            drag(list, list.getHeight() * 0.9f, list.getHeight() * 0.1f);
            ServerSetup.await(() -> true);
        }
    }
}
