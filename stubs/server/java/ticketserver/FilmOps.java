// Part of the backend stand-in (see TicketServer): movies, cinemas, sessions, seats, film orders, payment, coupons and cards.
package ticketserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import static ticketserver.StartOps.copy;
import static ticketserver.StartOps.page;
import static ticketserver.StartOps.rows;

/**
 * Seed tables: movies, cinemas (with halls whose "rows" draw the seat map: '0' a seat, 'L'/'R'
 * the halves of a couple seat, ' ' an aisle), hallTypes, plans (sessions: "day" 0 today, 1
 * tomorrow; "sold" seat ids), payTypes, coupons, cards, cardRules. Kept in memory: filmOrders
 * (unpaid ones hold their seats for LOCK_SECONDS), cardRecords.
 * Seat ids are hallId-row-seat with the printed row and seat numbers.
 */
final class FilmOps {

    static final int LOCK_SECONDS = 15 * 60;
    private static final String TOKEN_INVALID = "10086";

    private FilmOps() {
    }

    static void register(TicketServer s) {
        final State st = s.state;

        // ------------------------------------------------------------ movies

        s.op("hotMovieList", req -> movieList(st, req, true));
        s.op("upComingMovieList", req -> movieList(st, req, false));

        s.op("movieDetail", req -> {
            JSONObject m = st.find("movies", "id", req.optString("id"));
            if (m == null) {
                return TicketServer.fail("1", "影片不存在");
            }
            return TicketServer.ok().put("name", m.optString("name")).put("type", m.optString("type"))
                    .put("language", m.optString("language")).put("length", m.optString("length"))
                    .put("showTime", m.optString("showTime")).put("desc", m.optString("desc"))
                    .put("director", m.optString("director")).put("actor", m.optString("actor"))
                    .put("moviePoster", m.optString("moviePoster")).put("videoUrl", m.optString("videoUrl"))
                    .put("hasPlan", plansOf(st, null, m.optString("id"), null).isEmpty() ? 0 : 1);
        });

        // Movies and cinemas of the city whose names (or address, director, actors) hold the keyword.
        s.op("searchByConditions", req -> {
            String city = req.optString("city");
            String key = req.optString("keyWord").trim();
            JSONArray cinemas = new JSONArray();
            JSONArray hot = new JSONArray();
            JSONArray coming = new JSONArray();
            if (!key.isEmpty()) {
                for (JSONObject c : rows(st.table("cinemas"))) {
                    if ((city.isEmpty() || city.equals(c.optString("cityId")))
                            && (c.optString("name").contains(key) || c.optString("address").contains(key))) {
                        cinemas.put(itemCinema(st, c, null, null, null));
                    }
                }
                for (JSONObject m : rows(st.table("movies"))) {
                    if (m.optString("name").contains(key) || m.optString("director").contains(key) || m.optString("actor").contains(key)) {
                        (isHot(m) ? hot : coming).put(itemMovie(st, m, city));
                    }
                }
            }
            return TicketServer.ok("data", new JSONObject().put("errorCode", "0").put("cinemaList", cinemas)
                    .put("hotMovieList", hot).put("upCommingMovieList", coming));
        });

        // ------------------------------------------------------------ cinemas

        s.op("cinemaList", req -> {
            String city = req.optString("city");
            String district = req.optString("district");
            String type = req.optString("type");
            String movie = req.optString("movie");
            String keyword = req.optString("keyword").trim();
            boolean dk = "1".equals(req.optString("isDK"));
            double lat = parseDouble(req.optString("lat"));
            double lon = parseDouble(req.optString("lon"));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject c : rows(st.table("cinemas"))) {
                if (!city.isEmpty() && !city.equals(c.optString("cityId"))) {
                    continue;
                }
                if (!district.isEmpty() && !district.equals(c.optString("districtId"))) {
                    continue;
                }
                // The feature menu sends the chosen hall types joined by commas: any of them will do.
                if (!type.isEmpty() && java.util.Collections.disjoint(hallTypesOf(c), java.util.Arrays.asList(type.split(",")))) {
                    continue;
                }
                if (!movie.isEmpty() && plansOf(st, c.optString("id"), movie, null).isEmpty()) {
                    continue;
                }
                if (!keyword.isEmpty() && !c.optString("name").contains(keyword) && !c.optString("address").contains(keyword)) {
                    continue;
                }
                if (dk && c.optInt("isDK") != 1) {
                    continue;
                }
                found.add(itemCinema(st, c, movie.isEmpty() ? null : movie, lat, lon));
            }
            int sort = req.optInt("sort", 0);
            // The screens send 0 for "按距离最近" and 2 for "按价格最低".
            if (sort == 2) {
                found.sort((a, b) -> Double.compare(parseDouble(a.optString("price")), parseDouble(b.optString("price"))));
            } else if (lat != 0 || lon != 0) {
                found.sort((a, b) -> Double.compare(parseDouble(a.optString("distance")), parseDouble(b.optString("distance"))));
            }
            return page(found, req.optInt("page", 1), StartOps.PAGE_SIZE).put("errorCode", "0").put("errorMsg", "成功");
        });

        s.op("districtList", req -> {
            JSONObject city = st.find("cities", "id", req.optString("city"));
            // 全部 (no district) first: the cinema menus take position 0 as the unfiltered entry
            JSONArray data = new JSONArray().put(new JSONObject().put("id", "").put("name", "全部").put("selected", false));
            if (city != null) {
                for (JSONObject d : rows(city.optJSONArray("districts"))) {
                    data.put(new JSONObject().put("id", d.optString("id")).put("name", d.optString("name")).put("selected", false));
                }
            }
            return TicketServer.ok("data", data);
        });

        // The hall types that the city's cinemas have.
        s.op("hallTypeList", req -> {
            String city = req.optString("city");
            Set<String> have = new HashSet<>();
            for (JSONObject c : rows(st.table("cinemas"))) {
                if (city.isEmpty() || city.equals(c.optString("cityId"))) {
                    have.addAll(hallTypesOf(c));
                }
            }
            JSONArray data = new JSONArray();
            for (JSONObject t : rows(st.table("hallTypes"))) {
                if (have.contains(t.optString("id"))) {
                    data.put(new JSONObject().put("id", t.optString("id")).put("name", t.optString("name")).put("selected", false));
                }
            }
            return TicketServer.ok("data", data);
        });

