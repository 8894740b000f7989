/*
 * Shows a full-width PopupWindow with a CalendarView limited to the past year, and reports the day
 * the user picks. initUI builds and configures the popup once and sets the starting day from a
 * "yyyy-MM-dd" string. show() installs the selection listener and drops the popup below an anchor
 * view. When a day other than dateStr is picked, dateStr and the display title titleStr are
 * updated. 200 ms later the popup closes and the callback fires, so callers read the result from
 * those public fields.
 */
package com.briviza.fh.winner.view.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.LogUtil;
import com.briviza.fh.winner.util.TimeUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择器
 */
public class CalendarViewPopup {
    /**
     * Date picker in a PopupWindow. After a day is chosen, the popup is dismissed and kept, so the
     * same instance can be shown again.
     */
    private Context context;
    public PopupWindow popupWindow;
    public TextView date;
    public CalendarView calendarView;
    /**
     * The last chosen date as year-month-day, with a 1-based month and no zero padding. It starts
     * as the constructor's default string.
     */
    public String dateStr;
    public String titleStr;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday is entry 0.
     */
    public String[] weekday = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};


    public CalendarViewPopup(Context context, String defalutDate) {
        this.context = context;
        dateStr = defalutDate;
        initUI(defalutDate);
    }

    public void initUI(String defalutDate) {
        if (context != null) {
            // Only the first call builds anything; later calls do nothing, whatever date they
            // pass.
            if (popupWindow == null) {
                View customView = LayoutInflater.from(context).inflate(R.layout.dialog_calendar_view, null);
                popupWindow = new PopupWindow(customView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // 设置PopupWindow是否能响应外部点击事件
                popupWindow.setFocusable(true);
                // 设置点击PopupWindow外边能响应
                popupWindow.setOutsideTouchable(true);
                // 设置一个空背景,不设置点击外面不会消失
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                // 设置动画
                popupWindow.setAnimationStyle(R.style.AnimationFade);

                // 拦截弹出框内容上的触摸事件
                customView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning true consumes touches that no child handled, so they stop at
                        // the popup's root view.
                        return true;
                    }
                });

                date = (TextView) customView.findViewById(R.id.dialog_calendar_view_date);
                calendarView = (CalendarView) customView.findViewById(R.id.dialog_calendar_view);

                Calendar calendar = Calendar.getInstance();
                long maxDate = System.currentTimeMillis();// 获取系统当前时间
                // The allowed range runs from exactly one year before now up to now; days outside
                // it cannot be picked.
                calendar.add(Calendar.YEAR, -1);
                long minDate = calendar.getTimeInMillis();
                calendarView.setMinDate(minDate);
                calendarView.setMaxDate(maxDate);
                LogUtil.lengLog("DEBUG", "maxDate " + maxDate + "  " + TimeUtil.millis2Str(maxDate));
                LogUtil.lengLog("DEBUG", "minDate " + minDate + "  " + TimeUtil.millis2Str(minDate));
                LogUtil.lengLog("DEBUG", "defalutDate " + defalutDate);
                // A string that fails to parse is only logged, and the calendar keeps its own
                // starting day.
                if (FunctionUtil.strNotNull(defalutDate)) {
                    DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date myDate = fmt.parse(defalutDate);
                        LogUtil.lengLog("DEBUG", "defalutDate " + myDate + "  " + TimeUtil.millis2Str(myDate.getTime()));
                        calendarView.setDate(myDate.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }


            }
        }
    }

    public void show(View view, final PopupDismissCallback callback) {

        // Each show() replaces any earlier listener with a new one bound to that call's callback.
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months are 0-based: month 2, day 5 of year Y gives "Y-3-5".
                String selectedDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                LogUtil.lengLog("DEBUG", "selectedDate " + selectedDate);
                // Picking the day already held in dateStr does nothing, so neither the close nor
                // the callback happens.
                if (!selectedDate.equals(dateStr)) {
                    dateStr = selectedDate;
                    Calendar calendar = Calendar.getInstance();
                    int currentYear = calendar.get(Calendar.YEAR);

                    calendar.set(year, month, dayOfMonth);
                    int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    // Dates in the current year leave out the year: month index 2, day 5 gives
                    // "3月5日" plus the weekday name, and other years add "Y年" in front.
                    if (year == currentYear) {
                        titleStr = (month + 1) + "月" + dayOfMonth + "日" + " " + weekday[dayOfWeek];
                    } else {
                        titleStr = year + "年" + (month + 1) + "月" + dayOfMonth + "日" + " " + weekday[dayOfWeek];
                    }
                    LogUtil.lengLog("DEBUG", "2 titleStr " + titleStr);
                    // Closing and the callback run 200 ms later on the Looper of the thread that
                    // handled the selection.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The popup may already be closed, for example by an outside touch, so
                            // it is dismissed only while showing; the callback runs either way.
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                            if (callback != null) {
                                callback.dismissCallback();
                            }
                        }
                    }, 200);


                }
            }
        });
        // Shown directly below the anchor and aligned to its left edge.
        popupWindow.showAsDropDown(view);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public interface PopupDismissCallback {
        public void dismissCallback();
    }

}
