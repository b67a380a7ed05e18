package cn.syrivo.tickets;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.show.ShowCity;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.SharePrefUtil;

/**
 * Fresh accounts for tests that change a user (password, profile, gifts), so that the seeded
 * user stays as the other tests expect it; and the city a first start leaves behind.
 */
public final class TestUsers {

    /**
     * Seeded from the clock so separate runs start at different numbers; within a run the counter
     * only grows.
     */
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private TestUsers() {
    }

    /** An 11-digit phone number no account has yet. */
    public static String newPhone() {
        // Example: counter 42 gives 13700000042. The modulo keeps the suffix to 8 digits, so the
        // number always has 11.
        return String.format("137%08d", next.incrementAndGet() % 100000000);
    }

    /** A new account on the server (as register makes it): no sex, no birthday. */
    public static String addUser(String password) {
        String phone = newPhone();
        try {
            // Written straight into the users table rather than sent through a request. The
            // nickname ends with the last 4 digits: 13700000042 gives 用户0042.
            TestServer.get().state.table("users").put(new JSONObject().put("userId", phone).put("phone", phone)
                    .put("mobile", phone).put("password", password).put("nickName", "用户" + phone.substring(7))
                    .put("picture", "").put("sex", "").put("birthday", "0").put("integral", 0).put("growth", 0));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return phone;
    }

    /** Logs the account in on the server and stores it as the login screen does; returns the token. */
    public static String login(Context context, String phone) {
        String token = TestServer.get().state.login(phone);
        ConstansUtil.saveUserLogin(phone, token, context);
        return token;
    }

    /** What SplashActivity leaves for MainActivity on a first start: the default city, 上海市. */
    public static void splashDone(Context context) {
        CityEntity city = new CityEntity();
        city.setCityName("上海市");
        city.setCityId("310100");
        // The city is stored twice, as a CityEntity under city and as a ShowCity under show_city.
        SharePrefUtil.save("txpcConfig", "city", city, context);
        ShowCity showCity = new ShowCity();
        showCity.setName("上海市");
        showCity.setConfigId("310100");
        SharePrefUtil.save("txpcConfig", "show_city", showCity, context);
    }

    public static JSONObject row(String phone) {
        return TestServer.get().state.find("users", "userId", phone);
    }
}
