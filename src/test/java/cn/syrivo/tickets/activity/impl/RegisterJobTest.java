/*
 * Drives registration against the test server's shared state. The login screen starts
 * RegisterActivity for a result. The test reads the captcha answer the server stored, asks for an
 * SMS code, types the code the server recorded for that phone and registers. It then checks the
 * users table, the login keys in the txpcConfig preferences, and the result handed back to login.
 * The two static helpers take any Activity, and askSmsCode picks its phone field by whether the
 * screen is a ForgetActivity, so screens with the same captcha and SMS controls can use them.
 */
package cn.syrivo.tickets.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.TestUsers;
import cn.syrivo.tickets.bean.CaptchaInfo;
import cn.syrivo.tickets.utils.SharePrefUtil;
import ticketserver.State;

/**
 * Job 4: from the login screen's title button a new user registers: reads the captcha picture,
 * gets an SMS code for the phone, sets a password, and is logged in at once; login closes too.
 * Then the refusals: a wrong captcha gets no SMS code, a wrong SMS code makes no account.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    /**
     * The application context, used both for building intents and for reading the txpcConfig
     * preferences the app writes.
     */
    private Context app;
    /**
     * The shared server's data, read to find the captcha answers, SMS codes and rows the server
     * wrote.
     */
    private State state;

    @Before
    public void server() {
        // Fetched before each test so the server is in place before any screen sends a request.
        state = TestServer.get().state;
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void newUserRegistersWithCaptchaAndSmsCodeAndIsLoggedIn() throws Exception {
        // setup() brings login to resumed, so its title button can be clicked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        login.findViewById(R.id.base_city_layout).performClick();
        // The next launch must be one started for a result, because the end of the test feeds a
        // result back to login through this same intent.
        ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), toRegister.intent.getComponent().getClassName());
        // The request code recorded with the launch is 501.
        assertEquals(501, toRegister.requestCode);

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister.intent).setup().get();
        // A new phone per run, so the users lookup at the end can only refer to this registration.
        String phone = TestUsers.newPhone();
        askSmsCode(register, phone, captchaText(register));
        // The SMS request answers asynchronously; the code the server stored for the phone stands
        // in for reading a real message.
        TestServer.waitFor("the SMS code", () -> state.smsCode(phone) != null);
        ((EditText) register.findViewById(R.id.register_code_edit)).setText(state.smsCode(phone));
        ((EditText) register.findViewById(R.id.register_pwd_edit)).setText("abc12345");
        // Registering also logs the user in, and the screen finishes only after that, so
        // isFinishing is the point to wait for.
        register.findViewById(R.id.register_register).performClick();
        TestServer.waitFor("register and login", register::isFinishing);

        // Result code 1 is the value handed to login below.
        assertEquals(1, shadowOf(register).getResultCode());
        JSONObject user = state.find("users", "userId", phone);
        assertNotNull(user);
        assertEquals("abc12345", user.optString("password"));
        assertTrue(SharePrefUtil.getBoolean("txpcConfig", "isLogin", false, app));
        assertEquals(phone, SharePrefUtil.getString("txpcConfig", "USER", "", app));
        assertNotNull(state.userByToken(SharePrefUtil.getString("txpcConfig", "TOKEN", "", app)));

        // Passing the register result back is what makes login finish with the same code 1.
        shadowOf(login).receiveResult(toRegister.intent, 1, null);
        assertTrue(login.isFinishing());
        assertEquals(1, shadowOf(login).getResultCode());
    }

    @Test
    public void wrongCaptchaOrSmsCodeIsRefused() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent(app, RegisterActivity.class)).setup().get();
        String phone = TestUsers.newPhone();
        String right = captchaText(register);
        // The wrong answer is whichever of 2222 and 3333 differs from the real one. For example, a
        // real answer of 2222 gives 3333, so the guess can never match by chance.
        askSmsCode(register, phone, right.equals("2222") ? "3333" : "2222");
        TestServer.waitFor("the captcha refusal", () -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the captcha refusal no SMS code exists for the phone.
        assertNull(state.smsCode(phone));

        // The retry uses the same screen and phone with the right answer.
        askSmsCode(register, phone, right);
        TestServer.waitFor("the SMS code", () -> state.smsCode(phone) != null);
        // The same trick applies to the SMS code: the typed value is 000000, or 111111 when 000000
        // is the real code.
        String code = state.smsCode(phone);
        ((EditText) register.findViewById(R.id.register_code_edit)).setText(code.equals("000000") ? "111111" : "000000");
        ((EditText) register.findViewById(R.id.register_pwd_edit)).setText("abc12345");
        register.findViewById(R.id.register_register).performClick();
        TestServer.waitFor("the SMS refusal", () -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code keeps the screen open and adds no users row.
        assertFalse(register.isFinishing());
        assertNull(state.find("users", "userId", phone));
    }

    /** Types the phone and the captcha answer and taps the SMS button. */
    static void askSmsCode(android.app.Activity screen, String phone, String captcha) {
        ((EditText) screen.findViewById(screen instanceof ForgetActivity ? R.id.forget_phone_edit : R.id.register_phone_edit)).setText(phone);
        ((EditText) screen.findViewById(R.id.verify_code_edit)).setText(captcha);
        screen.findViewById(R.id.register_code_btn).performClick();
    }

    /** What the user reads off the captcha picture once it has arrived (the server knows it by uid). */
    static String captchaText(android.app.Activity screen) throws Exception {
        // Waits until the image view has a drawable before reading the captcha info, so the
        // captcha response has been handled by then.
        ImageView picture = screen.findViewById(R.id.verify_code_img);
        TestServer.waitFor("the captcha picture", () -> picture.getDrawable() != null);
        // getDeclaredField looks only at the runtime class itself, so the screen passed in must
        // declare mCaptchaInfo; an inherited field would throw NoSuchFieldException.
        Field f = screen.getClass().getDeclaredField("mCaptchaInfo");
        f.setAccessible(true);
        CaptchaInfo info = (CaptchaInfo) f.get(screen);
        // The server stores each captcha answer under its uid, which gives the text a user would
        // read off the picture.
        return TestServer.get().state.captcha(info.getUid());
    }
}
