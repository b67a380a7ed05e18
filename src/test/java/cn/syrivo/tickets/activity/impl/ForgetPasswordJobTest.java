/*
 * Drives the forgot-password flow against the test server. A user is seeded with a known password,
 * and ForgetActivity gets a captcha and SMS code through RegisterJobTest's helpers. The test reads
 * the code the server issued from its state to fill the form. Success is checked on the server's
 * stored password, the saved login preferences and the result code handed back to LoginActivity.
 * Refusals are checked on toasts and on the password and code records staying unchanged.
 */
package cn.syrivo.tickets.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.TestUsers;
import cn.syrivo.tickets.utils.SharePrefUtil;
import ticketserver.State;

/**
 * Job 5: from the login screen's forgot-password link a user proves the phone with captcha and
 * SMS code, sets a new password and is logged in with it. Then the refusals: repeated password
 * differs (nothing sent), an unregistered phone gets no code.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordJobTest {

    private Context app;
    private State state;

    @Before
    public void server() {
        state = TestServer.get().state;
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void userResetsTheForgottenPasswordAndIsLoggedIn() throws Exception {
        // addUser returns the new user's phone, whose stored password starts as old123.
        String phone = TestUsers.addUser("old123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        login.findViewById(R.id.forget_password).performClick();
        // The link starts ForgetActivity for a result, which is why its intent is taken from the
        // for-result record.
        ShadowActivity.IntentForResult toForget = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(ForgetActivity.class.getName(), toForget.intent.getComponent().getClassName());

        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class, toForget.intent).setup().get();
        RegisterJobTest.askSmsCode(forget, phone, RegisterJobTest.captchaText(forget));
        // The code is read back from the server's state rather than from any SMS, so the test
        // waits until the server has stored one for this phone.
        TestServer.waitFor("the SMS code", () -> state.smsCode(phone) != null);
        fill(forget, state.smsCode(phone), "new456", "new456");
        forget.findViewById(R.id.forget_password).performClick();
        TestServer.waitFor("reset and login", forget::isFinishing);

        // Result code 1 marks a reset that also logged in; fed back to LoginActivity, it makes
        // that screen finish too.
        assertEquals(1, shadowOf(forget).getResultCode());
        assertEquals("new456", TestUsers.row(phone).optString("password"));
        assertTrue(SharePrefUtil.getBoolean("txpcConfig", "isLogin", false, app));
        assertEquals(phone, SharePrefUtil.getString("txpcConfig", "USER", "", app));
        shadowOf(login).receiveResult(toForget.intent, 1, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void differentRepeatOrUnknownPhoneIsRefused() throws Exception {
        String phone = TestUsers.addUser("old123");
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class, new Intent(app, ForgetActivity.class)).setup().get();
        String captcha = RegisterJobTest.captchaText(forget);
        String unknown = TestUsers.newPhone();
        // An unknown phone gets a refusal toast and no stored code, even with a correct captcha.
        RegisterJobTest.askSmsCode(forget, unknown, captcha);
        TestServer.waitFor("the refusal", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(state.smsCode(unknown));

        // The captcha text read earlier is used again for the registered phone.
        RegisterJobTest.askSmsCode(forget, phone, captcha);
        TestServer.waitFor("the SMS code", () -> state.smsCode(phone) != null);
        fill(forget, state.smsCode(phone), "new456", "new457");
        forget.findViewById(R.id.forget_password).performClick();
        // The mismatch toast is asserted at once, with no wait, and the stored password stays
        // old123, so the repeat is compared before any reset reaches the server.
        assertEquals("两次输入密码不相同", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());
        assertEquals("old123", TestUsers.row(phone).optString("password"));
    }

    /**
     * Fills the SMS code and both password fields; callers pass the server's own code, so only the
     * two passwords decide the outcome.
     */
    private static void fill(ForgetActivity forget, String code, String pwd, String again) {
        ((EditText) forget.findViewById(R.id.register_code_edit)).setText(code);
        ((EditText) forget.findViewById(R.id.forget_pwd_edit)).setText(pwd);
        ((EditText) forget.findViewById(R.id.forget_second_pwd_edit)).setText(again);
    }
}
