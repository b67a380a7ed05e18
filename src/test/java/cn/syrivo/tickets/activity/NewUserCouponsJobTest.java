package cn.syrivo.tickets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.syrivo.tickets.AppProcess;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.TestUsers;
import cn.syrivo.tickets.utils.ConstansUtil;

/**
 * Job 6: the first MainActivity of a process with a logged-in user asks for the new-user
 * coupons after the version check; the server gives them to that user and the "give" dialog
 * shows until its picture is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserCouponsJobTest {

    @Rule
    public final AppProcess process = new AppProcess();

    @Before
    public void server() {
        // The result is dropped: the call is made so the test server is in place before any
        // activity asks it for data.
        TestServer.get();
        TestUsers.splashDone(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loggedInNewUserGetsTheGiftCouponsAndSeesTheDialog() {
        String phone = TestUsers.addUser("123456");
        TestUsers.login(RuntimeEnvironment.getApplication(), phone);
        // The flag is static and outlives a single activity, so it is set here to mark this run as
        // the process's first call, whatever an earlier test left behind.
        ConstansUtil.isAppFirstCallGiveCoupon = true;

        process.open(MainActivity.class, null);
        // The wait looks for the gift picture view, because another dialog, such as the update
        // one, can be the latest dialog before the gift dialog appears.
        TestServer.waitFor("the give dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_give__img) != null);
        Dialog give = ShadowDialog.getLatestDialog();
        JSONArray mine = TestServer.get().state.filter("coupons", "userId", phone);
        assertEquals("the two gift coupons are the user's now", 2, mine.length());
        // The flag is cleared once the gift has been asked for.
        assertFalse(ConstansUtil.isAppFirstCallGiveCoupon);

        give.findViewById(R.id.alert_dialog_give__img).performClick();
        assertFalse(give.isShowing());
    }
}
