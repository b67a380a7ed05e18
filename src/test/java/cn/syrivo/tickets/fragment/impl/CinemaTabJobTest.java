/*
 * Checks the cinema tab for a user whose saved city has coordinates and the use-location flag set.
 * MainActivity is built, the cinema tab is opened, and the list order is checked after each
 * change. First comes the default nearest-first order, then the second sort entry (by price), then
 * two ticked features, then a keyword search. Finally a row tap must start CinemaInfoActivity with
 * that cinema's id. The helpers idle the main looper before reading rows so pending replies and
 * layouts are applied first.
 */
package cn.syrivo.tickets.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.activity.MainActivity;
import cn.syrivo.tickets.activity.impl.CinemaInfoActivity;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.show.ShowCity;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;

/**
 * Job 18 on the Cinema tab: a located user sees Shanghai's cinemas nearest first, re-sorts them
 * by price, filters them by features and by a keyword, and opens one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CinemaTabJobTest {

    /**
     * Runs before each test: server up, click guard reset, and the located city and show city
     * saved.
     */
    @Before
    public void locatedInXuhui() {
        TestServer.get();
        // A fresh process: no click yet for the double-click guard (its time is static).
        ReflectionHelpers.setStaticField(AppUtils.class, "lastClickTime", -1L);
        Context context = RuntimeEnvironment.getApplication();
        CityEntity city = new CityEntity();
        city.setCityName("上海市");
        city.setCityId("310100");
        // Coordinates plus setUseLanAndLon(true) make this a located user, which the nearest-first
        // order below depends on.
        city.setLat("31.193");
        city.setLon("121.437");
        city.setUseLanAndLon(true);
        // Both cities go into the "txpcConfig" preferences the screens read.
        SharePrefUtil.save("txpcConfig", "city", city, context);
        ShowCity showCity = new ShowCity();
        showCity.setName("上海市");
        showCity.setConfigId("310100");
        SharePrefUtil.save("txpcConfig", "show_city", showCity, context);
    }

    @Test
    public void cinemasAreSortedFilteredAndSearchedAndOneOpens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_cinema_llt).performClick();
        // Lets the tab switch and its fragment's start-up run.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.cinema_listview);
        TestServer.waitFor("the cinemas", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(listOf("徐汇光影电影院", "外滩星光影城", "浦东滨江4DX影城"), names(list));

        // The dropdown menu's first child is its tab bar: child 1 is sorting and child 2 is
        // features.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.cinema__dropdownmenu)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        RecyclerView sorts = main.findViewById(R.id.menu_cinema_sort__recycler_view);
        // Sort row 1 is lowest price; the tab label then starts with that text.
        row(sorts, 1).findViewById(R.id.item_menu_cinema_sort__rlt).performClick();
        assertTrue(((TextView) tabs.getChildAt(1)).getText().toString().startsWith("按价格最低"));
        // The re-sorted list comes with a later reply, so the test waits for its new first name.
        TestServer.waitFor("by price", () -> names(list).get(0).equals("外滩星光影城"));
        assertEquals(listOf("外滩星光影城", "徐汇光影电影院", "浦东滨江4DX影城"), names(list));

        // Features IMAX and 4DX: the cinemas with either.
        tabs.getChildAt(2).performClick();
        RecyclerView features = main.findViewById(R.id.menu_cinema_feature__recycler_view);
        // The feature rows come from the server; four are expected.
        TestServer.waitFor("the features", () -> features.getAdapter().getItemCount() == 4);
        row(features, 0).findViewById(R.id.item_menu_cinema_feature__rlt).performClick();
        row(features, 2).findViewById(R.id.item_menu_cinema_feature__rlt).performClick();
        main.findViewById(R.id.menu_cinema_feature__confirm).performClick();
        // Only two cinemas have either ticked feature.
        TestServer.waitFor("IMAX or 4DX", () -> names(list).size() == 2);
        assertEquals(listOf("外滩星光影城", "浦东滨江4DX影城"), names(list));

        ((TextView) main.findViewById(R.id.cinema_search)).setText("滨江");
        main.findViewById(R.id.cinema_search_btn).performClick();
        TestServer.waitFor("the keyword", () -> names(list).size() == 1);
        assertEquals(listOf("浦东滨江4DX影城"), names(list));

        // Moves the clock 1 s so this tap passes the double-click guard after the earlier clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(list, 0).performClick();
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(CinemaInfoActivity.class.getName(), info.getComponent().getClassName());
        // "c3" is the one cinema left after the keyword filter.
        assertEquals("c3", info.getStringExtra("cinemaId"));
    }

    /**
     * Idling first lays out pending changes; a row that is not laid out has no view holder, and
     * this would then fail.
     */
    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Idles once, then reads each row's name in adapter order.
     */
    private static List<String> names(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        // no idling between rows: a reply delivered meanwhile would change the rows being read
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            out.add(((TextView) row.findViewById(R.id.item_cinema__name)).getText().toString());
        }
        return out;
    }

    /**
     * Builds an ArrayList so assertEquals compares it with names() element by element.
     */
    private static List<String> listOf(String... names) {
        List<String> out = new ArrayList<>();
        for (String n : names) {
            out.add(n);
        }
        return out;
    }
}
