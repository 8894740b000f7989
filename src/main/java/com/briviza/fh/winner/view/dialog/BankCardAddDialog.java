/*
 * Shows a full-width sheet at the bottom of the screen for entering a bank card number. The
 * constructor inflates the layout, sets the hint color, and shows or hides the back text according
 * to showBack. show builds and displays the Dialog and wires the confirm button. A press runs
 * validate, and only valid input closes the dialog and calls the caller's sure().
 */
package com.briviza.fh.winner.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.ClearEditText;

public class BankCardAddDialog {
    private Context context = null;
    public Dialog dialog;
    private ImageView close;
    private TextView title;
    public TextView back;
    public ClearEditText input;
    private Button button;
    private View view;
    /**
     * Controls only whether the back text view is visible. This class attaches no click handler to
     * it.
     */
    boolean showBack = true;

    public BankCardAddDialog(Context context, boolean showBack) {
        super();
        this.context = context;
        this.showBack = showBack;
        init();
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_get_bank_card, null);
        close = (ImageView) view.findViewById(R.id.dialog_get_bank_card_iv_close);
        title = (TextView) view.findViewById(R.id.dialog_get_bank_card_tv_title);
        back = (TextView) view.findViewById(R.id.dialog_get_bank_card_tv_back);
        input = (ClearEditText) view.findViewById(R.id.dialog_get_bank_card_et_input);
        button = (Button) view.findViewById(R.id.dialog_get_bank_card_btn_sure);
        input.setHintTextColor(context.getResources().getColor(R.color.public_editview_hint_color));
        if (showBack) {
            back.setVisibility(View.VISIBLE);
        } else {
            back.setVisibility(View.GONE);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public void show(final BankCardAddInterface buttonClickInterface) {
        if (context != null) {
            // Theme id 0 makes Dialog use the context's default dialog theme.
            dialog = new Dialog(context, 0);
            dialog.show();
            // Because the dialog is not cancelable, the key listener below is what closes it on
            // back.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.bankcard_dialog_style);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager m = ((Activity) context).getWindowManager();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            Display d = m.getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is set to the full display width, which together with bottom gravity
            // places it as a sheet along the bottom edge.
            lp.width = d.getWidth();
            try {
                window.setContentView(view);
                window.setAttributes(lp);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dismiss();
                        return true;
                    }
                    // Only a back key press is consumed. All other keys pass through to the
                    // dialog.
                    return false;
                }
            });

        }
        // Attached even when the context is null, though in that case no dialog exists to dismiss.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    dismiss();
                    cancel();
                    if (buttonClickInterface != null) {
                        buttonClickInterface.sure();
                    }
                }
            }
        });
    }

    /**
     * Checks run in order, so only the first failing check shows a toast. For example, 13
     * characters fail the length check, and 16 characters containing a letter pass the length
     * check but fail the digits check. The emptiness test is whatever FunctionUtil.strNotNull
     * rejects.
     */
    private boolean validate() {
        boolean valid = false;

        String cardNumber = input.getText().toString();
        if (!FunctionUtil.strNotNull(cardNumber)) {
            ToastUtil.showToast("银行卡不能为空");
        } else if (cardNumber.length() < 15 || cardNumber.length() > 20) {
            ToastUtil.showToast("银行卡在15-20位");
        } else if (!FunctionUtil.isNumer(cardNumber)) {
            ToastUtil.showToast("银行卡必须全部是数字");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Both dismiss and cancel require show to have created the dialog.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public void cancel() {
        dialog.cancel();
    }

    public interface BankCardAddInterface {
        public void sure();
    }

}
