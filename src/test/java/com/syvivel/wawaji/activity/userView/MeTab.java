/*
 * Holds helpers shared by the me-tab tests. open signs in and switches to the me tab, and texts
 * flattens an activity's visible text into one string. me builds a query carrying the signed-in
 * user's uid and token, and call fetches a backend URL directly and returns its data part. call
 * works before sign-in, but me reads the session from App, so it only yields a usable query after
 * open.
 */
package com.syvivel.wawaji.activity.userView;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.base.App;


import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Signs in to the me tab; calls the backend stand-in as another device would. */
public class MeTab {

    public static Activity open(Host host) {
        Activity main = host.signIn();
        host.click(R.id.btn_me);
        return main;
    }

    public static String texts(Activity a) {
        return Host.texts(a.getWindow().getDecorView());
    }

    /** A Me.* call of the signed-in user. */
    public static String me(String service) {
        return "/api/public/appapi/?service=" + service + "&uid=" + App.getInstance().getUid()
                + "&token=" + App.getInstance().getToken();
    }

    /** The payload of a successful backend call. */
    public static Object call(Host host, String pathAndQuery) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(host.backend.url() + pathAndQuery).openStream()) {
            byte[] b = new byte[4096];
            // read returns -1 at end of stream, and the loop stops on any count not above zero.
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
        }
        JSONObject env = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        // The server's msg becomes the assertion message, so a non-zero code fails the test with
        // the server's own explanation.
        assertEquals(env.getString("msg"), 0, env.getIntValue("code"));
        return env.get("data");
    }
}
