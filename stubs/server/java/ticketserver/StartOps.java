// Part of the backend stand-in (see TicketServer): start-up and home page: ad, app version, option status, channel, banners, articles, cities.
package ticketserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Seed tables: cities, ads, appVersions, options, channels, banners, articles, activities, coupons
 * (the "gift" rows are what giveToUserCoupons hands out once per user). Home show lists read the
 * "shows" table of ShowOps.
 */
final class StartOps {

    static final int PAGE_SIZE = 10;

    private StartOps() {
    }

    static void register(TicketServer s) {
        final State st = s.state;

        s.op("ad", req -> {
            String today = today();
            JSONArray list = new JSONArray();
            for (JSONObject ad : rows(st.table("ads"))) {
                if (today.compareTo(ad.optString("startDay", "")) >= 0 && today.compareTo(ad.optString("endDay", "9999")) <= 0) {
                    list.put(new JSONObject().put("id", ad.optString("id")).put("img", ad.optString("img")));
                }
            }
            return TicketServer.ok("list", list);
        });

        // Old check: versionno is the version code; data only when a newer version exists.
        s.op("getAppVersion", req -> {
            JSONObject latest = latestVersion(st, req);
            if (latest == null || req.optInt("versionno", 0) >= latest.optInt("versionCode")) {
                return TicketServer.ok();
            }
            return TicketServer.ok("data", new JSONObject()
                    .put("update_title", latest.optString("update_title"))
                    .put("update_log", latest.optString("update_log"))
                    .put("update_address", latest.optString("update_address"))
                    .put("is_forced_update", String.valueOf(latest.optInt("is_forced_update"))));
        });

        // versionno is the version name; is_forced_update 0 when the app is up to date.
        s.op("getAppVersionStatus", req -> {
            JSONObject latest = latestVersion(st, req);
            JSONObject data = new JSONObject().put("is_forced_update", 0).put("update_type", 0);
            if (latest != null && compareVersions(req.optString("versionno", "0"), latest.optString("versionName")) < 0) {
                data.put("update_title", latest.optString("update_title"))
                        .put("update_log", latest.optString("update_log"))
                        .put("update_type", latest.optInt("update_type"))
                        .put("update_address", latest.optString("update_address"))
                        .put("is_forced_update", latest.optInt("is_forced_update"));
            }
            return TicketServer.ok("data", data);
        });

        s.op("getOptionStatus", req -> {
            JSONArray t = st.table("options");
            return TicketServer.ok("data", t.length() > 0 ? t.getJSONObject(0) : new JSONObject());
        });

        s.op("getMobileChannel", req -> {
            JSONObject row = st.find("channels", "source", req.optString("source"));
            if (row == null) {
                row = st.find("channels", "source", "default");
            }
            return TicketServer.ok("data", row == null ? "1" : row.optString("channelId"));
        });

        // The gift coupons, once per user: giveFlag 1 when given now, 0 when given before.
        s.op("giveToUserCoupons", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(UserOps.TOKEN_INVALID, "登录已失效，请重新登录");
            }
            String userId = user.optString("userId");
            if (st.find("couponGifts", "userId", userId) != null) {
                return TicketServer.ok("giveFlag", 0);
            }
            st.table("couponGifts").put(new JSONObject().put("userId", userId));
            JSONArray coupons = st.table("coupons");
            for (JSONObject c : rows(coupons)) {
                if (c.optBoolean("gift") && c.optString("userId").isEmpty()) {
                    JSONObject mine = new JSONObject(c.toString());
                    mine.put("gift", false).put("userId", userId).put("pwd", c.optString("pwd") + "-" + st.newId());
                    coupons.put(mine);
                }
            }
            return TicketServer.ok("giveFlag", 1);
        });

        // The Mine tab's counts: unpaid film orders, usable coupons, shown cards.
        s.op("myInfo", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(UserOps.TOKEN_INVALID, "登录已失效，请重新登录");
            }
            String userId = user.optString("userId");
            long now = System.currentTimeMillis();
            int unpaid = 0;
            for (JSONObject o : rows(st.filter("filmOrders", "userId", userId))) {
                if ("unpaid".equals(o.optString("status")) && now - o.optLong("created") <= FilmOps.LOCK_SECONDS * 1000L) {
                    unpaid++;
                }
            }
            int coupons = 0;
            for (JSONObject c : rows(st.filter("coupons", "userId", userId))) {
                if (!c.optBoolean("used") && c.optString("time").compareTo(today()) >= 0) {
                    coupons++;
                }
            }
            int cards = 0;
            for (JSONObject c : rows(st.filter("cards", "userId", userId))) {
                if (!c.optBoolean("hidden")) {
                    cards++;
                }
            }
            return TicketServer.ok("data", new JSONObject().put("unpaidOrderCount", unpaid)
                    .put("couponCount", coupons).put("cardCount", cards));
        });

        s.op("getMobileCarousel", req -> {
            String city = req.optString("city");
            JSONArray data = new JSONArray();
            for (JSONObject b : rows(st.table("banners"))) {
                if (inCity(b, city)) {
                    data.put(copy(b, "type", "title", "poster", "url", "parameter", "cinema_id", "plan_id", "attractionsId"));
                }
            }
            return TicketServer.ok("data", data);
        });

        s.op("getArticles", req -> {
            String city = req.optString("city");
            JSONArray data = new JSONArray();
            for (JSONObject a : rows(st.table("articles"))) {
                if (inCity(a, city)) {
                    data.put(copy(a, "id", "title", "poster", "date"));
                }
            }
            return TicketServer.ok("data", data);
        });

        s.op("getArticleInfo", req -> {
            JSONObject a = st.find("articles", "id", req.optString("id"));
            if (a == null) {
                return TicketServer.fail("1", "文章不存在");
            }
            return TicketServer.ok("data", copy(a, "title", "date", "content"));
        });

        // Events of the city and type, a page at a time.
        s.op("newActivity", req -> {
            String city = req.optString("city");
            String type = req.optString("activityType");
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject a : rows(st.table("activities"))) {
                if (inCity(a, city) && (type.isEmpty() || type.equals(a.optString("activityType")))) {
                    all.add(copy(a, "id", "type", "title", "content", "img", "verticalImg", "link_type", "movie_id", "attractionsId"));
                }
            }
            JSONObject reply = page(all, req.optInt("page", 1), PAGE_SIZE);
            return reply.put("errorCode", "0").put("errorMsg", "成功")
                    .put("activityTitle", "热门活动").put("activityCountent", "精选活动，限时参与");
        });

        s.op("activity", req -> {
            String city = req.optString("city");
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject a : rows(st.table("activities"))) {
                if (inCity(a, city)) {
                    all.add(copy(a, "title", "img", "content", "link_type", "movie_id"));
                }
            }
            return page(all, req.optInt("page", 1), PAGE_SIZE).put("errorCode", "0").put("errorMsg", "成功");
        });

        // Shows (ShowOps' "shows", with dates and prices from their sessions) as the home page lists them.
        s.op("getHotPlayList", req -> {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject show : ShowOps.shows(st)) {
                if (show.optInt("hot") == 1) {
                    all.add(itemShow(show));
                }
            }
            return page(all, req.optInt("page", 1), PAGE_SIZE).put("errorCode", "0").put("errorMsg", "成功");
        });

        // The city's shows, the most recently added (highest productId) first.
        s.op("getLatestPlays", req -> {
            String cityId = req.optString("cityId");
            List<JSONObject> shows = new ArrayList<>();
            for (JSONObject show : ShowOps.shows(st)) {
                if (cityId.isEmpty() || cityId.equals(show.optString("playCityId"))) {
                    shows.add(show);
                }
            }
            shows.sort((a, b) -> b.optInt("productId") - a.optInt("productId"));
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject show : shows) {
                all.add(itemShow(show));
            }
            return page(all, req.optInt("page", 1), PAGE_SIZE).put("errorCode", "0").put("errorMsg", "成功");
        });

        s.op("getCityIdByName", req -> {
            JSONObject city = cityByName(st, req.optString("cityName"));
            if (city == null) {
                return TicketServer.fail("1", "暂未开通该城市");
            }
            return TicketServer.ok().put("cityId", Integer.parseInt(city.optString("id"))).put("addCode", city.optString("addCode"));
        });

        // Cities grouped by initial, and the hot ones.
        s.op("newCityList", req -> {
            Map<String, JSONArray> groups = new LinkedHashMap<>();
            JSONArray hot = new JSONArray();
            for (JSONObject c : rows(st.table("cities"))) {
                if (c.optInt("hot") == 1) {
                    hot.put(cityItem(c));
                }
            }
            List<JSONObject> cities = rows(st.table("cities"));
            cities.sort((a, b) -> a.optString("pinyin").compareTo(b.optString("pinyin")));
            for (JSONObject c : cities) {
                JSONObject item = cityItem(c);
                JSONArray g = groups.get(c.optString("index"));
                if (g == null) {
                    g = new JSONArray();
                    groups.put(c.optString("index"), g);
                }
                g.put(item);
            }
            JSONArray cityList = new JSONArray();
            for (Map.Entry<String, JSONArray> e : groups.entrySet()) {
                cityList.put(new JSONObject().put("index", e.getKey()).put("city_list", e.getValue()));
            }
            JSONArray hotList = new JSONArray().put(new JSONObject().put("index", "热门").put("city_list", hot));
            return TicketServer.ok("data", new JSONObject().put("cityList", cityList).put("hotCityList", hotList));
        });

        s.op("cityList", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject c : rows(st.table("cities"))) {
                data.put(new JSONObject().put("id", c.optString("id")).put("name", c.optString("name")));
            }
            return TicketServer.ok("data", data);
        });

        // Province > city > district, for delivery addresses.
        s.op("theatre/cityList", req -> {
            Map<String, JSONObject> provinces = new LinkedHashMap<>();
            for (JSONObject c : rows(st.table("cities"))) {
                JSONObject p = provinces.get(c.optString("provinceId"));
                if (p == null) {
                    p = new JSONObject().put("cityId", Integer.parseInt(c.optString("provinceId")))
                            .put("cityName", c.optString("province")).put("list", new JSONArray());
                    provinces.put(c.optString("provinceId"), p);
                }
                JSONArray districts = new JSONArray();
                for (JSONObject d : rows(c.optJSONArray("districts"))) {
                    districts.put(new JSONObject().put("cityId", Integer.parseInt(d.optString("id"))).put("cityName", d.optString("name")));
                }
                p.getJSONArray("list").put(new JSONObject().put("cityId", Integer.parseInt(c.optString("id")))
                        .put("cityName", c.optString("name")).put("list", districts));
            }
            return TicketServer.ok("data", new JSONArray(new ArrayList<>(provinces.values())));
        });
    }

    private static JSONObject cityItem(JSONObject c) throws JSONException {
        return new JSONObject().put("city_id", c.optString("id")).put("configId", c.optString("id"))
                .put("name", c.optString("name")).put("pinyin", c.optString("pinyin")).put("index", c.optString("index"));
    }

    // ------------------------------------------------------------------ shared helpers

    static List<JSONObject> rows(JSONArray t) {
        List<JSONObject> out = new ArrayList<>();
        if (t != null) {
            for (int i = 0; i < t.length(); i++) {
                JSONObject row = t.optJSONObject(i);
                if (row != null) {
                    out.add(row);
                }
            }
        }
        return out;
    }

    /** A row with an empty city is shown everywhere; otherwise only in its city (or when none asked). */
    static boolean inCity(JSONObject row, String city) {
        String c = row.optString("city");
        return c.isEmpty() || city == null || city.isEmpty() || c.equals(city);
    }

    static JSONObject copy(JSONObject row, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String k : keys) {
            if (row.has(k)) {
                out.put(k, row.get(k));
            }
        }
        return out;
    }

    /** One page of the items: {page, total (the number of pages), list}. */
    static JSONObject page(List<JSONObject> all, int page, int size) throws JSONException {
        if (page < 1) {
            page = 1;
        }
        int pages = (all.size() + size - 1) / size;
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.put(all.get(i));
        }
        return new JSONObject().put("page", page).put("total", pages).put("list", list);
    }

    static String today() {
        return day(0);
    }

    /** The date (yyyy-MM-dd, Beijing time) that many days from today. */
    static String day(int offset) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    static JSONObject cityByName(State st, String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        String bare = name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        for (JSONObject c : rows(st.table("cities"))) {
            String n = c.optString("name");
            if (n.equals(name) || n.equals(bare + "市") || n.equals(bare) || c.optString("pinyin").equalsIgnoreCase(name)) {
                return c;
            }
        }
        return null;
    }

    private static JSONObject latestVersion(State st, JSONObject req) {
        String type = req.optString("appType", "android");
        JSONObject best = null;
        for (JSONObject v : rows(st.table("appVersions"))) {
            if (v.optString("appType").equals(type) && (best == null || v.optInt("versionCode") > best.optInt("versionCode"))) {
                best = v;
            }
        }
        return best;
    }

    /** Compares dotted version names part by part ("5.1.1" < "5.2"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i]) : 0;
            int q = i < y.length ? parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A show row as the ItemShow bean reads it (keys already named so pass through). */
    private static JSONObject itemShow(JSONObject show) throws JSONException {
        return copy(show, "productId", "playName", "status", "perform", "performer", "playCityId", "playCity",
                "playAddressId", "playAddress", "playTypeAId", "playTypeBId", "playTypeA", "playTypeB",
                "productPicture", "playTime", "miniPrice", "maxPrice", "onlineSeat");
    }
}
