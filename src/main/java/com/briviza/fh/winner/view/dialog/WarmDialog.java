/*
 * Shows a non-cancelable prompt with one HTML-formatted message and a single button, centered and
 * 80% of the screen wide. The constructor inflates and fills the view. show() builds the
 * AlertDialog around the view and wires up the back key and the button. The button closes the
 * dialog and then calls the caller's WarmDialogInterface if one was given, while Back closes it
 * with no callback. dismiss() and cancel() need the dialog that show() creates.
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
 * 普通的提示框 btn+点击事件
 */
public class WarmDialog {
    private Context context;
    private View view;
    private TextView tip;
    private Button button;
    public AlertDialog dialog;
    String message;
    String btnText;

    public WarmDialog(Context context, String message, String btnText) {
        this.context = context;
        this.message = message;
        this.btnText = btnText;
        init();
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_warm, null);
        tip = (TextView) view.findViewById(R.id.dialog_warm_title);
        button = (Button) view.findViewById(R.id.dialog_warm_sure);
        tip.setText(Html.fromHtml(message));
        button.setText(Html.fromHtml(btnText));
    }

    public void show(final WarmDialogInterface buttonClickInterface) {
        // The context must be an Activity for this cast, and nothing is shown while that Activity
        // is finishing.
        if (context != null && !((Activity) context).isFinishing()) {
            dialog = new AlertDialog.Builder(context).show();
            // Outside touches and the default Back cancel are off, so only the key listener below
            // and the button can close the dialog.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.public_dialog_style);
            WindowManager m = ((Activity) context).getWindowManager();
            window.setGravity(Gravity.CENTER);
            Display d = m.getDefaultDisplay();  // 获取屏幕宽、高度
            WindowManager.LayoutParams lp = window.getAttributes();
            // 80% of the display width in pixels, truncated: a 720-pixel display gives 576.
            lp.width = (int) (d.getWidth() * 0.8); // 宽度
            try {
                // The content is swapped in after the dialog is already showing; an
                // IllegalStateException here is only logged.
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
                    // Acts on ACTION_DOWN alone and consumes it.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dismiss();
                        result = true;
                    }
                    return result;
                }
            });
        }

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes before confirm() is called, and a null callback is skipped.
                dismiss();
                cancel();
                if (buttonClickInterface != null) {
                    buttonClickInterface.confirm();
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

    public interface WarmDialogInterface {
        void confirm();
    }
}
