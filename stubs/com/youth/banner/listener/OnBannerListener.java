// Small stand-in for the banner library's OnBannerListener, written for this app.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
