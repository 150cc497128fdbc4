package com.syvivel.wawaji.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.base.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.sharesdk.framework.Platform;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private Host host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void bannerPageShowsItsUrlAndTitleAndShareLinksShare() throws Exception {
        host = new Host();
        MainActivity main = host.signIn();
        // The banner group's child 0 is its ViewPager, and clicking the pager's first page opens
        // the web screen.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        banner.getChildAt(0).performClick();
        WebActivity web = host.runUntil(WebActivity.class, 1000);
        String url = host.backend.url() + "/web/activity.html";
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.rootView)).getChildAt(0);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Robolectric's WebView loads nothing, so the finish callback is called by hand to trigger
        // the title copy.
        client.onPageFinished(view, url);
        assertEquals(view.getTitle(), ((TextView) web.findViewById(R.id.titleView)).getText().toString());

        // Drains the shares recorded so far, so the later call returns only the two made here.
        Platform.takeShares();
        assertTrue(client.shouldOverrideUrlLoading(view, "share://wechat"));
        assertTrue(client.shouldOverrideUrlLoading(view, "share://friends"));
        host.run(200);
        // Each share is recorded as the platform name followed by |title|text|avatar|invite link
        // for uid 1001.
        String share = "|一起来抓娃娃|校园在线抓娃娃，送你娃娃币|" + App.getInstance().getUserBean().getAvatar() + "|"
                + host.backend.url() + "/web/invite.html?uid=1001";
        assertEquals(Arrays.asList("Wechat" + share, "WechatMoments" + share), Platform.takeShares());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Share links return true and leave the last loaded URL unchanged.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());

        assertTrue(client.shouldOverrideUrlLoading(view, host.backend.url() + "/web/next.html"));
        assertEquals(host.backend.url() + "/web/next.html", shadowOf(view).getLastLoadedUrl());
    }
}
