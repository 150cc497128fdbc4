/*
 * Checks the feedback screen opened from the Me tab; submit() types the text, taps submit and
 * returns the latest dialog. Confirming the dialog sends the trimmed text for user 1001 and closes
 * the screen. Blank text opens no dialog, and closing the dialog sends nothing and keeps both the
 * screen and the text.
 */
package com.syvivel.wawaji.activity.userView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FankuiActivityTest {

    private Host host;

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * getLatestDialog returns whichever dialog came last, possibly one from before, so callers
     * compare it with an earlier one to tell whether submit opened a new dialog.
     */
    private Dialog submit(Activity a, String text) {
        ((EditText) a.findViewById(R.id.et_fankui_text)).setText(text);
        host.click(R.id.submint);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void writtenFeedbackIsSentAndTheScreenCloses() throws Exception {
        host = new Host();
        MeTab.open(host);
        Activity a = host.click(R.id.wode_yijianfankui);
        submit(a, " 夹子太松了 ").findViewById(R.id.dialog_one_btn).performClick();
        host.run(500);
        assertTrue(a.isFinishing());
        assertTrue(host.top() instanceof MainActivity);
        // The leading and trailing spaces are gone from what the backend stored.
        assertEquals(Collections.singletonList("夹子太松了"), host.backend.feedback("1001"));
    }

    @Test
    public void emptyFeedbackGivesItsMessageAndClosingTheDialogSendsNothingAndStays() throws Exception {
        host = new Host();
        MeTab.open(host);
        Activity a = host.click(R.id.wode_yijianfankui);
        Dialog before = ShadowDialog.getLatestDialog();
        // A single space counts as empty: no new dialog appears, only a toast, and the feedback
        // screen stays on top.
        assertSame(before, submit(a, " "));
        assertEquals("请先输入您要反馈的内容！", ShadowToast.getTextOfLatestToast());
        assertSame(a, host.top());

        Dialog d = submit(a, "夹子太松了");
        assertNotSame(before, d);
        d.findViewById(R.id.dialog_close).performClick();
        host.run(500);
        assertSame(a, host.top()); // closing keeps the screen and the typed text
        assertEquals("夹子太松了", ((EditText) a.findViewById(R.id.et_fankui_text)).getText().toString());
        assertTrue(host.backend.feedback("1001").isEmpty());
    }
}
