package com.briviza.fh.winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.briviza.fh.winner.activity.SoftWareIntroduceActivity;
import com.briviza.fh.winner.activity.StartActivity;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.bean.UserBean;
import com.briviza.fh.winner.data.UserData;
import com.briviza.fh.winner.data.sp.SpManager;
import com.briviza.fh.winner.enums.LoginTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Jobs 1–9: start, tabs, push, update, session. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    /** Job 1: the first launch goes from the splash to the introduction. */
    @Test
    public void firstLaunchShowsTheIntroduction() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(SoftWareIntroduceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    /** Job 2: a cached QQ login is restored only with both its uid and nickname. */
    @Test
    public void cachedLoginIsRestoredOnlyWhenItsFieldsAreFilled() {
        UserBean user = new UserBean();
        user.loginType = LoginTypeEnum.LOGIN_QQ;
        user.qqUid = "openid-1";
        user.qqNickName = "QQ用户";
        SpManager.saveUserEntityObject(user);
        ((WinnerApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertTrue(UserData.isLogin);

        user.qqNickName = "";
        SpManager.saveUserEntityObject(user);
        ((WinnerApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertFalse(UserData.isLogin);
    }
}
