package com.briviza.fh.winner;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.briviza.fh.winner.bean.UserBean;
import com.briviza.fh.winner.data.UserData;
import com.briviza.fh.winner.data.VariateData;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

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
