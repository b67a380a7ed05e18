/*
 * Drives one show order through its life against the in-process TestServer: the order is created
 * straight over HTTP, then found in the my-orders list, opened, paid, cancelled, reopened and
 * deleted. Each screen is built by hand from the intent the previous screen started, because
 * Robolectric records started activities rather than launching them. Every step checks both what
 * the screen shows and the server's stored record for the order. That record is read once and
 * checked after each step for the status and deleted values the server keeps.
 */
package cn.syrivo.tickets.activity.impl.show;

import static cn.syrivo.tickets.activity.impl.show.ShowJobs.started;
import static cn.syrivo.tickets.activity.impl.show.ShowJobs.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;

/**
 * Jobs 39 and 40: my show orders list an unpaid order; its detail pays again (the payment answers
 * cancelled, so it stays unpaid), cancels it, and a cancelled order can be deleted from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowOrdersJobTest {

    /**
     * Runs before each test so the server is up and the show city is saved before any screen is
     * built.
     */
    @Before
    public void server() {
        TestServer.get();
        ShowJobs.setUp();
    }

    /** An unpaid order of one 280-yuan ticket for 话剧《雷雨》, sent to the user's address. */
    private static String unpaidOrder(String token) throws Exception {
        // The order is placed through the server endpoint, not the UI, so the test starts at the
        // orders list; the token must come from a login.
        URL url = new URL(TestServer.get().url() + "/s/newCreateTheatresOrder?token=" + token
                + "&productId=1002&productTimeId=10021&productPriceId=100212&ticketCount=1&userStressId=1&payType=aliPay");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        try (InputStream in = c.getInputStream()) {
            JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // An errorCode of "0" means success; the whole reply is the failure message so a
            // refusal shows its reason.
            assertEquals(reply.toString(), "0", reply.getString("errorCode"));
            return reply.getJSONObject("data").getString("orderNo");
        }
    }

    /**
     * Waits for rows, taps row 0 itself (target 0 means the row view), checks the detail was
     * started with this order number, then builds that detail screen from the caught intent.
     */
    private static ShowOrderDetailActivity openFirstOrder(MyShowOrdersActivity list, String orderNo) {
        RecyclerView rows = list.findViewById(R.id.activity_my_show_orders__listview);
        // Rows arrive with the server's reply; tapping earlier would find no child at position 0.
        TestServer.waitFor("my orders", () -> ShowJobs.count(rows) > 0);
        ShowJobs.tapRow(rows, 0, 0);
        Intent open = started(list, ShowOrderDetailActivity.class);
        assertEquals(orderNo, open.getStringExtra("show_order_id"));
        return Robolectric.buildActivity(ShowOrderDetailActivity.class, open).setup().get();
    }

    @Test
    public void anUnpaidOrderIsPaidAgainCancelledAndDeleted() throws Exception {
        // A bare activity serves only as the context for the login that yields the token.
        String orderNo = unpaidOrder(TestServer.login(Robolectric.setupActivity(android.app.Activity.class)));
        MyShowOrdersActivity list = Robolectric.buildActivity(MyShowOrdersActivity.class).setup().get();
        ShowOrderDetailActivity detail = openFirstOrder(list, orderNo);
        TextView status = detail.findViewById(R.id.activity_show_order_detail__order_status);
        // The status text appears only after the detail reply is shown.
        TestServer.waitFor("the unpaid order", () -> "等待付款".equals(status.getText().toString()));
        assertEquals("¥290", ((TextView) detail.findViewById(R.id.activity_show_order_detail__total_price)).getText().toString());

        // Paying with no pay type chosen yet is refused with a toast and sends nothing.
        tap(detail.findViewById(R.id.activity_show_order_detail__pay));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        RecyclerView payTypes = detail.findViewById(R.id.activity_show_order_detail__pay_type_recycler_view);
        TestServer.waitFor("the pay types", () -> ShowJobs.count(payTypes) > 0);
        ShowJobs.tapRow(payTypes, 0, R.id.item_show_pay_type__llt);
        tap(detail.findViewById(R.id.activity_show_order_detail__pay));
        // The payment answers failure, so the stored order keeps status 0 (unpaid).
        TestServer.waitFor("the payment's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = TestServer.get().state.find("showOrders", "orderNo", orderNo);
        assertEquals(0, order.getInt("status"));

        // Cancelling finishes the detail and starts a fresh orders list; the stored status becomes
        // 4.
        tap(detail.findViewById(R.id.activity_show_order_detail__cancel));
        MyShowOrdersActivity again = Robolectric.buildActivity(MyShowOrdersActivity.class,
                started(detail, MyShowOrdersActivity.class)).setup().get();
        assertTrue(detail.isFinishing());
        assertEquals(4, order.getInt("status"));

        // The reopened order is again the list's first row.
        ShowOrderDetailActivity cancelled = openFirstOrder(again, orderNo);
        TextView status2 = cancelled.findViewById(R.id.activity_show_order_detail__order_status);
        TestServer.waitFor("the cancelled order", () -> "已取消".equals(status2.getText().toString()));
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.activity_show_order_detail__delete).getVisibility());
        tap(cancelled.findViewById(R.id.activity_show_order_detail__delete));
        // Deleting closes the detail, and the held record then carries deleted = true.
        TestServer.waitFor("the detail closed", cancelled::isFinishing);
        assertTrue(order.optBoolean("deleted"));
    }
}
