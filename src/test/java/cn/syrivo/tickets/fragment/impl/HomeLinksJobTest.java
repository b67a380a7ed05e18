/*
 * Covers four paths from the home page of MainActivity, each starting from saved Shanghai city
 * settings and a reset click guard. A news row opens ArticleActivity, and an unknown article id
 * shows the server's toast. The events "more" button opens SYHotVenueActivity, whose rows open a
 * museum, a web page or nothing. Banners added to the server's table each open a WebActivity whose
 * go-buy button starts the screen of its link type. A hot movie's buy button buys that movie even
 * while the upcoming tab is selected. Clicks first advance the clock 1 s to pass the double-click
 * guard, and rows are read after the looper has idled.
 */
package cn.syrivo.tickets.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.activity.MainActivity;
import cn.syrivo.tickets.activity.impl.ArticleActivity;
import cn.syrivo.tickets.activity.impl.CinemaInfoActivity;
import cn.syrivo.tickets.activity.impl.SCCinemaActivity;
import cn.syrivo.tickets.activity.impl.WebActivity;
import cn.syrivo.tickets.activity.impl.museum.SYHotVenueActivity;
import cn.syrivo.tickets.activity.impl.museum.SYMuseumActivity;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.show.ShowCity;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;

/**
 * Jobs 9, 10 and 11 from the home page: reading a news article, browsing the time-limited
 * events, and a promo page's "go buy" button per link type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeLinksJobTest {


    /**
     * Only city names and ids are saved here, with no coordinates.
     */
    @Before
    public void server() {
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
    }

    @Test
    public void aHomeNewsItemOpensItsArticle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView infos = main.findViewById(R.id.fragment_home__hot_info_recyclerview);
        // More than one row is needed because row 1 is tapped.
        TestServer.waitFor("news", () -> infos.getAdapter() != null && infos.getAdapter().getItemCount() > 1);
        View second = row(infos, 1);
        assertEquals("上海本周末值得去的五家影院", text(second, R.id.item_hot_info__title));
        click(second.findViewById(R.id.item_hot_info__llt));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), open.getComponent().getClassName());

        // Built by hand from the intent the home page started.
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, open).setup().get();
        TextView title = article.findViewById(R.id.activity_article__title);
        TestServer.waitFor("the article", () -> title.getText().length() > 0);
        assertEquals("上海本周末值得去的五家影院", title.getText().toString());
        assertEquals("2026-12-10", text(article.getWindow().getDecorView(), R.id.activity_article__date));
        assertEquals("从外滩到滨江，五家各有特色的影院。",
                text(article.getWindow().getDecorView(), R.id.activity_article__content).trim());

        // An article taken down since the list was loaded: the server's message is shown.
        Intent gone = new Intent(open).putExtra("id", "a404");
        ArticleActivity missing = Robolectric.buildActivity(ArticleActivity.class, gone).setup().get();
        TestServer.waitFor("the reply", () -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The title stays empty when the article is missing.
        assertEquals("", text(missing.getWindow().getDecorView(), R.id.activity_article__title));
    }

    @Test
    public void theEventsPageListsTheCityEventsAndEachOpensItsTarget() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.fragment_home__activity_more));
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(SYHotVenueActivity.class.getName(), more.getComponent().getClassName());
        // The "more" button asks for events of type "0".
        assertEquals("0", more.getStringExtra("activity_type"));

        SYHotVenueActivity events = Robolectric.buildActivity(SYHotVenueActivity.class, more).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = events.findViewById(R.id.activity_sy_hot_venue__listview);
        TestServer.waitFor("the events", () -> list.getAdapter().getItemCount() > 0);
        // Type-0 events of Shanghai or of every city, and the closing placeholder.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("冬季电影节", text(row(list, 0), R.id.item_sy_hot_venue__name));
        assertEquals("博物馆奇妙夜", text(row(list, 1), R.id.item_sy_hot_venue__name));
        assertEquals("更多场馆", text(row(list, 2), R.id.item_sy_hot_venue__name));
        assertEquals("精选活动，限时参与", text(events.getWindow().getDecorView(), R.id.activity_sy_hot_venue__content));

        // Row 1 is a museum event and opens with its attraction id.
        click(row(list, 1));
        Intent museum = shadowOf(events).getNextStartedActivity();
        assertEquals(SYMuseumActivity.class.getName(), museum.getComponent().getClassName());
        assertEquals("1", museum.getStringExtra("attractionsId"));

        // Row 0 is a web event, carrying its page address and link type.
        click(row(list, 0));
        Intent web = shadowOf(events).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/web/festival.html", web.getStringExtra("web_url"));
        assertEquals("1", web.getStringExtra("link_type"));
        // Link type 1 is a plain page: no "go buy" button.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // With link type 1 the go-buy bar stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.web_go_rlt).getVisibility());

        // The closing placeholder row starts nothing.
        click(row(list, 2));
        assertNull("the placeholder opens nothing", shadowOf(events).getNextStartedActivity());

        // The home page's own event strip opens the same targets.
        RecyclerView strip = main.findViewById(R.id.fragment_home__hot_venue__recycler_view);
        // Row 1 is tapped, so at least two strip items are needed.
        TestServer.waitFor("the home events", () -> strip.getAdapter().getItemCount() > 1);
        click(row(strip, 1));
        assertEquals(SYMuseumActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPromoPageGoBuyButtonOpensTheScreenOfItsLinkType() throws Exception {
        // Banners 4 (buy a movie), 6 (a cinema), 10 (an attraction) and 11 (a card offer).
        addBanner(new JSONObject().put("type", 4).put("title", "星河远航 特惠").put("url", "http://127.0.0.1/web/m1.html")
                .put("parameter", "m1"));
        addBanner(new JSONObject().put("type", 6).put("title", "外滩星光 特惠").put("url", "http://127.0.0.1/web/c1.html")
                .put("parameter", "m2").put("cinema_id", "c1"));
        addBanner(new JSONObject().put("type", 10).put("title", "博物馆 特惠").put("url", "http://127.0.0.1/web/a1.html")
                .put("attractionsId", "1"));
        addBanner(new JSONObject().put("type", 11).put("title", "信用卡").put("url", "http://127.0.0.1/web/card.html"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Seven banner pages are expected; the four added here are pages 3 to 6, in the order they
        // were put.
        TestServer.waitFor("the banners", () -> bannerPages(main).size() == 7);

        WebActivity movie = openBanner(main, 3);
        assertEquals("去购票", text(movie.getWindow().getDecorView(), R.id.web_go));
        Intent buy = goBuy(movie);
        assertEquals(SCCinemaActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("m1", buy.getStringExtra("movieId"));

        Intent cinema = goBuy(openBanner(main, 4));
        assertEquals(CinemaInfoActivity.class.getName(), cinema.getComponent().getClassName());
        assertEquals("c1", cinema.getStringExtra("cinemaId"));
        assertEquals("m2", cinema.getStringExtra("movieId"));

        Intent museum = goBuy(openBanner(main, 5));
        assertEquals(SYMuseumActivity.class.getName(), museum.getComponent().getClassName());
        assertEquals("1", museum.getStringExtra("attractionsId"));

        // The card offer has its own button text and the hand icon.
        WebActivity card = openBanner(main, 6);
        assertEquals("办卡戳这里~", text(card.getWindow().getDecorView(), R.id.web_go));
        assertEquals(View.VISIBLE, card.findViewById(R.id.web_hand).getVisibility());
        // The card button opens a fixed page rather than the banner's own url.
        Intent apply = goBuy(card);
        assertEquals(WebActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("https://creditapply.hxb.com.cn/weixin/cardChoice.html?from=singlemessage&isappinstalled=0",
                apply.getStringExtra("web_url"));
    }

    @Test
    public void aHotMovieBuyButtonBuysThatMovieWhileTheUpcomingTabIsSelected() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView hot = main.findViewById(R.id.fragment_home__movie_recyclerview);
        TestServer.waitFor("hot movies", () -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 4);
        click(main.findViewById(R.id.fragment_home__upcoming_movie)); // two upcoming movies; the hot list stays shown
        // Taps the buy button of the third hot movie.
        click(row(hot, 2).findViewById(R.id.item_home_movie__buy));
        Intent buy = shadowOf(main).getNextStartedActivity();
        assertEquals(SCCinemaActivity.class.getName(), buy.getComponent().getClassName());
        // The expected id is read by reflection from the home fragment (tag "0") and its hot list,
        // so the check holds whatever order the server returns; "" + turns it into text to compare
        // with the extra.
        List<?> hotMovies = ReflectionHelpers.getField(main.getSupportFragmentManager().findFragmentByTag("0"), "hotMovieList");
        assertEquals("" + ReflectionHelpers.getField(hotMovies.get(2), "id"), buy.getStringExtra("movieId"));
    }

    /**
     * Banners must be added before MainActivity is built so the home page's request returns them.
     */
    private void addBanner(JSONObject banner) {
        TestServer.get().state.table("banners").put(banner);
    }

    /**
     * Opens banner page `index` and builds the WebActivity it started.
     */
    private static WebActivity openBanner(MainActivity main, int index) {
        click(bannerPages(main).get(index));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        return Robolectric.buildActivity(WebActivity.class, web).setup().get();
    }

    /**
     * Fails unless the go-buy bar is shown, then returns the intent its click started.
     */
    private static Intent goBuy(Activity web) {
        assertEquals(View.VISIBLE, web.findViewById(R.id.web_go_rlt).getVisibility());
        web.findViewById(R.id.web_go_rlt).performClick();
        return shadowOf(web).getNextStartedActivity();
    }

    /** The banner's pages in order: each page is the parent of its item_banner image. */
    private static List<View> bannerPages(MainActivity main) {
        List<View> pages = new ArrayList<>();
        collect(main.findViewById(R.id.fragment_home__banner), pages);
        return pages;
    }

    /**
     * Walks the tree depth first and adds the parent of every item_banner view, so pages come out
     * in layout order.
     */
    private static void collect(View view, List<View> pages) {
        if (view.getId() == R.id.item_banner) {
            pages.add((View) view.getParent());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), pages);
            }
        }
    }

    /**
     * Moves the clock 1 s so the app's double-click guard lets this click through.
     */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /**
     * Idles so the row is laid out and its view holder exists.
     */
    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the text of the view with this id under `parent`.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
