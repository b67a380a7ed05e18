/*
 * Drives the Mine tab of MainActivity against the shared TestServer for a member of its own, then
 * follows the tab's header to MemberCenterActivity. member() seeds that member with 500 points,
 * 1600 growth and one unused coupon, and hands the member a card. mineTab() stores the cities a
 * first start would, starts MainActivity and switches to the tab. The logged-in test saves the
 * member's login before opening the tab; the logged-out one skips that, so a row click leads to
 * LoginActivity. started() picks the wanted screen out of the intents MainActivity asked to start.
 */
package cn.syrivo.tickets.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.TestServer;
import cn.syrivo.tickets.activity.MainActivity;
import cn.syrivo.tickets.activity.impl.LoginActivity;
import cn.syrivo.tickets.activity.impl.member.MemberCenterActivity;
import cn.syrivo.tickets.utils.ConstansUtil;

/**
 * Jobs 46 and 47: the Mine tab's counts, points and level, and the member centre behind its
 * header. A user of their own keeps other tests' orders out of the numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class MineSummaryJobTest {

    /**
     * Used as userId, phone and mobile alike, and as the name passed to state.login for the token.
     */
    private static final String MEMBER = "13900000046";
    private static final String CARD = "8800000003";

    /**
     * Runs before each test. The insert is guarded by find, so a server state that outlives one
     * test gets the member and coupon only once, while the card line below runs every time.
     */
    @Before
    public void member() throws Exception {
        ticketserver.State st = TestServer.get().state;
        if (st.find("users", "userId", MEMBER) == null) {
            st.table("users").put(new JSONObject().put("userId", MEMBER).put("phone", MEMBER).put("mobile", MEMBER)
                    .put("password", "123456").put("nickName", "会员").put("integral", 500).put("growth", 1600));
            st.table("coupons").put(new JSONObject().put("pwd", "MINE46").put("userId", MEMBER).put("used", false)
                    .put("couponName", "测试券").put("couponCategory", "2").put("price", "5").put("maxPrice", 5).put("time", "2099-12-31"));
        }
        // Binds the card row to this member and unhides it on every run; find must return a row
        // here, since put is called on its result directly.
        st.find("cards", "cardNo", CARD).put("userId", MEMBER).put("hidden", false);
    }

    private MainActivity mineTab() {
        // the cities the splash screen stores on the first start
        android.content.Context app = RuntimeEnvironment.getApplication();
        cn.syrivo.tickets.bean.CityEntity city = new cn.syrivo.tickets.bean.CityEntity();
        city.setCityName("上海市");
        city.setCityId("310100");
        cn.syrivo.tickets.utils.SharePrefUtil.save("txpcConfig", "city", city, app);
        cn.syrivo.tickets.bean.show.ShowCity showCity = new cn.syrivo.tickets.bean.show.ShowCity();
        showCity.setName("上海市");
        showCity.setConfigId("310100");
        cn.syrivo.tickets.utils.SharePrefUtil.save("txpcConfig", "show_city", showCity, app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_mine_llt).performClick();
        // Runs the work MainActivity posted to the main looper, such as the fragment transaction
        // for the tab, before any view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void mineShowsCountsPointsAndLevelAndTheMemberCentre() throws Exception {
        // The token comes from the server state itself, so no login screen is gone through.
        ConstansUtil.saveUserLogin(MEMBER, TestServer.get().state.login(MEMBER), RuntimeEnvironment.getApplication());
        // the new-user gift was already asked for in this process: the count is the member's own coupon
        ConstansUtil.isAppFirstCallGiveCoupon = false;
        MainActivity main = mineTab();
        TextView score = main.findViewById(R.id.fragment_mine__my_score__scores);
        ImageView level = main.findViewById(R.id.fragment_mine__v2__user_header__nick_name_and_member__member_level);
        // Polls until the server's answer is drawn: 500 is the seeded integral, and the seeded
        // growth of 1600 is expected to show the third level icon.
        TestServer.waitFor("points and level", () -> "500".equals(score.getText().toString())
                && level.getDrawable() != null && shadowOf(level.getDrawable()).getCreatedFromResId() == R.mipmap.member_level_3);
        assertEquals("1张优惠券", ((TextView) main.findViewById(R.id.fragment_mine__my_coupon__count)).getText().toString());
        assertEquals("1张可用", ((TextView) main.findViewById(R.id.fragment_mine__my_card__count)).getText().toString());

        // Moves the Robolectric clock a second ahead so the header click is not dropped as a quick
        // repeat of an earlier click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.fragment_mine__user_header_llt).performClick();
        Intent next = started(main, MemberCenterActivity.class);
        MemberCenterActivity center = Robolectric.buildActivity(MemberCenterActivity.class, next).setup().get();
        TextView points = center.findViewById(R.id.activity_member_center__nick_name_and_score__score);
        TestServer.waitFor("the member centre", () -> points.getText().length() > 0);
        assertEquals("积分：500", points.getText().toString());
        // Worked number: 1600 growth seeded plus the 2400 shown gives 4000 as the growth the
        // member centre treats as the next level.
        assertEquals("再积2400成长值，可再升一级!",
                ((TextView) center.findViewById(R.id.activity_member_center__grow__balance)).getText().toString());
    }

    @Test
    public void loggedOutRowsAskForLogin() {
        MainActivity main = mineTab();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.fragment_mine__card_and_coupon__my_card__llt).performClick();
        assertNotNull(started(main, LoginActivity.class));
    }

    private static Intent started(MainActivity main, Class<?> screen) {
        Intent next;
        // Each getNextStartedActivity call takes an intent off the queue, so intents for other
        // screens ahead of the match are dropped, and the assertion fails once the queue is empty.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }
}
