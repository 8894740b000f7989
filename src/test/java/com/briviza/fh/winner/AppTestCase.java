package com.briviza.fh.winner;

import com.briviza.fh.winner.bean.UserBean;
import com.briviza.fh.winner.data.UserData;
import com.briviza.fh.winner.data.VariateData;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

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
}
