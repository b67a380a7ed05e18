/*
 * Robolectric tests that open MovieDetailActivity and SCCinemaActivity with Intents carrying
 * "movieId" and "isDK" extras, then check their screens. Each test waits through
 * TestServer.waitFor until a server reply has filled the views, then taps views and checks the
 * Intent the activity started or whether it finished. Before each test, TestServer.get() runs and
 * then Shanghai is stored as the saved city. The row helpers idle the main looper before reading
 * RecyclerView holders, because holders exist only for laid-out positions.
 */
package cn.syrivo.tickets.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.utils.SharePrefUtil;

/**
 * Jobs 15, 14 and 17: a movie's details and trailer, and from its buy button the cinemas of the
 * city that show it, with the district filter and the keyword search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MovieDetailJobTest {

    /**
     * Runs before each test, so every activity starts with city 310100 stored under the
     * "txpcConfig" key "city".
     */
    @Before
    public void shanghai() {
        TestServer.get();
        Context context = RuntimeEnvironment.getApplication();
        CityEntity city = new CityEntity();
        city.setCityName("上海市");
        city.setCityId("310100");
        SharePrefUtil.save("txpcConfig", "city", city, context);
    }

    @Test
    public void aMovieShowsItsDetailsAndBuyOpensItsCinemas() {
        // A null origin leaves out the "prifex" extra, so the buy button leads on to the cinema
        // list.
        MovieDetailActivity detail = openMovie("m1", null);
        assertEquals("星河远航", text(detail, R.id.movie_detail_movie_name));
        assertEquals("128分钟", text(detail, R.id.movie_detail_movie_length));
        assertEquals("2026-11-27上映", text(detail, R.id.movie_detail_movie_showtime));
        assertEquals("李青、王澜、赵一舟", text(detail, R.id.movie_detail_movie_actor));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.item_main_hot_movie_poster_play).getVisibility());

        View buy = detail.findViewById(R.id.movie_detail_movie_buy);
        assertTrue(buy.isClickable());
        buy.performClick();
        // getNextStartedActivity removes the Intent from the shadow's queue, so later checks on
        // other activities start from their own empty queues.
        Intent cinemas = shadowOf(detail).getNextStartedActivity();
        assertEquals(SCCinemaActivity.class.getName(), cinemas.getComponent().getClassName());
        assertEquals("m1", cinemas.getStringExtra("movieId"));

        // A movie without sessions cannot be bought, and one without a trailer has no play mark.
        MovieDetailActivity coming = openMovie("m6", null);
        assertFalse(coming.findViewById(R.id.movie_detail_movie_buy).isClickable());
        assertEquals(View.GONE, coming.findViewById(R.id.item_main_hot_movie_poster_play).getVisibility());

        // Opened from a cinema's page, buy goes back to that cinema.
        MovieDetailActivity fromCinema = openMovie("m2", "影院信息");
        fromCinema.findViewById(R.id.movie_detail_movie_buy).performClick();
        // With "prifex" set, buy only finishes the detail screen, and the null Intent below shows
        // that no cinema list was started.
        assertTrue(fromCinema.isFinishing());
        assertNull(shadowOf(fromCinema).getNextStartedActivity());
    }

    @Test
    public void theTrailerOnThePosterAsksFirstOnMobileData() {
        MovieDetailActivity detail = openMovie("m1", null);
        View player = detail.findViewById(R.id.vedio_framlayout);
        detail.findViewById(R.id.item_main_hot_movie_poster).performClick();
        // The tap on the poster only shows a dialog; the player stays GONE until the positive
        // button is pressed.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(View.GONE, player.getVisibility());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the positive button posted, which is what makes the player
        // visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, player.getVisibility());
    }

    @Test
    public void theCinemasOfAMovieCanBeNarrowedByDistrictAndKeyword() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SCCinemaActivity.class)
                .putExtra("movieId", "m2").putExtra("isDK", "0");
        SCCinemaActivity screen = Robolectric.buildActivity(SCCinemaActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.cinema_listview);
        // Advances the looper clock by one second, so work the screen posted with a delay runs
        // before the list is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.waitFor("the cinemas", () -> list.getAdapter().getItemCount() > 0);
        // m2 plays at c1 (from 30) and c2 (38) in Shanghai, not at c3; without a location the
        // list is sorted by price.
        assertEquals(listOf("外滩星光影城", "徐汇光影电影院"), names(list));
        assertEquals("30", ((TextView) row(list, 0).findViewById(R.id.item_cinema_price)).getText().toString());

        // The dropdown's first child holds the tabs: index 0 opens the district menu and index 1
        // shows the sort order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.cinema__dropdownmenu)).getChildAt(0);
        assertTrue(((TextView) tabs.getChildAt(1)).getText().toString().startsWith("按价格最低"));
        tabs.getChildAt(0).performClick();
        RecyclerView districts = screen.findViewById(R.id.menu_district__recycler_view);
        // Four district rows, with 全部 at position 0; position 2 is the one the next wait expects
        // to leave only the Xuhui cinema.
        TestServer.waitFor("the districts", () -> districts.getAdapter().getItemCount() == 4);
        row(districts, 2).findViewById(R.id.item_menu_district__rlt).performClick();
        TestServer.waitFor("Xuhui's cinemas", () -> names(list).size() == 1);
        assertEquals(listOf("徐汇光影电影院"), names(list));

        // Lets a second pass on the looper clock before this tap, so it is not taken for a second
        // tap right after the district one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(list, 0).performClick();
        Intent info = shadowOf(screen).getNextStartedActivity();
        assertEquals(CinemaInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("c2", info.getStringExtra("cinemaId"));
        assertEquals("m2", info.getStringExtra("movieId"));

        // A keyword that no cinema of the district has leaves the list empty.
        ((TextView) screen.findViewById(R.id.cinema_search)).setText("外滩");
        screen.findViewById(R.id.cinema_search_btn).performClick();
        // The keyword is applied on top of the Xuhui filter, and Xuhui's only cinema does not
        // match "外滩".
        TestServer.waitFor("the search", () -> list.getAdapter().getItemCount() == 0);

        // 全部, the first district row, clears the district filter
        tabs.getChildAt(0).performClick();
        row(districts, 0).findViewById(R.id.item_menu_district__rlt).performClick();
        // The keyword stays set after the district is cleared, so exactly one cinema across all
        // districts matches.
        TestServer.waitFor("the keyword's cinema in all districts", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(listOf("外滩星光影城"), names(list));
    }

    private static MovieDetailActivity openMovie(String id, String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class)
                .putExtra("movieId", id).putExtra("isDK", "0");
        if (from != null) {
            intent.putExtra("prifex", from);
        }
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
        // The name view starts empty, so a non-empty name means the movie reply has been bound.
        TestServer.waitFor("the movie", () -> text(detail, R.id.movie_detail_movie_name).length() > 0);
        return detail;
    }

    private static View row(RecyclerView list, int position) {
        // Idling applies pending adapter updates and layout; findViewHolderForAdapterPosition
        // returns null for a position that has not been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the cinema name of each current row, in order, after one idle.
     */
    private static List<String> names(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        // no idling between rows: a reply delivered meanwhile would change the rows being read
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            out.add(((TextView) row.findViewById(R.id.item_cinema_name)).getText().toString());
        }
        return out;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds an ArrayList, so assertEquals compares it with names' result element by element, in
     * order.
     */
    private static List<String> listOf(String... names) {
        List<String> out = new ArrayList<>();
        for (String n : names) {
            out.add(n);
        }
        return out;
    }
}
