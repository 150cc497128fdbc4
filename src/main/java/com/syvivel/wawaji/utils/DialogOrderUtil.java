/*
 * Shows one reminder dialog with a caller-supplied title and text, keeps the latest one in mDialog
 * so dismiss() can close it, and hands out one shared instance through init().
 */
package com.syvivel.wawaji.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvivel.wawaji.R;

public class DialogOrderUtil {

    private String TAG = "DialogOrderUtil";
    /**
     * Created by the first init() call and shared by every caller, together with its mDialog.
     */
    static DialogOrderUtil dialogOrderUtil;
    Dialog mDialog;

    public static DialogOrderUtil init() {
        if (dialogOrderUtil == null) {
            dialogOrderUtil = new DialogOrderUtil();
        }
        return dialogOrderUtil;
    }


    /**
     * Closes the most recently shown reminder, and does nothing before the first one.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }


    //提醒页面
    public void showTiXingDialog(Context mContext, String title, String text) {
        // Reuses the ready/result layout, hiding the two-button row and showing a single button
        // instead. That button and the close icon only dismiss their own dialog, and nothing is
        // reported back. Back and outside taps are disabled.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_zhengfang, null, false);
        // The chained assignment keeps a final local for the listeners and also stores the dialog
        // for dismiss().
        final Dialog dialog = mDialog = new Dialog(mContext, R.style.dialog2);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DpUtil.dp2px(260);
        lp.height = DpUtil.dp2px(300);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bottomToTopAnim);

        TextView titleText = (TextView) view.findViewById(R.id.dialog_title);
        titleText.setText(title);
        TextView textView = (TextView) view.findViewById(R.id.dialog_text);
        textView.setText(text);
        // The shared layout holds both a two-button row and a single button. Hiding the row and
        // showing the single button puts it into one-action mode.
        view.findViewById(R.id.dialog_two_btn).setVisibility(View.GONE);
        TextView oneBtn = (TextView) view.findViewById(R.id.dialog_one_btn);
        oneBtn.setVisibility(View.VISIBLE);

        view.findViewById(R.id.dialog_one_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //关闭
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mDialog.show();
    }




    public interface ReadyCallback {
        void confirm();

        void cancel();
    }

    public interface ResultCallback {
        void confirm();

        void cancel();
    }


}
