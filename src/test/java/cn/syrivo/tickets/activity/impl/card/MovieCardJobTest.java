/*
 * Drives the card screens against one stored-value card, 8800000001, in the server's cards table.
 * Before each test the user is logged in and the card is reset to unbound and not hidden, so the
 * tests do not depend on their order. bindFromCardBag walks from the card bag through
 * BindCardActivity and waits for a given toast, so one path covers both success and refusal. The
 * detail test then follows the bound card to its rules, records and unbinding. The extension test
 * edits the card's row to make it overdue and restores it in finally.
 */
package cn.syrivo.tickets.activity.impl.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.activity.impl.shopping.ConfirmOrderActivity;

/**
 * Jobs 51-56: the card bag, binding a card, its detail, records, rules, unbinding and the
 * validity extension order.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieCardJobTest {

    /**
     * The one card every test binds, opens or edits.
     */
    private static final String CARD = "8800000001";

    /**
     * Looks up the card's row by cardNo; tests call put on the result to set the card's state.
     */
    private JSONObject card(String no) {
        return TestServer.get().state.find("cards", "cardNo", no);
    }

    @Before
    public void login() throws Exception {
        TestServer.login(org.robolectric.RuntimeEnvironment.getApplication());
        // each test starts with the stored-value card unbound
        card(CARD).put("userId", "").put("hidden", false);
    }

    /**
     * Gives posted work one second of looper time before the next tap.
     */
    private static void idleSecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Binds the card as the user does from the card bag and returns the refreshed card bag. */
    private MyCardBagActivity bindFromCardBag(String cardNo, String password, String answer) {
        MyCardBagActivity bag = Robolectric.buildActivity(MyCardBagActivity.class).setup().get();
        // Passes once the info header is either not shown at all or set to VISIBLE.
        TestServer.waitFor("the card bag", () -> !bag.findViewById(R.id.activity_my_card_bag__info_rlt).isShown()
                || bag.findViewById(R.id.activity_my_card_bag__info_rlt).getVisibility() == View.VISIBLE);
        idleSecond();
        bag.findViewById(R.id.base_city_layout).performClick();
        Intent next = shadowOf(bag).getNextStartedActivity();
        assertEquals(BindCardActivity.class.getName(), next.getComponent().getClassName());
        BindCardActivity bind = Robolectric.buildActivity(BindCardActivity.class, next).setup().get();
        ((EditText) bind.findViewById(R.id.activity_bind_card__card_no)).setText(cardNo);
        ((EditText) bind.findViewById(R.id.activity_bind_card__password)).setText(password);
        // Ticks the usage-rule box; the refusal test below leaves it unticked.
        bind.findViewById(R.id.activity_bind_card__use_rule_select).performClick();
        idleSecond();
        bind.findViewById(R.id.activity_bind_card__bind_button).performClick();
        // showedToast matches any toast shown since the last reset, not only the latest.
        TestServer.waitFor("the bind answer " + answer, () -> ShadowToast.showedToast(answer));
        // Returns the bag rather than the bind screen, so callers can check the bag's list after
        // binding.
        return bag;
    }

    @Test
    public void bindingACardShowsItInTheCardBag() throws Exception {
        MyCardBagActivity bag = bindFromCardBag(CARD, "123456", "绑定成功");
        // Binding writes the logged-in user's id into the card row.
        assertEquals(TestServer.USER, card(CARD).optString("userId"));
        RecyclerView list = bag.findViewById(R.id.activity_my_card_bag__listview);
        TestServer.waitFor("the bound card listed", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, bag.findViewById(R.id.activity_my_card_bag__cards_llt).getVisibility());
    }

    @Test
    public void aWrongPasswordOrAnUntickedRuleDoesNotBind() throws Exception {
        // The wrong password is 000000, against the card's 123456.
        bindFromCardBag(CARD, "000000", "卡号或密码错误");
        assertEquals("", card(CARD).optString("userId"));

        // Clears the toasts so the earlier refusal cannot satisfy a later check.
        ShadowToast.reset();
        BindCardActivity bind = Robolectric.buildActivity(BindCardActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.activity_bind_card__card_no)).setText(CARD);
        ((EditText) bind.findViewById(R.id.activity_bind_card__password)).setText("123456");
        idleSecond();
        bind.findViewById(R.id.activity_bind_card__bind_button).performClick();
        TestServer.waitFor("a moment", () -> true);
        // Half a second more for any response; with the rule unticked the card still stays
        // unbound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("", card(CARD).optString("userId"));
    }

    @Test
    public void cardDetailShowsBalanceRulesRecordsAndUnbinds() throws Exception {
        MyCardBagActivity bag = bindFromCardBag(CARD, "123456", "绑定成功");
        RecyclerView list = bag.findViewById(R.id.activity_my_card_bag__listview);
        // Waits for both the count and a laid-out holder, since the holder is null until the row
        // is laid out.
        TestServer.waitFor("the bound card listed", () -> list.getAdapter().getItemCount() == 1
                && list.findViewHolderForAdapterPosition(0) != null);
        idleSecond();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(bag).getNextStartedActivity();
        assertEquals(CardDetailActivity.class.getName(), next.getComponent().getClassName());
        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class, next).setup().get();
        TextView balance = detail.findViewById(R.id.activity_card_detail__balance);
        TestServer.waitFor("the card detail", () -> balance.getText().length() > 0);
        assertEquals("NO." + CARD, ((TextView) detail.findViewById(R.id.activity_card_detail__card_no)).getText().toString());
        assertEquals("¥200.00/¥200.00", balance.getText().toString());
        // a card in service: neither "not activated" nor an expired or frozen badge
        assertTrue(!ShadowToast.showedToast("该卡未激活，请联系客服"));
        // Both badges stay GONE for a card in service.
        assertEquals(View.GONE, detail.findViewById(R.id.activity_card_detail__status).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.activity_card_detail__delay_time).getVisibility());

        // job 55: the rules
        idleSecond();
        detail.findViewById(R.id.activity_card_detail__movie_card_rule_llt).performClick();
        Intent rule = shadowOf(detail).getNextStartedActivity();
        CardRuleActivity rules = Robolectric.buildActivity(CardRuleActivity.class, rule).setup().get();
        assertEquals(CARD, ((TextView) rules.findViewById(R.id.activity_card_rule__card_no)).getText().toString());
        assertEquals("全国", ((TextView) rules.findViewById(R.id.activity_card_rule__apply_city)).getText().toString());
        assertEquals("不限", ((TextView) rules.findViewById(R.id.activity_card_rule__exclude_time)).getText().toString());
        assertEquals("全部影厅", ((TextView) rules.findViewById(R.id.activity_card_rule__apply_hall)).getText().toString());

        // job 54: the history holds the binding
        idleSecond();
        detail.findViewById(R.id.activity_card_detail__movie_card_record_llt).performClick();
        Intent record = shadowOf(detail).getNextStartedActivity();
        CardRecordActivity records = Robolectric.buildActivity(CardRecordActivity.class, record).setup().get();
        RecyclerView recordList = records.findViewById(R.id.activity_card_record__listview);
        TestServer.waitFor("the records", () -> recordList.getAdapter().getItemCount() > 0
                && recordList.findViewHolderForAdapterPosition(0) != null);
        View row = recordList.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(((TextView) row.findViewById(R.id.item_card_record__record_name)).getText().length() > 0);
        // The first record shows an amount of ¥200.
        assertEquals("¥200", ((TextView) row.findViewById(R.id.item_card_record__record_price)).getText().toString());

        // job 53: unbinding through the help dialog and its confirmation
        detail.findViewById(R.id.base_city_layout).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        idleSecond();
        help.findViewById(R.id.dialog_card_detail_help__delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.alert_dialog__submit).performClick();
        TestServer.waitFor("the unbinding", detail::isFinishing);
        assertTrue(ShadowToast.showedToast("删除成功"));
        // Unbinding marks the row hidden rather than removing it, since the lookup still finds it.
        assertTrue(card(CARD).optBoolean("hidden"));
    }

    @Test
    public void anOverdueCardOffersAnExtensionOrder() throws Exception {
        // The card is bound directly in its row, with canDelayState 1 and an end date in the past,
        // so the detail screen offers the extension.
        card(CARD).put("userId", TestServer.USER).put("canDelayState", 1).put("endVaildDate", "2020-01-31");
        try {
            Intent intent = new Intent().putExtra("card_no", CARD);
            // The detail screen is opened with only the card_no extra, without going through the
            // card bag.
            CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class, intent).setup().get();
            TextView delay = detail.findViewById(R.id.activity_card_detail__delay_time);
            TestServer.waitFor("the card detail", () -> delay.getVisibility() == View.VISIBLE);
            assertEquals("延期30天", delay.getText().toString());
            idleSecond();
            delay.performClick();
            Intent next = shadowOf(detail).getNextStartedActivity();
            assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
            ConfirmOrderActivity order = Robolectric.buildActivity(ConfirmOrderActivity.class, next).setup().get();
            // The order shows ¥10 while the stored price is 1000, so the server keeps amounts in
            // hundredths: 1000 / 100 = 10.
            assertEquals("¥10", ((TextView) order.findViewById(R.id.activity_confirm_order__total_price)).getText().toString());
            RecyclerView payTypes = order.findViewById(R.id.activity_confirm_order__pay_type_recycler_view);
            TestServer.waitFor("the pay types", () -> payTypes.getAdapter().getItemCount() > 0
                    && payTypes.findViewHolderForAdapterPosition(0) != null);
            payTypes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_pay_pay_type_llt).performClick();
            idleSecond();
            // The pay stub is given its answer for the next payment before the pay button is
            // tapped.
            com.alipay.sdk.app.PayTask.answerNextPayWith("9000");
            order.findViewById(R.id.activity_confirm_order__go_to_pay_llt).performClick();
            // peek leaves the intent queued for getNextStartedActivity below.
            TestServer.waitFor("the paid extension", () -> shadowOf(order).peekNextStartedActivity() != null);
            assertTrue(ShadowToast.showedToast("支付成功"));
            assertEquals(cn.syrivo.tickets.activity.MainActivity.class.getName(),
                    shadowOf(order).getNextStartedActivity().getComponent().getClassName());
            JSONObject made = null;
            org.json.JSONArray orders = TestServer.get().state.table("productOrders");
            for (int i = 0; i < orders.length(); i++) {
                // Keeps the last order whose cardNo matches; if none does, made stays null and
                // optInt throws NullPointerException.
                made = CARD.equals(orders.getJSONObject(i).optString("cardNo")) ? orders.getJSONObject(i) : made;
            }
            assertEquals(1000, made.optInt("price"));
        } finally {
            // Runs even when an assertion fails, because @Before resets only userId and hidden,
            // and later tests expect a card in service with canDelayState 0.
            card(CARD).put("canDelayState", 0).put("endVaildDate", "2027-12-31 23:59:59");
        }
    }
}
