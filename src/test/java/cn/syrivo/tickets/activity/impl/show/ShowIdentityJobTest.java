package cn.syrivo.tickets.activity.impl.show;

import static cn.syrivo.tickets.activity.impl.show.ShowJobs.started;
import static cn.syrivo.tickets.activity.impl.show.ShowJobs.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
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
import cn.syrivo.tickets.activity.impl.setting.BindIDActivity;
import cn.syrivo.tickets.bean.CaptchaInfo;

/**
 * Job 34: a real-name show refuses an unverified buyer with IdentityAuthDialog; its button opens
 * BindIDActivity, where the picture captcha gets an SMS code that binds the ID, after which the
 * show can be booked. A wrong captcha sends no code.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowIdentityJobTest {

    private static final String PHONE = "13800000000";

    @Before
    public void server() {
        TestServer.get();
        ShowJobs.showCity();
    }

    @Test
    public void anUnverifiedBuyerBindsAnIdAndThenBooksTheRealNameShow() throws Exception {
        TestServer.login(Robolectric.setupActivity(android.app.Activity.class));
        JSONArray ids = TestServer.get().state.table("paperWorks");
        for (int i = ids.length() - 1; i >= 0; i--) {
            if (PHONE.equals(ids.getJSONObject(i).optString("userId"))) {
                ids.remove(i); // the buyer starts without a verified ID
            }
        }
        ShowDetailActivity detail = Robolectric.buildActivity(ShowDetailActivity.class,
                new Intent().putExtra("show_id", 1004)).setup().get();
        TextView title = detail.findViewById(R.id.activity_show_detail__show_name);
        TestServer.waitFor("the show's details", () -> title.getText().length() > 0);
        tap(detail.findViewById(R.id.activity_show_detail__book_llt));
        TestServer.waitFor("the real-name dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.alert_dialog_normal_submit).performClick();

        BindIDActivity bind = Robolectric.buildActivity(BindIDActivity.class, started(detail, BindIDActivity.class)).setup().get();
        TestServer.waitFor("the captcha", () -> ReflectionHelpers.getField(bind, "mCaptchaInfo") != null);
        CaptchaInfo captcha = ReflectionHelpers.getField(bind, "mCaptchaInfo");
        String text = TestServer.get().state.captcha(captcha.getUid());
        ((EditText) bind.findViewById(R.id.register_code_edit)).setText(PHONE);
        ((EditText) bind.findViewById(R.id.activity_bind_id__certificate_number)).setText("11010519491231002X");
        ((EditText) bind.findViewById(R.id.activity_bind_id__real_name)).setText("李明");

        ((EditText) bind.findViewById(R.id.verify_code_edit)).setText(text + "9");
        tap(bind.findViewById(R.id.send_msg__code_btn));
        TestServer.waitFor("the captcha refused", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("验证码"));
        assertEquals("no code sent for a wrong captcha", null, TestServer.get().state.smsCode(PHONE));

        ((EditText) bind.findViewById(R.id.verify_code_edit)).setText(text);
        tap(bind.findViewById(R.id.send_msg__code_btn));
        TestServer.waitFor("the SMS code", () -> TestServer.get().state.smsCode(PHONE) != null);
        ((EditText) bind.findViewById(R.id.activity_bind_id__verify_code)).setText(TestServer.get().state.smsCode(PHONE));
        tap(bind.findViewById(R.id.activity_bind_id__auth));
        TextView state = bind.findViewById(R.id.activity_bind_id__auth_text);
        TestServer.waitFor("the ID bound", () -> "实名认证已通过".equals(state.getText().toString()));
        assertEquals("李*", ((EditText) bind.findViewById(R.id.activity_bind_id__real_name)).getText().toString());
        assertNotNull(TestServer.get().state.find("paperWorks", "userId", PHONE));

        tap(detail.findViewById(R.id.activity_show_detail__book_llt));
        assertTrue(started(detail, ShowBookTicketActivity.class) != null);
    }
}