        // The cinema with its movies and their sessions by date.
        s.op("cinemaDetail", req -> {
            JSONObject c = st.find("cinemas", "id", req.optString("cinemaId"));
            if (c == null) {
                return TicketServer.fail("1", "影院不存在");
            }
            Map<String, Map<String, JSONArray>> byMovie = new LinkedHashMap<>();
            for (JSONObject p : plansOf(st, c.optString("id"), null, null)) {
                Map<String, JSONArray> byDate = byMovie.get(p.optString("movieId"));
                if (byDate == null) {
                    byDate = new LinkedHashMap<>();
                    byMovie.put(p.optString("movieId"), byDate);
                }
                String date = planDate(p);
                JSONArray sessions = byDate.get(date);
                if (sessions == null) {
                    sessions = new JSONArray();
                    byDate.put(date, sessions);
                }
                sessions.put(session(st, p));
            }
            JSONArray movieList = new JSONArray();
            for (Map.Entry<String, Map<String, JSONArray>> e : byMovie.entrySet()) {
                JSONObject m = st.find("movies", "id", e.getKey());
                JSONArray planList = new JSONArray();
                for (Map.Entry<String, JSONArray> d : e.getValue().entrySet()) {
                    planList.put(new JSONObject().put("date", d.getKey()).put("sessionList", d.getValue()).put("selected", false));
                }
                movieList.put(new JSONObject().put("movieId", e.getKey()).put("name", m == null ? "" : m.optString("name"))
                        .put("imagePoster", m == null ? "" : m.optString("moviePoster")).put("planList", planList).put("selected", false));
            }
            return TicketServer.ok().put("name", c.optString("name")).put("address", c.optString("address"))
                    .put("phone", c.optString("phone")).put("introduction", c.optString("introduction"))
                    .put("preferential", c.optString("preferential")).put("capion", c.optString("capion"))
                    .put("around", c.optString("around")).put("openTime", c.optString("openTime"))
                    .put("lat", c.optString("lat")).put("lon", c.optString("lon"))
                    .put("movieList", movieList).put("mCinemaCharacterAndService", c.optJSONArray("services"));
        });

