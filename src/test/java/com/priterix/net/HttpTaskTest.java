/*
 * Runs HttpTask the way the screens do and checks the Message its Handler receives. On success,
 * arg1 is 1 and obj holds the server's JSON reply; when the server cannot be reached, arg1 is 0
 * and obj holds error text. Register and gift task objects are used against the GameServer, whose
 * recorded calls show what was sent. A second test makes a notice GET through the Apache
 * DefaultHttpClient.
 */
package com.priterix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalmera.pet.s2.config.DomainConfig;
import com.dalmera.pet.s2.net.GiftTaskObject;
import com.dalmera.pet.s2.net.RegisterTaskObject;

import gameserver.GameServer;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
    @Rule
    public final TestRule server = GameServer.rule();

    /** Runs the task as the screens do and returns what their Handler gets. */
    private static Message send(HttpTaskObject object) throws InterruptedException {
        // The handler is an anonymous class, so it stores the message in an array slot instead of
        // a local variable.
        final Message[] got = new Message[1];
        HttpTask task = new HttpTask();
        task.setCompleteHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a message after handleMessage returns, so a copy is kept for
                // the asserts.
                got[0] = Message.obtain(msg);
            }
        });
        task.execute(new HttpTaskObject[] {object});
        // The task works on another thread, so the loop sleeps 10 ms and then idles the main
        // looper to deliver the reply; after 1500 rounds (about 15 s) it gives up and returns
        // null.
        for (int i = 0; i < 1500 && got[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got[0];
    }

    @Test
    public void registerGivesAUserIndexAndAnUnreachableServerAnErrorText() throws Exception {
        // An index of -1 makes the server register a new user; the email contains a non-ASCII
        // character to check that the server receives it intact.
        Message msg = send(new RegisterTaskObject("http://app.gameserver.example", -1, "id", "imei", "\u00fc@b", "1.0"));
        assertEquals(1, msg.arg1);
        assertEquals("\u00fc@b", GameServer.running().calls("register").get(0).get("email"));
        JSONObject reply = new JSONObject(msg.obj.toString());
        int idx = Integer.parseInt(reply.get("user_idx").toString());
        assertEquals("n", reply.get("gcm_regid_yn").toString());
        assertTrue(idx > 0);
        // Registering again with the index just received gives back that same index.
        msg = send(new RegisterTaskObject("http://app.gameserver.example", idx, "id", "imei", "a@b", "1.0"));
        assertEquals(idx, new JSONObject(msg.obj.toString()).getInt("user_idx"));

        // With the server stopped, the gift request fails: arg1 is 0, and obj still carries a
        // non-empty error text.
        GameServer.stop();
        msg = send(new GiftTaskObject("http://app.gameserver.example", idx));
        assertEquals(0, msg.arg1);
        assertFalse(msg.obj.toString().isEmpty());
    }

    /** BaseActivity.SyncHttp's GET, with android-all's HttpParams classes in the sandbox. */
    @Test
    public void defaultHttpClientGetsTheNotice() throws Exception {
        GameServer.running().setNotice("Maintenance at noon");
        HttpClient client = new DefaultHttpClient();
        // Both the connect and read timeouts are set to 10000 ms on the client's parameters.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
        HttpResponse response = client.execute(new HttpGet(DomainConfig.URL_NOTICE()));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The response entity is written into a byte buffer and decoded as UTF-8; shutting down
        // the connection manager then releases the client's connections.
        response.getEntity().writeTo(body);
        client.getConnectionManager().shutdown();
        assertEquals("Maintenance at noon", body.toString("UTF-8"));
    }
}
