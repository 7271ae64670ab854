/*
 * Drives the login screen against the test server, which records each code it sends so a test can
 * read it back and type it in. The screen's parts are the phone field, the code field, the
 * send-code button and the submit button. Each test first calls openLogin, which stores the
 * launched activity in login. The type, sendButton and submit helpers all look up views on that
 * stored activity, so a relaunch moves every later lookup to the new screen. The tests cover a
 * full login and what it stores, the rule that enables submit, the sixty-second resend countdown,
 * refusals, server failures and the loading dialog.
 */
package com.oblavo.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.oblavo.charging.mvp.ui.activity.LoginActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.net.URI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestBase {

    private static final String PHONE = "13800138000";

    private LoginActivity login;

    private LoginActivity openLogin() {
        login = launch(LoginActivity.class);
        return login;
    }

    /**
     * Replaces the field's whole text, so each call overwrites what an earlier call typed rather
     * than appending to it.
     */
    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private TextView sendButton() {
        return login.findViewById(R.id.tv_sendsms);
    }

    private Button submit() {
        return login.findViewById(R.id.btn_submit);
    }

    @Test
    public void sentCodeLogsInStoresTheAccountAndCloses() {
        openLogin();
        type(R.id.et_phone, PHONE);
        sendButton().performClick();
        // A null here would mean the server never sent a code to this number, which the next line
        // rules out.
        String code = server.codeSentTo(PHONE);
        assertNotNull(code);
        // The click starts the countdown at once, so the label reads the full sixty seconds before
        // any time passes. One step of advanceRx then takes it down by exactly one second.
        assertEquals("60s后重试", sendButton().getText().toString());
        advanceRx(1);
        assertEquals("59s后重试", sendButton().getText().toString());

        type(R.id.et_smscode, code);
        assertTrue(submit().isEnabled());
        submit().performClick();
        // The account is checked only after idle(), so the assertions below see the state the
        // login response left behind.
        idle();

        MVPApp app = MVPApp.mvpApp;
        assertTrue(app.isLogin);
        assertFalse(app.accountInfo.userId.isEmpty());
        assertFalse(app.accountInfo.token.isEmpty());
        assertEquals(PHONE, app.accountInfo.phoneNum);
        // The same id and token must also be in shared preferences under user_id and token, and
        // the number under phone_num, so the login outlasts the in-memory account.
        assertEquals(app.accountInfo.userId, SPUtils.getInstance().getString("user_id"));
        assertEquals(app.accountInfo.token, SPUtils.getInstance().getString("token"));
        assertEquals(PHONE, SPUtils.getInstance().getString("phone_num"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void submitNeedsElevenCharsStartingWithOneAndASixDigitCode() {
        openLogin();
        type(R.id.et_smscode, "123456");
        // Ten digits, one short of eleven, so submit stays disabled even though the code is a
        // valid six digits.
        type(R.id.et_phone, "1380013800");
        assertFalse(submit().isEnabled());
        // Eleven digits, but the first is 2 rather than 1, so submit is still refused.
        type(R.id.et_phone, "23800138000");
        assertFalse(submit().isEnabled());
        type(R.id.et_phone, "13500135000");
        assertTrue(submit().isEnabled());
        // A five-digit code disables submit again, even with a good number.
        type(R.id.et_smscode, "12345");
        assertFalse(submit().isEnabled());
        // The number is kept for the next visit, where the code still has to be entered.
        type(R.id.et_smscode, "123456");
        submit().performClick();
        // openLogin relaunches the screen and replaces login, so submit() below reads the new
        // screen's button. The number comes back prefilled but the code field is empty, which
        // keeps submit disabled.
        assertEquals("13500135000", ((EditText) openLogin().findViewById(R.id.et_phone)).getText().toString());
        assertFalse(submit().isEnabled());
    }

    @Test
    public void countdownBlocksResendingForSixtySecondsThenResets() {
        openLogin();
        type(R.id.et_phone, "13700137000");
        sendButton().performClick();
        String first = server.codeSentTo("13700137000");
        advanceRx(59);
        assertEquals("1s后重试", sendButton().getText().toString());
        // With one second left a click sends nothing: the server still holds the first code and
        // the label is unchanged.
        sendButton().performClick();
        assertEquals(first, server.codeSentTo("13700137000"));
        assertEquals("1s后重试", sendButton().getText().toString());

        advanceRx(1);
        // The sixtieth second resets the label. Five more seconds show that it stays reset rather
        // than counting again.
        assertEquals("获取验证码", sendButton().getText().toString());
        advanceRx(5);
        assertEquals("获取验证码", sendButton().getText().toString());
        sendButton().performClick();
        assertEquals("60s后重试", sendButton().getText().toString());
    }

    @Test
    public void wrongNumberAndWrongCodeToastAndKeepTheScreen() {
        openLogin();
        type(R.id.et_phone, "23800138000");
        sendButton().performClick();
        assertEquals("请填写正确的手机号码", latestToast());
        // A number starting with 2 is rejected before any request, so no code reaches the server
        // and the button keeps its normal text.
        assertNull(server.codeSentTo("23800138000"));
        assertEquals(str(R.string.login_send_code), sendButton().getText().toString());

        String phone = "13900139000";
        type(R.id.et_phone, phone);
        sendButton().performClick();
        String code = server.codeSentTo(phone);
        // Picks a code that cannot match the one sent: if the server sent 000000 the test types
        // 111111, otherwise it types 000000.
        type(R.id.et_smscode, code.equals("000000") ? "111111" : "000000");
        submit().performClick();
        assertEquals("Wrong verification code", latestToast());
        assertFalse(login.isFinishing());
        assertFalse(MVPApp.mvpApp.isLogin);
        // A refused login must leave no user id in shared preferences; reading the key back gives
        // the empty string.
        assertEquals("", SPUtils.getInstance().getString("user_id"));
    }

    /**
     * The server cannot be reached: the login toasts and stays, the code can be asked for again
     * once it is back, and the loading dialog closes after each failed request.
     */
    @Test
    public void unreachableServerToastsKeepsTheScreenAndClosesTheLoadingDialog() {
        openLogin();
        String phone = "13400134000";
        type(R.id.et_phone, phone);
        type(R.id.et_smscode, "123456");
        // The port is read before stopping, so start(port) brings the server back at the same
        // address that server.baseUrl() reported.
        int port = URI.create(server.baseUrl()).getPort();
        // Dialog states are recorded inside the try and asserted only at the end. That way the
        // server is restarted and the other checks run before a dialog left open is reported.
        boolean openAfterLogin;
        boolean openAfterSend;
        server.stop();
        try {
            submit().performClick();
            assertEquals("登录失败", latestToast());
            Dialog loading = ShadowDialog.getLatestDialog();
            openAfterLogin = loading.isShowing();
            // Backing out of the dialog after each check lets the next request start without a
            // leftover dialog.
            loading.onBackPressed();
            sendButton().performClick();
            openAfterSend = loading.isShowing();
            loading.onBackPressed();
        } finally {
            server.start(port);
        }
        assertFalse(login.isFinishing());
        assertFalse(MVPApp.mvpApp.isLogin);
        // No code was recorded while the server was down; the send after the restart is the first
        // one to reach it.
        assertNull(server.codeSentTo(phone));
        sendButton().performClick();
        assertNotNull(server.codeSentTo(phone));
        assertEquals("60s后重试", sendButton().getText().toString());
        assertFalse("loading dialog left open after a failed login", openAfterLogin);
        assertFalse("loading dialog left open after a failed send", openAfterSend);
    }

    @Test
    public void loadingDialogShowsWhileSendCodeAndLoginRequestsRun() {
        TestScheduler io = new TestScheduler();
        // Routes every io-scheduled task to a TestScheduler, so each request stays pending until
        // triggerActions is called. This is what lets the test see the dialog while a request is
        // still running.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        openLogin();
        String phone = "13600136000";
        type(R.id.et_phone, phone);

        sendButton().performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Nothing has reached the server yet, because the io work has not been triggered.
        assertNull(server.codeSentTo(phone));
        io.triggerActions();
        idle();
        assertFalse(loading.isShowing());
        assertEquals("60s后重试", sendButton().getText().toString());

        type(R.id.et_smscode, server.codeSentTo(phone));
        submit().performClick();
        assertTrue(loading.isShowing());
        // The login likewise stays incomplete until its io action runs.
        assertFalse(MVPApp.mvpApp.isLogin);
        io.triggerActions();
        idle();
        assertFalse(loading.isShowing());
        assertTrue(MVPApp.mvpApp.isLogin);
    }
}
