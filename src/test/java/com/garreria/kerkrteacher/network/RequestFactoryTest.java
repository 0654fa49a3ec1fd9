/*
 * Sends requests through BaseActivity.sendRequest on an AboutActivity, against a freshly started
 * ServerStandIn. send waits until either a reply lands on its own handler or a toast appears,
 * since errors go to the screen, not to the handler. The tests check that a reply is parsed into
 * the class tied to its request code, how the server judges a withdrawal's encrypted password and
 * amount, and that a closed port ends in a network error toast.
 */
package com.garreria.kerkrteacher.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.activity.AboutActivity;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.media.EncryptUtil;
import com.garreria.kerkrteacher.model.BaseResponse;
import com.garreria.kerkrteacher.model.SmsVerifyResponse;
import com.garreria.kerkrteacher.model.TaskCountResponse;
import com.garreria.kerkrteacher.server.ServerStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class RequestFactoryTest {

    private ServerStandIn server;
    private BaseActivity activity;
    /**
     * Holds a copy of the delivered message, because the message passed to handleMessage is
     * recycled once dispatch returns.
     */
    private Message received;

    @Before
    public void setUp() throws Exception {
        server = ServerStandIn.start();
        activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    /** Sends through a screen's sendRequest; its replies come to this handler, its errors to the screen's. */
    private Message send(String url, HashMap<String, String> params, int requestCode) throws Exception {
        // Cleared so a reply from an earlier send cannot end this wait.
        received = null;
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                received = Message.obtain(msg);
                return true;
            }
        });
        // Reset so only a toast raised by this request counts as an error.
        ShadowToast.reset();
        activity.sendRequest(url, params, handler, requestCode, false, "test");
        // Up to 500 rounds of 10 ms, about 5 seconds; returns null when only a toast arrived.
        for (int i = 0; i < 500 && received == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return received;
    }

    @Test
    public void aReplyReachesTheHandlerAsTheClassOfItsRequestCode() throws Exception {
        Message msg = send(ApiConfig.BASE_URL + "sendCodeSTeaUs.jspx", ApiParams.phoneNumberParams("13900000009"), 1000);

        // what is the request code, while reply.code is the server's status, 1000 on success as
        // the final withdrawal below also shows; here both happen to be 1000.
        assertEquals(1000, msg.what);
        SmsVerifyResponse reply = (SmsVerifyResponse) msg.obj;
        assertEquals(1000, reply.code);
        // the code goes to the phone only
        assertNotNull(server.data.smsCodes.get("13900000009"));
        assertNull(reply.verifyCode);

        TaskCountResponse wallet = (TaskCountResponse) send(ApiConfig.BASE_URL + "selectIncomeTeaSub.jspx",
                ApiParams.teacherIdParams("T1001"), 1016).obj;
        // remainingCount carries the balance: 127.50 earned less 21.00 withdrawn.
        assertEquals("106.50", wallet.remainingCount);
    }

    @Test
    public void theServerChecksTheEncryptedPasswordsOfAWithdrawal() throws Exception {
        String url = ApiConfig.BASE_URL + "withdrawCashTeaSub.jspx";
        BaseResponse wrong = (BaseResponse) send(url, ApiParams.withdrawParams("T1001", "10",
                "王芳", "wangfang@example.com", EncryptUtil.encrypt("12345")), 1018).obj;
        assertEquals(1002, wrong.code);
        assertEquals("密码错误", wrong.message);

        BaseResponse tooMuch = (BaseResponse) send(url, ApiParams.withdrawParams("T1001", "106.51",
                "王芳", "wangfang@example.com", EncryptUtil.encrypt("123456")), 1018).obj;
        assertEquals("余额不足", tooMuch.message);

        send(ApiConfig.BASE_URL + "sendCodeRSTeaUs.jspx", ApiParams.phoneNumberParams("13800000001"), 1001);
        // The reset sends the new password through hmacEncrypt, while the withdrawal sends it
        // through encrypt, and the server matches both against the same password: after the reset
        // to abcdef, abcdef releases the full balance.
        send(ApiConfig.BASE_URL + "forgerPasswordTeaUs.jspx", ApiParams.resetPasswordParams("13800000001",
                EncryptUtil.hmacEncrypt("abcdef"), server.data.smsCodes.get("13800000001")), 1002);
        BaseResponse done = (BaseResponse) send(url, ApiParams.withdrawParams("T1001", "106.50",
                "王芳", "wangfang@example.com", EncryptUtil.encrypt("abcdef")), 1018).obj;
        assertEquals(1000, done.code);
    }

    @Test
    public void anUnreachableServerReachesTheErrorHandler() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        // Binding to port 0 gets a free port; closing it leaves nothing listening there, so the
        // connection is refused.
        socket.close();

        send("http://127.0.0.1:" + closedPort + "/checkTeaSub.jspx", ApiParams.teacherIdParams("T1001"), 1019);

        String shown = ShadowToast.getTextOfLatestToast();
        // Either message passes, since the test does not fix which one a refused connection
        // brings.
        assertTrue(shown, activity.getString(R.string.networkError).equals(shown)
                || activity.getString(R.string.noConnectionError).equals(shown));
    }
}
