/*
 * Shows short toasts through one Toast built when the class loads; each call changes its text and
 * shows it again.
 */
package com.syvivel.wawaji.utils;

import android.widget.Toast;

import com.syvivel.wawaji.base.App;

/**
 * 提示信息
 */
public class ToastUtil {

    private static Toast sToast;

    static {
        sToast = Toast.makeText(App.getInstance(), "", Toast.LENGTH_SHORT);
    }

    public static void show(String text) {
        sToast.setText(text);
        sToast.show();
    }
}
