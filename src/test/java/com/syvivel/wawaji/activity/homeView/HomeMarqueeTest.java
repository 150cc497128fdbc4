/*
 * After sign-in, waits for the home marquee to fill from the game socket's login reply, then
 * checks that it holds exactly two win notices in the order shown.
 */
package com.syvivel.wawaji.activity.homeView;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import android.widget.ViewFlipper;

import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeMarqueeTest {

    private Host host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void marqueeFilledFromSocketLoginReply() throws Exception {
        host = new Host();
        MainActivity main = host.signIn();
        ViewFlipper marquee = main.findViewById(R.id.marqueeView);
        // Polls in 100 ms steps for up to 3 s and stops at the first child, because the socket
        // reply arrives asynchronously; the count of 2 then expects both notices to be added
        // together.
        for (int t = 0; t < 3000 && marquee.getChildCount() == 0; t += 100) {
            host.run(100);
        }
        assertEquals(2, marquee.getChildCount());
        assertEquals("抓娃娃达人抓中了小熊公仔", ((TextView) marquee.getChildAt(0)).getText().toString());
        assertEquals("小爪子抓中了兔子抱枕", ((TextView) marquee.getChildAt(1)).getText().toString());
    }
}
