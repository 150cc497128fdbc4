/*
 * Compares the config's latest version name with the installed versionName as plain strings. Any
 * difference, newer or older, shows a prompt that opens apk_url through a VIEW intent.
 */
package com.syvivel.wawaji.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.syvivel.wawaji.bean.ConfigBean;

public class VersionUtil {

    /**
     * 配置里的最新版本 apk_ver 与安装的 versionName 不同时提示下载 apk_url; 已是最新时回调 upToDate
     */
    public static void checkVersion(ConfigBean configBean, final Activity activity, Runnable upToDate) {
        // Stays empty if the package lookup fails, so any non-empty apk_ver then counts as
        // different.
        String current = "";
        try {
            current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            L.e("VersionUtil", e.toString());
        }
        // A missing config or an empty apk_ver counts as up to date: upToDate runs and no prompt
        // is shown.
        if (configBean == null || TextUtils.isEmpty(configBean.getApk_ver()) || configBean.getApk_ver().equals(current)) {
            if (upToDate != null) {
                upToDate.run();
            }
            return;
        }
        final String url = configBean.getApk_url();
        DialogUitl.messageDialog(activity, "发现新版本" + configBean.getApk_ver(), "请下载安装新版本", new DialogUitl.Callback() {
            @Override
            public void confirm() {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }).show();
    }
}
