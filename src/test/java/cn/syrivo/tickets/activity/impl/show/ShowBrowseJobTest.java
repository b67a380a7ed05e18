/*
 * Drives the show screens under Robolectric against TestServer's data: the Show tab of
 * MainActivity, a category page with its price filter menu, search, the newest list, hot venues
 * and a venue's detail. Each test waits for a list to fill, checks row texts, taps a row, and
 * reads the extras of the activity that the tap started. Private fields such as the sort menu and
 * its location status are read by reflection. The last test adds copied shows to the server's
 * tables to check that loading more appends a second page only once.
 */
package cn.syrivo.tickets.activity.impl.show;

import static cn.syrivo.tickets.activity.impl.show.ShowJobs.count;
import static cn.syrivo.tickets.activity.impl.show.ShowJobs.started;
import static cn.syrivo.tickets.activity.impl.show.ShowJobs.tap;
import static cn.syrivo.tickets.activity.impl.show.ShowJobs.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.activity.MainActivity;
import cn.syrivo.tickets.adapter.BaseAdapter;

/**
 * Jobs 28 to 32: the Show tab's recommended list and categories, a category's shows filtered by
 * price in the ShowSortMenu, searching, the newest shows, and hot venues down to a venue's shows,
 * its introduction and a map route there. Every list opens the show's (or venue's) detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowBrowseJobTest {

    /**
     * Touching TestServer.get() first makes the server exist before ShowJobs.setUp runs.
     */
    @Before
    public void server() {
        TestServer.get();
        ShowJobs.setUp();
    }

    /**
     * The list is measured so its rows exist as child views; row is a child index, which matches
     * the adapter position only while nothing has scrolled.
     */
    private static String rowText(RecyclerView list, int row, int id) {
        list.measure(0, 0);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Counts the adapter's data items, not the rows laid out, so it also covers rows that are not
     * on screen.
     */
    private static int shows(RecyclerView list) {
        return ((BaseAdapter<?>) list.getAdapter()).getData().size();
    }

    @Test
    public void theShowTabListsShowsAndACategoryFiltersByPrice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.main_show_llt));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recommended = main.findViewById(R.id.fragment_show__recycler_view);
        RecyclerView categories = main.findViewById(R.id.header_heavy_recommend__recycler_view);
        // The tab is ready once there are 4 recommended shows and 3 categories.
        TestServer.waitFor("the show tab", () -> count(recommended) == 4 && count(categories) == 3);
        assertEquals("星海巡回演唱会 上海站", rowText(recommended, 0, R.id.item_heavy_recommend__show_name));
        assertEquals("¥380～¥880", rowText(recommended, 0, R.id.item_heavy_recommend__price));
        tapRow(recommended, 1, R.id.item_heavy_recommend__rlt);
        assertEquals(1002, started(main, ShowDetailActivity.class).getIntExtra("show_id", 0));

        // The second category carries parent id 2 to the sort screen.
        tapRow(categories, 1, R.id.item_header_tab__llt);
        Intent open = started(main, ShowSortActivity.class);
        assertEquals(2, open.getIntExtra("parent_id", 0));
        ShowSortActivity sort = Robolectric.buildActivity(ShowSortActivity.class, open).setup().get();
        // Each category page of the view pager is found by its name tag.
        View page = sort.findViewById(R.id.activity_show_sort__viewpager).findViewWithTag("话剧歌剧");
        RecyclerView drama = page.findViewById(R.id.content_show_sortshow__recycler_view);
        ShowJobs.waitClock("the drama shows", () -> count(drama) > 0 && shows(drama) == 3);

        tap(sort.findViewById(R.id.base_city_layout));
        // The filter menu is a private PopupWindow field read by reflection; the city area's tap
        // opens it.
        PopupWindow menu = ReflectionHelpers.getField(sort, "mShowSortMenu");
        assertEquals(true, menu.isShowing());
        View content = menu.getContentView();
        ((EditText) content.findViewById(R.id.menu_show_sort__min_price)).setText("200");
        ((EditText) content.findViewById(R.id.menu_show_sort__max_price)).setText("300");
        tap(content.findViewById(R.id.menu_show_sort__finish));
        ShowJobs.waitClock("the filtered shows", () -> shows(drama) == 2);
        assertEquals("话剧《雷雨》", rowText(drama, 0, R.id.item_heavy_recommend__show_name));
        tapRow(drama, 0, R.id.item_heavy_recommend__rlt);
        assertEquals(1002, started(sort, ShowDetailActivity.class).getIntExtra("show_id", 0));

        // 重新定位 locates; its answer makes the menu ready to locate again
        tap(sort.findViewById(R.id.base_city_layout));
        tap(content.findViewById(R.id.menu_show_sort__location_city));
        // locationStatus is 1 while locating and returns to 0 once the queued answer has run on
        // the main looper.
        assertEquals(1, (int) ReflectionHelpers.getField(menu, "locationStatus"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, (int) ReflectionHelpers.getField(menu, "locationStatus"));
    }

    @Test
    public void searchFindsAShowAndAnEmptySearchOffersRecommendations() {
        SearchShowActivity search = Robolectric.buildActivity(SearchShowActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.activity_search_show__recycler_view);
        tap(search.findViewById(R.id.activity_search_show__search));
        // An empty keyword is refused with a toast and no search is made.
        assertEquals("关键词不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.activity_search_show__content)).setText("雷雨");
        tap(search.findViewById(R.id.activity_search_show__search));
        TestServer.waitFor("the search result", () -> shows(list) == 1);
        tapRow(list, 0, R.id.item_heavy_recommend__rlt);
        assertEquals(1002, started(search, ShowDetailActivity.class).getIntExtra("show_id", 0));

        ((EditText) search.findViewById(R.id.activity_search_show__content)).setText("没有这个演出");
        tap(search.findViewById(R.id.activity_search_show__search));
        // A search with no match fills the list with the 4 recommended shows below one header.
        TestServer.waitFor("the recommendations", () -> shows(list) == 4
                && ((BaseAdapter<?>) list.getAdapter()).getHeaderLayoutCount() == 1);
    }

    @Test
    public void theNewestShowsComeFirst() {
        NewShowActivity newest = Robolectric.buildActivity(NewShowActivity.class).setup().get();
        RecyclerView list = newest.findViewById(R.id.activity_new_show__recycler_view);
        // The newest list holds 5 shows, and show 1005 comes first.
        ShowJobs.waitClock("the newest shows", () -> count(list) > 0 && shows(list) == 5);
        assertEquals("剧场开放日 导览体验", rowText(list, 0, R.id.item_heavy_recommend__show_name));
        tapRow(list, 0, R.id.item_heavy_recommend__rlt);
        assertEquals(1005, started(newest, ShowDetailActivity.class).getIntExtra("show_id", 0));
    }

    @Test
    public void aHotVenueShowsItsShowsItsIntroductionAndARouteThere() {
        HotVenueActivity venues = Robolectric.buildActivity(HotVenueActivity.class).setup().get();
        RecyclerView list = venues.findViewById(R.id.activity_hot_venue__recycler_view);
        // There are 2 hot venues; the first is venue 101.
        ShowJobs.waitClock("the hot venues", () -> count(list) > 0 && shows(list) == 2);
        tapRow(list, 0, R.id.item_hot_venue__rlt);
        Intent open = started(venues, VenueDetailActivity.class);
        assertEquals(101, open.getIntExtra("venue_id", 0));

        VenueDetailActivity venue = Robolectric.buildActivity(VenueDetailActivity.class, open).setup().get();
        RecyclerView plays = venue.findViewById(R.id.activity_venue_detail__recycler_view);
        ShowJobs.waitClock("the venue's shows", () -> count(plays) > 0 && shows(plays) == 3);
        assertEquals("上海大剧院", ((TextView) venue.findViewById(R.id.activity_venue_detail__venue_name)).getText().toString());
        tapRow(plays, 0, R.id.item_heavy_recommend__rlt);
        assertEquals(1002, started(venue, ShowDetailActivity.class).getIntExtra("show_id", 0));

        tap(venue.findViewById(R.id.activity_venue_detail__venue_rlt));
        VenueIntroduceActivity intro = Robolectric.buildActivity(VenueIntroduceActivity.class,
                started(venue, VenueIntroduceActivity.class)).setup().get();
        TextView text = intro.findViewById(R.id.activity_venue_introduce__introduce);
        TestServer.waitFor("the introduction", () -> text.getText().toString().startsWith("上海大剧院位于人民广场"));

        // A map app's package is installed so the location dialog has an entry to offer; its first
        // row starts the route.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(venue.getPackageManager()).installPackage(amap);
        tap(venue.findViewById(R.id.activity_venue_detail__location_rlt));
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_location__recycler_view), 0, R.id.item_location__llt);
        String route = shadowOf(venue).getNextStartedActivity().getDataString();
        // The route's data carries the venue's destination coordinates as the dlat and dlon
        // parameters.
        assertTrue(route, route.contains("&dlat=31.22") && route.contains("&dlon=121.46"));
    }

    @Test
    public void aSecondPageOfShowsIsAddedOnce() throws Exception {
        JSONObject show = TestServer.get().state.find("shows", "productId", 1002);
        JSONObject session = TestServer.get().state.find("showSessions", "productTimeId", 10022);
        // Each copy gets a new product id and its own session with a new session id.
        for (int i = 1; i <= 8; i++) { // 13 shows in Shanghai, 11 of them at venue 101
            TestServer.get().state.table("shows").put(new JSONObject(show.toString()).put("productId", 3000 + i)
                    .put("playName", "话剧《雷雨》 加演" + i));
            TestServer.get().state.table("showSessions").put(new JSONObject(session.toString()).put("productId", 3000 + i)
                    .put("productTimeId", 30000 + i));
        }
        NewShowActivity newest = Robolectric.buildActivity(NewShowActivity.class).setup().get();
        RecyclerView list = newest.findViewById(R.id.activity_new_show__recycler_view);
        // A page holds 10 shows, so the 13 shows need a second load.
        ShowJobs.waitClock("the first page", () -> shows(list) == 10);
        ((SmartRefreshLayout) newest.findViewById(R.id.activity_new_show__refresh)).autoLoadMore();
        ShowJobs.waitClock("the second page", () -> shows(list) > 10);
        // Exactly 13 means the second page was appended once; a repeat would add its 3 shows
        // again.
        assertEquals(13, shows(list));

        VenueDetailActivity venue = Robolectric.buildActivity(VenueDetailActivity.class,
                new Intent().putExtra(VenueDetailActivity.VENUE_ID, 101)).setup().get();
        RecyclerView plays = venue.findViewById(R.id.activity_venue_detail__recycler_view);
        ShowJobs.waitClock("the venue's first page", () -> shows(plays) == 10);
        ((SmartRefreshLayout) venue.findViewById(R.id.activity_venue_detail__refresh)).autoLoadMore();
        ShowJobs.waitClock("the venue's second page", () -> shows(plays) > 10);
        // The venue has 11 shows: 10 on the first page and 1 on the second.
        assertEquals(11, shows(plays));
    }
}
