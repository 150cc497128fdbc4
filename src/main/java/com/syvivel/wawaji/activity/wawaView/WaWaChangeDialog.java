/*
 * Asks the user to confirm an exchange, showing a coin amount read from its arguments followed by
 * the configured coin name. The view is inflated in onCreateDialog and filled in
 * onActivityCreated, which runs afterwards. Confirm dismisses the dialog and then runs the
 * Runnable given to setConfirmCallback. Cancel and close only dismiss it.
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
import android.widget.TextView;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.utils.DpUtil;
import com.syvivel.wawaji.utils.WordUtil;

public class WaWaChangeDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Argument key for the coin amount. If the key is missing, 0 is shown.
     */
    public static final String CAN_CHANGE_COIN = "coin";

    private Context mContext;
    private View mRootView;
    /**
     * Set by setConfirmCallback, run only on confirm, and cleared in onDestroy.
     */
    private Runnable mRunnable;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_wawa_change_dialog, null, false);
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(mRootView);
        // With both flags off, neither an outside touch nor the back key closes the dialog, so
        // only its three buttons can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A fixed 260 x 300 dp box, converted to pixels for the window.
        params.width = DpUtil.dp2px(260);
        params.height = DpUtil.dp2px(300);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.bottomToTopAnim);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An arguments bundle must be supplied before the dialog is shown, because it is read here
        // without a null check.
        Bundle bundle = getArguments();
        final int coin = bundle.getInt(CAN_CHANGE_COIN, 0);
        TextView resultText = mRootView.findViewById(R.id.result_text);
        resultText.setText(WordUtil.getString(R.string.wawa_can_change) + coin + App.getInstance().getConfigBean().getName_coin());
        mRootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The dialog is dismissed before the callback runs, so the callback can open other
                // UI.
                dismiss();
                if (mRunnable != null) {
                    mRunnable.run();
                }
                break;
            case R.id.btn_cancel:
            case R.id.btn_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the callback so the dialog no longer holds it after it is destroyed.
        mRunnable = null;
    }

    public void setConfirmCallback(Runnable runnable) {
        mRunnable = runnable;
    }

}
