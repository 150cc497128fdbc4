/*
 * Checks that the play-records screen matches the backend's Me.toyRecord reply for the signed-in
 * user. The count, the list adapter's size, and the first row's name and time right after the
 * title must all agree with that reply.
 */
package com.syvivel.wawaji.activity.userView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShangjiActivityTest {

    private Host host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void playRecordsListEveryRecordOfToyRecord() throws Exception {
        host = new Host();
        MeTab.open(host);
        Activity a = host.click(R.id.wode_shangji);
        // The records are fetched with the same session after the screen opens, so both sides read
        // the same records.
        JSONObject rec = (JSONObject) MeTab.call(host, MeTab.me("Me.toyRecord"));
        assertEquals(7, rec.getIntValue("count"));
        assertEquals(rec.getIntValue("count"), ((ListView) a.findViewById(R.id.lv_shangji)).getAdapter().getCount());
        JSONObject first = rec.getJSONArray("list").getJSONObject(0);
        String t = MeTab.texts(a);
        assertTrue(t, t.startsWith("上机记录 | " + first.getString("name") + " | " + first.getString("datetime") + " |"));
    }
}
