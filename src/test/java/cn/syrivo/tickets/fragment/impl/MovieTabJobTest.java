/*
 * Opens the Movie tab of MainActivity with Shanghai stored as the city, and checks both pages of
 * its ViewPager against the movies the shared TestServer returns. openMovieTab() finds the
 * RecyclerView in the hot and upcoming pages and waits until both have rows. The tests then press
 * buttons inside rows through row() and click() and read the next started intent or the latest
 * dialog. names() and row() see only rows that have a view holder, so the screen size fixed by
 * @Config decides how many rows can be read.
 */
package cn.syrivo.tickets.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.activity.MainActivity;
import cn.syrivo.tickets.activity.impl.MovieDetailActivity;
import cn.syrivo.tickets.activity.impl.SCCinemaActivity;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.show.ShowCity;
import cn.syrivo.tickets.fragment.content.HotFilmContent;
import cn.syrivo.tickets.fragment.content.NextFilmContent;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;

/**
 * Jobs 13 and 14 on the Movie tab: the hot and upcoming pages filled from the server, a row's
 * buy and play buttons reaching the page's listener with that row's movie, and the trailer's
 * mobile-data confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MovieTabJobTest {

    /**
     * Set by openMovieTab before every test; hot or upcoming stays null if no page of that type is
     * found, which names tolerates.
     */
    private MainActivity main;
    private RecyclerView hot;
    private RecyclerView upcoming;

    @Before
    public void openMovieTab() {
        TestServer.get();
        // A fresh process: no click yet for the double-click guard (its time is static).
        ReflectionHelpers.setStaticField(AppUtils.class, "lastClickTime", -1L);
        Context context = RuntimeEnvironment.getApplication();
        CityEntity city = new CityEntity();
        city.setCityName("上海市");
        city.setCityId("310100");
        SharePrefUtil.save("txpcConfig", "city", city, context);
        ShowCity showCity = new ShowCity();
        showCity.setName("上海市");
        showCity.setConfigId("310100");
        SharePrefUtil.save("txpcConfig", "show_city", showCity, context);

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_movie_llt).performClick();
        // Lets the tab switch and its posted fragment work run before the pager is searched.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.main_movie_viewpager);
        // Pages are matched by type rather than by child index, since a ViewPager's child order
        // need not follow page order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page instanceof HotFilmContent) {
                hot = page.findViewById(R.id.fragment_film__listview);
            } else if (page instanceof NextFilmContent) {
                upcoming = page.findViewById(R.id.fragment_film__listview);
            }
        }
        // names returns an empty list while a list is null or has no adapter, so this condition
        // stays false until the server's answers have filled both lists.
        TestServer.waitFor("hot and upcoming movies", () -> names(hot).size() > 0 && names(upcoming).size() > 0);
    }

    @Test
    public void hotAndUpcomingPagesListTheCityMoviesAndARowButtonOpensItsMovie() {
        // Hot: the movies with a session in Shanghai (m3's only other session is in Beijing, but
        // it has one in Shanghai too); upcoming: by release date.
        assertEquals(listOf("星河远航", "老街的猫", "无声追击", "雪线以上"), names(hot));
        assertEquals(listOf("机甲少年", "春日来信"), names(upcoming));

        TextView upcomingTab = main.findViewById(R.id.main_movie_upcoming_movie);
        upcomingTab.performClick();
        ViewPager pager = main.findViewById(R.id.main_movie_viewpager);
        // Index 1 is the upcoming page; clicking its title moves the pager, and only the clicked
        // title is marked selected.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(upcomingTab.isSelected());
        assertFalse(main.findViewById(R.id.main_movie_hot_movie).isSelected());

        // The buy button of the second hot row reaches HotFilmContent with that row's movie.
        click(row(hot, 1), R.id.item_film_movie__buy);
        Intent buy = shadowOf(main).getNextStartedActivity();
        assertEquals(SCCinemaActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("m2", buy.getStringExtra("movieId"));

        // Clicking the whole row rather than its buy button opens the detail screen; position 2
        // holds m3.
        click(row(hot, 2), R.id.item_film_movie__llt);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m3", detail.getStringExtra("movieId"));

        // An upcoming movie without sessions says so and its button opens nothing.
        View comingRow = row(upcoming, 0);
        assertEquals("敬请期待", ((TextView) comingRow.findViewById(R.id.item_film_movie__buy)).getText().toString());
        click(comingRow, R.id.item_film_movie__buy);
        // The intent queue was emptied by the reads above, so null here means this click started
        // nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aTrailerOnMobileDataAsksFirstAndOnWifiPlaysAtOnce() {
        View playerLayout = main.findViewById(R.id.main_movie__layout);
        // Robolectric's default active network is not wifi, so the first play asks before
        // streaming.
        click(row(hot, 0), R.id.item_film_movie__play);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Declining closes the dialog and leaves the player layout hidden.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertEquals(View.GONE, playerLayout.getVisibility());

        click(row(hot, 0), R.id.item_film_movie__play);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting shows the player layout; the close click afterwards ends that playback before
        // the wifi case.
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, playerLayout.getVisibility());
        main.findViewById(R.id.video_player_close).performClick();

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // reset clears the latest dialog, so a null below proves this click showed none.
        ShadowDialog.reset();
        // Hiding the layout by hand makes the VISIBLE check below depend on this click alone.
        playerLayout.setVisibility(View.GONE);
        click(row(hot, 1), R.id.item_film_movie__play);
        assertNull("no question on wifi", ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, playerLayout.getVisibility());
    }

    private static void click(View row, int id) {
        // Advances the clock a second before every click so the double-click guard does not
        // swallow it; the idle also runs pending layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.findViewById(id).performClick();
    }

    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Only laid-out rows have a holder; the position must be on screen, or holder is null and
        // itemView fails.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    private static List<String> names(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        if (list == null || list.getAdapter() == null) {
            return out;
        }
        // Walks every adapter item but keeps names only for rows with a holder, so rows beyond the
        // screen are left out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                out.add(((TextView) holder.itemView.findViewById(R.id.item_film_movie__movie_name)).getText().toString());
            }
        }
        return out;
    }

    private static List<String> listOf(String... names) {
        List<String> out = new ArrayList<>();
        for (String n : names) {
            out.add(n);
        }
        return out;
    }
}
