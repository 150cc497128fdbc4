/*
 * A plain AppCompatRadioButton subclass with only the XML inflation constructor, so it can be
 * declared in layouts.
 */
package com.syvivel.wawaji.view;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * 订单/优惠券等页的顶部标签, 选中状态由页面换文字颜色和背景表示
 */
public class MyRadioButton extends AppCompatRadioButton {

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
