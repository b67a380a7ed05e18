/*
 * Drives the museum and venue booking screens end to end under Robolectric against TestServer's
 * in-memory tables. Each test builds one activity, waits for its data, clicks a button, then takes
 * the Intent it started and builds the next screen from it: attraction, booking, payment, order
 * detail. Results are checked both on screen and in the server's JSON rows, such as the
 * "museumOrders" row's state, payType and totalPrice. The @Before step logs in and cancels any
 * unpaid order, so each test can book afresh and unpaidOrder() finds only the order that test
 * made.
 */
package cn.syrivo.tickets.activity.impl.museum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;

/** Jobs 41-45: an attraction, booking its tickets, paying, the order list and an order's detail. */
@RunWith(RobolectricTestRunner.class)
public class MuseumJobTest {

    @Before
    public void login() throws Exception {
        // Logging in comes first so the server's rows for TestServer.USER are the ones this user
        // sees; the loop below then changes those rows.
        TestServer.login(RuntimeEnvironment.getApplication());
        // no order of the user is left unpaid by an earlier test
        JSONArray orders = TestServer.get().state.table("museumOrders");
        // Earlier tests leave orders in the shared table, so every unpaid one is set to "cancel".
        // Otherwise booking would meet the one-unpaid-order dialog that
        // anUnpaidOrderMustBePaidOrCancelledBeforeTheNext tests, and unpaidOrder() could return an
        // older order.
        for (int i = 0; i < orders.length(); i++) {
            if ("unpaid".equals(orders.getJSONObject(i).optString("state"))) {
                orders.getJSONObject(i).put("state", "cancel");
            }
        }
    }

    /**
     * Advances the main looper's clock by one second, running any posted task that falls due in
     * that time; the tests call it before most clicks and after server calls.
     */
    private static void idleSecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Reads a TextView's current text by view id; it throws if the id is missing or is not a
     * TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first order in "museumOrders" whose state is "unpaid", or null if there is none.
     * The object is the table's own element, so reading it again after a server action shows the
     * new state, payType or balance without a fresh lookup.
     */
    private static JSONObject unpaidOrder() throws Exception {
        JSONArray orders = TestServer.get().state.table("museumOrders");
        for (int i = 0; i < orders.length(); i++) {
            if ("unpaid".equals(orders.getJSONObject(i).optString("state"))) {
                return orders.getJSONObject(i);
            }
        }
        return null;
    }

