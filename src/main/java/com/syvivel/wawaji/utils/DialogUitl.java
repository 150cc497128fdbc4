/*
 * Builds app-styled dialogs without showing them: a loading dialog that cannot be cancelled, an
 * authorizing version of it, and a message dialog with one button. Callers call show and dismiss.
 * Only the message dialog dismisses itself, on its confirm button.
 */
package com.syvivel.wawaji.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvivel.wawaji.R;

public class DialogUitl {

    /**
     * 不可取消的加载框: 转圈加文字, 由调用者show/dismiss
     */
    public static Dialog loadingDialog(Context context, String text) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_loading);
        // Back presses and outside taps are both blocked, so only the caller's dismiss closes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.loading_text)).setText(text);
        return dialog;
    }

    /**
     * 第三方授权时的加载框
     */
    public static Dialog loginAuthDialog(Context context) {
        return loadingDialog(context, "正在授权...");
    }

    /**
     * 标题, 内容和一个确定按钮; 点确定关闭, 有callback时再回调
     */
    public static Dialog messageDialog(Context context, String title, String msg, final Callback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_message);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_text)).setText(msg);
        dialog.findViewById(R.id.dialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before confirm, so the dialog is already closed when the callback
                // runs.
                dialog.dismiss();
                if (callback != null) {
                    callback.confirm();
                }
            }
        });
        // The message dialog keeps Dialog's default cancel behaviour, so back closes it without
        // calling confirm.
        return dialog;
    }

    public interface Callback {
        void confirm();
    }
}
