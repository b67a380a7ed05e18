/*
 * Follows a purchase where seats are chosen on a web page: show detail, then ticket booking (a
 * tier, one more ticket, next), then the seat page. The seat page's loaded URL carries markup with
 * a link for the picked seats. The test hands that link to the app's WebViewClient as if the page
 * had followed it, which leads to order confirmation. It fills the contact fields and submits,
 * then checks the stored order's seat list. Replaying the same link afterwards must be refused
 * because those seats are now held.
 */
package cn.syrivo.tickets.activity.impl.show;

import static cn.syrivo.tickets.activity.impl.show.ShowJobs.started;
import static cn.syrivo.tickets.activity.impl.show.ShowJobs.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;

/**
 * Job 36: a show with online seats opens the seat page; the link the page follows for the picked
 * seats is caught by the app and leads to the order confirmation with those seats. Seats held by an
 * order cannot be picked again.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowSeatJobTest {

    /**
     * Each test starts with the server running and the show city saved.
     */
    @Before
    public void server() {
        TestServer.get();
        ShowJobs.setUp();
    }

    @Test
    public void pickedSeatsComeBackToTheOrderAndCannotBeSoldTwice() throws Exception {
        // Only the login matters here; the plain activity is just its context.
        TestServer.login(Robolectric.setupActivity(android.app.Activity.class));
        ShowDetailActivity detail = Robolectric.buildActivity(ShowDetailActivity.class,
                new Intent().putExtra("show_id", 1001)).setup().get();
        TextView title = detail.findViewById(R.id.activity_show_detail__show_name);
        // The title fills in from the server's reply, so the book button is tapped only after it
        // is set.
        TestServer.waitFor("the show's details", () -> title.getText().length() > 0);
        tap(detail.findViewById(R.id.activity_show_detail__book_llt));
        ShowBookTicketActivity book = Robolectric.buildActivity(ShowBookTicketActivity.class,
                started(detail, ShowBookTicketActivity.class)).setup().get();
        // Uses the tier picker shared with ShowBuyJobTest.
        ShowBuyJobTest.pickTier(book, 0, 0);
        tap(book.findViewById(R.id.activity_show_book_ticket__select_add));
        tap(book.findViewById(R.id.activity_show_book_ticket__next));

        ShowSelectSeatActivity seats = Robolectric.buildActivity(ShowSelectSeatActivity.class,
                started(book, ShowSelectSeatActivity.class)).setup().get();
        WebView web = seats.findViewById(R.id.activity_show_select_seat__web_view);
        // The seat markup sits URL-encoded in the loaded URL; decoding it makes the link readable
        // for the pattern below.
        String page = URLDecoder.decode(shadowOf(web).getLastLoadedUrl(), "UTF-8");
        // Group 1 is the href value and group 2 the link text up to the next tag, for example
        // href="x">看台1排1座 看台1排2座< gives x and the two seat names.
        Matcher link = Pattern.compile("href=\"([^\"]+)\">([^<]+)<").matcher(page);
        assertTrue(page, link.find());
        String pick = link.group(1);
        assertTrue(pick, pick.startsWith("txpc-android-damai-show-seat-view"));
        assertEquals("看台1排1座 看台1排2座", link.group(2));

        // A true return means the app handled the link itself instead of letting the WebView load
        // it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pick));
        ShowOrderConfirmActivity confirm = Robolectric.buildActivity(ShowOrderConfirmActivity.class,
                started(seats, ShowOrderConfirmActivity.class)).setup().get();
        assertEquals("2张", ((TextView) confirm.findViewById(R.id.activity_show_order_confirm__ticket_count)).getText().toString());
        assertEquals("¥760", ((TextView) confirm.findViewById(R.id.activity_show_order_confirm__total_price)).getText().toString());

        ((EditText) confirm.findViewById(R.id.activity_show_order_confirm__contact__user_name)).setText("李明");
        ((EditText) confirm.findViewById(R.id.activity_show_order_confirm__contact__mobile)).setText("13800000000");
        // The new order is expected at index `before`, right after the orders already stored.
        int before = TestServer.get().state.table("showOrders").length();
        tap(confirm.findViewById(R.id.activity_show_order_confirm__submit));
        TestServer.waitFor("the order", () -> TestServer.get().state.table("showOrders").length() == before + 1);
        // The payment answers failure, but the order is already stored; waiting for the toast also
        // lets the submit flow finish.
        TestServer.waitFor("the payment's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The new order is read at index `before`.
        JSONObject order = TestServer.get().state.table("showOrders").getJSONObject(before);
        assertEquals("[\"看台1排1座\",\"看台1排2座\"]", order.getJSONArray("showTickets").toString());

        // The same seats picked again from the still open seat page are refused.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pick);
        // The replayed link asks for seats the order above now holds.
        TestServer.waitFor("the refusal", () -> "所选座位已售出，请重新选座".equals(ShadowToast.getTextOfLatestToast()));
    }
}
