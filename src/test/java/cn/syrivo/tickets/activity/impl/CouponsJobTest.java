/*
 * Claims coupons and binds a card through MyCouponsActivity and QRCodeActivity against the test
 * server, then checks both the screen and the server's tables. A last test follows a listed coupon
 * into CouponDetailActivity and on to MainActivity. Setup logs the server's user in before each
 * test, and ownership is checked by reading userId from state. scanner grants the camera
 * permission and raises the preview's surface callbacks so checkResult can run, and afterTheBeep
 * advances the looper before waiting on the server. Taps on MyCouponsActivity are spaced with
 * MyOrdersJobTest.afterASecond.
 */
package cn.syrivo.tickets.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.activity.MainActivity;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.bean.ItemCoupon;
import ticketserver.State;

import java.time.Duration;

/**
 * Jobs 48, 49 and 50: adding a coupon code on MyCouponsActivity, the scan result path of
 * QRCodeActivity (a coupon code, and "card|password"), and CouponDetailActivity's buy button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CouponsJobTest {

    /**
     * The server's tables; tests read userId on coupon and card rows to see who owns them, and
     * couponDetailLeadsToBuying writes one directly.
     */
    private State state;

    @Before
    public void loggedInWithCodesUnclaimed() throws Exception {
        state = TestServer.get().state;
        // Logs in TestServer.USER, the id every ownership assert compares against.
        TestServer.login(RuntimeEnvironment.getApplication());
    }

    private static int count(RecyclerView list) {
        // A missing adapter counts as zero rows, so the count can be polled before the list's
        // first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Job 48 and its refusals: an empty code, an unknown code, and a code already taken are told
     * under the field; a new code is claimed and listed.
     */
    @Test
    public void addingACodeClaimsTheCouponAndListsIt() throws Exception {
        MyCouponsActivity coupons = Robolectric.buildActivity(MyCouponsActivity.class).setup().get();
        RecyclerView offset = coupons.findViewById(R.id.my_coupons_listview_offset);
        EditText code = coupons.findViewById(R.id.my_coupons_add_edit);
        TextView error = coupons.findViewById(R.id.my_coupons_error_text);
        TestServer.waitFor("the coupons", () -> offset.getAdapter() != null);
        // Taken after the first load; for example, 3 here means the claim must raise the count to
        // 4 and the refused repeat must leave it at 4.
        int before = count(offset);

        MyOrdersJobTest.afterASecond();
        coupons.findViewById(R.id.my_coupons_add_btn).performClick();
        // The empty-code refusal is asserted at once with no wait, unlike the two refusals that
        // come from the server.
        assertEquals("兑换码不能为空!", error.getText().toString());

        code.setText("NOSUCHCODE");
        MyOrdersJobTest.afterASecond();
        coupons.findViewById(R.id.my_coupons_add_btn).performClick();
        TestServer.waitFor("the refusal", () -> "兑换码不存在".equals(error.getText().toString()));

        // The spaces around the code are dropped before the claim: the server row for "CODE2026"
        // ends up owned by the user, and the field is cleared afterwards.
        code.setText(" CODE2026 ");
        MyOrdersJobTest.afterASecond();
        coupons.findViewById(R.id.my_coupons_add_btn).performClick();
        TestServer.waitFor("the new coupon listed", () -> count(offset) == before + 1);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(TestServer.USER, state.find("coupons", "pwd", "CODE2026").getString("userId"));
        assertEquals("", code.getText().toString());

        code.setText("CODE2026");
        MyOrdersJobTest.afterASecond();
        coupons.findViewById(R.id.my_coupons_add_btn).performClick();
        TestServer.waitFor("the refusal", () -> "您已领取过该券".equals(error.getText().toString()));
        assertEquals(before + 1, count(offset));
    }

    /** QRCodeActivity with its camera surface up, as a scan would find it. */
    private static QRCodeActivity scanner() {
        // The permission is granted before the activity is built, so the scanner is not left
        // waiting for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        SurfaceView preview = qr.findViewById(R.id.capture_preview);
        // The fake surface holder never creates a surface itself; calling surfaceCreated on each
        // registered callback brings the scanner up as a real preview would.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        return qr;
    }

    /** checkResult asks the server once the scan's beep has played. */
    private static void afterTheBeep() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Job 49: a scanned code without "|" claims that coupon and hands it back with result 1; a
     * "card|password" code binds the card.
     */
    @Test
    public void scannedCodesClaimACouponOrBindACard() throws Exception {
        QRCodeActivity qr = scanner();
        // checkResult is called with the decoded text directly; no image is scanned.
        qr.checkResult("CODE8888");
        afterTheBeep();
        TestServer.waitFor("the coupon claimed", qr::isFinishing);
        assertEquals(1, shadowOf(qr).getResultCode());
        assertEquals("CODE8888", shadowOf(qr).getResultIntent().getStringExtra("pwd"));
        assertEquals(TestServer.USER, state.find("coupons", "pwd", "CODE8888").getString("userId"));

        // A new scanner is needed for the second scan, because the first has finished; the repeat
        // ends with a refusal toast.
        QRCodeActivity again = scanner();
        again.checkResult("CODE8888");
        afterTheBeep();
        TestServer.waitFor("the refusal", again::isFinishing);
        assertEquals("您已领取过该券", ShadowToast.getTextOfLatestToast());

        QRCodeActivity card = scanner();
        // The text is split at "|" into card number and password; after binding, the card row's
        // userId is the logged-in user.
        card.checkResult("8800000003|111111");
        afterTheBeep();
        TestServer.waitFor("the card bound", card::isFinishing);
        assertEquals(1, shadowOf(card).getResultCode());
        assertEquals(TestServer.USER, state.find("cards", "cardNo", "8800000003").getString("userId"));
    }

    /**
     * Before the camera is allowed the back button closes the scanner; once it is allowed the
     * scanner stays and opens the camera on resume.
     */
    @Test
    public void theScannerWaitsForTheCameraPermission() {
        // No permission is granted here, so the scanner is still waiting and the back button
        // finishes it.
        ActivityController<QRCodeActivity> asking =
                Robolectric.buildActivity(QRCodeActivity.class).setup();
        QRCodeActivity qr = asking.get();
        qr.findViewById(R.id.base_back_layout).performClick();
        assertTrue(qr.isFinishing());

        ActivityController<QRCodeActivity> granted =
                Robolectric.buildActivity(QRCodeActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Request code 26 with a granted result simulates the answer to the permission prompt.
        granted.get().onRequestPermissionsResult(26, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(granted.get().isFinishing());
        // After pause and resume the activity is among the preview's surface callbacks, which the
        // contains check shows.
        granted.pause().resume();
        SurfaceView preview = granted.get().findViewById(R.id.capture_preview);
        assertTrue(shadowOf(preview).getFakeSurfaceHolder().getCallbacks().contains(granted.get()));
    }

    /** Job 50: a listed coupon opens its detail; its buy button leads to the movies on the home screen. */
    @Test
    public void couponDetailLeadsToBuying() throws Exception {
        JSONObject coupon = state.find("coupons", "pwd", "CODE2026");
        // CODE2026 is given to the user straight in the server state, so it is listed without the
        // add flow.
        coupon.put("userId", TestServer.USER);
        MyCouponsActivity coupons = Robolectric.buildActivity(MyCouponsActivity.class).setup().get();
        RecyclerView offset = coupons.findViewById(R.id.my_coupons_listview_offset);
        TestServer.waitFor("the coupons", () -> count(offset) > 0);
        int position = -1;
        // If no listed coupon has that code, position stays -1, findViewHolderForAdapterPosition
        // returns null and the next step throws.
        for (int i = 0; i < count(offset); i++) {
            ItemCoupon shown = (ItemCoupon) ((BaseRecyclerAdapter<?>) offset.getAdapter()).getItem(i);
            if ("CODE2026".equals(shown.getPwd())) {
                position = i;
            }
        }
        MyOrdersJobTest.afterASecond();
        View row = offset.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
        Intent detailIntent = shadowOf(coupons).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, detailIntent).setup().get();
        assertEquals("No.CODE2026", ((TextView) detail.findViewById(R.id.coupon_detail_pwd)).getText().toString());
        // The offset price is shown with two decimals and the currency unit.
        assertEquals("5.00元", ((TextView) detail.findViewById(R.id.coupon_detail_offset_price)).getText().toString());
        View buy = detail.findViewById(R.id.activity_coupon_detail__buy_ticket);
        assertTrue(buy.getVisibility() == View.VISIBLE);
        MyOrdersJobTest.afterASecond();
        buy.performClick();
        // Buying from the detail starts MainActivity, where the movies are.
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