        s.op("dkJoinCinemaList", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject city : rows(st.table("cities"))) {
                JSONArray cinemas = new JSONArray();
                for (JSONObject c : rows(st.filter("cinemas", "cityId", city.optString("id")))) {
                    if (c.optInt("isDK") == 1) {
                        cinemas.put(new JSONObject().put("cinema_name", c.optString("name")).put("address", c.optString("address")));
                    }
                }
                if (cinemas.length() > 0) {
                    list.put(new JSONObject().put("city_name", city.optString("name")).put("cinemaList", cinemas));
                }
            }
            return TicketServer.ok("list", list);
        });

        // ------------------------------------------------------------ seats and orders

        s.op("newSeats", req -> {
            expireOrders(st);
            JSONObject p = st.find("plans", "id", req.optString("id"));
            if (p == null) {
                return TicketServer.fail("100", "场次不存在");
            }
            JSONObject hall = hallOf(st, p);
            Set<String> sold = soldSeats(st, p);
            Set<String> locked = lockedSeats(st, p);
            JSONArray seats = new JSONArray();
            for (JSONObject seat : seatsOf(hall)) {
                String id = seat.getString("id");
                int state = sold.contains(id) ? 2 : locked.contains(id) ? 3 : 1;
                seat.put("type", seat.getString("kind") + "-" + state).put("price", p.optString("price")).put("floorIndex", 0);
                seat.remove("kind");
                seats.put(seat);
            }
            JSONArray types = new JSONArray()
                    .put(new JSONObject().put("type", "0-1").put("name", "可选").put("isShow", "1"))
                    .put(new JSONObject().put("type", "0-2").put("name", "已售").put("isShow", "1"))
                    .put(new JSONObject().put("type", "0-3").put("name", "已锁定").put("isShow", "1"))
                    .put(new JSONObject().put("type", "1-1").put("name", "情侣座").put("isShow", hasCouple(hall) ? "1" : "0"));
            JSONObject c = st.find("cinemas", "id", p.optString("cinemaId"));
            return TicketServer.ok().put("planId", p.optString("id")).put("showTime", planDate(p) + " " + weekOf(p) + " " + p.optString("time"))
                    .put("name", hall.optString("name")).put("activityName", "").put("selfPrice", 0).put("availableCount", 0)
                    .put("price", parseDouble(p.optString("price"))).put("serviceFee", c == null ? 0 : c.optDouble("serviceFee", 0))
                    .put("isCheap", 0).put("seatList", seats).put("seatTypeList", types).put("multiLayer", false);
        });

        s.op("unpaidOrderByPlanId", req -> {
            expireOrders(st);
            JSONObject user = st.userByToken(req.optString("token"));
            String id = "";
            if (user != null) {
                for (JSONObject o : ordersOf(st, user)) {
                    if ("unpaid".equals(o.optString("status")) && o.optString("planId").equals(req.optString("id"))) {
                        id = o.optString("id");
                    }
                }
            }
            return TicketServer.ok("id", id);
        });

        // Locks the seats in a new unpaid order; a seat sold or held by another order is refused.
        s.op("newCreateOrder", req -> {
            expireOrders(st);
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            JSONObject p = st.find("plans", "id", req.optString("plan"));
            if (p == null) {
                return TicketServer.fail("100", "场次不存在");
            }
            JSONArray ids = req.optJSONArray("seatIdList");
            if (ids == null && !req.optString("seatIdList").isEmpty()) {
                ids = new JSONArray(Arrays.asList(req.optString("seatIdList").split(",")));
            }
            if (ids == null || ids.length() == 0) {
                return TicketServer.fail("100", "请选择座位");
            }
            if (ids.length() > 6) {
                return TicketServer.fail("100", "一次最多选择6个座位");
            }
            for (JSONObject o : ordersOf(st, user)) {
                if ("unpaid".equals(o.optString("status"))) {
                    return TicketServer.fail("100", "您有未支付的订单，请先支付或取消");
                }
            }
            JSONObject hall = hallOf(st, p);
            Map<String, JSONObject> hallSeats = new LinkedHashMap<>();
            for (JSONObject seat : seatsOf(hall)) {
                hallSeats.put(seat.getString("id"), seat);
            }
            Set<String> taken = soldSeats(st, p);
            taken.addAll(lockedSeats(st, p));
            JSONArray seats = new JSONArray();
            List<String> names = new ArrayList<>();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject seat = hallSeats.get(ids.getString(i));
                if (seat == null) {
                    return TicketServer.fail("3", "座位不存在，请重新选择");
                }
                if (taken.contains(seat.getString("id"))) {
                    return TicketServer.fail("3", "座位" + seat.getString("row") + "排" + seat.getString("col") + "座已被占用，请重新选择");
                }
                seats.put(seat.getString("id"));
                names.add(seat.getString("row") + "排" + seat.getString("col") + "座");
            }
            JSONObject c = st.find("cinemas", "id", p.optString("cinemaId"));
            double price = parseDouble(p.optString("price"));
            double fee = c == null ? 0 : c.optDouble("serviceFee", 0);
            String id = st.newId();
            JSONObject order = new JSONObject().put("id", id).put("orderNo", "F" + StartOps.today().replace("-", "") + id)
                    .put("userId", user.optString("userId")).put("mobile", mobileOf(user))
                    .put("planId", p.optString("id")).put("seats", seats).put("seatNames", String.join(",", names))
                    .put("price", price).put("serviceFee", fee).put("total", round2(seats.length() * (price + fee)))
                    .put("status", "unpaid").put("created", System.currentTimeMillis());
            st.table("filmOrders").put(order);
            return lockBean(st, order, TicketServer.ok());
        });

        s.op("newCancelOrder", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            JSONObject o = orderOf(st, user, req.optString("id"));
            if (o == null) {
                return TicketServer.fail("100", "订单不存在");
            }
            if (!"unpaid".equals(o.optString("status"))) {
                return TicketServer.fail("100", "订单已支付或已取消");
            }
            o.put("status", "cancelled");
            return TicketServer.ok();
        });

        s.op("unPayOrder", req -> {
            expireOrders(st);
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            JSONObject o = orderOf(st, user, req.optString("orderId"));
            if (o == null || !"unpaid".equals(o.optString("status"))) {
                return TicketServer.fail("100", "订单已失效");
            }
            // The way to pay that mobilePay last handed to a third party, whose (empty) order data
            // the app passes to it again; "empty" when none was chosen yet, so the app opens PayActivity.
            String payType = o.optString("thirdPayType");
            String factory = req.optString("bankType").isEmpty() ? o.optString("thirdPayFactory") : req.optString("bankType");
            JSONObject data = lockBean(st, o, new JSONObject()).put("orderNo", o.optString("orderNo"))
                    .put("payType", payType.isEmpty() ? "empty" : payType).put("payFactory", factory)
                    .put("aliSign", "").put("partnerid", "").put("prepayid", "").put("noncestr", "")
                    .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("sign", "").put("tn", "");
            return TicketServer.ok("data", data);
        });

        s.op("newUnpaidOrder", req -> orderList(st, req, true));
        s.op("newFinishOrder", req -> orderList(st, req, false));

        s.op("orderInfo", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            expireOrders(st);
            JSONObject o = orderOf(st, user, req.optString("orderNo"));
            if (o == null) {
                return TicketServer.fail("100", "订单不存在");
            }
            return TicketServer.ok("data", orderDetail(st, o));
        });

        // ------------------------------------------------------------ payment

        s.op("mobilePayTypeAndActivity", req -> {
            // None is checked: PayActivity takes a tap on a checked row as no new choice, and
            // ConfirmOrderActivity starts with none chosen.
            JSONArray data = new JSONArray();
            for (JSONObject t : rows(st.table("payTypes"))) {
                data.put(copy(t, "payType", "payTypeStr", "payGroup", "payImgURL").put("isCheck", false));
            }
            return TicketServer.ok("data", data);
        });

        // Coupons and a card are applied; what they and a zero total settle completes the order,
        // anything left for a third party keeps it unpaid and answers that party's (empty) order data.
        s.op("mobilePay", req -> {
            expireOrders(st);
            JSONObject o = st.find("filmOrders", "id", req.optString("order"));
            if (o == null || !"unpaid".equals(o.optString("status"))) {
                return TicketServer.fail("100", "订单已失效，请重新下单");
            }
            JSONObject user = st.find("users", "userId", o.optString("userId"));
            List<JSONObject> coupons = new ArrayList<>();
            for (String pwd : req.optString("coupons").split(",")) {
                if (pwd.trim().isEmpty()) {
                    continue;
                }
                JSONObject c = st.find("coupons", "pwd", pwd.trim());
                if (c == null || !o.optString("userId").equals(c.optString("userId")) || c.optBoolean("used")) {
                    return TicketServer.fail("100", "优惠券不可用：" + pwd);
                }
                coupons.add(c);
            }
            JSONArray perSeat = applyCoupons(o, coupons);
            double remain = 0;
            for (int i = 0; i < perSeat.length(); i++) {
                remain += perSeat.getJSONObject(i).getDouble("priceToPay");
            }
            remain = round2(remain);
            String cardNo = !req.optString("movieCardNo").isEmpty() ? req.optString("movieCardNo") : req.optString("pointCardNo");
            JSONObject card = null;
            double cardPays = 0;
            if (!cardNo.isEmpty()) {
                card = st.find("cards", "cardNo", cardNo);
                if (card == null || !o.optString("userId").equals(card.optString("userId"))) {
                    return TicketServer.fail("100", "影票卡不可用");
                }
                String code = st.smsCode(o.optString("mobile"));
                if (code == null || !code.equals(req.optString("vaildCode"))) {
                    return TicketServer.fail("100", "验证码错误");
                }
                String why = cardCannotPay(st, card, o, remain);
                if (why != null) {
                    return TicketServer.fail("100", why);
                }
                cardPays = remain;
                remain = 0;
            }
            JSONObject data = lockBean(st, o, new JSONObject()).put("orderNo", o.optString("orderNo"))
                    .put("payType", req.optString("payType")).put("payFactory", req.optString("bankType"))
                    .put("aliSign", "").put("partnerid", "").put("prepayid", "").put("noncestr", "")
                    .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("sign", "").put("tn", "");
            if (remain > 0) {
                // A third party would take the rest: the order waits for it, unpaid.
                String factory = req.optString("bankType").matches("unionPay|HuaWeiPay|MiPay|SamsungPay")
                        ? req.optString("bankType") : req.optString("payType");
                o.put("thirdPayType", req.optString("payType")).put("thirdPayFactory", factory);
                data.put("needToPay", remain);
                return TicketServer.ok("data", data);
            }
            for (JSONObject c : coupons) {
                c.put("used", true).put("usedOrder", o.optString("id"));
            }
            if (card != null) {
                chargeCard(st, card, o, cardPays);
            }
            double discount = 0;
            for (int i = 0; i < perSeat.length(); i++) {
                JSONObject seat = perSeat.getJSONObject(i);
                discount += seat.getDouble("full") - seat.getDouble("priceToPay");
            }
            o.put("status", "paid").put("paidAt", System.currentTimeMillis()).put("coupons", new JSONArray(couponPwds(coupons)))
                    .put("discount", round2(discount)).put("cardNo", cardNo).put("cardFee", round2(cardPays))
                    .put("realPay", round2(cardPays)).put("payType", card != null ? "movieCard" : req.optString("payType"))
                    .put("vaildCode", st.randomDigits(8));
            data.put("needToPay", 0);
            return TicketServer.ok("data", data);
        });

        s.op("unionPay-verify-cardNo", req -> {
            JSONObject o = st.find("filmOrders", "id", req.optString("order"));
            if (o == null || !"unpaid".equals(o.optString("status"))) {
                return TicketServer.fail("100", "订单已失效");
            }
            String accNo = req.optString("accNo");
            if (!accNo.isEmpty() && !accNo.matches("\\d{12,19}")) {
                return TicketServer.fail("100", "银行卡号不正确");
            }
            return TicketServer.ok();
        });

        // ------------------------------------------------------------ coupons

        s.op("newCouponList", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            JSONObject order = req.optString("orderId").isEmpty() ? null : orderOf(st, user, req.optString("orderId"));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : couponsOf(st, user)) {
                list.add(itemCoupon(st, c, order, null));
            }
            return page(list, req.optInt("page", 1), StartOps.PAGE_SIZE).put("errorCode", "0").put("errorMsg", "成功");
        });

        s.op("availableCouponList", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            JSONObject order = orderOf(st, user, req.optString("orderId"));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : couponsOf(st, user)) {
                JSONObject item = itemCoupon(st, c, order, req.optString("cityName"));
                if (item.optBoolean("couponsFlag")) {
                    list.add(item);
                }
            }
            return page(list, req.optInt("page", 1), StartOps.PAGE_SIZE).put("errorCode", "0").put("errorMsg", "成功");
        });

        // How the chosen coupons fall on the order's seats, and how many usable ones are left.
        s.op("recommendCouponList", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            JSONObject order = orderOf(st, user, req.optString("orderId"));
            if (order == null) {
                return TicketServer.fail("100", "订单不存在");
            }
            List<JSONObject> chosen = new ArrayList<>();
            for (String pwd : req.optString("couponPwdList").split(",")) {
                JSONObject c = pwd.trim().isEmpty() ? null : st.find("coupons", "pwd", pwd.trim());
                if (c != null && c.optString("userId").equals(user.optString("userId")) && !c.optBoolean("used")) {
                    chosen.add(c);
                }
            }
            JSONArray perSeat = applyCoupons(order, chosen);
            int left = 0;
            for (JSONObject c : couponsOf(st, user)) {
                if (!chosen.contains(c) && itemCoupon(st, c, order, null).optBoolean("couponsFlag")) {
                    left++;
                }
            }
            for (int i = 0; i < perSeat.length(); i++) {
                JSONObject seat = perSeat.getJSONObject(i);
                seat.put("priceToPay", trimNumber(seat.getDouble("priceToPay")));
                seat.remove("full");
            }
            return TicketServer.ok().put("seatCounponlist", perSeat).put("couponLeft", String.valueOf(left));
        });

        // Claims an unclaimed coupon by its code.
        s.op("newAddCoupon", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            JSONObject c = st.find("coupons", "pwd", req.optString("pwd").trim());
            if (c == null || c.optBoolean("gift")) {
                return TicketServer.fail("100", "兑换码不存在");
            }
            if (!c.optString("userId").isEmpty()) {
                return TicketServer.fail("100", c.optString("userId").equals(user.optString("userId")) ? "您已领取过该券" : "该券已被领取");
            }
            if (c.optString("time").compareTo(StartOps.today()) < 0) {
                return TicketServer.fail("100", "该券已过期");
            }
            c.put("userId", user.optString("userId"));
            return TicketServer.ok();
        });

        s.op("getCouponDesc", req -> {
            String id = req.optString("couponId");
            JSONObject c = st.find("coupons", "pwd", id);
            if (c == null) {
                c = st.find("coupons", "configId", id);
            }
            if (c == null) {
                return TicketServer.fail("100", "优惠券不存在");
            }
            return TicketServer.ok("couponDesc", c.optString("couponDesc"));
        });

        // ------------------------------------------------------------ cards

        s.op("getMyCards", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            JSONObject order = req.optString("orderNo").isEmpty() ? null : orderOf(st, user, req.optString("orderNo"));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject card : cardsOf(st, user.optString("userId"), -1)) {
                JSONObject item = cardInfo(card);
                if (order != null) {
                    String why = cardCannotPay(st, card, order, order.optDouble("total"));
                    // canUse 1: the card can pay the order (PayMovieCardDialog and CardAdapter toggle only those)
                    item.put("canUse", why == null ? 1 : 0).put("notUseReason", why == null ? "" : why);
                }
                list.add(item);
            }
            JSONObject p = page(list, req.optInt("page", 1), StartOps.PAGE_SIZE);
            JSONObject data = new JSONObject().put("page", p.get("page")).put("total", p.get("total")).put("pageInfo", p.get("list"));
            return TicketServer.ok("data", data);
        });

        s.op("pointCard/cardList", req -> cardList(st, req, 3));
        s.op("pointCard/timeCardList", req -> cardList(st, req, 4));

        // What the card would take from the order and what would be left to pay.
        s.op("movieCard/checkedCardPrice", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            JSONObject o = orderOf(st, user, req.optString("orderId"));
            if (o == null) {
                return TicketServer.fail("100", "订单不存在");
            }
            JSONObject card = req.optString("cardId").isEmpty() ? null : st.find("cards", "cardNo", req.optString("cardId"));
            if (card != null && !user.optString("userId").equals(card.optString("userId"))) {
                card = null;
            }
            double total = o.optDouble("total");
            JSONObject data = new JSONObject().put("cardType", card == null ? 0 : card.optInt("cardType"));
            if (card == null) {
                return TicketServer.ok("data", data.put("wholeUse", false).put("subBalance", 0).put("remainPayPrice", total));
            }
            boolean whole = cardCannotPay(st, card, o, total) == null;
            int sub = card.optInt("cardType") == 4 ? o.getJSONArray("seats").length() : (int) Math.ceil(whole ? total : 0);
            return TicketServer.ok("data", data.put("wholeUse", whole).put("subBalance", whole ? sub : 0).put("remainPayPrice", whole ? 0 : total));
        });

        // An SMS code to the user's phone, asked for when a card pays.
        s.op("sendCardVaildation", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            st.newSmsCode(mobileOf(user));
            return TicketServer.ok();
        });

        s.op("getCardRegulations", req -> {
            JSONArray t = st.table("cardRules");
            return TicketServer.ok("data", t.length() > 0 ? t.getJSONObject(0).optString("text") : "");
        });

        // bindCard, getCardInfo, unshowCard; a channel id the server does not know is code 118.
        s.op("h5Server", req -> {
            String method = req.optString("method");
            if (st.find("channels", "channelId", req.optString("channelId")) == null) {
                return TicketServer.fail("118", "渠道号错误");
            }
            String userId = req.optString("userId");
            if (userId.isEmpty() || st.find("users", "userId", userId) == null) {
                return TicketServer.fail(TOKEN_INVALID, "请先登录");
            }
            JSONObject card = st.find("cards", "cardNo", req.optString("cardNo").trim());
            switch (method) {
                case "bindCard":
                    if (card == null || !card.optString("password").equals(req.optString("password"))) {
                        return TicketServer.fail("100", "卡号或密码错误");
                    }
                    if (!card.optString("userId").isEmpty() && !(card.optString("userId").equals(userId) && card.optBoolean("hidden"))) {
                        return TicketServer.fail("100", card.optString("userId").equals(userId) ? "您已绑定该卡" : "该卡已被绑定");
                    }
                    card.put("userId", userId).put("hidden", false);
                    record(st, card, 0, (int) Math.round(parseDouble(card.optString("balance"))), "", "绑定", userId);
                    return TicketServer.ok();
                case "getCardInfo":
                    if (card == null || !userId.equals(card.optString("userId"))) {
                        return TicketServer.fail("100", "卡不存在");
                    }
                    return TicketServer.ok("data", cardInfo(card));
                case "unshowCard":
                    if (card == null || !userId.equals(card.optString("userId"))) {
                        return TicketServer.fail("100", "卡不存在");
                    }
                    card.put("hidden", true);
                    return TicketServer.ok();
                default:
                    return TicketServer.fail("100", "未知操作：" + method);
            }
        });

        s.op("operationHistory", req -> {
            String userId = req.optString("userId");
            JSONObject card = st.find("cards", "cardNo", req.optString("cardNo"));
            if (card == null || !userId.equals(card.optString("userId"))) {
                return TicketServer.fail("100", "卡不存在");
            }
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject r : rows(st.filter("cardRecords", "cardNo", card.optString("cardNo")))) {
                JSONObject item = new JSONObject(r.toString());
                item.remove("cardNo");
                if (card.optInt("cardType") != 4) {
                    item.put("balance", Math.round(r.optDouble("balance") * 100)).put("operationPrice", Math.round(r.optDouble("operationPrice") * 100))
                            .put("payMoney", Math.round(r.optDouble("payMoney") * 100));
                }
                list.add(0, item);
            }
            JSONObject p = page(list, req.optInt("page", 1), StartOps.PAGE_SIZE);
            return TicketServer.ok("data", new JSONObject().put("page", p.get("page")).put("total", p.get("total")).put("pageInfo", p.get("list")));
        });
    }

    // ---------------------------------------------------------------- movies

    private static boolean isHot(JSONObject m) {
        return "hot".equals(m.optString("status"));
    }

    /** Hot movies: those with sessions in the city (district, hall type); upcoming: not yet released. */
    private static JSONObject movieList(State st, JSONObject req, boolean hot) throws JSONException {
        String city = req.optString("city");
        String district = req.optString("district");
        String type = req.optString("type");
        boolean dk = "1".equals(req.optString("isDK"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : rows(st.table("movies"))) {
            if (hot != isHot(m)) {
                continue;
            }
            if (hot) {
                boolean shown = false;
                for (JSONObject p : plansOf(st, null, m.optString("id"), null)) {
                    JSONObject c = st.find("cinemas", "id", p.optString("cinemaId"));
                    if (c != null && (city.isEmpty() || city.equals(c.optString("cityId")))
                            && (district.isEmpty() || district.equals(c.optString("districtId")))
                            && (type.isEmpty() || type.equals(hallOf(st, p).optString("hallType")))
                            && (!dk || c.optInt("isDK") == 1)) {
                        shown = true;
                    }
                }
                if (!shown) {
                    continue;
                }
            }
            list.add(itemMovie(st, m, city));
        }
        if (!hot) {
            list.sort((a, b) -> a.optString("showTime").compareTo(b.optString("showTime")));
        }
        return page(list, req.optInt("page", 1), StartOps.PAGE_SIZE).put("errorCode", "0").put("errorMsg", "成功")
                .put("seansonImg", "http://127.0.0.1/img/no_movie.png");
    }

    private static JSONObject itemMovie(State st, JSONObject m, String city) throws JSONException {
        boolean hasPlan = false;
        for (JSONObject p : plansOf(st, null, m.optString("id"), null)) {
            JSONObject c = st.find("cinemas", "id", p.optString("cinemaId"));
            hasPlan |= c != null && (city == null || city.isEmpty() || city.equals(c.optString("cityId")));
        }
        return copy(m, "id", "name", "moviePoster", "showTime", "director", "actor", "videoUrl").put("hasPlan", hasPlan ? 1 : 0);
    }

    // ---------------------------------------------------------------- cinemas and plans

    private static Set<String> hallTypesOf(JSONObject cinema) {
        Set<String> out = new HashSet<>();
        for (JSONObject h : rows(cinema.optJSONArray("halls"))) {
            out.add(h.optString("hallType"));
        }
        return out;
    }

    /** The cinema as a list row: its lowest price (of the movie, when given) and distance in km. */
    private static JSONObject itemCinema(State st, JSONObject c, String movie, Double lat, Double lon) throws JSONException {
        double min = 0;
        for (JSONObject p : plansOf(st, c.optString("id"), movie, null)) {
            double price = parseDouble(p.optString("price"));
            if (min == 0 || price < min) {
                min = price;
            }
        }
        String distance = "";
        if (lat != null && lon != null && (lat != 0 || lon != 0)) {
            distance = String.format(Locale.US, "%.1f", km(lat, lon, parseDouble(c.optString("lat")), parseDouble(c.optString("lon"))));
        }
        boolean hasStar = false;
        return new JSONObject().put("id", c.optString("id")).put("name", c.optString("name")).put("address", c.optString("address"))
                .put("distance", distance).put("price", min == 0 ? "" : trimNumber(min)).put("couponDisplay", c.optString("couponDisplay"))
                .put("hasStarMeeting", hasStar).put("mCinemaCharacterAndService", c.optJSONArray("services"));
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Sessions of today and tomorrow, by cinema, movie and date (null: any), in time order. */
    static List<JSONObject> plansOf(State st, String cinemaId, String movieId, String date) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : rows(st.table("plans"))) {
            if ((cinemaId == null || cinemaId.equals(p.optString("cinemaId")))
                    && (movieId == null || movieId.equals(p.optString("movieId")))
                    && (date == null || date.equals(planDate(p)))) {
                out.add(p);
            }
        }
        out.sort((a, b) -> (planDate(a) + a.optString("time")).compareTo(planDate(b) + b.optString("time")));
        return out;
    }

    /** The session's weekday as the seat screen shows it ("周一".."周日"), Beijing time. */
    static String weekOf(JSONObject p) {
        String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        java.util.Calendar cal = java.util.Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        cal.setTimeInMillis(planMillis(p));
        return week[cal.get(java.util.Calendar.DAY_OF_WEEK) - 1];
    }

    static String planDate(JSONObject p) {
        return StartOps.day(p.optInt("day"));
    }

    /** The session's start in milliseconds (Beijing time). */
    static long planMillis(JSONObject p) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return f.parse(planDate(p) + " " + p.optString("time")).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private static int movieMinutes(State st, JSONObject p) {
        JSONObject m = st.find("movies", "id", p.optString("movieId"));
        return m == null ? 120 : Math.max(StartOps.parseInt(m.optString("length")), 60);
    }

    private static JSONObject session(State st, JSONObject p) throws JSONException {
        JSONObject hall = hallOf(st, p);
        long start = planMillis(p);
        return new JSONObject().put("id", p.optString("id")).put("startTime", p.optString("time"))
                .put("endTime", hhmm(start + movieMinutes(st, p) * 60000L)).put("type", p.optString("type"))
                .put("hallName", hall.optString("name")).put("price", p.optString("price"))
                .put("self_price", 0).put("orgPrice", p.optString("orgPrice")).put("isAreaPrice", 0)
                .put("couponDisplay", "").put("hasStarMeeting", false);
    }

    static JSONObject hallOf(State st, JSONObject p) {
        JSONObject c = st.find("cinemas", "id", p.optString("cinemaId"));
        if (c != null) {
            for (JSONObject h : rows(c.optJSONArray("halls"))) {
                if (h.optString("id").equals(p.optString("hallId"))) {
                    return h;
                }
            }
        }
        return new JSONObject();
    }

    /** The hall's seats from its rows: id, row, col (printed numbers), gRow, gCol and "kind". */
    static List<JSONObject> seatsOf(JSONObject hall) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray rowsText = hall.optJSONArray("rows");
        for (int r = 0; rowsText != null && r < rowsText.length(); r++) {
            String line = rowsText.getString(r);
            int col = 0;
            for (int g = 0; g < line.length(); g++) {
                char ch = line.charAt(g);
                if (ch == ' ') {
                    continue;
                }
                col++;
                String kind = ch == 'L' ? "1" : ch == 'R' ? "2" : "0";
                out.add(new JSONObject().put("id", hall.optString("id") + "-" + (r + 1) + "-" + col)
                        .put("row", String.valueOf(r + 1)).put("col", String.valueOf(col))
                        .put("gRow", r + 1).put("gCol", g + 1).put("kind", kind));
            }
        }
        return out;
    }

    private static boolean hasCouple(JSONObject hall) {
        JSONArray rowsText = hall.optJSONArray("rows");
        return rowsText != null && rowsText.toString().contains("L");
    }

    private static Set<String> soldSeats(State st, JSONObject p) {
        Set<String> out = new HashSet<>();
        JSONArray seed = p.optJSONArray("sold");
        for (int i = 0; seed != null && i < seed.length(); i++) {
            out.add(seed.optString(i));
        }
        for (JSONObject o : rows(st.filter("filmOrders", "planId", p.optString("id")))) {
            if ("paid".equals(o.optString("status"))) {
                out.addAll(seatIds(o));
            }
        }
        return out;
    }

    private static Set<String> lockedSeats(State st, JSONObject p) {
        Set<String> out = new HashSet<>();
        for (JSONObject o : rows(st.filter("filmOrders", "planId", p.optString("id")))) {
            if ("unpaid".equals(o.optString("status"))) {
                out.addAll(seatIds(o));
            }
        }
        return out;
    }

    private static List<String> seatIds(JSONObject order) {
        List<String> out = new ArrayList<>();
        JSONArray seats = order.optJSONArray("seats");
        for (int i = 0; seats != null && i < seats.length(); i++) {
            out.add(seats.optString(i));
        }
        return out;
    }

    // ---------------------------------------------------------------- orders

    /** Unpaid orders past their lock time are cancelled, which frees their seats. */
    private static void expireOrders(State st) throws JSONException {
        long now = System.currentTimeMillis();
        for (JSONObject o : rows(st.table("filmOrders"))) {
            if ("unpaid".equals(o.optString("status")) && now - o.optLong("created") > LOCK_SECONDS * 1000L) {
                o.put("status", "cancelled");
            }
        }
    }

    private static int surplusSeconds(JSONObject o) {
        long left = LOCK_SECONDS - (System.currentTimeMillis() - o.optLong("created")) / 1000;
        return (int) Math.max(0, left);
    }

    private static List<JSONObject> ordersOf(State st, JSONObject user) {
        return rows(st.filter("filmOrders", "userId", user.optString("userId")));
    }

    /** The user's order by id or order number, or null. */
    private static JSONObject orderOf(State st, JSONObject user, String idOrNo) {
        if (idOrNo == null || idOrNo.isEmpty()) {
            return null;
        }
        for (JSONObject o : ordersOf(st, user)) {
            if (idOrNo.equals(o.optString("id")) || idOrNo.equals(o.optString("orderNo"))) {
                return o;
            }
        }
        return null;
    }

    /** The order as RepLockSeatBean (and the first part of PayBean) reads it, put into reply. */
    private static JSONObject lockBean(State st, JSONObject o, JSONObject reply) throws JSONException {
        JSONObject p = st.find("plans", "id", o.optString("planId"));
        JSONObject c = st.find("cinemas", "id", p.optString("cinemaId"));
        JSONObject m = st.find("movies", "id", p.optString("movieId"));
        JSONObject user = st.find("users", "userId", o.optString("userId"));
        JSONArray seatPrices = new JSONArray();
        Map<String, JSONObject> hallSeats = new LinkedHashMap<>();
        for (JSONObject seat : seatsOf(hallOf(st, p))) {
            hallSeats.put(seat.getString("id"), seat);
        }
        for (String id : seatIds(o)) {
            JSONObject seat = hallSeats.get(id);
            if (seat != null) {
                seatPrices.put(seat.put("type", seat.remove("kind") + "-3").put("price", trimNumber(o.optDouble("price"))));
            }
        }
        int count = seatIds(o).size();
        int coupons = 0;
        if (user != null) {
            for (JSONObject cp : couponsOf(st, user)) {
                if (itemCoupon(st, cp, o, null).optBoolean("couponsFlag")) {
                    coupons++;
                }
            }
        }
        return reply.put("id", o.optString("id")).put("planId", o.optString("planId"))
                .put("cinemaName", c == null ? "" : c.optString("name")).put("movieName", m == null ? "" : m.optString("name"))
                .put("hallName", hallOf(st, p).optString("name")).put("ticket", o.optString("seatNames").replace(",", " "))
                .put("phone", o.optString("mobile")).put("planStartTime", String.valueOf(planMillis(p)))
                .put("needToPay", o.optDouble("total")).put("normalCount", count).put("serviceFee", o.optDouble("serviceFee"))
                .put("taopiaopiao", false).put("platfromServiceFee", 0).put("activeCount", -1).put("couponCount", coupons)
                .put("surplusTime", surplusSeconds(o)).put("agreementContent", "购票须知：影票售出后不退不换。")
                .put("agreementName", "《购票协议》").put("agreementUrl", "http://127.0.0.1/web/payAgreement.html")
                .put("seatPriceList", seatPrices).put("showPrice", trimNumber(o.optDouble("price")))
                .put("seatCounponlist", new JSONArray());
    }

    /** ItemOrder pages: unpaid ones (with the seconds left) or finished (paid) ones, newest first. */
    private static JSONObject orderList(State st, JSONObject req, boolean unpaid) throws JSONException {
        JSONObject user = st.userByToken(req.optString("token"));
        if (user == null) {
            return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
        }
        expireOrders(st);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : ordersOf(st, user)) {
            String status = o.optString("status");
            if (unpaid ? !"unpaid".equals(status) : !"paid".equals(status)) {
                continue;
            }
            JSONObject p = st.find("plans", "id", o.optString("planId"));
            JSONObject c = st.find("cinemas", "id", p.optString("cinemaId"));
            JSONObject m = st.find("movies", "id", p.optString("movieId"));
            list.add(0, new JSONObject().put("id", o.optString("id")).put("state", unpaid ? "unpaid" : "finish").put("isMuseum", 0)
                    .put("movieName", m == null ? "" : m.optString("name")).put("moviePoster", m == null ? "" : m.optString("moviePoster"))
                    .put("place", c == null ? "" : c.optString("name")).put("hallName", hallOf(st, p).optString("name"))
                    .put("tickets", o.optString("seatNames").replace(",", " "))
                    .put("planStartTime", planDate(p) + " " + p.optString("time"))
                    .put("surplusTime", String.valueOf(unpaid ? surplusSeconds(o) : 0)));
        }
        return page(list, req.optInt("page", 1), StartOps.PAGE_SIZE).put("errorCode", "0").put("errorMsg", "成功");
    }

    private static JSONObject orderDetail(State st, JSONObject o) throws JSONException {
        JSONObject p = st.find("plans", "id", o.optString("planId"));
        JSONObject c = st.find("cinemas", "id", p.optString("cinemaId"));
        JSONObject m = st.find("movies", "id", p.optString("movieId"));
        long start = planMillis(p);
        String status = o.optString("status");
        String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        java.util.Calendar cal = java.util.Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        cal.setTimeInMillis(start);
        int count = seatIds(o).size();
        double total = o.optDouble("total");
        // OrderDetailActivity reads the totals in fen and multiplies the per-seat service fee (yuan) itself
        JSONObject payInfo = new JSONObject().put("orderTotalFee", fen(String.valueOf(total)))
                .put("seatPrice", trimNumber(o.optDouble("price"))).put("serviceFee", trimNumber(o.optDouble("serviceFee")))
                .put("platfromServiceFee", "0").put("cardFee", trimNumber(o.optDouble("cardFee", 0)))
                .put("discountPrice", fen(String.valueOf(o.optDouble("discount", 0)))).put("cardNo", o.optString("cardNo"))
                .put("realPayFee", fen(String.valueOf(o.optDouble("realPay", "paid".equals(status) ? 0 : total)))).put("count", count)
                .put("coupons", o.optJSONArray("coupons") == null ? new JSONArray() : o.optJSONArray("coupons"));
        JSONArray tickets = new JSONArray();
        if ("paid".equals(status)) {
            for (String name : o.optString("seatNames").split(",")) {
                tickets.put(new JSONObject().put("qrCode", o.optString("vaildCode") + "|" + name).put("seatInfo", name));
            }
        }
        return new JSONObject().put("orderNo", o.optString("orderNo"))
                .put("state", "paid".equals(status) ? "finish" : "unpaid".equals(status) ? "unpaid" : "failed")
                .put("status", "paid".equals(status) ? 1 : "unpaid".equals(status) ? 0 : 2)
                .put("cinemaId", p.optString("cinemaId")).put("cinemaName", c == null ? "" : c.optString("name"))
                .put("cinemaCoordinate", c == null ? "" : c.optString("lat") + "," + c.optString("lon"))
                .put("hallId", p.optString("hallId")).put("hallName", hallOf(st, p).optString("name"))
                .put("channelOrderNo", o.optString("orderNo")).put("planId", p.optString("id"))
                .put("moviePoster", m == null ? "" : m.optString("moviePoster")).put("movieName", m == null ? "" : m.optString("name"))
                .put("movieType", p.optString("type")).put("movieLength", m == null ? "" : m.optString("length"))
                .put("seatInfo", o.optString("seatNames")).put("crtTime", dateTime(o.optLong("created")))
                .put("planBeginTime", planDate(p) + " " + p.optString("time") + ":00").put("screenType", p.optString("type"))
                .put("week", week[cal.get(java.util.Calendar.DAY_OF_WEEK) - 1]).put("address", c == null ? "" : c.optString("address"))
                .put("vaildCode", o.optString("vaildCode")).put("isDK", 0).put("cardNo", o.optString("cardNo"))
                .put("cinemaTel", c == null ? "" : c.optString("phone")).put("serviceTel", "400-000-0000")
                .put("showPrice", trimNumber(o.optDouble("price"))).put("movieStartTime", p.optString("time") + ":00")
                .put("movieEndTime", hhmm(start + movieMinutes(st, p) * 60000L) + ":00").put("payInfo", payInfo)
                .put("ticketInfos", o.optString("seatNames")).put("payType", payTypeName(st, o.optString("payType"))).put("isMuseum", 0)
                .put("ticketList", tickets).put("realUserInfo", new JSONArray()).put("validInfoBak", "");
    }

    /** The pay type as a user reads it: 影城卡 for a card, else the name the pay-type list gives. */
    private static String payTypeName(State st, String payType) {
        JSONObject t = st.find("payTypes", "payType", payType);
        return "movieCard".equals(payType) ? "影城卡" : t == null ? payType : t.optString("payTypeStr");
    }

    // ---------------------------------------------------------------- coupons

    private static List<JSONObject> couponsOf(State st, JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        String today = StartOps.today();
        for (JSONObject c : rows(st.filter("coupons", "userId", user.optString("userId")))) {
            if (!c.optBoolean("used") && c.optString("time").compareTo(today) >= 0) {
                out.add(c);
            }
        }
        return out;
    }

    private static List<String> couponPwds(List<JSONObject> coupons) {
        List<String> out = new ArrayList<>();
        for (JSONObject c : coupons) {
            out.add(c.optString("pwd"));
        }
        return out;
    }

    /**
     * The coupon as ItemCoupon; couponsFlag tells whether it fits the order (when one is given).
     * couponShare (may be chosen with the others) starts true for a fitting coupon: PayCouponsDialogV2
     * keeps the server's value for cash coupons once a coupon with a configId is chosen.
     */
    private static JSONObject itemCoupon(State st, JSONObject c, JSONObject order, String cityName) throws JSONException {
        JSONObject item = copy(c, "pwd", "couponName", "couponCategory", "couponStyle", "couponColor", "isVoucherShowPrice",
                "maxPrice", "price", "paymentType", "configId", "time", "limitTimePeriod", "city", "cinema", "hall", "movie",
                "limitMovieType", "couponDesc", "couponLimitRules");
        String why = null;
        if (order != null) {
            JSONObject p = st.find("plans", "id", order.optString("planId"));
            JSONObject cinema = p == null ? null : st.find("cinemas", "id", p.optString("cinemaId"));
            JSONObject city = cinema == null ? null : st.find("cities", "id", cinema.optString("cityId"));
            String couponCity = c.optString("city");
            if (city != null && !"全国".equals(couponCity) && !couponCity.isEmpty() && !couponCity.equals(city.optString("name"))) {
                why = "限" + couponCity + "使用";
            } else if ("1".equals(c.optString("couponCategory")) && order.optDouble("price") > c.optDouble("maxPrice")) {
                why = "票价超过兑换上限";
            } else if (!"unpaid".equals(order.optString("status"))) {
                why = "订单不可用券";
            }
        } else if (cityName != null && !cityName.isEmpty() && !"全国".equals(c.optString("city")) && !cityName.equals(c.optString("city"))) {
            why = "限" + c.optString("city") + "使用";
        }
        // Where CouponDetailActivity's buy button leads: the seed coupons hold for every cinema and
        // movie, so to the movie list (1); with an order, back to its session's seats (5).
        JSONObject route = new JSONObject().put("movieId", "").put("planId", order == null ? "" : order.optString("planId"))
                .put("cinemaId", "").put("cityId", "").put("type", order == null ? 1 : 5);
        if (c.optInt("configId") != 0) {
            // a coupon with a configId names its limits in couponConfig (CouponDetailActivity reads one entry)
            item.put("couponConfig", new JSONObject().put("configInfo", new JSONArray().put(new JSONObject()
                    .put("exchangeCouponCountLimit", 1).put("minPrice", 0).put("maxPrice", c.optDouble("maxPrice"))
                    .put("movieType", c.optString("limitMovieType"))
                    .put("movieTypeName", c.optString("limitMovieType").isEmpty() ? "不限" : c.optString("limitMovieType"))
                    .put("hallType", "").put("hallTypeName", c.optString("hall")))));
        }
        return item.put("couponsFlag", why == null).put("falseReason", why == null ? "" : why).put("couponShare", why == null)
                .put("checked", false).put("couponRoute", route);
    }

    /**
     * Puts the coupons on the order's seats: an exchange coupon (category 1) pays one seat up to
     * its maxPrice, a cash coupon (category 2) takes its price off. Each seat: seatNo, full,
     * priceToPay, couponList.
     */
    private static JSONArray applyCoupons(JSONObject o, List<JSONObject> coupons) throws JSONException {
        JSONArray seats = new JSONArray();
        double each = round2(o.optDouble("price") + o.optDouble("serviceFee"));
        for (String name : o.optString("seatNames").split(",")) {
            seats.put(new JSONObject().put("seatNo", name).put("full", each).put("priceToPay", each).put("couponList", new JSONArray()));
        }
        List<JSONObject> ordered = new ArrayList<>(coupons);
        ordered.sort((a, b) -> a.optString("couponCategory").compareTo(b.optString("couponCategory")));
        for (JSONObject c : ordered) {
            // exchange coupons first, one per seat; each goes to the seat with the most left to pay
            boolean exchange = "1".equals(c.optString("couponCategory"));
            JSONObject best = null;
            for (int i = 0; i < seats.length(); i++) {
                JSONObject seat = seats.getJSONObject(i);
                double left = seat.getDouble("priceToPay");
                if (left <= 0 || exchange && seat.getJSONArray("couponList").toString().contains("\"type\":\"1\"")) {
                    continue;
                }
                if (best == null || left > best.getDouble("priceToPay")) {
                    best = seat;
                }
            }
            if (best != null) {
                double off = exchange ? Math.min(o.optDouble("price"), c.optDouble("maxPrice")) : parseDouble(c.optString("price"));
                best.put("priceToPay", round2(Math.max(0, best.getDouble("priceToPay") - off)));
                best.getJSONArray("couponList").put(new JSONObject().put("couponpwd", c.optString("pwd")).put("type", c.optString("couponCategory")));
            }
        }
        return seats;
    }

    // ---------------------------------------------------------------- cards

    /** The user's shown cards, of one type (or any when type < 0). */
    private static List<JSONObject> cardsOf(State st, String userId, int type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : rows(st.filter("cards", "userId", userId))) {
            if (!c.optBoolean("hidden") && (type < 0 || c.optInt("cardType") == type)) {
                out.add(c);
            }
        }
        return out;
    }

    private static JSONObject cardInfo(JSONObject card) throws JSONException {
        JSONObject out = new JSONObject(card.toString());
        out.remove("password");
        out.remove("userId");
        out.remove("hidden");
        // The app reads money (and points) in fen: "20000" is 200 yuan; count cards stay counts.
        if (card.optInt("cardType") != 4) {
            out.put("balance", fen(card.optString("balance"))).put("initPrice", fen(card.optString("initPrice")));
        }
        out.put("delayPrice", Math.round(card.optDouble("delayPrice", 0) * 100)).put("canUse", live(card) ? 1 : 0);
        out.put("showLimitCity", card.optString("limitCityName")).put("showLimitPlace", card.optString("limitCinemaName"))
                .put("select", false).put("notUseReason", "");
        // a count card's limits stand in its rule list (one rule: the card's own hall and film type)
        JSONArray rules = new JSONArray();
        if (card.optInt("cardType") == 4) {
            rules.put(new JSONObject().put("cardNo", card.optString("cardNo"))
                    .put("limitHallName", card.optString("limitHallName")).put("limitMovieTypeName", card.optString("limitMovieTypeName")));
        }
        out.put("numCardRule", rules);
        return out;
    }

    private static JSONObject cardList(State st, JSONObject req, int type) throws JSONException {
        String userId = req.optString("userId");
        JSONObject user = st.userByToken(req.optString("token"));
        if (user != null) {
            userId = user.optString("userId");
        }
        JSONArray data = new JSONArray();
        for (JSONObject c : cardsOf(st, userId, type)) {
            // no order is named here: cardInfo's canUse (in service and in date) stands
            data.put(cardInfo(c).put("notUseReason", live(c) ? "" : "该卡不可用"));
        }
        return TicketServer.ok("data", data);
    }

    /** A card in service (status 2; 1 is not activated, 4 frozen) and in date. */
    static boolean live(JSONObject card) {
        return card.optInt("status") == 2 && card.optString("endVaildDate").compareTo(StartOps.today()) >= 0;
    }

    /** Why the card cannot pay the amount of the order, or null when it can. */
    private static String cardCannotPay(State st, JSONObject card, JSONObject order, double amount) {
        if (card.optInt("status") != 2) {
            return "该卡已停用";
        }
        if (card.optString("endVaildDate").compareTo(StartOps.today()) < 0) {
            return "该卡已过期";
        }
        JSONObject p = st.find("plans", "id", order.optString("planId"));
        JSONObject cinema = p == null ? null : st.find("cinemas", "id", p.optString("cinemaId"));
        JSONObject city = cinema == null ? null : st.find("cities", "id", cinema.optString("cityId"));
        String limit = card.optString("limitCityName");
        if (city != null && !limit.isEmpty() && !"全国".equals(limit) && !limit.equals(city.optString("name"))) {
            return "该卡限" + limit + "使用";
        }
        double balance = parseDouble(card.optString("balance"));
        if (card.optInt("cardType") == 4) {
            return balance >= seatIds(order).size() ? null : "卡内次数不足";
        }
        return balance >= amount ? null : "卡内余额不足";
    }

    private static void chargeCard(State st, JSONObject card, JSONObject order, double amount) throws JSONException {
        double balance = parseDouble(card.optString("balance"));
        double take = card.optInt("cardType") == 4 ? seatIds(order).size() : amount;
        double after = round2(balance - take);
        card.put("balance", card.optInt("cardType") == 4 || card.optInt("cardType") == 3 ? trimNumber(after)
                : String.format(Locale.US, "%.2f", after));
        JSONObject p = st.find("plans", "id", order.optString("planId"));
        JSONObject m = p == null ? null : st.find("movies", "id", p.optString("movieId"));
        JSONObject rec = record(st, card, (int) Math.round(take), (int) Math.round(after), order.optString("orderNo"), "ticket", order.optString("userId"));
        rec.put("movieName", m == null ? "" : m.optString("name")).put("payMoney", (int) Math.round(amount));
    }

    private static JSONObject record(State st, JSONObject card, int price, int balance, String orderNo, String source, String userId)
            throws JSONException {
        JSONObject r = new JSONObject().put("cardNo", card.optString("cardNo")).put("balance", balance)
                .put("operationPrice", price).put("operationTime", dateTime(System.currentTimeMillis()))
                .put("orderNo", orderNo).put("operation", "绑定".equals(source) ? 0 : 1).put("operater", userId)
                .put("bindUser", userId).put("consumer", "绑定".equals(source) ? 0 : 1).put("movieName", "")
                .put("year", StartOps.today().substring(0, 4)).put("type", card.optInt("cardType")).put("payMoney", 0)
                .put("source", source);
        st.table("cardRecords").put(r);
        return r;
    }

    // ---------------------------------------------------------------- small helpers

    /** The user's phone: the users row's mobile (or phone), else its userId. */
    static String mobileOf(JSONObject user) {
        String m = user.optString("mobile");
        if (m.isEmpty()) {
            m = user.optString("phone");
        }
        return m.isEmpty() ? user.optString("userId") : m;
    }

    static double parseDouble(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** A yuan amount as the app's whole fen string: "200.00" is "20000". */
    static String fen(String yuan) {
        return String.valueOf(Math.round(parseDouble(yuan) * 100));
    }

    /** 45.0 as "45", 45.5 as "45.5". */
    static String trimNumber(double d) {
        d = round2(d);
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static String hhmm(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("HH:mm", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(millis));
    }

    private static String dateTime(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(millis));
    }
}
