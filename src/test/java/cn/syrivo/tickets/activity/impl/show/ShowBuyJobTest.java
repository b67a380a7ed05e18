/*
 * Tests the show purchase flow against TestServer, with static helpers chained the way the app
 * moves: detail opens a show by id and waits for its name, book taps the booking button and builds
 * the booking screen from the started intent, pickTier taps one tier of one session, and confirm
 * adds one ticket and builds the confirm screen. Each test then checks toasts, shown prices and
 * the rows the server stored in its State tables. ShowIdentityJobTest reuses detail and confirm,
 * so their behaviour is shared.
 */
package cn.syrivo.tickets.activity.impl.show;

import static cn.syrivo.tickets.activity.impl.show.ShowJobs.started;
import static cn.syrivo.tickets.activity.impl.show.ShowJobs.tap;
import static cn.syrivo.tickets.activity.impl.show.ShowJobs.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.shadows.ShadowToast;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.TestUsers;
import cn.syrivo.tickets.activity.impl.AddReceiveAddressActivity;
import cn.syrivo.tickets.activity.impl.LoginActivity;
import cn.syrivo.tickets.utils.ConstansUtil;

/**
 * Jobs 33, 35, 37 and 38: a show's details with its purchase notes, choosing session, tier and count, and
 * confirming the order: Alipay answers cancelled, which the app reports as failed, and the order stays unpaid; a free
 * show skips payment and opens the order detail; an invoice asked for goes with the order. Also the
 * booking rules (stock, order limit) and an expired login.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowBuyJobTest {

    /**
     * Runs before each test: touches the shared server and ShowJobs' setup, which every helper
     * below relies on.
     */
    @Before
    public void server() {
        TestServer.get();
        ShowJobs.setUp();
    }

    /**
     * Waits for the exact show name rather than any text, so the returned screen shows the
     * requested show's loaded details and later lookups are not stale.
     */
    static ShowDetailActivity detail(int showId, String name) {
        ShowDetailActivity detail = Robolectric.buildActivity(ShowDetailActivity.class,
                new Intent().putExtra("show_id", showId)).setup().get();
        TextView title = detail.findViewById(R.id.activity_show_detail__show_name);
        TestServer.waitFor("the show's details", () -> name.equals(title.getText().toString()));
        return detail;
    }

    static ShowBookTicketActivity book(ShowDetailActivity detail) {
        tap(detail.findViewById(R.id.activity_show_detail__book_llt));
        // started gives the intent the detail screen launched for ShowBookTicketActivity; building
        // from it keeps the show's extras.
        return Robolectric.buildActivity(ShowBookTicketActivity.class, started(detail, ShowBookTicketActivity.class)).setup().get();
    }

    static void pickTier(ShowBookTicketActivity book, int session, int tier) {
        RecyclerView sessions = book.findViewById(R.id.activity_show_book_ticket__recycler_view);
        // Measuring with zero specs (unspecified mode, size 0) makes the session list create its
        // rows as children, so getChildAt can reach a session by child index.
        sessions.measure(0, 0);
        RecyclerView tiers = sessions.getChildAt(session).findViewById(R.id.item_show_select_ticket__recycler_view);
        tapRow(tiers, tier, R.id.item_show_select_ticket_time__llt);
    }

    /** Detail, book, first session's first tier, one ticket, next: the confirm screen. */
    static ShowOrderConfirmActivity confirm(ShowDetailActivity detail) {
        // One ticket stays at the default count of 1, since the count is not changed before Next.
        ShowBookTicketActivity book = book(detail);
        pickTier(book, 0, 0);
        tap(book.findViewById(R.id.activity_show_book_ticket__next));
        return Robolectric.buildActivity(ShowOrderConfirmActivity.class, started(book, ShowOrderConfirmActivity.class)).setup().get();
    }

    @Test
    public void buyingTwoTicketsByExpressLeavesAnUnpaidOrderWhenPaymentIsCancelled() throws Exception {
        // Logs in the default test user through a plain activity used only as a context.
        TestServer.login(Robolectric.setupActivity(android.app.Activity.class));
        ShowDetailActivity detail = detail(1002, "话剧《雷雨》");

        RecyclerView notes = detail.findViewById(R.id.activity_show_detail__warn_info_recycler_view);
        int purchaseNotes = TestServer.get().state.filter("showNotes", "kind", "ticketPurchaseNotice").length();
        // The shown notes must match the stored ticketPurchaseNotice notes, and the count must be
        // positive so an empty list on both sides does not pass.
        TestServer.waitFor("the purchase notes", () -> ShowJobs.count(notes) == purchaseNotes && purchaseNotes > 0);

        ShowBookTicketActivity book = book(detail);
        pickTier(book, 0, 0);
        // One add raises the default count 1 to 2; the total becomes 2 × 180 = ¥360 for the first
        // session's first tier.
        tap(book.findViewById(R.id.activity_show_book_ticket__select_add));
        assertEquals("2", ((TextView) book.findViewById(R.id.activity_show_book_ticket__select_count)).getText().toString());
        assertEquals("¥360", ((TextView) book.findViewById(R.id.activity_show_book_ticket__price)).getText().toString());
        tap(book.findViewById(R.id.activity_show_book_ticket__next));

        ShowOrderConfirmActivity confirm = Robolectric.buildActivity(ShowOrderConfirmActivity.class,
                started(book, ShowOrderConfirmActivity.class)).setup().get();
        TextView total = confirm.findViewById(R.id.activity_show_order_confirm__total_price);
        // The express fee comes from the server, so the wait covers it: 360 + 10 = ¥370.
        TestServer.waitFor("the express fee in the total", () -> "¥370".equals(total.getText().toString()));
        // The table length before submitting is the index at which the new order will be found.
        int before = TestServer.get().state.table("showOrders").length();
        tap(confirm.findViewById(R.id.activity_show_order_confirm__submit));
        TestServer.waitFor("the order", () -> TestServer.get().state.table("showOrders").length() == before + 1);
        // The payment answers cancelled; the app shows its failure toast and the order is left
        // unpaid.
        TestServer.waitFor("the payment's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = TestServer.get().state.table("showOrders").getJSONObject(before);
        // Status 0 is the unpaid order; a free show's order is stored with status 3 instead.
        assertEquals(0, order.getInt("status"));
        assertEquals(2, order.getInt("quantity"));
        assertEquals("10 yuan in fen", 1000, order.getInt("expressPrice"));

        // picking up at the venue instead: the pickup-point dialog lists the venue's point
        tap(confirm.findViewById(R.id.activity_show_order_confirm__delivery__llt));
        // Row 1 of the delivery list is pickup at the venue; the next test uses row 0 to choose
        // express again.
        View ways = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tapRow(ways.findViewById(R.id.popupwindow_show_delivery_method__recycler_view), 1, R.id.item_show_delivery_method__llt);
        tap(confirm.findViewById(R.id.activity_show_order_confirm__take_ticket_address__llt_2));
        View points = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView list = points.findViewById(R.id.popupwindow_show_take_ticket_address__recycler_view);
        TestServer.waitFor("the pickup points", () -> list.getAdapter().getItemCount() == 1);
        // The popup's content is not in a laid-out window, so it is measured and laid out by hand
        // at 1080×1920; without this the list has items in its adapter but no child rows to read.
        points.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        points.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getChildCount());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.item_take_ticket_address__point_name)).getText().toString().endsWith("取票处"));
    }

    @Test
    public void anAddressAddedOnTheConfirmScreenStaysWhenExpressIsChosenAgain() throws Exception {
        // The new user has no address, so the confirm screen offers the add-address entry.
        String phone = TestUsers.addUser("123456"); // no address yet
        TestUsers.login(Robolectric.setupActivity(android.app.Activity.class), phone);
        ShowOrderConfirmActivity confirm = confirm(detail(1002, "话剧《雷雨》"));
        tap(confirm.findViewById(R.id.activity_show_order_confirm__delivery__express__add_receive));
        Intent add = started(confirm, AddReceiveAddressActivity.class);
        // Copies address "1" through a string round trip, so changing the id and owner does not
        // alter the stored row.
        JSONObject address = new JSONObject(TestServer.get().state.find("addresses", "id", "1").toString());
        TestServer.get().state.table("addresses").put(address.put("id", "9").put("userId", phone).put("userName", "王芳"));
        // AddReceiveAddressActivity is not run; feeding RESULT_OK back to the confirm screen makes
        // it load the addresses again, and the wait shows it picks the newly inserted one.
        shadowOf(confirm).receiveResult(add, android.app.Activity.RESULT_OK, new Intent());
        TextView name = confirm.findViewById(R.id.activity_show_order_confirm__delivery__express__user_name);
        TestServer.waitFor("the new address", () -> "王芳".equals(name.getText().toString()));

        for (int way : new int[]{1, 0}) { // pickup, then express again
            tap(confirm.findViewById(R.id.activity_show_order_confirm__delivery__llt));
            View ways = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            tapRow(ways.findViewById(R.id.popupwindow_show_delivery_method__recycler_view), way, R.id.item_show_delivery_method__llt);
        }
        // After pickup and then express again, the express address block must be visible and still
        // hold the added address, not fall back to the empty entry.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.activity_show_order_confirm__delivery__express__rlt_2).getVisibility());
        assertEquals("王芳", name.getText().toString());
    }

    @Test
    public void aFreeShowSkipsPaymentAndOpensTheOrderDetail() throws Exception {
        TestServer.login(Robolectric.setupActivity(android.app.Activity.class));
        // Show 1005 costs nothing, so the confirm screen submits without payment.
        ShowOrderConfirmActivity confirm = confirm(detail(1005, "剧场开放日 导览体验"));

        tap(confirm.findViewById(R.id.activity_show_order_confirm__submit));
        // The first submit has empty contact fields and is refused with a toast right away,
        // without waiting for the server.
        assertEquals("请填写联系人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) confirm.findViewById(R.id.activity_show_order_confirm__contact__user_name)).setText("王芳");
        ((EditText) confirm.findViewById(R.id.activity_show_order_confirm__contact__mobile)).setText("13900000001");
        tap(confirm.findViewById(R.id.activity_show_order_confirm__submit));
        // The show_order_id extra holds the order number, which finds the stored order below.
        Intent next = started(confirm, ShowOrderDetailActivity.class);
        String orderNo = next.getStringExtra("show_order_id");
        ShowOrderDetailActivity detail = Robolectric.buildActivity(ShowOrderDetailActivity.class, next).setup().get();
        TextView status = detail.findViewById(R.id.activity_show_order_detail__order_status);
        // The status text is loaded from the server, hence the wait.
        TestServer.waitFor("the order's state", () -> "已完成".equals(status.getText().toString()));
        JSONObject order = TestServer.get().state.find("showOrders", "orderNo", orderNo);
        assertEquals("a zero total completes at once", 3, order.getInt("status"));
        assertEquals("王芳", order.getString("userName"));
    }

    @Test
    public void theTierMustBeInStockAndTheCountWithinTheLimit() {
        TestServer.login(Robolectric.setupActivity(android.app.Activity.class));
        ShowBookTicketActivity book = book(detail(1002, "话剧《雷雨》"));
        TextView count = book.findViewById(R.id.activity_show_book_ticket__select_count);
        // Next before any tier is chosen is refused.
        tap(book.findViewById(R.id.activity_show_book_ticket__next));
        assertEquals("请选择价格", ShadowToast.getTextOfLatestToast());
        pickTier(book, 0, 2); // 480元 VIP, sold out
        // Adding on the sold-out tier is refused with the same toast, showing no tier was taken.
        tap(book.findViewById(R.id.activity_show_book_ticket__select_add));
        assertEquals("a sold-out tier cannot be chosen", "请选择价格", ShadowToast.getTextOfLatestToast());

        pickTier(book, 0, 0);
        // Lowering a count of 1 is refused.
        tap(book.findViewById(R.id.activity_show_book_ticket__select_minus));
        assertEquals("亲，至少购买一张", ShadowToast.getTextOfLatestToast());
        // The quick pick sets 5 (as the limited case shows), and the add makes it 6.
        tap(book.findViewById(R.id.activity_show_book_ticket__quick_select_right));
        tap(book.findViewById(R.id.activity_show_book_ticket__select_add));
        assertEquals("6", count.getText().toString());
        // A seventh ticket is refused: the count stays 6 and the total 6 × 180 = ¥1080.
        tap(book.findViewById(R.id.activity_show_book_ticket__select_add));
        assertEquals("最多购买6张", ShadowToast.getTextOfLatestToast());
        assertEquals("6", count.getText().toString());
        assertEquals("¥1080", ((TextView) book.findViewById(R.id.activity_show_book_ticket__price)).getText().toString());

        ShowBookTicketActivity limited = book(detail(1003, "歌剧《茶花女》")); // at most 4 an order
        pickTier(limited, 0, 0);
        // A quick pick of 5 exceeds show 1003's limit of 4, so it is refused and the count stays
        // 1.
        tap(limited.findViewById(R.id.activity_show_book_ticket__quick_select_right));
        assertEquals("a quick pick of 5 is refused", "最多购买4张", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) limited.findViewById(R.id.activity_show_book_ticket__select_count)).getText().toString());
    }

    @Test
    public void anExpiredLoginIsSentToLoginWhenBooking() {
        android.app.Activity any = Robolectric.setupActivity(android.app.Activity.class);
        TestServer.login(any);
        // Replaces the saved token with one the server does not know, so the booking request is
        // answered as a lapsed login.
        ConstansUtil.saveUserLogin(TestServer.USER, "expired-token", any);
        ShowDetailActivity detail = detail(1002, "话剧《雷雨》");
        tap(detail.findViewById(R.id.activity_show_detail__book_llt));
        // The returned intent is unused; the call serves to find LoginActivity among the screens
        // the detail screen started.
        started(detail, LoginActivity.class);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInvoiceAskedForOnTheConfirmScreenGoesWithTheOrder() throws Exception {
        TestServer.login(Robolectric.setupActivity(android.app.Activity.class));
        ShowOrderConfirmActivity confirm = confirm(detail(1002, "话剧《雷雨》"));
        tap(confirm.findViewById(R.id.activity_show_order_confirm__invoice__llt));
        Intent open = started(confirm, InvoiceInfoActivity.class);
        InvoiceInfoActivity invoice = Robolectric.buildActivity(InvoiceInfoActivity.class, open).setup().get();
        // Asks for an invoice and picks the personal type before confirming.
        tap(invoice.findViewById(R.id.activity_invoice_info__make_invoice));
        tap(invoice.findViewById(R.id.activity_invoice_info__person_llt));
        tap(invoice.findViewById(R.id.activity_invoice_info__confirm));
        // Confirming with an empty name is refused.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) invoice.findViewById(R.id.activity_invoice_info__person_name)).setText("李明");
        tap(invoice.findViewById(R.id.activity_invoice_info__confirm));
        // With a name filled in, the invoice screen finishes and leaves its result set.
        assertTrue(invoice.isFinishing());
        // The invoice screen's result code and intent are passed to the confirm screen by hand,
        // since Robolectric does not deliver them between built activities.
        shadowOf(confirm).receiveResult(open, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        assertEquals("已开票", ((TextView) confirm.findViewById(R.id.activity_show_order_confirm__invoice__invoice_name)).getText().toString());

        int before = TestServer.get().state.table("showOrders").length();
        tap(confirm.findViewById(R.id.activity_show_order_confirm__submit));
        TestServer.waitFor("the order", () -> TestServer.get().state.table("showOrders").length() == before + 1);
        JSONObject order = TestServer.get().state.table("showOrders").getJSONObject(before);
        // The person's name entered on the invoice screen is stored as the invoice title.
        assertEquals("李明", order.getJSONObject("invoice").getString("title"));
    }
}
