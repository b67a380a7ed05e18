/*
 * Drives MainActivity through its profile-completion bar the way a user would, tapping views and
 * picking from the dialog and popup it opens. It then waits with TestServer.waitFor until the
 * app's Volley replies are delivered, and checks the server's user row, the latest toast and the
 * stored preferences. Setup must call TestServer.get() first so the server is reset and
 * tickets.server points at it before any screen opens. Each test builds its screens through the
 * AppProcess rule so they are destroyed afterwards.
 */
package cn.syrivo.tickets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;

import cn.syrivo.tickets.AppProcess;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.TestUsers;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.SharePrefUtil;

/**
 * Job 7: a logged-in user without sex and birthday sees the bar at the bottom of the home page,
 * picks them there and confirms; the server saves them and gives the points, the bar goes and the
 * saved profile comes back. Then the bar's other ways out: skip (stays away), and a network
 * failure (tickets.server pointed at a closed port for that one request), which reaches the
 * screen's failure path on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class FullInUserInfoJobTest {

    /**
     * Destroys every MainActivity a test opens through it once the test ends.
     */
    @Rule
    public final AppProcess process = new AppProcess();

    private Context app;
    private String phone;

    @Before
    public void loggedInNewUser() {
        // Resets the server's seed data and statics for this test's Application, and sets
        // tickets.server before the app reads it.
        TestServer.get();
        app = RuntimeEnvironment.getApplication();
        // Stores the city preferences that a first start leaves for MainActivity.
        TestUsers.splashDone(app);
        // A fresh account starts with empty sex, birthday "0" and integral 0, so the bar is shown
        // and the seeded user stays unchanged.
        phone = TestUsers.addUser("123456");
        String token = TestServer.get().state.login(phone);
        // Stores "影迷" as the nickname that the bar displays, which is asserted below.
        ConstansUtil.saveUserLogin(phone, token, "", "影迷", "", "", app);
        ConstansUtil.isAppFirstCallGiveCoupon = false;
    }

    @Test
    public void userCompletesTheProfileFromTheHomeBarAndEarnsPoints() throws Exception {
        MainActivity main = process.open(MainActivity.class, null);
        View bar = main.findViewById(R.id.activity_main__full_in_user_info__llt);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("影迷", text(main, R.id.activity_main__full_in_user_info__nick_name__text));

        tap(main, R.id.activity_main__full_in_user_info__sex__llt);
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sex__recycler_view);
        // The second choice in the list sets "女", as the next line checks.
        choices.getChildAt(1).findViewById(R.id.item_sex__llt).performClick();
        assertEquals("女", text(main, R.id.activity_main__full_in_user_info__sex__sex));

        tap(main, R.id.activity_main__full_in_user_info__birthday__llt);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((DatePicker) picker.getContentView().findViewById(R.id.content_popup_datepicker)).updateDate(1990, 2, 7);
        picker.getContentView().findViewById(R.id.date_submit).performClick();
        assertEquals("3月7日", text(main, R.id.activity_main__full_in_user_info__birthday__birthday));

        tap(main, R.id.activity_main__full_in_user_info__confirm);
        // Waits until the saved birthday appears in the preferences and every request has its
        // reply delivered.
        TestServer.waitFor("the saved profile", () -> !SharePrefUtil.getString("txpcConfig", "birthday", "", app).isEmpty());
        assertEquals(View.GONE, bar.getVisibility());
        JSONObject user = TestUsers.row(phone);
        assertEquals("f", user.optString("sex"));
        // The expected value is local midnight in the JVM's default time zone, parsed the same way
        // the stored birthday is compared.
        long midnight = new SimpleDateFormat("yyyy-MM-dd").parse("1990-03-07").getTime();
        assertEquals(String.valueOf(midnight), user.optString("birthday"));
        // The account started with integral 0, so 100 is exactly the reward.
        assertEquals(100, user.optInt("integral"));
        assertEquals("恭喜你，获得100积分！", ShadowToast.getTextOfLatestToast());
        assertEquals("女", SharePrefUtil.getString("txpcConfig", "sex", "", app));
        assertEquals("1990-03-07", SharePrefUtil.getString("txpcConfig", "birthday", "", app));
    }

    @Test
    public void skippedBarStaysAwayAndAFailedUploadClosesItWithTheNetworkMessage() throws Exception {
        MainActivity main = process.open(MainActivity.class, null);
        tap(main, R.id.activity_main__full_in_user_info__sex__llt);
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sex__recycler_view);
        // The first choice gives the confirm tap a sex to send.
        choices.getChildAt(0).findViewById(R.id.item_sex__llt).performClick();

        String server = System.getProperty("tickets.server");
        // A port freshly released by a ServerSocket has no listener, so the upload fails with a
        // connection error.
        System.setProperty("tickets.server", "http://127.0.0.1:" + closedPort());
        try {
            tap(main, R.id.activity_main__full_in_user_info__confirm);
        } finally {
            // Restored right after the tap, so later requests, including those in the next
            // screens, reach the real test server.
            System.setProperty("tickets.server", server);
        }
        View bar = main.findViewById(R.id.activity_main__full_in_user_info__llt);
        TestServer.waitFor("the failure", () -> bar.getVisibility() == View.GONE);
        assertEquals("网络出现故障了", ShadowToast.getTextOfLatestToast());
        // The server row is unchanged after the failed upload.
        assertEquals("", TestUsers.row(phone).optString("sex"));

        // A new screen keeps the bar hidden after the failure. Turning the flag back on below
        // brings the bar back.
        MainActivity again = process.open(MainActivity.class, null);
        assertEquals(View.GONE, again.findViewById(R.id.activity_main__full_in_user_info__llt).getVisibility());
        SharePrefUtil.putBoolean("txpcConfig", "is_show_full_in_user_info", true, app);
        MainActivity third = process.open(MainActivity.class, null);
        View thirdBar = third.findViewById(R.id.activity_main__full_in_user_info__llt);
        assertEquals(View.VISIBLE, thirdBar.getVisibility());
        third.findViewById(R.id.activity_main__full_in_user_info__skip).performClick();
        assertEquals(View.GONE, thirdBar.getVisibility());
        // The getter defaults to true, so reading false proves the skip actually wrote the flag.
        assertFalse(SharePrefUtil.getBoolean("txpcConfig", "is_show_full_in_user_info", true, app));
    }

    private static void tap(MainActivity main, int id) {
        // Runs main-thread work queued up to one second ahead before clicking, so a screen that is
        // still settling gets the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(id).performClick();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static int closedPort() throws Exception {
        // Port 0 asks the system for any free port, and try-with-resources closes the socket so
        // nothing listens on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
