package cn.syrivo.tickets.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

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

import java.util.Calendar;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.utils.SharePrefUtil;
import ticketserver.State;

/**
 * Jobs 23, 24 and 25 on PayActivity: a one-seat order of plan p3 (35 yuan plus a 2 yuan service
 * fee) paid through Alipay, with coupons from PayCouponsDialogV2, and with a movie card and its
 * SMS code from PayMovieCardDialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayJobTest {

    private State state;

    @Before
    public void loggedInWithNoOpenOrder() throws Exception {
        state = TestServer.get().state;
        TestServer.login(RuntimeEnvironment.getApplication());
        // the city that SplashActivity saves on every start (the coupon dialog reads it when the
        // server's options filter coupons by position)
        CityEntity city = new CityEntity();
        city.setCityName("上海市");
        city.setCityId("310100");
        SharePrefUtil.save("txpcConfig", "city", city, RuntimeEnvironment.getApplication());
    }

    /** The count card of the seed (5 tickets, Shanghai 2D halls such as p3's). */
    private static final String CARD = "8800000002";

    /** Locks seat 1-1 of p3 on the seat screen and opens the pay screen it leads to, ready to use. */
    private PayActivity payScreenForOneSeat() {
        FilmSelectSeatActivity2 seats = FilmSelectSeatJobTest.openSeats("p3");
        FilmSelectSeatJobTest.tap(seats, 1, 1);
        seats.findViewById(R.id.content_film_seat__confirm_layout).performClick();
        TestServer.waitFor("the lock", () -> shadowOf(seats).peekNextStartedActivity() != null);
        // Builds the pay screen from the intent the seat screen queued once the lock succeeded.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(seats).getNextStartedActivity()).setup().get();
        RecyclerView payTypes = pay.findViewById(R.id.pay_pay_type_recyclerview);
        RecyclerView visitors = pay.findViewById(R.id.activity_show_order_confirm__real_name_recycler_view);
        // Three pay types are expected. Visitors must be loaded before one can be picked.
        TestServer.waitFor("pay types and visitors", () -> payTypes.getAdapter().getItemCount() == 3
                && visitors.getAdapter().getItemCount() > 0);
        // the one ticket needs one real-name visitor
        row(visitors, 0).findViewById(R.id.item_show_real_name__llt).performClick();
        return pay;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Past the one-second guards: AppUtils's on the looper clock, the pay button's on the wall clock. */
    private static void afterASecond() {
        MyOrdersJobTest.afterASecond();
        long start = Calendar.getInstance().getTimeInMillis();
        // 1100 ms leaves a margin over the pay button's one second of real time, which the looper
        // clock does not advance.
        TestServer.waitFor("a second of wall time", () -> Calendar.getInstance().getTimeInMillis() - start > 1100);
    }

    private JSONObject order() throws Exception {
        return FilmSelectSeatJobTest.lastOrder(state);
    }

    private static String money(PayActivity pay) {
        return ((TextView) pay.findViewById(R.id.pay_money_detail)).getText().toString();
    }

    /**
     * Job 23: paying needs a way to pay; Alipay cancelled leaves the order unpaid on the pay
     * screen; a paid answer opens my orders.
     */
    @Test
    public void alipayCancelledKeepsTheOrderUnpaidAndPaidOpensMyOrders() throws Exception {
        PayActivity pay = payScreenForOneSeat();
        // 35 ticket + 2 service fee = 37.00.
        assertEquals("37.00元", money(pay));
        // p3 starts at 15:00 China time, the app's and the seed's zone
        assertTrue(((TextView) pay.findViewById(R.id.pay_play_time)).getText().toString().endsWith(" 15:00"));
        pay.findViewById(R.id.pay_select_confirm_pay).performClick();
        // With no pay type chosen, only the toast shows.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        RecyclerView payTypes = pay.findViewById(R.id.pay_pay_type_recyclerview);
        // Row 0 is Alipay: the order records "aliPay" once paid through it.
        row(payTypes, 0).findViewById(R.id.item_pay_pay_type_llt).performClick();
        afterASecond();
        pay.findViewById(R.id.pay_select_confirm_pay).performClick();
        TestServer.waitFor("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("unpaid", order().getString("status"));
        assertEquals("aliPay", order().getString("thirdPayType"));
        // A cancelled answer starts nothing and keeps the pay screen open for another try.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());

        // Sets the fake PayTask's answer for the next payment to the one this test expects to open
        // my orders.
        PayTask.answerNextPayWith("9000");
        afterASecond();
        pay.findViewById(R.id.pay_select_confirm_pay).performClick();
        TestServer.waitFor("Alipay's answer", () -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(MyOrdersActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Job 24: a 10 yuan coupon chosen in PayCouponsDialogV2 takes the total to 27 (and stays
     * unused while the order is unpaid); a coupon worth the whole order takes it to 0 and pays it
     * without a third party.
     */
    @Test
    public void couponsLowerTheTotalAndAZeroTotalCompletes() throws Exception {
        // NEW10 comes from the seed. T3CASH50 does not exist, so it is copied from NEW10 with
        // value 50.
        giveCoupon("NEW10", null);
        giveCoupon("T3CASH50", "50");
        PayActivity pay = payScreenForOneSeat();
        TextView couponRow = pay.findViewById(R.id.pay_coupons_select_tv);

        chooseCoupon(pay, "10");
        // 37 − 10 = 27.00.
        assertEquals("27.00元", money(pay));
        assertEquals("已选1张优惠券", couponRow.getText().toString());
        // the coupon is spent only by a payment
        assertFalse(state.find("coupons", "pwd", "NEW10").optBoolean("used"));

        chooseCoupon(pay, "10"); // unchecks it
        assertEquals("37.00元", money(pay));
        chooseCoupon(pay, "50");
        // A 50 coupon on 37 shows 0.00, not a negative total.
        assertEquals("0.00元", money(pay));

        afterASecond();
        pay.findViewById(R.id.pay_select_confirm_pay).performClick();
        TestServer.waitFor("the payment", () -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(MyOrdersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pay", next.getStringExtra("askfrom"));
        assertTrue(pay.isFinishing());
        assertEquals("paid", order().getString("status"));
        assertTrue(state.find("coupons", "pwd", "T3CASH50").optBoolean("used"));
        // NEW10 was unchecked before paying, so it stays unused.
        assertFalse(state.find("coupons", "pwd", "NEW10").optBoolean("used"));
    }

    /** Gives the seeded user an unused coupon: a seed one, or a new cash coupon of that value. */
    private void giveCoupon(String pwd, String value) throws Exception {
        // value is read only when the coupon is new. A null value for a missing pwd makes
        // Integer.parseInt throw.
        JSONObject c = state.find("coupons", "pwd", pwd);
        if (c == null) {
            // The copy goes through toString so the new coupon does not share NEW10's object. The
            // copy keeps NEW10's other fields.
            c = new JSONObject(state.find("coupons", "pwd", "NEW10").toString())
                    .put("pwd", pwd).put("price", value).put("maxPrice", Integer.parseInt(value)).put("configId", 0)
                    .put("couponName", value + "元券");
            state.table("coupons").put(c);
        }
        // Runs for seed and new coupons alike, so a coupon used by an earlier test is usable
        // again.
        c.put("userId", TestServer.USER).put("used", false);
    }

    /** Opens the coupon dialog, taps the cash coupon of that value and confirms. */
    private void chooseCoupon(PayActivity pay, String value) {
        afterASecond();
        pay.findViewById(R.id.pay_coupons_rlt).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        RecyclerView offset = content.findViewById(R.id.content_coupons_listview_offset);
        // the dialog first shows the rows of its last opening, then the server's fresh ones
        BaseAdapter<?> rows = (BaseAdapter<?>) offset.getAdapter();
        // Compared by identity below: the wait ends only when row 0 is a new object from the
        // server's reply.
        Object shownBefore = rows.getItemCount() == 0 ? null : rows.getItem(0);
        // At least two rows: NEW10 and the 50 coupon.
        TestServer.waitFor("the coupons", () -> rows.getItemCount() >= 2 && rows.getItem(0) != shownBefore);
        for (int i = 0; i < offset.getAdapter().getItemCount(); i++) {
            View item = row(offset, i);
            TextView price = item.findViewById(R.id.item_coupon__price);
            // Only the price text's digits are compared, so "10" matches "10元". A tap on an
            // already chosen coupon unchecks it.
            if (price.getText().toString().replaceAll("[^0-9]", "").equals(value)) {
                item.findViewById(R.id.item_coupon__llt).performClick();
            }
        }
        content.findViewById(R.id.content_coupons_confirm).performClick();
        // The popup closing means the choice has been applied to the total.
        TestServer.waitFor("the coupons applied", () -> !popup.isShowing());
    }

    /**
     * Job 25: a count card picked in PayMovieCardDialog covers the order; paying asks for
     * the SMS code, a wrong code is refused and the right one pays from the card.
     */
    @Test
    public void movieCardPaysWithItsSmsCode() throws Exception {
        JSONObject card = state.find("cards", "cardNo", CARD);
        // Gives the user the count card, shown, with 5 tickets left.
        card.put("userId", TestServer.USER).put("hidden", false).put("balance", "5");
        // Empties the stored time of the last card SMS so the test does not start with one left by
        // an earlier test.
        SharePrefUtil.putString("txpcConfig", "movie_card_msg_pre_time", "", RuntimeEnvironment.getApplication());
        PayActivity pay = payScreenForOneSeat();

        afterASecond();
        pay.findViewById(R.id.pay_card_ci_rlt).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView cards = popup.getContentView().findViewById(R.id.popupwindow_cards__listview);
        TestServer.waitFor("the cards", () -> cards.getAdapter().getItemCount() > 0);
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            TextView number = row(cards, i).findViewById(R.id.item_card__card_no);
            // Card rows show the number after "NO.".
            if (number.getText().toString().equals("NO." + CARD)) {
                row(cards, i).findViewById(R.id.item_card__rlt).performClick();
            }
        }
        popup.getContentView().findViewById(R.id.popupwindow_cards__confirm).performClick();
        // One ticket is covered by the card, so the total drops to 0.00.
        TestServer.waitFor("the card's price", () -> "0.00元".equals(money(pay)));

        afterASecond();
        pay.findViewById(R.id.pay_select_confirm_pay).performClick();
        TestServer.waitFor("the SMS code dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_input_msg_code__edit) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String code = state.smsCode(TestServer.USER);
        EditText input = dialog.findViewById(R.id.alert_dialog_input_msg_code__edit);

        // Any six digits other than the real code will do as a wrong one.
        input.setText(code.equals("000000") ? "111111" : "000000");
        dialog.findViewById(R.id.alert_dialog_input_msg_code__confirm).performClick();
        TestServer.waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("unpaid", order().getString("status"));
        // A refused code takes nothing from the card.
        assertEquals("5", card.getString("balance"));

        input.setText(code);
        dialog.findViewById(R.id.alert_dialog_input_msg_code__confirm).performClick();
        TestServer.waitFor("the payment", () -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(MyOrdersActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals("paid", order().getString("status"));
        // One ticket taken from the card: 5 − 1 = 4.
        assertEquals("4", card.getString("balance"));
        // The accepted code is kept under movie_card_msg.
        assertEquals(code, SharePrefUtil.getString("txpcConfig", "movie_card_msg", "", pay));
    }
}
