/*
 * Provides an abstract two-button confirmation dialog whose button actions are left to subclasses.
 * The constructor inflates the layout and binds the title and both button labels, turning a null
 * or empty title into "". show creates and displays the AlertDialog only for an Activity that is
 * not finishing. Each click passes the current dialog to onClickBtnLeft or onClickBtnRight.
 */
package com.briviza.fh.winner.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public abstract class AppUpdateAlertDialog {
    private Context context = null;
    private String strTitle = null;
    public AlertDialog dialog;
    private TextView tvTitle;
    private Button btnLeft;
    private Button btnRight;
    private String strBtnNameLeft;
    private String strBtnNameRight;
    private View view;

    public AppUpdateAlertDialog(Context context, String strTitle, String strBtnNameLeft, String strBtnNameRight) {
        super();
        this.context = context;
        this.strTitle = isNull(strTitle) ? "" : strTitle;
        this.strBtnNameLeft = strBtnNameLeft;
        this.strBtnNameRight = strBtnNameRight;
        // The click listener fields are initialized before the constructor body runs, so init can
        // attach them even though they are declared later.
        init();
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_app_update_alert, null);
        tvTitle = (TextView) view.findViewById(R.id.dialog_app_update_alert_tv_title);
        btnLeft = (Button) view.findViewById(R.id.dialog_app_update_alert_btn_cancel);
        btnRight = (Button) view.findViewById(R.id.dialog_app_update_alert_btn_sure);
        tvTitle.setText(strTitle);
        btnLeft.setText(strBtnNameLeft);
        btnLeft.setOnClickListener(leftListener);
        btnRight.setText(strBtnNameRight);
        btnRight.setOnClickListener(rightListener);
    }

    private View.OnClickListener leftListener = new View.OnClickListener() {
        public void onClick(View v) {
            onClickBtnLeft(dialog);
        }
    };
    private View.OnClickListener rightListener = new View.OnClickListener() {
        public void onClick(View v) {
            onClickBtnRight(dialog);
        }
    };

    public abstract void onClickBtnLeft(AlertDialog dialog);

    public abstract void onClickBtnRight(AlertDialog dialog);

    public AppUpdateAlertDialog show() {
        // The context must be an Activity for the cast. If it is null or finishing, nothing is
        // shown, and dialog stays null.
        if (context != null && !((Activity) context).isFinishing()) {
            dialog = new AlertDialog.Builder(context).show();
            Window window = dialog.getWindow();
            dialog.setCancelable(false);
            WindowManager m = ((Activity) context).getWindowManager();
            window.setGravity(Gravity.CENTER);
            Display d = m.getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog is three quarters of the display width, while the height is left as the
            // window already has it.
            lp.width = (int) (d.getWidth() * 0.75);
            try {
                window.setAttributes(lp);
                window.setContentView(view);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dismiss();
                    }
                    // Returns true for every key event, so all keys are consumed. Only a back key
                    // press also dismisses the dialog.
                    return true;
                }
            });
        }
        return this;
    }

    /**
     * Requires show to have created the dialog.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public void cancel() {
        dialog.cancel();
    }

    private boolean isNull(String str) {
        return str == null || "".equals(str);
    }

}
