/*
 * Inflates a popup of payment choices, shows it at the bottom of the anchor's window, dismisses it
 * on a tap and passes the tapped view to the listener. Subclasses decide whether the balance row
 * appears by overriding withBalance, which show checks on every call.
 */
package com.syvivel.wawaji.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syvivel.wawaji.R;

/**
 * 充值时底部弹出的支付方式选择(支付宝/微信), 点击的view的tag即支付方式
 */
public class ChargePopWindowUtil {

    public static ChargePopWindowUtil init() {
        return new ChargePopWindowUtil();
    }

    public void show(Activity activity, int anchorId, final OnPopupWindowClickLinstener linstener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_pay, null);
        // Focusable, so the popup takes touches and the back key. With a background set, outside
        // taps also close it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then passes the clicked view. The listener tells the options
                // apart by that view.
                popupWindow.dismiss();
                linstener.popClick(v);
            }
        };
        view.findViewById(R.id.pay_zhifubao).setOnClickListener(onClickListener);
        view.findViewById(R.id.pay_weixin).setOnClickListener(onClickListener);
        if (withBalance()) {
            View yue = view.findViewById(R.id.pay_yue);
            // The balance row is made visible only here. Otherwise it keeps the visibility set in
            // the layout.
            yue.setVisibility(View.VISIBLE);
            yue.setOnClickListener(onClickListener);
        }
        View parent = activity.findViewById(anchorId);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 是否显示余额支付
     */
    protected boolean withBalance() {
        return false;
    }

    public interface OnPopupWindowClickLinstener {
        void popClick(View v);
    }
}
