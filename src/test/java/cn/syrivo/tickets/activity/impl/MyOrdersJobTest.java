package cn.syrivo.tickets.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.bean.response.RepLockSeatBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.service.Contact;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.AppUtils;
import ticketserver.State;

/**
 * Jobs 26 and 27: MyOrdersActivity's unpaid tab (pay again, cancel) and finished tab, and the
 * finished order's OrderDetailActivity with its ticket QR code. Orders are locked on the seat
 * screen of plan p5 (hall h12, 30 yuan plus 2 service fee).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyOrdersJobTest {

    /**
     * The server's state is shared with the tests. Orders and cards read from it are live JSON, so
     * a status read after a request shows the server's change.
     */
    private State state;

    @Before
    public void loggedInWithNoOpenOrder() throws Exception {
        state = TestServer.get().state;
        TestServer.login(RuntimeEnvironment.getApplication());
    }

    /**
     * Takes seats as row and column pairs: 3, 1, 3, 2 is seats 3-1 and 3-2. An odd count throws on
     * the missing column.
     */
    private JSONObject lockOnTheSeatScreen(int... rowsAndCols) throws Exception {
        FilmSelectSeatActivity2 seats = FilmSelectSeatJobTest.openSeats("p5");
        for (int i = 0; i < rowsAndCols.length; i += 2) {
            FilmSelectSeatJobTest.tap(seats, rowsAndCols[i], rowsAndCols[i + 1]);
        }
        seats.findViewById(R.id.content_film_seat__confirm_layout).performClick();
        // peek, not get, leaves the started intent queued. A start means the lock succeeded.
        TestServer.waitFor("the lock", () -> shadowOf(seats).peekNextStartedActivity() != null);
        return FilmSelectSeatJobTest.lastOrder(state);
    }

    private static MyOrdersActivity openOrders(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrdersActivity.class);
        intent.putExtra(MyOrdersActivity.TAB_INDEX, tab);
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class, intent).setup().get();
        // the opening tab's pull-to-refresh asks for its orders a second after it starts
        afterASecond();
        return orders;
    }

    /** The tab's list (0 finished, 1 unpaid) once it holds the expected number of rows. */
    private static RecyclerView list(MyOrdersActivity orders, int tab, int rows) {
        // A count other than the one expected makes waitFor keep waiting instead of reading rows
        // that are still changing.
        RecyclerView list = tabList(orders, tab);
        TestServer.waitFor(rows + " rows", () -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** The list on the tab's page (both pages use one layout, so the page is taken by its field). */
    private static RecyclerView tabList(MyOrdersActivity orders, int tab) {
        try {
            // Renaming either field in MyOrdersActivity breaks this lookup. The failure is turned
            // into an AssertionError so it fails the test.
            Field field = MyOrdersActivity.class.getDeclaredField(tab == 0 ? "myOrdersFinishedContent" : "myOrdersUnpaidContent");
            field.setAccessible(true);
            return ((View) field.get(orders)).findViewById(R.id.fragment_my_orders__listview);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static View row(RecyclerView list, int position) {
        // No idling here, unlike MovieDetailJobTest's row(): callers wait for the count first. A
        // row that is not bound returns null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Past AppUtils.isFastDoubleClick's one second. Its last click is static and may come from an
     * earlier test on another clock, so one guarded call is spent here a second before.
     */
    static void afterASecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // This call may itself be judged a double click. It is made only to set the static
        // last-click time on this test's clock, so the next guarded tap is two seconds past it.
        AppUtils.isFastDoubleClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Job 26: the unpaid tab lists the locked order; cancel asks first, then cancels it on the server. */
    @Test
    public void unpaidOrderIsListedAndCancelled() throws Exception {
        JSONObject order = lockOnTheSeatScreen(1, 1);
        MyOrdersActivity orders = openOrders(1);
        RecyclerView unpaid = list(orders, 1, 1);
        assertEquals("1排1座", ((TextView) row(unpaid, 0).findViewById(R.id.item_orders_content_4)).getText().toString());

        afterASecond();
        View cancelButton = row(unpaid, 0).findViewById(R.id.item_orders_unpaid_cancel_order);
        cancelButton.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // While the confirm dialog is open, nothing has been sent yet.
        assertEquals("unpaid", order.getString("status"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row goes only after the server's reply. The live order then shows the new status.
        TestServer.waitFor("the list without it", () -> unpaid.getAdapter().getItemCount() == 0);
        assertEquals("cancelled", order.getString("status"));
    }

    /**
     * Job 26: paying an unpaid order again opens PayActivity when no way to pay was chosen, and
     * goes straight to the chosen third party (which answers cancelled) when one was.
     */
    @Test
    public void unpaidOrderIsPaidAgain() throws Exception {
        JSONObject order = lockOnTheSeatScreen(1, 5);
        MyOrdersActivity orders = openOrders(1);
        RecyclerView unpaid = list(orders, 1, 1);
        afterASecond();
        row(unpaid, 0).findViewById(R.id.item_orders_pay_button).performClick();
        TestServer.waitFor("the pay screen", () -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.getString("id"), ((RepLockSeatBean) pay.getSerializableExtra("orderBean")).getId());

        // Marking the server's order with a chosen third party makes the next tap skip PayActivity
        // and go to Alipay, whose default answer is a cancel.
        order.put("thirdPayType", "aliPay").put("thirdPayFactory", "aliPay");
        afterASecond();
        row(unpaid, 0).findViewById(R.id.item_orders_pay_button).performClick();
        TestServer.waitFor("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("unpaid", order.getString("status"));
    }

    /** Jobs 26 and 27: a paid order is on the finished tab and its detail shows its amounts and the ticket QR code. */
    @Test
    public void finishedOrderOpensItsDetailWithTheTicketQrCode() throws Exception {
        // Two seats at 30 plus 2 fee each: 2 × 32 = 64 paid, of which 2 × 2 = 4 is fee.
        JSONObject order = lockOnTheSeatScreen(3, 1, 3, 2);
        // paid with the seed's count card and its SMS code, in the request PayActivity's card payment sends
        state.find("cards", "cardNo", "8800000002").put("userId", TestServer.USER);
        Map<String, String> pay = new HashMap<>();
        pay.put("order", order.getString("id"));
        pay.put("mobile", TestServer.USER);
        pay.put("movieCardNo", "8800000002");
        // newSmsCode issues a fresh code for the user. The key is spelled "vaildCode", as the
        // request sends it.
        pay.put("vaildCode", state.newSmsCode(TestServer.USER));
        // The callbacks do nothing. The test waits on the order's live status instead.
        VolleyManager.getInstance().request(Contact.TXPC_PAY_URL, pay, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject json) {
            }

            @Override
            public void onFail(int code, String message) {
            }
        });
        TestServer.waitFor("the payment", () -> "paid".equals(order.optString("status")));
        MyOrdersActivity orders = openOrders(0);
        RecyclerView finished = tabList(orders, 0);
        TestServer.waitFor("the finished orders", () -> finished.getAdapter().getItemCount() > 0);
        // The finished tab may hold orders other than this one, so the row is found by its seats.
        // The last match wins. With no match, position stays -1 and row() fails.
        int position = -1;
        for (int i = 0; i < finished.getAdapter().getItemCount(); i++) {
            TextView seats = row(finished, i).findViewById(R.id.item_orders_content_4);
            if (seats.getText().toString().startsWith("3排1座")) {
                position = i;
            }
        }
        afterASecond();
        row(finished, position).findViewById(R.id.item_orders_rlt).performClick();
        Intent detailIntent = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        // Robolectric only records the start, so the detail is built from the recorded intent.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        TextView hallAndSeat = detail.findViewById(R.id.activity_order_detail__hall_and_seat);
        TestServer.waitFor("the order", () -> hallAndSeat.getText().length() > 0);
        assertEquals("2号厅 3排1座 3排2座", hallAndSeat.getText().toString());
        assertEquals("64元", ((TextView) detail.findViewById(R.id.activity_order_detail__tickets_total_price)).getText().toString());
        assertEquals("4元", ((TextView) detail.findViewById(R.id.activity_order_detail__service_fee_price)).getText().toString());
        assertEquals("影城卡", ((TextView) detail.findViewById(R.id.activity_order_detail__pay_type)).getText().toString());
        assertEquals("64元", ((TextView) detail.findViewById(R.id.activity_order_detail__real_pay_price)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_order_detail__collect_ticket__qrcode_llt).getVisibility());
        assertNotNull(((ImageView) detail.findViewById(R.id.activity_order_detail__collect_ticket__qrcode_img)).getDrawable());
        assertEquals("3排1座,3排2座", ((TextView) detail.findViewById(R.id.activity_order_detail__collect_ticket__qrcode_info)).getText().toString());
    }
}
