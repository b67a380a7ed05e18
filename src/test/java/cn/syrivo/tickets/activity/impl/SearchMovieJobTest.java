/*
 * Drives the Movie tab's search from MainActivity into SearchMovieActivity and checks three
 * outcomes. A blank keyword is refused with a toast. A matching keyword lists a cinema row and a
 * movie row whose taps start three different screens. A keyword with no match empties the list.
 * Before each test both city preferences are set to Shanghai with id 310100, so the search works
 * in that city. The helpers idle the main looper before a click or a row lookup so that work
 * posted earlier has run.
 */
package cn.syrivo.tickets.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.activity.MainActivity;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.show.ShowCity;
import cn.syrivo.tickets.utils.SharePrefUtil;

/**
 * Job 16: the Movie tab's search finds the city's cinemas and the movies by a keyword, and each
 * result opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchMovieJobTest {

    /**
     * Both preferences are written before any activity is built: a CityEntity under city and a
     * ShowCity under show_city.
     */
    @Before
    public void shanghai() {
        // Fetched first so the shared server is ready before the screens send requests.
        TestServer.get();
        Context context = RuntimeEnvironment.getApplication();
        CityEntity city = new CityEntity();
        city.setCityName("上海市");
        city.setCityId("310100");
        SharePrefUtil.save("txpcConfig", "city", city, context);
        ShowCity showCity = new ShowCity();
        showCity.setName("上海市");
        showCity.setConfigId("310100");
        SharePrefUtil.save("txpcConfig", "show_city", showCity, context);
    }

    @Test
    public void aKeywordFindsCinemasAndMoviesAndEachResultOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_movie_llt).performClick();
        // The tab switch posts fragment work; one second of looper time lets the Movie fragment
        // show its search button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.fragment_movie__search).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchMovieActivity.class.getName(), open.getComponent().getClassName());

        SearchMovieActivity search = Robolectric.buildActivity(SearchMovieActivity.class, open).setup().get();
        EditText keyword = search.findViewById(R.id.activity_search_movie__content);
        View searchButton = search.findViewById(R.id.activity_search_movie__search);
        // Three spaces count as empty, so the refusal toast appears without a search being sent.
        keyword.setText("   ");
        searchButton.performClick();
        assertEquals("搜索不能为空", ShadowToast.getTextOfLatestToast());

        // "星" is in one Shanghai cinema's name and in one movie's; Beijing's cinemas are left out.
        keyword.setText("星");
        // Visibility is asserted separately because performClick would still fire on a hidden
        // view.
        assertEquals(View.VISIBLE, searchButton.getVisibility());
        searchButton.performClick();
        RecyclerView results = search.findViewById(R.id.activity_search_movie__recycler_view);
        // Waits for any rows to arrive, then asserts exactly two, with the cinema first and the
        // movie second.
        TestServer.waitFor("the results", () -> results.getAdapter().getItemCount() > 0);
        assertEquals(2, results.getAdapter().getItemCount());
        View cinema = row(results, 0);
        View movie = row(results, 1);
        assertEquals("外滩星光影城", text(cinema, R.id.item_search_movie_and_cinema__cinema_name));
        assertEquals("星河远航", text(movie, R.id.item_search_movie_and_cinema__movie_name));

        // The cinema row opens CinemaInfoActivity with cinemaId c1.
        click(cinema.findViewById(R.id.item_search_movie_and_cinema__cinema_llt));
        Intent info = shadowOf(search).getNextStartedActivity();
        assertEquals(CinemaInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("c1", info.getStringExtra("cinemaId"));

        // The buy button on the movie row starts SCCinemaActivity, while the rest of the row
        // starts the detail screen; both carry movieId m1.
        click(movie.findViewById(R.id.item_search_movie_and_cinema__movie_buy));
        Intent buy = shadowOf(search).getNextStartedActivity();
        assertEquals(SCCinemaActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("m1", buy.getStringExtra("movieId"));

        click(movie.findViewById(R.id.item_search_movie_and_cinema__movie_llt));
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m1", detail.getStringExtra("movieId"));

        // A keyword with no match empties the list.
        keyword.setText("不存在的片名");
        searchButton.performClick();
        TestServer.waitFor("no results", () -> results.getAdapter().getItemCount() == 0);
        // Each earlier intent was taken off the queue by getNextStartedActivity, so null here
        // means the empty search started nothing.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    /**
     * Idles a second before the tap so work posted by the previous step has run.
     */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /**
     * Idling lays the list out first, since findViewHolderForAdapterPosition returns null for a
     * row not yet laid out, and itemView would then throw NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
