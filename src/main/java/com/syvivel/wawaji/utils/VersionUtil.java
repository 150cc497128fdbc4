package com.syvivel.wawaji.utils;

import android.app.Activity;

import com.syvivel.wawaji.bean.ConfigBean;

public class VersionUtil {

    /**
     * 配置里没有版本字段, 无从比较, 当前安装的版本即视为最新: 只在传了upToDate时回调它
     */
    public static void checkVersion(ConfigBean configBean, Activity activity, Runnable upToDate) {
        if (upToDate != null) {
            upToDate.run();
        }
    }
}
