/*
 * Collects feedback text and sends it after a confirmation dialog. The submit button checks that
 * the text is not blank and then opens the dialog. The dialog's confirm button reads and checks
 * the text again before calling submint, while its close button only dismisses. submint sends the
 * text, finishes the screen on a non-empty response and shows a toast in either case.
 */
package com.syvivel.wawaji.activity.userView;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.DpUtil;
import com.syvivel.wawaji.utils.ToastUtil;

public class FankuiActivity extends AbsActivity {

    /**
     * Read both by the submit button and later by the dialog's confirm handler.
     */
    EditText etFankui;

    public static void intent(Context context) {
        context.startActivity(new Intent(context, FankuiActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fankui;
    }

    @Override
    protected void initView() {
        setTitleText("我要反馈");
        etFankui = (EditText) findViewById(R.id.et_fankui_text);
        TextView tvSubmint = (TextView) findViewById(R.id.submint);
        tvSubmint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before the check, so whitespace alone counts as empty and the dialog
                // does not open.
                if (TextUtils.isEmpty(etFankui.getText().toString().trim())) {
                    ToastUtil.show("请先输入您要反馈的内容！");
                    return;
                }
                showFanKuiDialog(FankuiActivity.this);
            }
        });
    }

    public void showFanKuiDialog(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_zhengfang, null, false);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(dialogView);
        // Back and outside touches cannot cancel the dialog, so it closes only through its two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A fixed 280 by 280 dp square, converted to pixels for the window parameters.
        lp.width = DpUtil.dp2px(280);
        lp.height = DpUtil.dp2px(280);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bottomToTopAnim);

        // The dialog layout has one-button and two-button variants. Only the single-button row is
        // shown here.
        dialogView.findViewById(R.id.dialog_one_btn).setVisibility(View.VISIBLE);
        dialogView.findViewById(R.id.dialog_two_btn).setVisibility(View.GONE);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
        tvTitle.setText("反馈成功");
        TextView tvOnebtn = (TextView) dialogView.findViewById(R.id.dialog_one_btn);
        tvOnebtn.setText("确定");
        TextView tvText = (TextView) dialogView.findViewById(R.id.dialog_text);
        tvText.setText("感谢您\n我们会认真处理您的反馈~");

        dialogView.findViewById(R.id.dialog_one_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm sends the feedback; the screen finishes when the response arrives.
                dialog.dismiss();
                // The text is read again at confirm time rather than captured when the dialog
                // opened.
                String feedContent = etFankui.getText().toString().trim();
                if (TextUtils.isEmpty(feedContent)) {
                    ToastUtil.show("请先输入您要反馈的内容！");
                    return;
                }
                submint(feedContent);
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close submits nothing and keeps the screen with the typed text.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void submint(String feedback) {
        HttpRequest.feedback(feedback, new MyCallBack() {
            @Override
            public void ok(String responseStr) {
                if (!TextUtils.isEmpty(responseStr)) {
                    FankuiActivity.this.finish();
                }
                // The toast shows whether or not the response was empty. The screen finishes only
                // when the response is non-empty.
                ToastUtil.show(FankuiActivity.this.getString(R.string.fankui_submint));
            }
        });
    }

}
