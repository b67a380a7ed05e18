/*
 * Drives the seat-selection screen end to end against the test server. Each test opens
 * FilmSelectSeatActivity2 for a plan, taps seats by printed row and column through real touch
 * events, and presses confirm. It then checks both the screen and the server's filmOrders table.
 * The @Before step logs in, so tests that need a logged-out buyer clear the stored login
 * themselves. Anything that follows a server request is awaited through TestServer.waitFor rather
 * than asserted at once.
 */
package cn.syrivo.tickets.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.bean.SeatInfo;
import cn.syrivo.tickets.bean.response.RepLockSeatBean;
import cn.syrivo.tickets.custom.SeatTableViewV2;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.JsonUtil;
import cn.syrivo.tickets.utils.SharePrefUtil;
import ticketserver.State;

/**
 * Jobs 21 and 22 and the seat rules: choosing seats on FilmSelectSeatActivity2 (hall
 * h11 of the seed: rows "0000000", "0000000", "000 000", "LRLRLR"; plan p1 has 1-3 and 1-4 sold),
 * locking them into an order that PayActivity shows, and the unpaid-order dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FilmSelectSeatJobTest {

    /**
     * The test server's state; tests read its filmOrders table to see what a confirm locked or
     * left untouched.
     */
    private State state;

    /**
     * Runs before every test, so each one starts logged in as the test user; the logged-out tests
     * clear the login after this.
     */
    @Before
    public void loggedInWithNoOpenOrder() throws Exception {
        state = TestServer.get().state;
        TestServer.login(RuntimeEnvironment.getApplication());
    }

    /**
     * Opens the seat screen for planId and returns it only once the hall label has text, which
     * these tests treat as the sign that the plan's seats have loaded; tap relies on that, since
     * it needs the map's seat bounds.
     */
    static FilmSelectSeatActivity2 openSeats(String planId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilmSelectSeatActivity2.class);
        intent.putExtra("planId", planId);
        // setup() takes the activity through create, start and resume before the wait begins.
        FilmSelectSeatActivity2 activity = Robolectric.buildActivity(FilmSelectSeatActivity2.class, intent).setup().get();
        TextView hall = activity.findViewById(R.id.content_film_seat__hall);
        TestServer.waitFor("the seat map", () -> hall.getText().length() > 0);
        return activity;
    }

    /** Taps the seat printed row-col on the map as a finger would. */
    static void tap(FilmSelectSeatActivity2 activity, int gRow, int gCol) {
        SeatTableViewV2 map = activity.findViewById(R.id.content_film_seat__show_seat);
        // getSeatBounds is given a SeatInfo with only gRow and gCol set, the printed row and
        // column of the seat.
        SeatInfo where;
        try {
            where = JsonUtil.jsonToBean(new JSONObject().put("gRow", gRow).put("gCol", gCol), SeatInfo.class);
        } catch (org.json.JSONException e) {
            // A failed JSON build becomes a test failure instead of a checked exception, so the
            // helper needs no throws clause.
            throw new AssertionError(e);
        }
        RectF r = map.getSeatBounds(where);
        // A null rectangle means the map has no seat at that row and column; the message names it,
        // e.g. "seat 4:1 on the map".
        assertNotNull("seat " + gRow + ":" + gCol + " on the map", r);
        long t = SystemClock.uptimeMillis();
        // Down and up land on the same centre point 50 ms apart, like a quick finger tap; both go
        // through dispatchTouchEvent, so the map's own touch handling decides what the tap does.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0);
        map.dispatchTouchEvent(down);
        map.dispatchTouchEvent(up);
    }

    /**
     * Returns the last row of filmOrders, or null when the table is empty; the tests call it right
     * after a lock to get that lock's order.
     */
    static JSONObject lastOrder(State state) throws Exception {
        JSONArray orders = state.table("filmOrders");
        return orders.length() == 0 ? null : orders.getJSONObject(orders.length() - 1);
    }

    /** Job 21: two seats chosen and confirmed lock an order and open PayActivity with it. */
    @Test
    public void chosenSeatsAreLockedAndPayActivityOpens() throws Exception {
        FilmSelectSeatActivity2 activity = openSeats("p2");
        tap(activity, 2, 1);
        tap(activity, 2, 2);
        TextView title = activity.findViewById(R.id.content_film_seat__seat_title);
        TextView total = activity.findViewById(R.id.content_film_seat__price);
        assertEquals("已选座位", title.getText().toString());
        // Two seats show 110.00 here, 55.00 each, while the locked order below carries 114.0; the
        // total the order and PayActivity show is the server's figure, not this screen's sum.
        assertEquals("110.00元", total.getText().toString());

        activity.findViewById(R.id.content_film_seat__confirm_layout).performClick();
        // peekNextStartedActivity leaves the recorded start in place, so getNextStartedActivity on
        // the next line still returns it.
        TestServer.waitFor("the lock", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        // The order reaches PayActivity as a serializable extra under "orderBean"; its id must
        // equal the id of the server's newest order.
        RepLockSeatBean bean = (RepLockSeatBean) next.getSerializableExtra("orderBean");

        JSONObject order = lastOrder(state);
        assertEquals(order.getString("id"), bean.getId());
        assertEquals("unpaid", order.getString("status"));
        // Seats are stored as hall-row-column ids, here hall h11, row 2, columns 1 and 2.
        assertEquals("[\"h11-2-1\",\"h11-2-2\"]", order.getJSONArray("seats").toString());
        assertEquals(114.0, order.getDouble("total"), 0.001);

        // PayActivity is built from the very intent the seat screen started, so it sees exactly
        // the extras that screen passed.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, next).setup().get();
        assertEquals("2排1座 2排2座", ((TextView) pay.findViewById(R.id.pay_seat)).getText().toString());
        assertEquals("114.00元", ((TextView) pay.findViewById(R.id.pay_money_detail)).getText().toString());
    }

    /** A buyer logged out when the seat map opened logs in from its confirm button; the lock uses that login. */
    @Test
    public void aBuyerWhoLogsInFromTheSeatMapLocksWithThatLogin() throws Exception {
        // Both the login flag and the token are cleared before the screen opens, so it starts out
        // logged out.
        SharePrefUtil.putBoolean(ConstansUtil.FILE_NAME, ConstansUtil.ISLOGIN, false, RuntimeEnvironment.getApplication());
        SharePrefUtil.putString(ConstansUtil.FILE_NAME, ConstansUtil.TOKEN, "", RuntimeEnvironment.getApplication());
        FilmSelectSeatActivity2 activity = openSeats("p2");
        tap(activity, 2, 1);
        activity.findViewById(R.id.content_film_seat__confirm_layout).performClick();
        // getNextStartedActivity consumes the LoginActivity start, so the wait below can only be
        // met by a new start after the second confirm.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Logging in while the same screen stays open shows that confirm reads the login when it
        // is clicked, not when the map opened.
        TestServer.login(RuntimeEnvironment.getApplication());
        activity.findViewById(R.id.content_film_seat__confirm_layout).performClick();
        TestServer.waitFor("the lock", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The seat rules: a sold seat is refused, a fifth seat is refused, unchoosing a seat updates the
     * screen, and a choice that leaves one free seat alone is not locked.
     */
    @Test
    public void seatRulesRefuseSoldSeatsTooManySeatsAndLoneGaps() throws Exception {
        FilmSelectSeatActivity2 activity = openSeats("p1");
        SeatTableViewV2 map = activity.findViewById(R.id.content_film_seat__show_seat);
        TextView total = activity.findViewById(R.id.content_film_seat__price);
        RecyclerView chosen = activity.findViewById(R.id.content_film_seat__show_select_seat_listview);

        // Seat 1-3 is sold in p1, so the tap shows the sold toast and selects nothing.
        tap(activity, 1, 3);
        assertEquals("该座位已售出", ShadowToast.getTextOfLatestToast());
        assertEquals(0, map.getSelectedSeats().size());

        // Five free seats in row 2 are tapped in turn; the fifth is refused with the limit toast,
        // leaving 4 chosen at 45.00 each for 180.00, with one list entry per seat.
        tap(activity, 2, 1);
        tap(activity, 2, 2);
        tap(activity, 2, 3);
        tap(activity, 2, 4);
        tap(activity, 2, 5);
        assertEquals("最多只能选择4个座位", ShadowToast.getTextOfLatestToast());
        assertEquals(4, map.getSelectedSeats().size());
        assertEquals("180.00元", total.getText().toString());
        assertEquals(4, chosen.getAdapter().getItemCount());

        // Tapping a chosen seat unchooses it: dropping 2-4 and 2-3 leaves 2-1 and 2-2, so the
        // count, the 90.00 total (2 × 45.00) and the list all fall to two.
        tap(activity, 2, 4);
        tap(activity, 2, 3);
        assertEquals(2, map.getSelectedSeats().size());
        assertEquals("90.00元", total.getText().toString());
        assertEquals(2, chosen.getAdapter().getItemCount());

        // 2-1 and 2-2 chosen, then 2-2 given up for 2-3: 2-2 would stay alone between them
        tap(activity, 2, 2);
        tap(activity, 2, 3);
        int ordersBefore = state.table("filmOrders").length();
        activity.findViewById(R.id.content_film_seat__confirm_layout).performClick();
        assertEquals("座位旁边不要留下单个空座", ShadowToast.getTextOfLatestToast());
        // The refused confirm adds no order and starts no activity, so the lone-gap rule stops the
        // confirm before any lock is made.
        assertEquals(ordersBefore, state.table("filmOrders").length());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // one half of a couple seat brings the other
        tap(activity, 2, 1);
        tap(activity, 2, 3);
        tap(activity, 4, 1);
        assertEquals(2, map.getSelectedSeats().size());
    }

    /** Job 22, cancel: an unpaid order of the plan is offered first; "确定" cancels it and loads seats. */
    @Test
    public void unpaidOrderOfThePlanIsCancelledFromTheDialog() throws Exception {
        // A first screen locks seat 1-1 of p2, leaving an unpaid order for that plan on the
        // server.
        FilmSelectSeatActivity2 first = openSeats("p2");
        tap(first, 1, 1);
        first.findViewById(R.id.content_film_seat__confirm_layout).performClick();
        TestServer.waitFor("the lock", () -> shadowOf(first).peekNextStartedActivity() != null);
        JSONObject order = lastOrder(state);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilmSelectSeatActivity2.class);
        intent.putExtra("planId", "p2");
        // The second screen for the same plan is built directly, not through openSeats, because
        // its hall label is awaited only after the dialog has been answered.
        FilmSelectSeatActivity2 activity = Robolectric.buildActivity(FilmSelectSeatActivity2.class, intent).setup().get();
        // The wait also needs the message view, so it passes only once the dialog's own layout is
        // in place.
        TestServer.waitFor("the unpaid-order dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("有未支付订单，是否取消此订单?",
                ((TextView) dialog.findViewById(R.id.alert_dialog_message)).getText().toString());
        // The button with the cancel id carries the pay label; the submit button is the one that
        // cancels.
        assertEquals("支付", ((TextView) dialog.findViewById(R.id.alert_dialog__cancel)).getText().toString());

        dialog.findViewById(R.id.alert_dialog__submit).performClick();
        TextView hall = activity.findViewById(R.id.content_film_seat__hall);
        // Seats are awaited only after the submit click, so a filled hall label marks both the
        // cancel and the reload.
        TestServer.waitFor("the seats after the cancel", () -> hall.getText().length() > 0);
        assertFalse(dialog.isShowing());
        assertEquals("cancelled", order.getString("status"));
        // its seat is free again
        tap(activity, 1, 1);
        assertEquals(1, ((SeatTableViewV2) activity.findViewById(R.id.content_film_seat__show_seat)).getSelectedSeats().size());
    }

    /**
     * Job 22, pay: "支付" asks the server for the order's payment; an order that never chose a
     * way to pay opens PayActivity with it.
     */
    @Test
    public void unpaidOrderOfThePlanIsPaidFromTheDialog() throws Exception {
        FilmSelectSeatActivity2 first = openSeats("p2");
        // Seat 1-7 is the last seat of row 1, which has seven seats in h11.
        tap(first, 1, 7);
        first.findViewById(R.id.content_film_seat__confirm_layout).performClick();
        TestServer.waitFor("the lock", () -> shadowOf(first).peekNextStartedActivity() != null);
        JSONObject order = lastOrder(state);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilmSelectSeatActivity2.class);
        intent.putExtra("planId", "p2");
        FilmSelectSeatActivity2 activity = Robolectric.buildActivity(FilmSelectSeatActivity2.class, intent).setup().get();
        TestServer.waitFor("the unpaid-order dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog__cancel) != null);
        // The cancel-id button, labelled pay, keeps the order; the test then expects PayActivity
        // with that same order, its status still unpaid.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog__cancel).performClick();
        TestServer.waitFor("the pay screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        RepLockSeatBean bean = (RepLockSeatBean) next.getSerializableExtra("orderBean");
        assertEquals(order.getString("id"), bean.getId());
        assertEquals("unpaid", order.getString("status"));
    }

    /** A logged-out user confirming seats is sent to log in; nothing is locked. */
    @Test
    public void confirmingWhileLoggedOutOpensLogin() throws Exception {
        FilmSelectSeatActivity2 activity = openSeats("p2");
        // The login flag is cleared only after the map has loaded, so the screen opened logged in
        // and the confirm click alone must send the buyer to log in; the file and key are written
        // as literals here.
        SharePrefUtil.putBoolean("txpcConfig", "isLogin", false, activity);
        tap(activity, 3, 1);
        int ordersBefore = state.table("filmOrders").length();
        activity.findViewById(R.id.content_film_seat__confirm_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // An unchanged order count shows that nothing was locked.
        assertEquals(ordersBefore, state.table("filmOrders").length());
    }
}
