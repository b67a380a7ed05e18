package cn.syrivo.tickets.activity.impl.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.TestUsers;
import cn.syrivo.tickets.activity.impl.LoginActivity;
import cn.syrivo.tickets.utils.SharePrefUtil;

/**
 * The expired-token rule through the card bag: the stored login's token stopped being valid
 * (the account logged in on another phone), the server answers "10086", and the screen logs the
 * user out and opens LoginActivity (not reporting back to a previous screen).
 */
@RunWith(RobolectricTestRunner.class)
public class TokenExpiredTest {

    /**
     * Called before every test only for its effect; the returned object is not kept here.
     */
    @Before
    public void server() {
        TestServer.get();
    }

    @Test
    public void tokenInvalidReplyLogsOutAndOpensLogin() {
        Context app = RuntimeEnvironment.getApplication();
        // The argument to addUser is passed through unchanged. The phone it returns is used for
        // both the local login and the server-side one.
        String phone = TestUsers.addUser("123456");
        TestUsers.login(app, phone);
        // This has to come after the local login. Logging the same phone in again on the server is
        // what makes the app's stored token stop being valid.
        TestServer.get().state.login(phone);

        MyCardBagActivity bag = Robolectric.buildActivity(MyCardBagActivity.class).setup().get();
        TestServer.waitFor("the token-invalid reply", () -> shadowOf(bag).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(bag).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The default is true, so reading false shows the extra was explicitly set to false.
        assertFalse(login.intent.getBooleanExtra("is_prifex_activity", true));
        // Same default trick: false can only come from a stored false, meaning the user was logged
        // out.
        assertFalse(SharePrefUtil.getBoolean("txpcConfig", "isLogin", true, app));
        assertEquals("账号在其他手机登录", ShadowToast.getTextOfLatestToast());
    }
}
