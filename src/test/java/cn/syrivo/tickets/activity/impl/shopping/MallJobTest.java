/*
 * Walks the mall screens in order against the shared TestServer, building each next activity from
 * the intent the previous one started, because Robolectric only records started intents and does
 * not launch them. Server data is seeded and changed straight through the State tables between
 * steps, and every asynchronous reply is awaited with TestServer.waitFor before views are read.
 * The small helpers click after draining the main looper, reach a list row by adapter position,
 * read a TextView's text, and search a view tree for the first order row.
 */
package cn.syrivo.tickets.activity.impl.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import ticketserver.State;

/**
 * The mall (reached only from dead screens, opened here as the host would): the product list,
 * a product's detail and the cart, checkout where goods that ran short drop out, the payment
 * stand-in answering cancelled, and the unpaid order in MyShoppingOrderActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MallJobTest {

    /**
     * Advances the main looper by one second before clicking, so queued and delayed main-thread
     * work (list updates, popups posted earlier) has run and the click hits a settled view.
     */
    private static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not bound yet, so callers
     * wait for position 0 before using this; calling it too early throws a NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void cartCheckoutDropsGoodsThatRanShortAndLeavesTheOrderUnpaid() throws Exception {
        // State is the server's in-memory data: the test writes rows into it directly and later
        // reads back the orders the app created.
        State state = TestServer.get().state;
        TestServer.login(RuntimeEnvironment.getApplication());
        // the cart already holds one 5-times card
        state.table("carts").put(new JSONObject().put("userId", TestServer.USER).put("productId", 302).put("num", 1));

        OnlineShoppingActivity mall = Robolectric.buildActivity(OnlineShoppingActivity.class).setup().get();
        RecyclerView products = mall.findViewById(R.id.fragment_my_shopping_order__listview);
        // Products arrive asynchronously, so the test waits for the first row to be bound before
        // reading its price.
        TestServer.waitFor("the products", () -> products.findViewHolderForAdapterPosition(0) != null);
        assertEquals("¥95", text(row(products, 0), R.id.item_shopping__shopping_price));
        tap(row(products, 0));
        // The detail screen is built from the very intent the mall started, so it receives the
        // same product extras the app passed.
        Intent open = shadowOf(mall).getNextStartedActivity();
        ShoppingDetailActivity detail = Robolectric.buildActivity(ShoppingDetailActivity.class, open).setup().get();
        TestServer.waitFor("the product", () -> text(detail.getWindow().getDecorView(), R.id.activity_shopping_detail__shopping_price).equals("¥95"));
        tap(detail.findViewById(R.id.activity_shopping_detail__add_shopping_cart));
        // Adding to the cart opens a PopupWindow, which is reached through the application
        // shadow's latest popup.
        View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(dialog.findViewById(R.id.popupwindow_add_shopping_cart__confirm));
        // Two cart rows are expected: the seeded 5-times card plus the product just added.
        TestServer.waitFor("the product in the cart", () -> state.table("carts").length() == 2);

        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        RecyclerView goods = cart.findViewById(R.id.activity_shopping_cart__valid_recycler_view);
        TestServer.waitFor("the cart", () -> goods.getAdapter().getItemCount() == 2);
        // Selecting all puts both cart rows into checkout.
        tap(cart.findViewById(R.id.activity_shopping_cart__all_select));
        tap(cart.findViewById(R.id.activity_shopping_cart__go_to_pay));
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class,
                shadowOf(cart).getNextStartedActivity()).setup().get();
        RecyclerView payTypes = confirm.findViewById(R.id.activity_confirm_order__pay_type_recycler_view);
        TestServer.waitFor("the pay types", () -> payTypes.findViewHolderForAdapterPosition(0) != null);
        // A pay type must be chosen before paying; the first one is tapped.
        tap(row(payTypes, 0).findViewById(R.id.item_pay_pay_type_llt));

        // the cards ran out meanwhile: they drop out of the order, which is paid again
        state.find("products", "id", 302).put("store", 0);
        // Setting the seeded product's store to 0 after the confirm screen loaded makes the first
        // payment attempt fail; the app shows the update toast and reloads the goods, so 2 items
        // drop to 1.
        tap(confirm.findViewById(R.id.activity_confirm_order__go_to_pay_llt));
        TestServer.waitFor("the goods that ran short", () -> "支付宝贝有更新，\n请重新支付！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ((RecyclerView) confirm.findViewById(R.id.activity_confirm_order__shopping_recycler_view)).getAdapter().getItemCount());
        tap(confirm.findViewById(R.id.activity_confirm_order__go_to_pay_llt));
        // The second attempt creates exactly one order; its price 9500 is in fen, which is the ¥95
        // shown for the remaining product.
        TestServer.waitFor("the order", () -> state.table("productOrders").length() == 1);
        JSONObject order = state.table("productOrders").getJSONObject(0);
        // Lets the payment answer reach the main thread before checking that no further screen was
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Alipay answered cancelled: nothing opens", null, shadowOf(confirm).getNextStartedActivity());
        assertEquals(1, order.getInt("status"));
        assertEquals(9500, order.getInt("price"));

        MyShoppingOrderActivity orders = Robolectric.buildActivity(MyShoppingOrderActivity.class).setup().get();
        // The unpaid order is expected under the unfinished tab.
        tap(orders.findViewById(R.id.my_orders_unfinished));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the list's refresh starts after 1 s
        View[] shown = new View[1];
        // The one-element array lets the lambda hand the found row out, since a captured local
        // must be effectively final.
        TestServer.waitFor("the unpaid order", () -> (shown[0] = orderRow(orders.getWindow().getDecorView())) != null);
        assertEquals(order.getString("orderNo"), text(shown[0], R.id.item_shopping_order__order_no));
        assertEquals("¥95", text(shown[0], R.id.item_shopping_order__total_price));
    }

    /** The first order row shown in any of the order lists, or null. */
    private static View orderRow(View v) {
        // The search stops at a RecyclerView carrying the order list's id and gives its first row,
        // or null while that row is not bound; the caller's loop then goes on to later siblings,
        // so another list with the same id can still match.
        if (v instanceof RecyclerView && v.getId() == R.id.fragment_my_shopping_order__listview) {
            RecyclerView.ViewHolder h = ((RecyclerView) v).findViewHolderForAdapterPosition(0);
            return h == null ? null : h.itemView;
        }
        // Depth-first over the children; for a view that is not a ViewGroup the loop condition
        // ends at once and null is returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = orderRow(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
