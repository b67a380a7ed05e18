/*
 * Drives a new user without a bound ID through a real-name show against TestServer, reading server
 * State directly for what a real user would receive: the picture captcha's text and the SMS code.
 * Booking first raises the dialog, whose button opens BindIDActivity; a wrong captcha is tried
 * before the right one, then the ID is bound. After that, ShowBuyJobTest.confirm reaches the
 * confirm screen, where the viewer seeded at the start has to be chosen for the single ticket.
 */
package cn.syrivo.tickets.activity.impl.show;

import static cn.syrivo.tickets.activity.impl.show.ShowJobs.started;
import static cn.syrivo.tickets.activity.impl.show.ShowJobs.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.TestUsers;
import cn.syrivo.tickets.activity.impl.setting.BindIDActivity;
import cn.syrivo.tickets.bean.CaptchaInfo;

/**
 * Job 34: a real-name show refuses an unverified buyer with IdentityAuthDialog; its button opens
 * BindIDActivity, where the picture captcha gets an SMS code that binds the ID, after which the
 * show can be booked with one of the user's viewers per ticket. A wrong captcha sends no code.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowIdentityJobTest {

    /**
     * Runs before each test: touches the shared server and ShowJobs' setup, which the helpers used
     * here rely on.
     */
    @Before
    public void server() {
        TestServer.get();
        ShowJobs.setUp();
    }

    @Test
    public void anUnverifiedBuyerBindsAnIdAndThenBooksTheRealNameShow() throws Exception {
        // A new buyer with no verified ID and one saved viewer.
        String phone = TestUsers.addUser("123456");
        TestUsers.login(Robolectric.setupActivity(android.app.Activity.class), phone);
        // Seeds one viewer row owned by the new user, with an id from the server's own counter.
        TestServer.get().state.table("visitors").put(new JSONObject().put("id", TestServer.get().state.newId())
                .put("userId", phone).put("paperworkType", "1").put("cardNo", "11010519491231002X").put("cardName", "李明"));
        ShowDetailActivity detail = Robolectric.buildActivity(ShowDetailActivity.class,
                new Intent().putExtra("show_id", 1004)).setup().get();
        TextView title = detail.findViewById(R.id.activity_show_detail__show_name);
        // Only non-empty text is awaited, since this show's name is not checked.
        TestServer.waitFor("the show's details", () -> title.getText().length() > 0);
        tap(detail.findViewById(R.id.activity_show_detail__book_llt));
        Dialog[] auth = new Dialog[1];
        // Scans every dialog shown so far for one still showing that has the dialog submit button;
        // the last match is kept in the array, which carries it out of the lambda.
        TestServer.waitFor("the real-name dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.alert_dialog_normal_submit) != null) {
                    auth[0] = d;
                }
            }
            return auth[0] != null;
        });
        // Clicked directly rather than through tap, so the looper is not advanced first.
        auth[0].findViewById(R.id.alert_dialog_normal_submit).performClick();

        BindIDActivity bind = Robolectric.buildActivity(BindIDActivity.class, started(detail, BindIDActivity.class)).setup().get();
        // The captcha is loaded asynchronously into the private field mCaptchaInfo, read by
        // reflection; its uid lets the test fetch the expected text from server state.
        TestServer.waitFor("the captcha", () -> ReflectionHelpers.getField(bind, "mCaptchaInfo") != null);
        CaptchaInfo captcha = ReflectionHelpers.getField(bind, "mCaptchaInfo");
        String text = TestServer.get().state.captcha(captcha.getUid());
        ((EditText) bind.findViewById(R.id.register_code_edit)).setText(phone);
        ((EditText) bind.findViewById(R.id.activity_bind_id__certificate_number)).setText("11010519491231002X");
        ((EditText) bind.findViewById(R.id.activity_bind_id__real_name)).setText("李明");

        ((EditText) bind.findViewById(R.id.verify_code_edit)).setText(text + "9");
        // The captcha text with an extra "9" is one character longer, so it can never match and no
        // code should be sent.
        tap(bind.findViewById(R.id.send_msg__code_btn));
        TestServer.waitFor("the captcha refused", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("验证码"));
        // A null smsCode shows the server stored no code for this phone.
        assertEquals("no code sent for a wrong captcha", null, TestServer.get().state.smsCode(phone));

        ((EditText) bind.findViewById(R.id.verify_code_edit)).setText(text);
        tap(bind.findViewById(R.id.send_msg__code_btn));
        // The code is sent only after the right captcha; it is read from server state and typed
        // in.
        TestServer.waitFor("the SMS code", () -> TestServer.get().state.smsCode(phone) != null);
        ((EditText) bind.findViewById(R.id.activity_bind_id__verify_code)).setText(TestServer.get().state.smsCode(phone));
        tap(bind.findViewById(R.id.activity_bind_id__auth));
        TextView state = bind.findViewById(R.id.activity_bind_id__auth_text);
        TestServer.waitFor("the ID bound", () -> "实名认证已通过".equals(state.getText().toString()));
        // Once bound, the real name is shown masked, keeping only its first character.
        assertEquals("李*", ((EditText) bind.findViewById(R.id.activity_bind_id__real_name)).getText().toString());
        // The bound ID is stored as a paperWorks row for this user.
        assertNotNull(TestServer.get().state.find("paperWorks", "userId", phone));

        // Now the show can be booked; each ticket needs one of the user's viewers.
        ShowOrderConfirmActivity confirm = ShowBuyJobTest.confirm(detail);
        ((EditText) confirm.findViewById(R.id.activity_show_order_confirm__contact__user_name)).setText("李明");
        ((EditText) confirm.findViewById(R.id.activity_show_order_confirm__contact__mobile)).setText(phone);
        // Submitting with no viewer chosen is refused: one ticket needs one viewer.
        tap(confirm.findViewById(R.id.activity_show_order_confirm__submit));
        assertEquals("共需选择1位观演人", ShadowToast.getTextOfLatestToast());
        RecyclerView viewers = confirm.findViewById(R.id.activity_show_order_confirm__real_name_recycler_view);
        // The viewers are loaded from the server, so the test waits for at least one row.
        TestServer.waitFor("the viewers", () -> ShowJobs.count(viewers) > 0);
        ShowJobs.tapRow(viewers, 0, R.id.item_show_real_name__llt);
        int before = TestServer.get().state.table("showOrders").length();
        tap(confirm.findViewById(R.id.activity_show_order_confirm__submit));
        TestServer.waitFor("the order", () -> TestServer.get().state.table("showOrders").length() == before + 1);
        JSONObject order = TestServer.get().state.table("showOrders").getJSONObject(before);
        // The order's first realUserInfo entry carries the seeded viewer's name.
        assertEquals("李明", order.getJSONArray("realUserInfo").getJSONObject(0).getString("cardName"));
    }
}
