/*
 * Shows a full-width sheet at the bottom of the screen that lists strings through MySimpleAdapter.
 * It also exposes the add-card text and the confirm button for callers to wire up. The constructor
 * inflates the layout and sets the adapter once. show builds the Dialog, and a confirm press
 * closes it and calls the caller's sure() without checking any selection.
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
import android.widget.ListView;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.adapter.MySimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class BankCardListDialog {
    private Context context = null;
    public Dialog dialog;
    private ImageView close;
    private TextView title;
    public ListView listView;
    public TextView addCard;
    public Button button;
    private View view;
    private List<String> listData = new ArrayList<String>();

    public BankCardListDialog(Context context, List<String> listData) {
        super();
        this.context = context;
        // Replaces the empty list from the field initializer with the caller's list, which the
        // adapter receives in init.
        this.listData = listData;
        init();
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_bank_card_list, null);
        close = (ImageView) view.findViewById(R.id.dialog_bank_card_list_iv_close);
        title = (TextView) view.findViewById(R.id.dialog_bank_card_list_tv_title);
        listView = (ListView) view.findViewById(R.id.dialog_bank_card_list_lv_listview);
        addCard = (TextView) view.findViewById(R.id.dialog_bank_card_list_tv_add);
        button = (Button) view.findViewById(R.id.dialog_bank_card_list_btn_sure);
        // The adapter is created only here, at construction, with the list passed in.
        MySimpleAdapter adapter = new MySimpleAdapter(context, listData);
        listView.setAdapter(adapter);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public void show(final BankCardListInterface buttonClickInterface) {
        if (context != null) {
            // Theme id 0 makes Dialog use the context's default dialog theme. The context must be
            // an Activity for the cast below.
            dialog = new Dialog(context, 0);
            dialog.show();
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.bankcard_dialog_style);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager m = ((Activity) context).getWindowManager();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            Display d = m.getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full display width with bottom gravity makes the dialog span the bottom edge.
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
                    // Keys other than a back press are not consumed.
                    return false;
                }
            });

        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss and cancel both run on the same dialog before the callback is called.
                // Both require show to have created it.
                dismiss();
                cancel();
                if (buttonClickInterface != null) {
                    buttonClickInterface.sure();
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

    public interface BankCardListInterface {
        public void sure();
    }

}
