package com.briviza.fh.winner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviza.fh.winner.activity.MainActivity;
import com.briviza.fh.winner.activity.SoftWareIntroduceActivity;
import com.briviza.fh.winner.activity.StartActivity;
import com.briviza.fh.winner.activity.fragment.IndexFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start example (README: mvn -q test -Dtest=AppStart; its name keeps it out of the test run). It does the host's
 * part and no more: starts the backend stand-in, points the hosts at it, launches StartActivity, follows it through
 * the splash and the introduction into MainActivity, starts the tab activity the TabHost shows, waits for the home
 * data and prints what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        System.out.println("Backend stand-in at " + ServerSetup.server().url());
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent intro = shadowOf(start).getNextStartedActivity();
        System.out.println("Splash -> " + intro.getComponent().getShortClassName());

        SoftWareIntroduceActivity introduce = Robolectric.buildActivity(SoftWareIntroduceActivity.class, intro).setup().get();
        ViewPager pager = (ViewPager) introduce.findViewById(R.id.andy_viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        introduce.findViewById(R.id.button).performClick();
        Intent main = shadowOf(introduce).getNextStartedActivity();
        System.out.println("Introduction (" + pager.getAdapter().getCount() + " pages) -> " + main.getComponent().getShortClassName());

        Robolectric.buildActivity(MainActivity.class, main).setup();
        System.out.println("MainActivity shows tab " + MainActivity.mTabHost.getCurrentTabTag());
        final IndexFragment index = Robolectric.buildActivity(IndexFragment.class).setup().get();
        ServerSetup.await(() -> index.planList != null);
        System.out.println("Home screen:");
        print(index.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
