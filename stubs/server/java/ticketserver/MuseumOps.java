// Part of the backend stand-in (see TicketServer): attractions and museums, their orders, and the shopping mall.
package ticketserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Seed tables: museums (an attraction: landmarkType 1 books a day from today up to openDays ahead,
 * closed on closeWeekday (1 Monday .. 7 Sunday, 0 none); landmarkType 2 sells tickets for today),
 * museumTickets (ticket types with a dailyStock), products (the mall: salePrice, store).
 * Tables made by requests: museumOrders (state unpaid, finish, cancel, invalid), carts (userId,
 * productId, num), productOrders (status 1 unpaid, 2 paid, 3 closed; orderType 1 goods, 2 a card's
 * validity extension), cardRecords (as FilmOps writes them).
 *
 * Museum, ticket and product prices and museum order amounts are in fen, as the screens show them.
 * Unpaid orders hold their tickets or goods for 15 (museum) or 30 (mall) minutes. Third-party
 * payment stays unpaid; coupons, cards and zero totals are settled here.
 */
final class MuseumOps {

    static final String TOKEN_INVALID = "10086";
    private static final long MUSEUM_PAY_MILLIS = 15 * 60 * 1000L;
    private static final long PRODUCT_PAY_MILLIS = 30 * 60 * 1000L;

    private MuseumOps() {
    }

    static void register(TicketServer s) {
        final State st = s.state;

        // ------------------------------------------------------------ attractions

        s.op("attractions/getInfo", req -> {
            JSONObject m = st.find("museums", "attractionsId", req.optString("attractionsId"));
            if (m == null) {
                return TicketServer.fail("1", "景点不存在");
            }
            return TicketServer.ok("data", StartOps.copy(m, "landmarkType", "marketPrice", "salePrice", "attractionsName", "lon",
                    "lat", "museumInfo", "payNoticeTitle", "payNoticeH5", "payNoticeApp", "address", "openTimeUrl", "introduct",
                    "buyChannel", "buyChannelTitle", "illustrate", "placeInfo"));
        });

        // Ticket types, bookable days and the closed days among them.
        s.op("attractions/preBuyTickets", req -> {
            JSONObject m = st.find("museums", "attractionsId", req.optString("attractionsId"));
            if (m == null) {
                return TicketServer.fail("1", "景点不存在");
            }
            expireMuseumOrders(st);
            JSONArray tickets = new JSONArray();
            for (JSONObject t : StartOps.rows(st.filter("museumTickets", "attractionsId", m.optString("attractionsId")))) {
                tickets.put(StartOps.copy(t, "id", "ticketName", "description", "price", "marketPrice").put("select", false));
            }
            JSONArray closed = new JSONArray();
            for (String d : bookableDays(m, true)) {
                if (isClosed(m, d)) {
                    closed.put(d);
                }
            }
            List<String> days = bookableDays(m, true);
            JSONObject data = new JSONObject().put("ticketName", m.optString("ticketName")).put("ticketInfo", tickets)
                    .put("prePayNoticeTitle", m.optString("prePayNoticeTitle")).put("prePayNotice", m.optString("prePayNotice"))
                    .put("beginDay", days.get(0)).put("endDay", days.get(days.size() - 1)).put("closeDay", closed)
                    .put("maxTicket", m.optInt("maxTicket", 5));
            return TicketServer.ok("data", data);
        });

        s.op("product/checkUserIsLogined", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            String who = req.optString("user", req.optString("userId"));
            if (user == null || (!who.isEmpty() && !who.equals(user.optString("userId")))) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            return TicketServer.ok();
        });

