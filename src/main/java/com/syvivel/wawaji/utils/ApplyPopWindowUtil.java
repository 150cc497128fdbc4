/*
 * The same popup as ChargePopWindowUtil, with the balance row switched on through withBalance.
 */
package com.syvivel.wawaji.utils;

/**
 * 申请发货时底部弹出的支付方式选择(支付宝/微信/余额), 点击的view的tag即支付方式
 */
public class ApplyPopWindowUtil extends ChargePopWindowUtil {

    public static ApplyPopWindowUtil init() {
        return new ApplyPopWindowUtil();
    }

    @Override
    protected boolean withBalance() {
        return true;
    }
}
