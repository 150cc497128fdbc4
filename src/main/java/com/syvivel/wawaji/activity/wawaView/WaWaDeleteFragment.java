/*
 * A modal confirm dialog, centred and sized 260 by 300 dp, that runs a callback supplied by the
 * caller when the confirm button is pressed. The close and cancel buttons only dismiss it. Back
 * presses and taps outside the dialog are disabled, so these three buttons are the only way out.
 * The callback is dropped when the fragment is destroyed.
 */
package com.syvivel.wawaji.activity.wawaView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.utils.DpUtil;

public class WaWaDeleteFragment extends DialogFragment implements View.OnClickListener {
    private Context mContext;
    private View mRootView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listeners are attached here because mRootView is only inflated in onCreateDialog,
        // which the framework calls before onActivityCreated.
        mRootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                // The dialog is dismissed before the callback runs. With no callback set, confirm
                // behaves like cancel.
                dismiss();
                if (mRunnable != null) {
                    mRunnable.run();
                }
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_wawa_delete, null, false);
        Dialog dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(mRootView);
        dialog.setCanceledOnTouchOutside(false);
        // Together with the line above, this means the dialog can only close through its own
        // buttons.
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DpUtil.dp2px(260);
        lp.height = DpUtil.dp2px(300);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.bottomToTopAnim);
        return dialog;
    }

    private Runnable mRunnable;

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRunnable = null;
    }

    /**
     * Set this before the user can press confirm. It is cleared in onDestroy, so a recreated
     * fragment has no callback until the caller sets one again.
     */
    public void setConfirmCallback(Runnable runnable) {
        mRunnable = runnable;
    }
}