        s.op("attractions/checkHasUnpaidOrder", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            expireMuseumOrders(st);
            List<JSONObject> unpaid = museumOrders(st, user, "unpaid");
            return TicketServer.ok("data", new JSONObject().put("unpaidOrder", unpaid.size())
                    .put("orderNo", unpaid.isEmpty() ? "" : unpaid.get(0).optString("orderNo")));
        });

        s.op("attractions/createOrder", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            expireMuseumOrders(st);
            JSONObject m = st.find("museums", "attractionsId", req.optString("attractionsId"));
            JSONObject t = st.find("museumTickets", "id", req.optString("ticketId"));
            if (m == null || t == null || !t.optString("attractionsId").equals(m.optString("attractionsId"))) {
                return TicketServer.fail("1", "请选择票种");
            }
            if (!museumOrders(st, user, "unpaid").isEmpty()) {
                return TicketServer.fail("1", "您有未支付的订单，请先处理");
            }
            String day = m.optInt("landmarkType") == 2 ? StartOps.today() : ShowOps.date(req.optString("day"));
            if (day == null || !bookableDays(m, false).contains(day) || isClosed(m, day)) {
                return TicketServer.fail("1", "请选择可预约的日期");
            }
            int count = StartOps.parseInt(req.optString("ticketCount"));
            if (count < 1 || count > m.optInt("maxTicket", 5)) {
                return TicketServer.fail("1", "每单限购" + m.optInt("maxTicket", 5) + "张");
            }
            if (ticketsLeft(st, t, day) < count) {
                return TicketServer.fail("1", "该日门票已售罄");
            }
            JSONObject o = new JSONObject().put("orderNo", "A" + st.newId() + st.randomDigits(4)).put("userId", user.optString("userId"))
                    .put("attractionsId", m.optString("attractionsId")).put("ticketId", t.optInt("id"))
                    .put("ticketName", m.optString("ticketName") + " " + t.optString("ticketName")).put("count", count)
                    .put("day", day).put("ticketPrice", t.optInt("price")).put("totalPrice", t.optInt("price") * count)
                    .put("mobile", FilmOps.mobileOf(user)).put("state", "unpaid").put("created", System.currentTimeMillis())
                    .put("source", req.optString("source"));
            st.table("museumOrders").put(o);
            if (o.optInt("totalPrice") == 0) {
                finishMuseumOrder(st, o, "免费");
            }
            return TicketServer.ok("data", museumOrder(st, o));
        });

        s.op("attractions/cancelOrder", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            expireMuseumOrders(st);
            JSONObject o = museumOrderOf(st, user, req.optString("orderNo"));
            if (o == null) {
                return TicketServer.fail("1", "订单不存在");
            }
            if (!"unpaid".equals(o.optString("state"))) {
                return TicketServer.fail("1", "该订单不能取消");
            }
            o.put("state", "cancel");
            return TicketServer.ok();
        });

        s.op("attractions/getAttractionsPayType", req -> {
            if (st.find("museums", "attractionsId", req.optString("attractionsId")) == null) {
                return TicketServer.fail("1", "景点不存在");
            }
            JSONArray cash = new JSONArray();
            for (JSONObject t : StartOps.rows(st.table("payTypes"))) {
                cash.put(new JSONObject().put("name", t.optString("payTypeStr")).put("icon", t.optString("payImgURL"))
                        .put("payType", t.optString("payType")).put("bankType", "").put("check", false));
            }
            // coupons and cards are offered as the custom ways; payAttractionsTicket settles them
            JSONArray custom = new JSONArray()
                    .put(new JSONObject().put("name", "兑换券").put("icon", "").put("payType", "coupon").put("bankType", "").put("check", false))
                    .put(new JSONObject().put("name", "影票卡").put("icon", "").put("payType", "card").put("bankType", "").put("check", false));
            return TicketServer.ok("data", new JSONObject().put("customPayList", custom).put("cashPayList", cash));
        });

        // The user's coupons; exchange coupons worth at least one ticket can pay for one ticket each.
        s.op("attractions/attractionsCouponList", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            JSONObject m = st.find("museums", "attractionsId", req.optString("attractionsId"));
            if (m == null) {
                return TicketServer.fail("1", "景点不存在");
            }
            JSONObject unpaid = null;
            for (JSONObject o : museumOrders(st, user, "unpaid")) {
                unpaid = o.optString("attractionsId").equals(m.optString("attractionsId")) ? o : unpaid;
            }
            int ticketPrice = unpaid != null ? unpaid.optInt("ticketPrice") : m.optInt("salePrice");
            JSONArray list = new JSONArray();
            int usable = 0;
            for (JSONObject c : couponsOf(st, user)) {
                String why = couponCannotPay(c, ticketPrice);
                usable += why == null ? 1 : 0;
                list.put(StartOps.copy(c, "pwd", "couponName", "couponCategory", "couponStyle", "couponColor", "isVoucherShowPrice",
                        "maxPrice", "price", "paymentType", "configId", "time", "limitTimePeriod", "city", "cinema", "hall", "movie",
                        "limitMovieType", "couponDesc", "couponLimitRules")
                        .put("couponsFlag", why == null).put("falseReason", why == null ? "" : why)
                        .put("couponShare", false).put("checked", false));
            }
            return TicketServer.ok("data", new JSONObject().put("couponCount", usable).put("couponList", list));
        });

        // Coupons (one per ticket) or cards settle here; otherwise the third party is asked, which stays unpaid.
        s.op("payAttractionsTicket", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            expireMuseumOrders(st);
            JSONObject o = museumOrderOf(st, user, req.optString("orderNo"));
            if (o == null || !"unpaid".equals(o.optString("state"))) {
                return TicketServer.fail("1", "订单不存在或已失效");
            }
            JSONObject m = st.find("museums", "attractionsId", o.optString("attractionsId"));
            if (m != null && m.optInt("needRealName") == 1) {
                JSONArray viewers = new JSONArray();
                for (String id : req.optString("subPapeworkId").split(",")) {
                    JSONObject v = id.trim().isEmpty() ? null : st.find("visitors", "id", id.trim());
                    if (v != null && user.optString("userId").equals(v.optString("userId"))) {
                        viewers.put(new JSONObject().put("id", v.optInt("id")).put("cardName", v.optString("cardName"))
                                .put("cardNo", v.optString("cardNo")).put("paperworkType", v.optString("paperworkType"))
                                .put("select", true).put("canSelect", true));
                    }
                }
                if (viewers.length() != o.optInt("count")) {
                    return TicketServer.fail("1", "请为每张票选择一位游客");
                }
                o.put("realUserList", viewers);
            }
            String payType = req.optString("payType");
            List<String> pwds = new ArrayList<>();
            for (String p : req.optString("coupons").split(",")) {
                if (!p.trim().isEmpty()) {
                    pwds.add(p.trim());
                }
            }
            List<String> cardNos = new ArrayList<>();
            JSONArray cards = req.optJSONArray("card");
            for (int i = 0; cards != null && i < cards.length(); i++) {
                if (!cards.optString(i).trim().isEmpty()) {
                    cardNos.add(cards.optString(i).trim());
                }
            }
            if (!pwds.isEmpty()) {
                List<JSONObject> use = new ArrayList<>();
                for (String p : pwds) {
                    JSONObject c = null;
                    for (JSONObject mine : couponsOf(st, user)) {
                        c = mine.optString("pwd").equals(p) ? mine : c;
                    }
                    if (c == null || couponCannotPay(c, o.optInt("ticketPrice")) != null) {
                        return TicketServer.fail("1", "兑换券不可用：" + p);
                    }
                    use.add(c);
                }
                if (use.size() != o.optInt("count")) {
                    return TicketServer.fail("1", "每张门票需使用一张兑换券");
                }
                for (JSONObject c : use) {
                    c.put("used", true).put("usedOrderNo", o.optString("orderNo"));
                }
                finishMuseumOrder(st, o, "兑换券");
            } else if (!cardNos.isEmpty()) {
                String why = payByCards(st, user, o, cardNos, req.optString("vaildCode").trim());
                if (why != null) {
                    if (payType.isEmpty()) {
                        return TicketServer.fail("1", why);
                    }
                } else {
                    payType = "card";
                }
            } else if (payType.isEmpty()) {
                return TicketServer.fail("1", "请选择支付方式");
            }
            if ("unpaid".equals(o.optString("state"))) {
                o.put("payType", payType).put("bankType", req.optString("bankType"));
            }
            return TicketServer.ok("data", new JSONObject().put("orderNo", o.optString("orderNo")).put("payType", o.optString("payType"))
                    .put("aliSign", "").put("partnerid", "").put("prepayid", "").put("noncestr", "").put("timestamp", "").put("sign", ""));
        });

        s.op("attractions/unPayOrderList", req -> museumOrderList(st, req, "unpaid"));
        s.op("attractions/finishOrderList", req -> museumOrderList(st, req, "finish"));

        s.op("attractions/getOrderInfo", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            expireMuseumOrders(st);
            JSONObject o = museumOrderOf(st, user, req.optString("orderNo"));
            if (o == null || !"unpaid".equals(o.optString("state"))) {
                return TicketServer.fail("1", "订单不存在或已失效");
            }
            return TicketServer.ok("data", museumOrder(st, o));
        });

        s.op("attractions/finishOrderInfo", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            JSONObject o = museumOrderOf(st, user, req.optString("orderNo"));
            if (o == null || !"finish".equals(o.optString("state"))) {
                return TicketServer.fail("1", "订单不存在");
            }
            JSONObject m = st.find("museums", "attractionsId", o.optString("attractionsId"));
            JSONObject data = new JSONObject().put("orderNo", o.optString("orderNo")).put("attractionsId", o.optString("attractionsId"))
                    .put("attractionsName", m.optString("attractionsName")).put("poster", m.optString("poster"))
                    .put("ticketName", o.optString("ticketName")).put("count", o.optInt("count"))
                    .put("enterTime", o.optString("day")).put("enterInfo", m.optString("enterInfo"))
                    .put("address", m.optString("address")).put("payTime", ShowOps.dateTime(o.optLong("paid")))
                    .put("payType", o.optString("payType")).put("factPayMoney", o.optInt("factPayMoney"))
                    .put("validCode", o.optString("validCode")).put("serviceTel", m.optString("serviceTel"))
                    .put("tel", m.optString("tel")).put("realUserList", o.has("realUserList") ? o.get("realUserList") : new JSONArray());
            return TicketServer.ok("data", data);
        });

        // ------------------------------------------------------------ the mall

        s.op("getProductList", req -> {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject p : StartOps.rows(st.table("products"))) {
                if (p.optBoolean("onSale", true)) {
                    all.add(shoppingInfo(p, 0));
                }
            }
            return StartOps.page(all, req.optInt("page", 1), StartOps.PAGE_SIZE).put("errorCode", "0").put("errorMsg", "成功");
        });

        s.op("getGoodDetail", req -> {
            JSONObject p = st.find("products", "id", req.optString("id"));
            if (p == null || !p.optBoolean("onSale", true)) {
                return TicketServer.fail("1", "商品不存在或已下架");
            }
            return TicketServer.ok("data", shoppingInfo(p, 0));
        });

        s.op("shoppingCart/getList", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            expireProductOrders(st);
            JSONArray avail = new JSONArray();
            JSONArray noAvail = new JSONArray();
            for (JSONObject row : StartOps.rows(st.filter("carts", "userId", user.optString("userId")))) {
                JSONObject p = st.find("products", "id", row.optInt("productId"));
                if (p == null) {
                    continue;
                }
                String why = !p.optBoolean("onSale", true) ? "商品已下架" : p.optInt("store") < row.optInt("num") ? "库存不足" : "";
                JSONObject item = new JSONObject().put("productId", p.optInt("id")).put("productName", p.optString("name"))
                        .put("productImg", p.optString("imgFront")).put("productType", p.optString("productType"))
                        .put("productPrice", p.optInt("salePrice")).put("num", row.optInt("num")).put("type", p.optInt("type"))
                        .put("noAvailReason", why).put("selected", false);
                (why.isEmpty() ? avail : noAvail).put(item);
            }
            return TicketServer.ok("data", new JSONObject().put("avail", avail).put("noAvail", noAvail));
        });

        s.op("shoppingCart/addProduct", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            List<JSONObject> items = StartOps.rows(req.optJSONArray("list"));
            for (JSONObject item : items) {
                JSONObject p = st.find("products", "id", item.optInt("productId"));
                if (p == null || !p.optBoolean("onSale", true)) {
                    return TicketServer.fail("1", "商品不存在或已下架");
                }
                if (item.optInt("num") < 1) {
                    return TicketServer.fail("1", "请选择数量");
                }
                JSONObject row = cartRow(st, user, p.optInt("id"));
                int num = (row == null ? 0 : row.optInt("num")) + item.optInt("num");
                if (num > p.optInt("store")) {
                    return TicketServer.fail("1", p.optString("name") + "库存不足");
                }
            }
            if (items.isEmpty()) {
                return TicketServer.fail("1", "请选择商品");
            }
            for (JSONObject item : items) {
                JSONObject row = cartRow(st, user, item.optInt("productId"));
                if (row == null) {
                    st.table("carts").put(new JSONObject().put("userId", user.optString("userId"))
                            .put("productId", item.optInt("productId")).put("num", item.optInt("num")));
                } else {
                    row.put("num", row.optInt("num") + item.optInt("num"));
                }
            }
            return TicketServer.ok().put("errorMsg", "已加入购物车");
        });

        s.op("shoppingCart/removeProduct", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            JSONArray ids = req.optJSONArray("list");
            if (ids == null || ids.length() == 0) {
                return TicketServer.fail("1", "请选择要删除的商品");
            }
            int removed = 0;
            for (int i = 0; i < ids.length(); i++) {
                removed += removeCartRow(st, user, StartOps.parseInt(ids.optString(i))) ? 1 : 0;
            }
            return TicketServer.ok().put("errorMsg", "已删除" + removed + "件商品");
        });

        // orderType 1: goods (cardId and num, ";"-separated) or an unpaid order again (orderId);
        // orderType 2: extends the validity of the card cardNo. Code "3" lists goods out of stock.
        s.op("productPay", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            expireProductOrders(st);
            String payType = req.optString("payType");
            JSONObject o;
            if (!req.optString("orderId").isEmpty()) {
                o = productOrderOf(st, user, req.optString("orderId"));
                if (o == null || o.optInt("status") != 1) {
                    return TicketServer.fail("1", "订单不存在或已失效");
                }
            } else if (req.optInt("orderType") == 2) {
                JSONObject card = st.find("cards", "cardNo", req.optString("cardNo"));
                if (card == null || !user.optString("userId").equals(card.optString("userId"))) {
                    return TicketServer.fail("1", "卡不存在");
                }
                if (card.optInt("canDelayState") != 1) {
                    return TicketServer.fail("1", "该卡不支持延期");
                }
                int days = StartOps.parseInt(card.optString("delayDate"));
                int fen = (int) Math.round(card.optDouble("delayPrice", 0) * 100);
                JSONArray goods = new JSONArray().put(new JSONObject().put("id", 0).put("name", card.optString("cardName") + " 延期" + days + "天")
                        .put("imgFront", card.optString("imgFront")).put("goodsText", card.optString("cardNo")).put("desc", "")
                        .put("imageDetail", "").put("salePrice", fen).put("store", 0).put("num", 1).put("type", 3));
                o = newProductOrder(st, user, req, 2, fen, goods).put("cardNo", card.optString("cardNo"));
            } else {
                String[] ids = req.optString("cardId").split(";");
                String[] nums = req.optString("num").split(";");
                if (req.optString("cardId").isEmpty() || ids.length != nums.length) {
                    return TicketServer.fail("1", "请选择商品");
                }
                Map<JSONObject, Integer> want = new LinkedHashMap<>();
                JSONArray short_ = new JSONArray();
                for (int i = 0; i < ids.length; i++) {
                    JSONObject p = st.find("products", "id", ids[i].trim());
                    int n = StartOps.parseInt(nums[i]);
                    if (p == null || n < 1) {
                        return TicketServer.fail("1", "商品信息有误");
                    }
                    want.put(p, n + (want.containsKey(p) ? want.get(p) : 0));
                }
                for (Map.Entry<JSONObject, Integer> e : want.entrySet()) {
                    if (!e.getKey().optBoolean("onSale", true) || e.getKey().optInt("store") < e.getValue()) {
                        short_.put(e.getKey().optString("id"));
                    }
                }
                if (short_.length() > 0) {
                    return TicketServer.fail("3", "库存不足").put("data", short_);
                }
                JSONArray goods = new JSONArray();
                int total = 0;
                for (Map.Entry<JSONObject, Integer> e : want.entrySet()) {
                    JSONObject p = e.getKey();
                    p.put("store", p.optInt("store") - e.getValue());
                    goods.put(shoppingInfo(p, e.getValue()));
                    total += p.optInt("salePrice") * e.getValue();
                    removeCartRow(st, user, p.optInt("id"));
                }
                o = newProductOrder(st, user, req, 1, total, goods);
            }
            o.put("payType", payType).put("payFactory", payType);
            if (o.optInt("price") == 0) {
                finishProductOrder(st, o);
            }
            return TicketServer.ok("data", new JSONObject().put("payType", payType).put("payFactory", payType).put("aliSign", "")
                    .put("partnerid", "").put("prepayid", "").put("noncestr", "").put("timestamp", "").put("sign", "").put("tn", ""));
        });

        // status 1: unpaid, 2: paid.
        s.op("getGoodOrderList", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            expireProductOrders(st);
            List<JSONObject> mine = StartOps.rows(st.filter("productOrders", "userId", user.optString("userId")));
            mine.sort((a, b) -> Long.compare(b.optLong("created"), a.optLong("created")));
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject o : mine) {
                if (String.valueOf(o.optInt("status")).equals(req.optString("status"))) {
                    all.add(shoppingOrder(o));
                }
            }
            return StartOps.page(all, req.optInt("page", 1), StartOps.PAGE_SIZE).put("errorCode", "0").put("errorMsg", "成功");
        });

        s.op("getGoodOrderDetail", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            expireProductOrders(st);
            JSONObject o = productOrderOf(st, user, req.optString("orderId"));
            if (o == null) {
                return TicketServer.fail("1", "订单不存在");
            }
            return TicketServer.ok("data", shoppingOrder(o));
        });
    }

    // ---------------------------------------------------------------- museum orders

    /** yyyy-MM-dd days that can be booked: today to openDays ahead (with closed ones when asked). */
    private static List<String> bookableDays(JSONObject m, boolean withClosed) {
        List<String> out = new ArrayList<>();
        int n = m.optInt("landmarkType") == 2 ? 0 : m.optInt("openDays", 30);
        for (int i = 0; i <= n; i++) {
            String d = StartOps.day(i);
            if (withClosed || !isClosed(m, d)) {
                out.add(d);
            }
        }
        return out;
    }

    private static boolean isClosed(JSONObject m, String day) {
        int closed = m.optInt("closeWeekday");
        if (closed == 0) {
            return false;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            c.setTime(f.parse(day));
            int weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            return weekday == closed;
        } catch (java.text.ParseException e) {
            return true;
        }
    }

    private static int ticketsLeft(State st, JSONObject ticket, String day) {
        int taken = 0;
        for (JSONObject o : StartOps.rows(st.filter("museumOrders", "ticketId", ticket.optInt("id")))) {
            String state = o.optString("state");
            if (day.equals(o.optString("day")) && ("unpaid".equals(state) || "finish".equals(state))) {
                taken += o.optInt("count");
            }
        }
        return ticket.optInt("dailyStock") - taken;
    }

    private static void expireMuseumOrders(State st) {
        long now = System.currentTimeMillis();
        for (JSONObject o : StartOps.rows(st.table("museumOrders"))) {
            if ("unpaid".equals(o.optString("state")) && o.optLong("created") + MUSEUM_PAY_MILLIS <= now) {
                try {
                    o.put("state", "invalid");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static int museumSurplus(JSONObject o) {
        if (!"unpaid".equals(o.optString("state"))) {
            return 0;
        }
        return (int) Math.max(0, (o.optLong("created") + MUSEUM_PAY_MILLIS - System.currentTimeMillis()) / 1000);
    }

    private static List<JSONObject> museumOrders(State st, JSONObject user, String state) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : StartOps.rows(st.filter("museumOrders", "userId", user.optString("userId")))) {
            if (state.equals(o.optString("state"))) {
                out.add(o);
            }
        }
        out.sort((a, b) -> Long.compare(b.optLong("created"), a.optLong("created")));
        return out;
    }

    private static JSONObject museumOrderOf(State st, JSONObject user, String orderNo) {
        JSONObject o = st.find("museumOrders", "orderNo", orderNo);
        return o != null && user.optString("userId").equals(o.optString("userId")) ? o : null;
    }

    /** The order as MuseumOrder. */
    private static JSONObject museumOrder(State st, JSONObject o) throws JSONException {
        JSONObject m = st.find("museums", "attractionsId", o.optString("attractionsId"));
        return StartOps.copy(o, "orderNo", "attractionsId", "ticketName", "count", "day", "mobile", "ticketPrice", "totalPrice")
                .put("enterTime", o.optString("day") + " " + m.optString("enterInfo")).put("needRealName", m.optInt("needRealName"))
                .put("surplusTime", museumSurplus(o)).put("cardTypes", m.optString("cardTypes"));
    }

    private static JSONObject museumOrderList(State st, JSONObject req, String state) throws JSONException {
        JSONObject user = st.userByToken(req.optString("token"));
        if (user == null) {
            return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
        }
        expireMuseumOrders(st);
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject o : museumOrders(st, user, state)) {
            JSONObject m = st.find("museums", "attractionsId", o.optString("attractionsId"));
            all.add(new JSONObject().put("orderNo", o.optString("orderNo")).put("ticketName", o.optString("ticketName") + " x" + o.optInt("count"))
                    .put("enterTime", o.optString("day")).put("attractionName", m.optString("attractionsName"))
                    .put("attractionsId", o.optString("attractionsId")).put("poster", m.optString("poster"))
                    .put("validCode", o.optString("validCode")).put("state", state).put("payType", o.optString("payType"))
                    .put("bankType", o.optString("bankType")).put("enterInfo", m.optString("enterInfo"))
                    .put("surplusTime", museumSurplus(o)));
        }
        return TicketServer.ok("data", StartOps.page(all, req.optInt("page", 1), StartOps.PAGE_SIZE));
    }

    private static void finishMuseumOrder(State st, JSONObject o, String payType) throws JSONException {
        o.put("state", "finish").put("paid", System.currentTimeMillis()).put("payType", payType)
                .put("validCode", st.randomDigits(10));
        if (!o.has("factPayMoney")) {
            o.put("factPayMoney", 0);
        }
    }

    // ---------------------------------------------------------------- coupons and cards

    private static List<JSONObject> couponsOf(State st, JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        String today = StartOps.today();
        for (JSONObject c : StartOps.rows(st.filter("coupons", "userId", user.optString("userId")))) {
            if (!c.optBoolean("used") && c.optString("time").compareTo(today) >= 0) {
                out.add(c);
            }
        }
        return out;
    }

    /** Why the coupon cannot pay a ticket of that price, or null. */
    private static String couponCannotPay(JSONObject c, int ticketPrice) {
        if (!"1".equals(c.optString("couponCategory"))) {
            return "仅兑换券可用于景点门票";
        }
        // maxPrice is in yuan, ticket prices in fen
        return c.optDouble("maxPrice") * 100 >= ticketPrice ? null : "票价超出兑换券限额";
    }

    /**
     * The cards pay the whole order (stored-value cards by amount times their museumPayRate, count
     * cards one ticket a time), after the SMS code sent by sendCardVaildation; else why not.
     */
    private static String payByCards(State st, JSONObject user, JSONObject o, List<String> cardNos, String code) throws JSONException {
        String sent = st.smsCode(FilmOps.mobileOf(user));
        if (sent == null || !sent.equals(code)) {
            return "短信验证码错误";
        }
        double due = o.optInt("totalPrice") / 100.0; // card balances are in yuan, orders in fen
        int ticketsDue = o.optInt("count");
        List<JSONObject> use = new ArrayList<>();
        for (String no : cardNos) {
            JSONObject card = st.find("cards", "cardNo", no);
            if (card == null || !user.optString("userId").equals(card.optString("userId")) || card.optBoolean("hidden")) {
                return "卡不存在";
            }
            if (!FilmOps.live(card)) {
                return "卡" + no + "不可用";
            }
            use.add(card);
        }
        use.sort((a, b) -> (b.optInt("cardType") == 4 ? 1 : 0) - (a.optInt("cardType") == 4 ? 1 : 0));
        double value = 0;
        int tickets = 0;
        for (JSONObject card : use) {
            double balance = FilmOps.parseDouble(card.optString("balance"));
            if (card.optInt("cardType") == 4) {
                tickets += (int) balance;
            } else {
                double rate = FilmOps.parseDouble(card.optString("museumPayRate", "1"));
                value += balance / (rate <= 0 ? 1 : rate);
            }
        }
        if (tickets < ticketsDue && value + 1e-6 < due * (ticketsDue - Math.min(tickets, ticketsDue)) / ticketsDue) {
            return "卡内余额不足";
        }
        int left = ticketsDue;
        double amountLeft = due;
        for (JSONObject card : use) {
            double balance = FilmOps.parseDouble(card.optString("balance"));
            double take;
            if (card.optInt("cardType") == 4) {
                take = Math.min(left, (int) balance);
                left -= (int) take;
                amountLeft = FilmOps.round2(due * left / ticketsDue);
            } else {
                double rate = FilmOps.parseDouble(card.optString("museumPayRate", "1"));
                take = FilmOps.round2(Math.min(balance, amountLeft * (rate <= 0 ? 1 : rate)));
                amountLeft = FilmOps.round2(amountLeft - take / (rate <= 0 ? 1 : rate));
                left = amountLeft <= 0 ? 0 : left;
            }
            if (take <= 0) {
                continue;
            }
            double after = FilmOps.round2(balance - take);
            card.put("balance", card.optInt("cardType") == 1 ? String.format(Locale.US, "%.2f", after) : FilmOps.trimNumber(after));
            JSONObject m = st.find("museums", "attractionsId", o.optString("attractionsId"));
            st.table("cardRecords").put(new JSONObject().put("cardNo", card.optString("cardNo")).put("balance", (int) Math.round(after))
                    .put("operationPrice", (int) Math.round(take)).put("operationTime", ShowOps.dateTime(System.currentTimeMillis()))
                    .put("orderNo", o.optString("orderNo")).put("operation", 1).put("operater", user.optString("userId"))
                    .put("bindUser", user.optString("userId")).put("consumer", 1)
                    .put("movieName", m == null ? "" : m.optString("attractionsName")).put("year", StartOps.today().substring(0, 4))
                    .put("type", card.optInt("cardType")).put("payMoney", o.optInt("totalPrice") / 100.0).put("source", "attractions"));
        }
        o.put("factPayMoney", o.optInt("totalPrice")).put("cards", new JSONArray(cardNos));
        finishMuseumOrder(st, o, "影票卡");
        return null;
    }

    // ---------------------------------------------------------------- mall

    private static JSONObject shoppingInfo(JSONObject p, int num) throws JSONException {
        return StartOps.copy(p, "id", "name", "imgFront", "goodsText", "desc", "imageDetail", "salePrice", "store", "type")
                .put("num", num);
    }

    private static JSONObject cartRow(State st, JSONObject user, int productId) {
        for (JSONObject row : StartOps.rows(st.filter("carts", "userId", user.optString("userId")))) {
            if (row.optInt("productId") == productId) {
                return row;
            }
        }
        return null;
    }

    private static boolean removeCartRow(State st, JSONObject user, int productId) {
        JSONObject row = cartRow(st, user, productId);
        JSONArray t = st.table("carts");
        for (int i = 0; row != null && i < t.length(); i++) {
            if (t.opt(i) == row) {
                t.remove(i);
                return true;
            }
        }
        return false;
    }

    private static JSONObject newProductOrder(State st, JSONObject user, JSONObject req, int type, int price, JSONArray goods)
            throws JSONException {
        String id = st.newId();
        JSONObject o = new JSONObject().put("id", Integer.parseInt(id)).put("orderNo", "P" + id + st.randomDigits(4))
                .put("userId", user.optString("userId")).put("orderType", type).put("price", price).put("status", 1)
                .put("created", System.currentTimeMillis()).put("goodList", goods)
                .put("orderUserName", req.optString("orderUserName")).put("orderUserMobile", req.optString("orderUserMobile"))
                .put("orderUserStress", req.optString("orderUserStress")).put("channelId", req.optString("channelId"));
        st.table("productOrders").put(o);
        return o;
    }

    /** Paid: a card extension moves the card's end date by its delayDate days. */
    private static void finishProductOrder(State st, JSONObject o) throws JSONException {
        o.put("status", 2).put("paid", System.currentTimeMillis());
        if (o.optInt("orderType") == 2) {
            JSONObject card = st.find("cards", "cardNo", o.optString("cardNo"));
            if (card != null) {
                try {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    Date end = f.parse(card.optString("endVaildDate"));
                    long days = StartOps.parseInt(card.optString("delayDate"));
                    card.put("endVaildDate", f.format(new Date(end.getTime() + days * 86400000L)));
                } catch (java.text.ParseException e) {
                    throw new JSONException("bad endVaildDate of card " + card.optString("cardNo"));
                }
            }
        }
    }

    /** Unpaid goods orders past their time close and give their goods back. */
    private static void expireProductOrders(State st) throws JSONException {
        long now = System.currentTimeMillis();
        for (JSONObject o : StartOps.rows(st.table("productOrders"))) {
            if (o.optInt("status") == 1 && o.optLong("created") + PRODUCT_PAY_MILLIS <= now) {
                o.put("status", 3);
                for (JSONObject g : StartOps.rows(o.optJSONArray("goodList"))) {
                    JSONObject p = st.find("products", "id", g.optInt("id"));
                    if (p != null && o.optInt("orderType") == 1) {
                        p.put("store", p.optInt("store") + g.optInt("num"));
                    }
                }
            }
        }
    }

    private static JSONObject productOrderOf(State st, JSONObject user, String idOrNo) {
        JSONObject o = st.find("productOrders", "id", idOrNo);
        if (o == null) {
            o = st.find("productOrders", "orderNo", idOrNo);
        }
        return o != null && user.optString("userId").equals(o.optString("userId")) ? o : null;
    }

    private static JSONObject shoppingOrder(JSONObject o) throws JSONException {
        return StartOps.copy(o, "id", "orderNo", "price", "status", "payType", "payFactory", "goodList")
                .put("crtTime", ShowOps.dateTime(o.optLong("created")));
    }
}
