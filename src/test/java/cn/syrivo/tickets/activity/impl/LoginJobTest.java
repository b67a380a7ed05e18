/*
 * Drives login through the whole app process. MainActivity and LoginActivity are opened through
 * the AppProcess rule, and the Mine tab starts LoginActivity for a result. The reply is checked on
 * the saved preferences, on the server's token record, and on the Mine tab's figures once the
 * result is handed back. The second test checks that a wrong password and an unticked agreement
 * both leave the user logged out and the login screen open.
 */
package cn.syrivo.tickets.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.syrivo.tickets.AppProcess;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.TestUsers;
import cn.syrivo.tickets.activity.MainActivity;
import cn.syrivo.tickets.utils.SharePrefUtil;

/**
 * Job 3: a logged-out user taps a Mine row, lands on LoginActivity (request 401), logs in with
 * phone and password, and the Mine tab turns logged in with the server's figures. The request
 * reaches the tickets.server stand-in (its path kept) and the stored login is what the server
 * knows. Then the refusals: a wrong password and an unticked agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Rule
    public final AppProcess process = new AppProcess();

    private Context app;

    /**
     * Each test gets the test server and marks the splash done before any screen opens.
     */
    @Before
    public void server() {
        TestServer.get();
        app = RuntimeEnvironment.getApplication();
        TestUsers.splashDone(app);
    }

    @Test
    public void loggedOutUserLogsInFromTheMineTab() {
        MainActivity main = process.open(MainActivity.class, null);
        main.findViewById(R.id.main_mine_llt).performClick();
        // Runs pending main-thread work so the Mine fragment is in place before its setting row is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fragment_mine__other_function__setting).performClick();
        // The row starts LoginActivity for a result; that intent is later fed back to MainActivity
        // along with the result.
        ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());

        LoginActivity login = process.open(LoginActivity.class, toLogin.intent);
        ((EditText) login.findViewById(R.id.login_phone_edit)).setText(TestServer.USER);
        ((EditText) login.findViewById(R.id.login_pwd_edit)).setText(TestServer.PASSWORD);
        login.findViewById(R.id.login_login).performClick();
        TestServer.waitFor("the login reply", login::isFinishing);

        assertEquals(1, shadowOf(login).getResultCode());
        assertTrue(SharePrefUtil.getBoolean("txpcConfig", "isLogin", false, app));
        assertEquals(TestServer.USER, SharePrefUtil.getString("txpcConfig", "USER", "", app));
        // The token stored on the device must map to the test user in the server's records, not
        // just be non-empty.
        String token = SharePrefUtil.getString("txpcConfig", "TOKEN", "", app);
        JSONObject user = TestServer.get().state.userByToken(token);
        assertNotNull("the stored token is the one the server gave", user);
        assertEquals(TestServer.USER, user.optString("userId"));

        // Result code 1, the one the login screen set, is handed back to MainActivity; the wait
        // ends once the score is no longer "0".
        shadowOf(main).receiveResult(toLogin.intent, 1, null);
        TextView loginLabel = main.findViewById(R.id.fragment_mine__v2__user_header__login);
        TextView score = main.findViewById(R.id.fragment_mine__my_score__scores);
        TestServer.waitFor("the Mine tab's score", () -> !"0".equals(score.getText().toString()));
        assertEquals(View.GONE, loginLabel.getVisibility());
        // With the login label hidden, the score must be at least 120.
        assertTrue(Integer.parseInt(score.getText().toString()) >= 120);
    }

    @Test
    public void wrongPasswordAndUntickedAgreementAreRefused() {
        LoginActivity login = process.open(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_phone_edit)).setText(TestServer.USER);
        ((EditText) login.findViewById(R.id.login_pwd_edit)).setText("654321");
        login.findViewById(R.id.login_login).performClick();
        TestServer.waitFor("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(SharePrefUtil.getBoolean("txpcConfig", "isLogin", false, app));

        // The agreement starts ticked, since the first attempt reached the password check; this
        // click unticks it.
        login.findViewById(R.id.activity_login__use_rule_select).performClick();
        ((EditText) login.findViewById(R.id.login_pwd_edit)).setText(TestServer.PASSWORD);
        login.findViewById(R.id.login_login).performClick();
        // The agreement refusal is asserted at once, before idling, so it comes from the click
        // itself; idling afterwards shows that no later login finished the screen.
        assertEquals("请先授权并同意隐私政策", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertFalse(SharePrefUtil.getBoolean("txpcConfig", "isLogin", false, app));
    }
}
