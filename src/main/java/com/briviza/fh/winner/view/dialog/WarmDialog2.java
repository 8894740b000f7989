/*
 * Shows a non-cancelable two-button confirmation: an HTML-formatted message plus a left and a
 * right button, whose labels are also HTML. The constructor inflates and fills the view. show()
 * wraps it in an AlertDialog 80% of the screen wide and attaches the listeners. Either button
 * closes the dialog and then reports which side was pressed through WarmDialog2Interface, while
 * Back closes it with no callback. dismiss() and cancel() act on the dialog built in show(), so
 * show() must run first.
 */
package com.briviza.fh.winner.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.briviza.fh.winner.R;

/**
 * 2个btn+点击事件(左取消,右确认)
 */
public class WarmDialog2 {
    private Context context;
    private View view;
    private TextView title;
    private Button leftButton;
    /**
     * Public, unlike leftButton, so callers can reach the right button directly after
     * construction.
     */
    public Button rightButton;

    public AlertDialog dialog;
    String message;
    String buttonLeftText;
    String buttonRightText;

    public WarmDialog2(Context context, String message, String buttonLeftText, String buttonRightText) {
        this.context = context;
        this.message = message;
        this.buttonLeftText = buttonLeftText;
        this.buttonRightText = buttonRightText;
        init();
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_warm2, null);
        title = (TextView) view.findViewById(R.id.dialog_warm2_txt_title);
        leftButton = (Button) view.findViewById(R.id.dialog_warm2_cancel);
        rightButton = (Button) view.findViewById(R.id.dialog_warm2_sure);
        title.setText(Html.fromHtml(message));
        leftButton.setText(Html.fromHtml(buttonLeftText));
        rightButton.setText(Html.fromHtml(buttonRightText));
    }

    public void show(final WarmDialog2Interface buttonClickInterface) {

        // A null context or a finishing Activity skips showing.
        if (context != null && !((Activity) context).isFinishing()) {
            // Builder.show() displays an empty dialog at once; the custom view replaces its
            // content a few lines below.
            dialog = new AlertDialog.Builder(context).show();
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.public_dialog_style);
            // The context is cast to Activity here as well, so it must be one.
            WindowManager m = ((Activity) context).getWindowManager();
            window.setGravity(Gravity.CENTER);

            Display d = m.getDefaultDisplay();  // 获取屏幕宽、高度
            WindowManager.LayoutParams lp = window.getAttributes();
            // A 1080-pixel-wide display gives (int) 864.0 = 864.
            lp.width = (int) (d.getWidth() * 0.8); // 宽度
            try {
                window.setContentView(view);
                window.setAttributes(lp);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 按下返回键时关闭弹框
                    boolean result = false;
                    // Back closes the dialog on ACTION_DOWN and reports the event as handled; no
                    // interface method is called for it.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dismiss();
                        result = true;
                    }
                    return result;
                }
            });
        }

        // These listeners are set even when the block above did not build a dialog.
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes first, and leftButtonClick() runs only when a callback was
                // given.
                dismiss();
                cancel();
                if (buttonClickInterface != null) {
                    buttonClickInterface.leftButtonClick();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the left button, ending in rightButtonClick().
                dismiss();
                cancel();
                if (buttonClickInterface != null) {
                    buttonClickInterface.rightButtonClick();
                }
            }
        });
    }


    public void dismiss() {
        dialog.dismiss();
    }


    public void cancel() {
        dialog.cancel();
    }

    /**
     * One press gives exactly one of these calls, made after the dialog has closed.
     */
    public interface WarmDialog2Interface {
        void leftButtonClick();

        void rightButtonClick();
    }
}
