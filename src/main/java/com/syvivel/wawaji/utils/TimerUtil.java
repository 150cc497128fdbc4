/*
 * Turns a TextView into a 60-second countdown that shows the seconds left on each tick. At the end
 * it restores the original text and makes the view clickable again. The timer lives in one static
 * field, so only the latest start can be cancelled.
 */
package com.syvivel.wawaji.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码60秒倒计时
 */
public class TimerUtil {

    public static CountDownTimer timer ;

    public static void cancel(){
        // Expects a timer started by start that has not yet been cancelled.
        timer.cancel();
        timer = null;

    }

    public static void start(final TextView textView){
        final String originText  =  textView.getText().toString();
        timer = new CountDownTimer(1000 * 60 ,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: 59990 ms left shows "59s".
                textView.setText(millisUntilFinished / 1000 +"s");

            }

            @Override
            public void onFinish() {
                textView.setText(originText);
                textView.setClickable(true);
                cancel();

            }
        };
        timer.start();
    }




}
