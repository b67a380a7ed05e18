/*
 * Drives MainActivity and CityActivity2 against the test server, with Shanghai saved as both city
 * and show_city in the "txpcConfig" preferences. Each test picks a city in one way: by tapping a
 * list row, by searching, or by accepting the located-city prompt. It then reads both saved
 * entries and the home label back. click advances the main looper one second before each tap, row
 * idles it before fetching a view holder, and locatedIn rewrites the saved city with a located
 * name and the location flag set.
 */
package cn.syrivo.tickets.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.activity.MainActivity;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.show.ShowCity;
import cn.syrivo.tickets.utils.SharePrefUtil;

/**
 * Job 12: picking a city from the home page's city label. The choice is saved to city and
 * show_city, the picker answers 1 and closes, and the home label and movies follow the new city.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CityJobTest {

    private Context context;

    /**
     * Both preference entries are written because a pick updates both and the tests read both
     * back.
     */
    @Before
    public void shanghai() {
        TestServer.get();
        context = RuntimeEnvironment.getApplication();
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
    public void pickingACityFromTheListSavesItAndTheHomePageFollows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView movies = main.findViewById(R.id.fragment_home__movie_recyclerview);
        // Shanghai's home list has four movies and Beijing's has two, so the count shows which
        // city's data is on screen.
        TestServer.waitFor("home movies", () -> movies.getAdapter().getItemCount() == 4);
        click(main.findViewById(R.id.base_city_layout));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CityActivity2.class.getName(), pick.intent.getComponent().getClassName());
        // A fragment's request code carries the fragment's index above the low 16 bits.
        assertEquals(51, pick.requestCode & 0xffff);

        // The picker is built from the captured intent so it gets the extras the home page sent.
        CityActivity2 cities = Robolectric.buildActivity(CityActivity2.class, pick.intent).setup().get();
        assertEquals("当前城市：上海市", text(cities.findViewById(R.id.activity_city_new__current_city)));
        RecyclerView list = cities.findViewById(R.id.activity_city_new__city_list);
        // Five rows appear once the server's city data has loaded; Beijing is expected in row 2.
        TestServer.waitFor("the city list", () -> list.getAdapter().getItemCount() == 5);
        // Located city, hot cities, then the cities by pinyin.
        View beijing = row(list, 2);
        assertEquals("北京市", text(beijing.findViewById(R.id.item_city_new__name)));
        click(beijing.findViewById(R.id.item_city_new__name));

        // The picker sets result 1 and finishes on the tap itself, and Beijing's id 110100 lands
        // in both city and show_city.
        assertEquals(1, shadowOf(cities).getResultCode());
        assertTrue(cities.isFinishing());
        CityEntity saved = (CityEntity) SharePrefUtil.get("txpcConfig", "city", context);
        assertEquals("北京市", saved.getCityName());
        assertEquals("110100", saved.getCityId());
        ShowCity showCity = (ShowCity) SharePrefUtil.get("txpcConfig", "show_city", context);
        assertEquals("北京市", showCity.getName());
        assertEquals("110100", showCity.getConfigId());

        // The home page hears the city event: new label, Beijing's hot movies.
        assertEquals("北京市", text(main.findViewById(R.id.base_movie_city_text)));
        // The movie count falls from 4 to 2 once Beijing's list arrives, which is how the wait
        // tells the reload apart.
        TestServer.waitFor("Beijing's movies", () -> movies.getAdapter().getItemCount() == 2);
    }

    @Test
    public void searchingByPinyinOrNameFindsTheCity() {
        // Built without an intent; the picker still sets its result and saves the choice.
        CityActivity2 cities = Robolectric.buildActivity(CityActivity2.class).setup().get();
        RecyclerView list = cities.findViewById(R.id.activity_city_new__city_list);
        TestServer.waitFor("the city list", () -> list.getAdapter().getItemCount() == 5);
        EditText search = cities.findViewById(R.id.activity_city_new__search);
        RecyclerView found = cities.findViewById(R.id.activity_city_new__search_list);

        // The asserts right after each setText rely on the search list and visibility updating
        // within the call, with no looper idling.
        search.setText("hangz");
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // A pinyin prefix matches one city, and the name character used next matches three.
        assertEquals(1, found.getAdapter().getItemCount());
        search.setText("市");
        assertEquals(3, found.getAdapter().getItemCount());
        search.setText("杭");
        View hangzhou = row(found, 0);
        assertEquals("杭州市", text(hangzhou.findViewById(R.id.item_city_search__name)));
        // A search row saves the choice the same way a list row does, here Hangzhou with id
        // 330100.
        click(hangzhou.findViewById(R.id.item_city_search__name));

        assertEquals(1, shadowOf(cities).getResultCode());
        CityEntity saved = (CityEntity) SharePrefUtil.get("txpcConfig", "city", context);
        assertEquals("杭州市", saved.getCityName());
        assertEquals("330100", saved.getCityId());

        // Clearing the search brings the full list back.
        cities.findViewById(R.id.activity_city_new__cancel).performClick();
        // The cancel view swaps the lists back even though the activity has already set its
        // result.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, found.getVisibility());
    }

    @Test
    public void theHomePageOffersToSwitchToTheLocatedCity() {
        // The located name must be saved before MainActivity is built, because the prompt is
        // raised during setup; that is why no wait comes before reading it.
        locatedIn("北京市");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否切换到定位的城市", text(ask.findViewById(R.id.alert_dialog_message)));
        ask.findViewById(R.id.alert_dialog__submit).performClick();
        TextView label = main.findViewById(R.id.base_movie_city_text);
        // The label changes only after the server answers, so the test polls it.
        TestServer.waitFor("the located city", () -> "北京市".equals(label.getText().toString()));
        CityEntity saved = (CityEntity) SharePrefUtil.get("txpcConfig", "city", context);
        assertEquals("110100", saved.getCityId());
        // After the switch is accepted the saved open-location flag is false.
        assertFalse(saved.isOpenLocation());
        assertEquals("110100", ((ShowCity) SharePrefUtil.get("txpcConfig", "show_city", context)).getConfigId());

        // A located city the service does not cover: the choice stays and the prompt is dropped.
        locatedIn("拉萨市");
        // A second MainActivity in the same test reads the rewritten preferences; the located city
        // is one the service does not cover.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog__submit).performClick();
        // The toast arrives with the server's answer; afterwards the saved city, the label and the
        // flag show Shanghai kept and the prompt off.
        TestServer.waitFor("the answer", () -> "未匹配到对应城市".equals(ShadowToast.getTextOfLatestToast()));
        saved = (CityEntity) SharePrefUtil.get("txpcConfig", "city", context);
        assertEquals("上海市", saved.getCityName());
        assertFalse(saved.isOpenLocation());
        assertEquals("上海市", text(again.findViewById(R.id.base_movie_city_text)));
    }

    /**
     * The current city stays Shanghai; only the located name and the open-location flag change.
     */
    private void locatedIn(String name) {
        CityEntity city = new CityEntity();
        city.setCityName("上海市");
        city.setCityId("310100");
        city.setCityLocName(name);
        city.setOpenLocation(true);
        SharePrefUtil.save("txpcConfig", "city", city, context);
    }

    private static void click(View view) {
        // Advancing the main looper's clock one second before each tap spaces the taps at least a
        // second of looper time apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // A row that has not been laid out has no view holder, so this throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
