/*
 * Shows a small translucent dialog with a looping frame animation and an optional HTML tip while
 * work is in progress. The constructor inflates the view and starts the animation right away,
 * before any dialog exists. show() then wraps the view in an AlertDialog with a fixed height and a
 * width of 60% of the screen. dismiss() and cancel() close the dialog that show() built and stop
 * the animation if it is still running, so show() must come first.
 */
package com.briviza.fh.winner.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.util.FunctionUtil;

/**
 * 加载提示Dialog
 */
public class LoadingDialog {
    private View view;
    private Context context;
    private ImageView ivloading;
    private TextView tvloadTip;

    private AnimationDrawable anim = null;
    public AlertDialog dialog;
    private String message;
    private boolean cancelable;

    public LoadingDialog(Context context, String message, boolean cancelable) {
        this.context = context;
        this.message = message;
        this.cancelable = cancelable;
        init();
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ivloading = (ImageView) view.findViewById(R.id.dialog_loading_iv_loading);
        tvloadTip = (TextView) view.findViewById(R.id.dialog_loading_tip);
        // Whether the message counts as present is decided by FunctionUtil.strNotNull; if it does
        // not, the layout's own tip text stays.
        if (FunctionUtil.strNotNull(message)) {
            tvloadTip.setText(Html.fromHtml(message));
        }
        // The image's background must be an AnimationDrawable, or this cast throws. stop() comes
        // before start() so the animation restarts from its first frame, because start() has no
        // effect on an animation that is already running.
        anim = (AnimationDrawable) ivloading.getBackground();
        anim.stop();
        anim.start();
    }

    public void show() {
        // Only a null context is checked here, but the cast below still requires an Activity.
        if (context != null) {
            dialog = new AlertDialog.Builder(context).show();
            Window window = dialog.getWindow();
            dialog.setCancelable(cancelable);
            WindowManager m = ((Activity) context).getWindowManager();
            window.setGravity(Gravity.CENTER);
            Display d = m.getDefaultDisplay();  // 获取屏幕宽、高度
            WindowManager.LayoutParams lp = window.getAttributes();
            // The height comes from the height_60dip resource, converted to pixels. The width is
            // 60% of the display: 1080 pixels gives 648.
            lp.height = (int) context.getResources().getDimension(R.dimen.height_60dip); // 高度
            lp.width = (int) (d.getWidth() * 0.6); // 宽度
            lp.alpha = 0.75f; // 透明度
            try {
                window.setAttributes(lp);
                window.setContentView(view);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            // 按下返回键时关闭弹框
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean result = false;
                    // Only the first Back event (repeat count 0) is handled. It closes the dialog
                    // through the listener's own DialogInterface argument and reports the key as
                    // consumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0) {
                        result = true;
                        dialog.dismiss();
                        dialog.cancel();
                    }
                    return result;
                }
            });
        }
    }

    public void dismiss() {
        dialog.dismiss();
        if (anim != null) {
            if (anim.isRunning()) {
                anim.stop();
            }
        }
    }

    public void cancel() {
        // Works like dismiss(), but goes through cancel(), which also notifies any cancel listener
        // set on the dialog.
        dialog.cancel();
        if (anim != null) {
            if (anim.isRunning()) {
                anim.stop();
            }
        }
    }

}
