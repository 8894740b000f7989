/*
 * Shows a centered, non-cancelable dialog built from a custom layout that holds an HTML-formatted
 * message, a confirm button and a close icon. The constructor inflates and fills the view once.
 * show() wraps the view in an AlertDialog 80% of the screen wide and wires up the back key and
 * both clicks. The confirm button closes the dialog and then calls the caller's
 * JoinWinnerInterface, while the close icon only closes it. dismiss() and cancel() act on the
 * dialog that show() creates, so show() must run first.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.briviza.fh.winner.R;

/**
 * 我是神算子弹框 btn+点击事件
 */
public class JoinWinnerDialog {
    private Context context;
    private View view;
    private ImageView close;
    private TextView number;
    private Button button;
    /**
     * Assigned only in show(), and each call builds a new AlertDialog.
     */
    public AlertDialog dialog;
    String message;
    String btnText;

    public JoinWinnerDialog(Context context, String message, String btnText) {
        this.context = context;
        this.message = message;
        this.btnText = btnText;
        init();
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_join_winner, null);
        close = (ImageView) view.findViewById(R.id.dialog_join_winner_close);
        number = (TextView) view.findViewById(R.id.dialog_join_winner_number);
        button = (Button) view.findViewById(R.id.dialog_join_winner_sure);
        // Both strings go through Html.fromHtml, so tags in them turn into styling and are not
        // shown as literal text.
        number.setText(Html.fromHtml(message));
        button.setText(Html.fromHtml(btnText));
    }

    public void show(final JoinWinnerInterface buttonClickInterface) {
        // The context is cast to Activity here and below, so it must be one; a finishing Activity
        // gets no dialog.
        if (context != null && !((Activity) context).isFinishing()) {
            // Builder.show() creates and displays an empty dialog at once; its window content is
            // replaced with the inflated view a few lines below.
            dialog = new AlertDialog.Builder(context).show();
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.public_dialog_style);
            WindowManager m = ((Activity) context).getWindowManager();
            window.setGravity(Gravity.CENTER);
            Display d = m.getDefaultDisplay();  // 获取屏幕宽、高度
            WindowManager.LayoutParams lp = window.getAttributes();
            // 80% of the display width, truncated: a 1080-pixel display gives 864.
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
                    // Back closes the dialog on ACTION_DOWN and consumes that event; all other
                    // keys return false and keep their default handling.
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
                // The dialog closes before confirm() runs, and a null callback is skipped.
                dismiss();
                cancel();
                if (buttonClickInterface != null) {
                    buttonClickInterface.confirm();
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without telling the caller, unlike the confirm button.
                dismiss();
                cancel();
            }
        });


    }


    public void dismiss() {
        dialog.dismiss();
    }


    public void cancel() {
        dialog.cancel();
    }

    public interface JoinWinnerInterface {
        void confirm();
    }
}