    /** From the attraction page to the booking calendar with two tickets, then the commit. */
    private SYMuseumBookActivity bookTwoTickets() {
        // attractionsId "1" is a museum that books through the calendar screen; "2" (used below)
        // opens the venue screen instead.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SYMuseumActivity.class).putExtra("attractionsId", "1");
        SYMuseumActivity museum = Robolectric.buildActivity(SYMuseumActivity.class, open).setup().get();
        TestServer.waitFor("the attraction", () -> text(museum, R.id.activity_sy_museum__museum_name).length() > 0);
        assertEquals("上海自然博物馆", text(museum, R.id.activity_sy_museum__museum_name));
        assertEquals("30", text(museum, R.id.activity_sy_museum__price));
        assertEquals("门市价：45元", text(museum, R.id.activity_sy_museum__water_price_info));
        // The clock is moved on before the book click, as before every other click in this class.
        idleSecond();
        museum.findViewById(R.id.activity_sy_museum__book_btn).performClick();
        // The Intent is only peeked here and taken on the next line, so waiting does not consume
        // it.
        TestServer.waitFor("the booking screen", () -> shadowOf(museum).peekNextStartedActivity() != null);
        Intent next = shadowOf(museum).getNextStartedActivity();
        assertEquals(SYMuseumBookActivity.class.getName(), next.getComponent().getClassName());

        SYMuseumBookActivity book = Robolectric.buildActivity(SYMuseumBookActivity.class, next).setup().get();
        TestServer.waitFor("the ticket info", () -> text(book, R.id.activity_sy_museum_book__total_price).length() > 0);
        assertEquals("30", text(book, R.id.activity_sy_museum_book__total_price));
        // One tap on add moves the count from 1 to 2, and the total goes from 30 to 2 × 30 = 60.
        book.findViewById(R.id.activity_sy_museum_book__add_btn).performClick();
        assertEquals("2", text(book, R.id.activity_sy_museum_book__select_count));
        assertEquals("60", text(book, R.id.activity_sy_museum_book__total_price));
        idleSecond();
        book.findViewById(R.id.activity_sy_museum_book__commit_btn).performClick();
        // There are two ways the commit can end. The pay screen starts when no order is open, or a
        // dialog with a cancel button appears when an unpaid order already exists.
        // anUnpaidOrderMustBePaidOrCancelledBeforeTheNext relies on the second case.
        TestServer.waitFor("the order", () -> shadowOf(book).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog__cancel) != null);
        // The booking activity is returned without taking its started Intent, so each caller
        // chooses whether to consume it.
        return book;
    }

    @Test
    public void bookingTwoTicketsMakesAnOrderThatACancelledPaymentLeavesUnpaid() throws Exception {
        SYMuseumBookActivity book = bookTwoTickets();
        Intent pay = shadowOf(book).getNextStartedActivity();
        assertEquals(SYMuseumPayActivity.class.getName(), pay.getComponent().getClassName());
        JSONObject order = unpaidOrder();
        // The order keeps money in hundredths: the screen's total of 60 is stored as 6000.
        assertEquals(2, order.optInt("count"));
        assertEquals(6000, order.optInt("totalPrice"));

        SYMuseumPayActivity payment = Robolectric.buildActivity(SYMuseumPayActivity.class, pay).setup().get();
        TestServer.waitFor("the pay types", () -> ((android.support.v7.widget.RecyclerView) payment
                .findViewById(R.id.activity_sy_museum_pay__pay_type_recyclerview)).getAdapter().getItemCount() > 0);
        // Non-digit characters are stripped, so only the count in the label is compared.
        assertEquals("2", text(payment, R.id.activity_sy_museum_pay__ticket_count).replaceAll("\\D", ""));
        idleSecond();
        payment.findViewById(R.id.activity_sy_museum_pay__confirm_pay).performClick();
        // A payType of "aliPay" on the order shows the server has recorded the pay attempt; the
        // state stays "unpaid" until the third party answers.
        TestServer.waitFor("the payment", () -> "aliPay".equals(order.optString("payType")));
        // A short idle lets any activity start posted after the payment result reach the shadow
        // before the null check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull("a cancelled payment opens nothing", shadowOf(payment).getNextStartedActivity());
        assertEquals("unpaid", order.optString("state"));

        // the pay type of that attempt can still be unticked and ticked again
        android.support.v7.widget.RecyclerView types = payment.findViewById(R.id.activity_sy_museum_pay__pay_type_recyclerview);
        // Measuring lays out the pay-type list so its first row exists as a child view before
        // getChildAt(0); the measure is repeated before the second tap.
        types.measure(0, 0);
        idleSecond();
        types.getChildAt(0).findViewById(R.id.item_pay_pay_type_llt).performClick();
        types.measure(0, 0);
        idleSecond();
        types.getChildAt(0).findViewById(R.id.item_pay_pay_type_llt).performClick();

        // the third party answering paid opens the order detail
        com.alipay.sdk.app.PayTask.answerNextPayWith("9000");
        idleSecond();
        // This is the second confirm on the same order, now with a paid answer queued, so the
        // screen opens the order detail instead of staying put.
        payment.findViewById(R.id.activity_sy_museum_pay__confirm_pay).performClick();
        TestServer.waitFor("the paid answer", () -> shadowOf(payment).peekNextStartedActivity() != null);
        Intent detail = shadowOf(payment).getNextStartedActivity();
        assertEquals(SYMuseumOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The order's number travels to the detail screen as the "order_id" extra.
        assertEquals(order.optString("orderNo"), detail.getStringExtra("order_id"));
    }

    /** Job 43: one count card covering both tickets pays after the SMS code; its history row opens the order (job 54). */
    @Test
    public void oneCardPaysTheWholeOrder() throws Exception {
        // Card 8800000002 is assigned to the test user, so the pay screen's card row counts it as
        // "1张卡" below.
        JSONObject card = TestServer.get().state.find("cards", "cardNo", "8800000002").put("userId", TestServer.USER);
        // The preference is blanked so every run starts the SMS step from the same stored value.
        cn.syrivo.tickets.utils.SharePrefUtil.putString("txpcConfig", "movie_card_msg_pre_time", "", RuntimeEnvironment.getApplication());
        SYMuseumBookActivity book = bookTwoTickets();
        JSONObject order = unpaidOrder();
        SYMuseumPayActivity payment = Robolectric.buildActivity(SYMuseumPayActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
        TestServer.waitFor("the cards", () -> text(payment, R.id.pay_card_select_ci_tv).equals("1张卡"));
        idleSecond();
        payment.findViewById(R.id.pay_card_ci_rlt).performClick();
        // The card list is a PopupWindow on the application, so it is fetched from the
        // application's shadow rather than from the activity.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.support.v7.widget.RecyclerView cards = popup.getContentView().findViewById(R.id.popupwindow_cards__listview);
        // The first card is tapped only once its view holder is bound.
        TestServer.waitFor("the card", () -> cards.findViewHolderForAdapterPosition(0) != null);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_card__rlt).performClick();
        popup.getContentView().findViewById(R.id.popupwindow_cards__confirm).performClick();

        idleSecond();
        payment.findViewById(R.id.activity_sy_museum_pay__confirm_pay).performClick();
        // Paying by card asks for an SMS code, so the confirm tap opens a dialog with a code field
        // instead of finishing at once.
        TestServer.waitFor("the SMS code dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_input_msg_code__edit) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.alert_dialog_input_msg_code__edit)).setText(TestServer.get().state.smsCode(TestServer.USER));
        dialog.findViewById(R.id.alert_dialog_input_msg_code__confirm).performClick();
        TestServer.waitFor("the order detail", () -> shadowOf(payment).peekNextStartedActivity() != null);
        assertEquals(SYMuseumOrderDetailActivity.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
        assertEquals("finish", order.optString("state"));
        // The balance is read from the same card row after the card has paid for both tickets.
        assertEquals("3", card.optString("balance"));

        // The card's history screen is opened directly by card number, so the row just written by
        // the payment is its first row.
        Intent history = new Intent(RuntimeEnvironment.getApplication(), cn.syrivo.tickets.activity.impl.card.CardRecordActivity.class)
                .putExtra("card_no", "8800000002");
        cn.syrivo.tickets.activity.impl.card.CardRecordActivity records =
                Robolectric.buildActivity(cn.syrivo.tickets.activity.impl.card.CardRecordActivity.class, history).setup().get();
        android.support.v7.widget.RecyclerView rows = records.findViewById(R.id.activity_card_record__listview);
        TestServer.waitFor("the records", () -> rows.findViewHolderForAdapterPosition(0) != null);
        idleSecond();
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_card_record__record_llt).performClick();
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(SYMuseumOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.optString("orderNo"), detail.getStringExtra("order_id"));
        SYMuseumOrderDetailActivity shown = Robolectric.buildActivity(SYMuseumOrderDetailActivity.class, detail).setup().get();
        TestServer.waitFor("the detail", () -> text(shown, R.id.activity_sy_museum_order_detail__pay_type).length() > 0);
        // The detail screen shows the card as the pay type.
        assertEquals("影票卡", text(shown, R.id.activity_sy_museum_order_detail__pay_type));
    }

    @Test
    public void anUnpaidOrderMustBePaidOrCancelledBeforeTheNext() throws Exception {
        // The first booking's pay Intent is consumed and left unpaid, so the second booking hits
        // the open-order rule.
        shadowOf(bookTwoTickets()).getNextStartedActivity();
        JSONObject first = unpaidOrder();
        SYMuseumBookActivity book = bookTwoTickets();
        // No pay screen starts for the second booking; the dialog from bookTwoTickets' wait stands
        // in its place.
        assertNull("no second order", shadowOf(book).getNextStartedActivity());
        Dialog ask = ShadowDialog.getLatestDialog();
        // The cancel button opens the order list on tab 1 and leaves the first order unpaid.
        ask.findViewById(R.id.alert_dialog__cancel).performClick();
        Intent orders = shadowOf(book).getNextStartedActivity();
        assertEquals(SYMyOrdersActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, orders.getIntExtra("tab_index", 0));

        // The submit button of the same dialog cancels the first order, after which no unpaid
        // order remains.
        ask.findViewById(R.id.alert_dialog__submit).performClick();
        TestServer.waitFor("the cancel", () -> "cancel".equals(first.optString("state")));
        assertNull(unpaidOrder());
    }

    @Test
    public void myOrdersPayOrCancelAnUnpaidOrderAndShowAPaidOnesDetail() throws Exception {
        // Only the order's row in the list is used here, so the booking's pay Intent is discarded.
        shadowOf(bookTwoTickets()).getNextStartedActivity();
        JSONObject order = unpaidOrder();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SYMyOrdersActivity.class).putExtra("tab_index", 1);
        SYMyOrdersActivity orders = Robolectric.buildActivity(SYMyOrdersActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the list's refresh starts after 1 s
        // rowOf searches every order list in the window, because the page that holds the unpaid
        // order is not addressed directly.
        TestServer.waitFor("the unpaid order", () -> rowOf(orders) != null);
        View row = rowOf(orders);
        idleSecond();
        // Paying from the list row opens the same pay screen as booking does.
        row.findViewById(R.id.item_museum_order__pay_button).performClick();
        TestServer.waitFor("the pay screen", () -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(SYMuseumPayActivity.class.getName(), pay.getComponent().getClassName());

        idleSecond();
        // The same row is reused after the pay tap; cancelling it updates the order's row in the
        // server table.
        row.findViewById(R.id.item_museum_order__cancel_order).performClick();
        TestServer.waitFor("the cancel", () -> "cancel".equals(order.optString("state")));

        // paid outside the app: the detail shows the code to enter with
        order.put("state", "finish").put("paid", System.currentTimeMillis()).put("payType", "aliPay")
                .put("validCode", "1234567890").put("factPayMoney", 6000);
        // The detail screen is built directly by order number, since the paid state was written to
        // the table by hand.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), SYMuseumOrderDetailActivity.class)
                .putExtra("order_id", order.optString("orderNo"));
        SYMuseumOrderDetailActivity shown = Robolectric.buildActivity(SYMuseumOrderDetailActivity.class, detail).setup().get();
        TestServer.waitFor("the detail", () -> text(shown, R.id.activity_sy_museum_order_detail__order_no).length() > 0);
        assertEquals(order.optString("orderNo"), text(shown, R.id.activity_sy_museum_order_detail__order_no));
        // The code written into validCode is shown after the "取票码：" label.
        assertEquals("取票码：1234567890", text(shown, R.id.activity_sy_museum_order_detail__tickets_code));
        // factPayMoney 6000 is shown as 60, the same hundredths-to-units step as the booking
        // total.
        assertTrue(text(shown, R.id.activity_sy_museum_order_detail__pay_price).contains("60元"));
    }

    /** The first row shown in any of the order lists, or null. */
    private static View rowOf(android.app.Activity a) {
        // Several views can carry the order-list id, one per page, so every one is collected and
        // the first with a bound row at position 0 wins. Each collected view is cast to
        // RecyclerView.
        java.util.ArrayList<View> lists = new java.util.ArrayList<>();
        collect(a.getWindow().getDecorView(), lists);
        for (View v : lists) {
            android.support.v7.widget.RecyclerView.ViewHolder h =
                    ((android.support.v7.widget.RecyclerView) v).findViewHolderForAdapterPosition(0);
            if (h != null) {
                return h.itemView;
            }
        }
        return null;
    }

    private static void collect(View v, java.util.List<View> out) {
        // A depth-first walk from the decor view that gathers every view with the order-list id,
        // including views nested inside the pages.
        if (v.getId() == R.id.fragment_my_orders__listview) {
            out.add(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void aVenueSellsTodaysTicketsByType() throws Exception {
        // attractionsId "2" is the venue kind, which books by ticket type on
        // SYVenueBookTwoActivity rather than on the calendar.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SYMuseumActivity.class).putExtra("attractionsId", "2");
        SYMuseumActivity venue = Robolectric.buildActivity(SYMuseumActivity.class, open).setup().get();
        TestServer.waitFor("the venue", () -> text(venue, R.id.activity_sy_museum__museum_name).length() > 0);
        idleSecond();
        venue.findViewById(R.id.activity_sy_museum__book_btn).performClick();
        TestServer.waitFor("the booking screen", () -> shadowOf(venue).peekNextStartedActivity() != null);
        Intent next = shadowOf(venue).getNextStartedActivity();
        assertEquals(SYVenueBookTwoActivity.class.getName(), next.getComponent().getClassName());

        SYVenueBookTwoActivity book = Robolectric.buildActivity(SYVenueBookTwoActivity.class, next).setup().get();
        android.support.v7.widget.RecyclerView types = book.findViewById(R.id.activity_sy_venue_book__recycler_view);
        // The test waits for all three ticket types to be bound, so the third row can be tapped.
        TestServer.waitFor("the ticket types", () -> types.getAdapter().getItemCount() == 3
                && types.findViewHolderForAdapterPosition(2) != null);
        // The first type is preselected at 45; choosing the third sets the total to 100, which the
        // order stores as 10000.
        assertEquals("45", text(book, R.id.activity_sy_venue_book__total_price));
        types.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("100", text(book, R.id.activity_sy_venue_book__total_price));
        idleSecond();
        book.findViewById(R.id.activity_sy_venue_book__commit_btn).performClick();
        TestServer.waitFor("the order", () -> shadowOf(book).peekNextStartedActivity() != null);
        assertEquals(SYMuseumPayActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
        JSONObject order = unpaidOrder();
        assertEquals(23, order.optInt("ticketId"));
        assertEquals(10000, order.optInt("totalPrice"));
    }

    @Test
    public void aVenueWithoutTicketsTakesNoOrder() throws Exception {
        // The venue record is copied under the new id 9. The test then expects no ticket types for
        // it, so neither add nor commit leads anywhere.
        JSONObject museum = TestServer.get().state.find("museums", "attractionsId", "2");
        TestServer.get().state.table("museums").put(new JSONObject(museum.toString()).put("attractionsId", "9"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SYVenueBookTwoActivity.class).putExtra("attractionsId", "9");
        SYVenueBookTwoActivity book = Robolectric.buildActivity(SYVenueBookTwoActivity.class, open).setup().get();
        book.findViewById(R.id.activity_sy_venue_book__add_btn).performClick();
        // The condition is true at once, so this call only runs whatever TestServer.waitFor does
        // before returning.
        TestServer.waitFor("the empty ticket types", () -> true);
        idleSecond();
        book.findViewById(R.id.activity_sy_venue_book__commit_btn).performClick();
        TestServer.waitFor("the commit", () -> true);
        assertNull(shadowOf(book).getNextStartedActivity());

        // The same check is repeated for the calendar screen, using a copy of attraction 1 under
        // id 8.
        JSONObject calendarMuseum = TestServer.get().state.find("museums", "attractionsId", "1");
        TestServer.get().state.table("museums").put(new JSONObject(calendarMuseum.toString()).put("attractionsId", "8"));
        open = new Intent(RuntimeEnvironment.getApplication(), SYMuseumBookActivity.class).putExtra("attractionsId", "8");
        SYMuseumBookActivity calendar = Robolectric.buildActivity(SYMuseumBookActivity.class, open).setup().get();
        TestServer.waitFor("the empty ticket info", () -> true);
        calendar.findViewById(R.id.activity_sy_museum_book__add_btn).performClick();
        idleSecond();
        calendar.findViewById(R.id.activity_sy_museum_book__commit_btn).performClick();
        TestServer.waitFor("the commit", () -> true);
        assertNull(shadowOf(calendar).getNextStartedActivity());
        // Neither commit left an order behind.
        assertNull(unpaidOrder());
    }

    @Test
    public void exchangeCouponsPayForTheTickets() throws Exception {
        String user = TestServer.USER;
        // Two unused exchange coupons are added for the user, one for each of the two tickets.
        for (String pwd : new String[] {"MUSEUMEX1", "MUSEUMEX2"}) {
            TestServer.get().state.table("coupons").put(new JSONObject().put("pwd", pwd).put("userId", user).put("used", false)
                    .put("couponName", "景点兑换券").put("couponCategory", "1").put("price", "0").put("maxPrice", 50)
                    .put("time", "2099-12-31"));
        }
        SYMuseumBookActivity book = bookTwoTickets();
        Intent pay = shadowOf(book).getNextStartedActivity();
        JSONObject order = unpaidOrder();
        SYMuseumPayActivity payment = Robolectric.buildActivity(SYMuseumPayActivity.class, pay).setup().get();
        View coupons = payment.findViewById(R.id.activity_sy_museum__pay_coupons_rlt);
        // The coupon row is shown only once the pay screen knows there are coupons, so the test
        // waits for it to become visible.
        TestServer.waitFor("the coupon row", coupons::isShown);
        idleSecond();
        coupons.performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.support.v7.widget.RecyclerView list = popup.getContentView().findViewById(R.id.content_coupons_listview);
        TestServer.waitFor("the coupons", () -> list.getAdapter().getItemCount() >= 2);
        // The popup's content is measured and laid out at a fixed 720 × 1280 so its list binds
        // rows 0 and 1 before they are tapped.
        popup.getContentView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        popup.getContentView().layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_coupon__llt).performClick();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_coupon__llt).performClick();
        idleSecond();
        popup.getContentView().findViewById(R.id.content_coupons_confirm).performClick();
        // Both ticked coupons are counted on the pay screen after confirming.
        assertEquals("已选2张优惠券", text(payment, R.id.activity_sy_museum__pay_coupons_select_tv));

        idleSecond();
        payment.findViewById(R.id.activity_sy_museum_pay__confirm_pay).performClick();
        // With the coupons covering the tickets, confirming settles the order without a third
        // party and opens the detail.
        TestServer.waitFor("the settled order", () -> shadowOf(payment).peekNextStartedActivity() != null);
        assertEquals(SYMuseumOrderDetailActivity.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
        assertEquals("finish", order.optString("state"));
        // Each coupon used is marked with this order's number, so both are found under it.
        assertEquals(2, TestServer.get().state.filter("coupons", "usedOrderNo", order.optString("orderNo")).length());
    }
}
