/*
 * Opens CinemaInfoActivity and CinemaDetailActivity under Robolectric against the test server's
 * data. Each test clicks through the dates, sessions, movies, phone and location views, then
 * checks the started intents and the values shown. Setup saves Shanghai as the city and a
 * logged-out flag in the "txpcConfig" preferences, and tests that need a user call
 * TestServer.login partway through. openCinema opens the page and waits for the schedule to load,
 * row idles the main looper before reading a RecyclerView row, and install fakes installed
 * packages so the map chooser has entries.
 */
package cn.syrivo.tickets.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.SharePrefUtil;

/**
 * Jobs 19 and 20: a cinema's page with the chosen movie, its dates and sessions; buying a
 * session asks a logged-out user to log in (301) and takes a logged-in one to the seats; the
 * cinema's details dial its phone, and its location hands off to the installed map app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CinemaInfoJobTest {

    /**
     * The application context, shared by the preference writes, the package manager in install and
     * the intent in the empty-cinema test.
     */
    private Context context;

    @Before
    public void shanghai() {
        TestServer.get();
        // the new-user gift was already asked for in this process; the test asks for it itself
        ConstansUtil.isAppFirstCallGiveCoupon = false;
        context = RuntimeEnvironment.getApplication();
        CityEntity city = new CityEntity();
        city.setCityName("上海市");
        city.setCityId("310100");
        SharePrefUtil.save("txpcConfig", "city", city, context);
        // Every test therefore starts logged out, which the 301 login checks rely on.
        SharePrefUtil.save("txpcConfig", "isLogin", false, context);
    }

    @Test
    public void choosingASessionNeedsALoginThenOpensItsSeats() {
        // With movie m2 the first date has a single 15:00 session and there are two dates in the
        // date list.
        CinemaInfoActivity cinema = openCinema("c1", "m2");
        assertEquals("外滩星光影城", text(cinema.findViewById(R.id.cinema_info_cinema_name)));
        assertEquals("老街的猫", text(cinema.findViewById(R.id.cinema_info_movie_name)));
        RecyclerView dates = cinema.findViewById(R.id.cinema_info_film_schedule_time_listView);
        RecyclerView sessions = cinema.findViewById(R.id.cinema_info_film_schedule_listView);
        assertEquals(2, dates.getAdapter().getItemCount());
        assertEquals(1, sessions.getAdapter().getItemCount());
        assertEquals("15:00", text(row(sessions, 0).findViewById(R.id.item_schedule__start_time)));

        // The next day's session.
        row(dates, 1).findViewById(R.id.item_movie_time).performClick();
        // The sessions list is the same RecyclerView object and is refilled in place, so the old
        // reference now shows the second date's single 10:30 row.
        assertEquals("10:30", text(row(sessions, 0).findViewById(R.id.item_schedule__start_time)));

        row(sessions, 0).findViewById(R.id.item_schedule_buy).performClick();
        // While logged out, buying starts LoginActivity for a result with request code 301 instead
        // of the seat screen.
        ShadowActivity.IntentForResult login = shadowOf(cinema).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(301, login.requestCode);

        // Once logged in, the same click on the same row starts FilmSelectSeatActivity2 with the
        // session's planId extra, p5 for this session.
        TestServer.login(context);
        row(sessions, 0).findViewById(R.id.item_schedule_buy).performClick();
        Intent seats = shadowOf(cinema).getNextStartedActivity();
        assertEquals(FilmSelectSeatActivity2.class.getName(), seats.getComponent().getClassName());
        assertEquals("p5", seats.getStringExtra("planId"));

        // Another movie of the cinema: its first day's sessions.
        RecyclerView movies = cinema.findViewById(R.id.cinema_info_movie_listView);
        // The cinema lists three movies; tapping row 0 changes the header to that movie and loads
        // its first day, which has two sessions, the second with planId p2.
        assertEquals(3, movies.getAdapter().getItemCount());
        row(movies, 0).findViewById(R.id.item_movie_flt).performClick();
        assertEquals("星河远航", text(cinema.findViewById(R.id.cinema_info_movie_name)));
        assertEquals(2, sessions.getAdapter().getItemCount());
        row(sessions, 1).findViewById(R.id.item_schedule_buy).performClick();
        assertEquals("p2", shadowOf(cinema).getNextStartedActivity().getStringExtra("planId"));
    }

    @Test
    public void backFromLoginTheFirstTimeChecksTheNewUserGiftThenBuysGoToTheSeats() {
        // Set to true so that coming back from login goes through the new-user gift check.
        ConstansUtil.isAppFirstCallGiveCoupon = true;
        CinemaInfoActivity cinema = openCinema("c1", "m1");
        RecyclerView sessions = cinema.findViewById(R.id.cinema_info_film_schedule_listView);
        row(sessions, 0).findViewById(R.id.item_schedule_buy).performClick();
        ShadowActivity.IntentForResult login = shadowOf(cinema).getNextStartedActivityForResult();
        assertEquals(301, login.requestCode);
        // Clearing the queue means the null check below only sees activities started after the
        // login result.
        shadowOf(cinema).clearNextStartedActivities();

        TestServer.login(context);
        // Result code 1 is delivered for the login request; after it the flag is false and nothing
        // has been started, and only the next buy click reaches the seats with p1.
        shadowOf(cinema).receiveResult(login.intent, 1, null);
        assertFalse(ConstansUtil.isAppFirstCallGiveCoupon);
        assertNull("the gift check comes first", shadowOf(cinema).getNextStartedActivity());

        row(sessions, 0).findViewById(R.id.item_schedule_buy).performClick();
        Intent seats = shadowOf(cinema).getNextStartedActivity();
        assertEquals(FilmSelectSeatActivity2.class.getName(), seats.getComponent().getClassName());
        assertEquals("p1", seats.getStringExtra("planId"));
    }

    @Test
    public void theDetailsDialTheCinemaAndTheLocationOpensTheMapApp() {
        // An empty movieId is enough here: this test uses only the cinema header and location
        // views.
        CinemaInfoActivity cinema = openCinema("c1", "");
        // On this screen the base_city_layout view starts CinemaDetailActivity.
        cinema.findViewById(R.id.base_city_layout).performClick();
        Intent details = shadowOf(cinema).getNextStartedActivity();
        assertEquals(CinemaDetailActivity.class.getName(), details.getComponent().getClassName());

        // Built from the captured intent so the detail screen receives the same extras the cinema
        // page sent.
        CinemaDetailActivity detail = Robolectric.buildActivity(CinemaDetailActivity.class, details).setup().get();
        assertEquals("09:00-次日02:00", text(detail.findViewById(R.id.cinema_run_time)));
        detail.findViewById(R.id.cinema_detail_phone).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("021-63210001", text(ask.findViewById(R.id.alert_dialog_message)));
        // Confirming the dialog starts an ACTION_DIAL intent with a tel: URI of the shown number,
        // which the next asserts check.
        ask.findViewById(R.id.alert_dialog__submit).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-63210001", dial.getDataString());

        // No map app: only a hint.
        cinema.findViewById(R.id.cinema_info_location).performClick();
        // With neither map package installed, the location tap only shows this toast and opens no
        // chooser.
        assertEquals("您未安装导航地图", ShadowToast.getTextOfLatestToast());

        // After both packages are installed the chooser lists two rows, with the first package in
        // row 0 and the second in row 1.
        install("com.baidu.BaiduMap");
        install("com.autonavi.minimap");
        cinema.findViewById(R.id.cinema_info_location).performClick();
        Dialog maps = ShadowDialog.getLatestDialog();
        RecyclerView apps = maps.findViewById(R.id.dialog_location__recycler_view);
        assertEquals(2, apps.getAdapter().getItemCount());
        View baidu = row(apps, 0);
        assertEquals("百度地图", text(baidu.findViewById(R.id.item_location__content)));
        baidu.findViewById(R.id.item_location__llt).performClick();
        Intent baiduMap = shadowOf(cinema).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, baiduMap.getAction());
        // Only the prefix is compared, so parameters after the title are not pinned; the message
        // argument prints the full URI on failure.
        assertTrue(baiduMap.getDataString(), baiduMap.getDataString()
                .startsWith("baidumap://map/marker?location=31.240246,121.490317&title=外滩星光影城"));

        // Each location tap builds a new dialog, so the latest dialog is the fresh one, not the
        // one already used.
        cinema.findViewById(R.id.cinema_info_location).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        row((RecyclerView) again.findViewById(R.id.dialog_location__recycler_view), 1)
                .findViewById(R.id.item_location__llt).performClick();
        Intent amap = shadowOf(cinema).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", amap.getPackage());
        // The intent names the map package explicitly, and the prefix pins only the start of the
        // latitude, lat=31.23.
        assertTrue(amap.getDataString(), amap.getDataString().startsWith("androidamap://viewMap?sourceApplication=txpc&poiname=外滩星光影城&lat=31.23"));
    }

    @Test
    public void aCinemaWithoutSessionsShowsAnEmptySchedule() throws Exception {
        JSONObject c1 = TestServer.get().state.find("cinemas", "id", "c1");
        // new JSONObject(c1.toString()) parses a separate object, so setting id c9 and a new name
        // leaves c1 untouched while the new cinema gets c1's other fields.
        TestServer.get().state.table("cinemas").put(new JSONObject(c1.toString()).put("id", "c9").put("name", "新开影城"));
        Intent intent = new Intent(context, CinemaInfoActivity.class).putExtra("cinemaId", "c9").putExtra("isDK", "0");
        // Built directly instead of through openCinema, because openCinema waits for a schedule
        // adapter that this cinema never gets.
        CinemaInfoActivity cinema = Robolectric.buildActivity(CinemaInfoActivity.class, intent).setup().get();
        TextView name = cinema.findViewById(R.id.cinema_info_cinema_name);
        // The cinema name is the sign that loading finished; after it the schedule adapter is
        // still null.
        TestServer.waitFor("the cinema", () -> "新开影城".equals(text(name)));
        assertNull(((RecyclerView) cinema.findViewById(R.id.cinema_info_film_schedule_listView)).getAdapter());
    }

    private static CinemaInfoActivity openCinema(String cinemaId, String movieId) {
        // isDK is always "0" here; movieId is passed as given, including empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CinemaInfoActivity.class)
                .putExtra("cinemaId", cinemaId).putExtra("movieId", movieId).putExtra("isDK", "0");
        CinemaInfoActivity cinema = Robolectric.buildActivity(CinemaInfoActivity.class, intent).setup().get();
        RecyclerView sessions = cinema.findViewById(R.id.cinema_info_film_schedule_listView);
        // The schedule adapter is set only once the server's answer has arrived, so waiting for it
        // means the page is loaded.
        TestServer.waitFor("the cinema", () -> sessions.getAdapter() != null);
        return cinema;
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private static View row(RecyclerView list, int position) {
        // Running pending main-looper work lets RecyclerView lay out its rows; a row that is not
        // laid out has no view holder, and the assert names its position.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
