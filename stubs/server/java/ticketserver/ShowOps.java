// Part of the backend stand-in (see TicketServer): shows: categories, carousel, venues, show details, show orders.
package ticketserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Seed tables: showCategories, venues, shows (rows already in ItemShow's keys, plus venue, flags and
 * texts), showSessions (a show's sessions: "day" days from today at "time", each with price tiers;
 * a tier has a "stock" of tickets, or for shows with online seats "rows" x "cols" seats), showNotes.
 * Tables made by requests: seatRequests (seats picked on the seat page), showOrders.
 *
 * Orders: status 0 unpaid (15 minutes, then 2 invalid), 1 paid, 3 completed, 4 cancelled; deleted
 * ones are hidden. Stock (or the seats) is taken when the order is made and given back when it is
 * cancelled or runs out. Third-party payment stays unpaid; a zero total completes at once.
 * Tier prices are in yuan; order amounts (totalPrice, expressPrice, postFee) in fen, as the screens show them.
 */
final class ShowOps {

    static final String TOKEN_INVALID = "10086";
    private static final long PAY_MILLIS = 15 * 60 * 1000L;

    private ShowOps() {
    }

    static void register(TicketServer s) {
        final State st = s.state;

        // ------------------------------------------------------------ browsing

        s.op("getPlayCarousel", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject show : shows(st)) {
                if (!show.optString("carousel").isEmpty() && inCity(show, req.optString("cityId"))) {
                    list.put(new JSONObject().put("productId", String.valueOf(show.optInt("productId")))
                            .put("poster", show.optString("carousel")));
                }
            }
            return TicketServer.ok("list", list);
        });

        // The categories that have shows in the city; with isAll a leading "全部" (id 0).
        s.op("getPlayCategoryList", req -> {
            String city = req.optString("cityId");
            JSONArray list = new JSONArray();
            if ("true".equals(req.optString("isAll"))) {
                list.put(new JSONObject().put("parent_id", 0).put("parent_name", "全部").put("url", "").put("select", false));
            }
            for (JSONObject c : StartOps.rows(st.table("showCategories"))) {
                boolean any = false;
                for (JSONObject show : shows(st)) {
                    any |= show.optInt("playTypeAId") == c.optInt("parent_id") && inCity(show, city);
                }
                if (any) {
                    list.put(StartOps.copy(c, "parent_id", "parent_name", "url").put("select", false));
                }
            }
            return TicketServer.ok("categoryList", list);
        });

        s.op("getRecommendPlayList", req -> {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject show : shows(st)) {
                if (show.optInt("recommend") == 1 && inCity(show, req.optString("cityId"))) {
                    all.add(itemShow(show));
                }
            }
            return okPage(all, req);
        });

        // City, category (0 or empty: all), session dates, price range, name; arrange 1 sorts by
        // the first session, otherwise the shows' own order. "404" when nothing matches.
        s.op("searchPlaysByConditions", req -> {
            String city = req.optString("cityId");
            int type = StartOps.parseInt(req.optString("playTypeAId"));
            String from = date(req.optString("startTime"));
            String to = date(req.optString("endTime"));
            double min = FilmOps.parseDouble(req.optString("minPrice").trim());
            String maxText = req.optString("maxPrice").trim();
            double max = maxText.isEmpty() ? Double.MAX_VALUE : FilmOps.parseDouble(maxText);
            String name = req.optString("playName").trim().toLowerCase();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject show : shows(st)) {
                if (!inCity(show, city) || (type != 0 && show.optInt("playTypeAId") != type)) {
                    continue;
                }
                if (!name.isEmpty() && !(show.optString("playName") + " " + show.optString("nameSynonym") + " "
                        + show.optString("performer") + " " + show.optString("playAddress")).toLowerCase().contains(name)) {
                    continue;
                }
                boolean dateOk = from == null && to == null;
                boolean priceOk = false;
                for (JSONObject session : sessionsOf(st, show.optInt("productId"))) {
                    String d = sessionTime(session).substring(0, 10);
                    dateOk |= (from == null || d.compareTo(from) >= 0) && (to == null || d.compareTo(to) <= 0);
                    for (JSONObject p : StartOps.rows(session.optJSONArray("prices"))) {
                        priceOk |= p.optDouble("price") >= min && p.optDouble("price") <= max;
                    }
                }
                if (dateOk && priceOk) {
                    found.add(show);
                }
            }
            if ("1".equals(req.optString("arrange"))) {
                found.sort((a, b) -> firstSession(st, a).compareTo(firstSession(st, b)));
            }
            if (found.isEmpty()) {
                return TicketServer.fail("404", "没有找到相关演出");
            }
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject show : found) {
                items.add(itemShow(show));
            }
            return okPage(items, req);
        });

        // The cities that have shows, in one group.
        s.op("getPlayCityList", req -> {
            JSONArray cities = new JSONArray();
            for (JSONObject c : StartOps.rows(st.table("cities"))) {
                boolean any = false;
                for (JSONObject show : shows(st)) {
                    any |= c.optString("id").equals(String.valueOf(show.optInt("playCityId")));
                }
                if (any) {
                    cities.put(new JSONObject().put("id", c.optString("id")).put("city_id", c.optString("id"))
                            .put("configId", c.optString("id")).put("name", c.optString("name"))
                            .put("index", c.optString("index")).put("select", false));
                }
            }
            return TicketServer.ok("list", new JSONArray().put(new JSONObject().put("city_list", cities)));
        });

        // Venues of the city that have shows, each with its shows.
        s.op("getHotVenue", req -> {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject v : StartOps.rows(st.table("venues"))) {
                if (v.optInt("hot") != 1 || !(req.optString("cityId").isEmpty() || req.optString("cityId").equals(v.optString("cityId")))) {
                    continue;
                }
                JSONArray plays = new JSONArray();
                for (JSONObject show : shows(st)) {
                    if (show.optInt("playAddressId") == v.optInt("venueId")) {
                        plays.put(itemShow(show));
                    }
                }
                if (plays.length() > 0) {
                    all.add(new JSONObject().put("venueId", v.optInt("venueId")).put("venueName", v.optString("venueName"))
                            .put("totalPlaysCount", plays.length()).put("venuePlayList", plays));
                }
            }
            JSONObject p = StartOps.page(all, req.optInt("page", 1), StartOps.PAGE_SIZE);
            return TicketServer.ok().put("venuelist", p.get("list")).put("page", p.get("page")).put("total", p.get("total"));
        });

        s.op("getVenueDetail", req -> {
            JSONObject v = st.find("venues", "venueId", req.optString("venueId"));
            if (v == null) {
                return TicketServer.fail("1", "场馆不存在");
            }
            return TicketServer.ok().put("venueName", v.optString("venueName")).put("address", v.optString("address"))
                    .put("introduction", v.optString("introduction")).put("latitude", v.optString("latitude"))
                    .put("longitude", v.optString("longitude")).put("url", v.optJSONArray("url"));
        });

        s.op("getPlayByVenue", req -> {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject show : shows(st)) {
                if (String.valueOf(show.optInt("playAddressId")).equals(req.optString("playAddressId"))) {
                    all.add(itemShow(show));
                }
            }
            return okPage(all, req);
        });

        // ------------------------------------------------------------ a show

        s.op("getPlayDetail", req -> {
            JSONObject show = show(st, req.optString("productId"));
            if (show == null) {
                return TicketServer.fail("1", "演出不存在");
            }
            JSONObject info = itemShow(show);
            for (String k : new String[]{"nameSynonym", "shareDescribe", "productProfile", "attention", "productPictureSmall"}) {
                info.put(k, show.optString(k));
            }
            info.put("trueby", show.optInt("trueby"));
            JSONArray others = new JSONArray();
            for (JSONObject o : shows(st)) {
                if (o != show && o.optInt("playTypeAId") == show.optInt("playTypeAId")
                        && o.optInt("playCityId") == show.optInt("playCityId")) {
                    others.put(itemShow(o));
                }
            }
            info.put("performPlays", others).put("refundTicketImg", "").put("selectSeatsImg", "")
                    .put("expressImg", "").put("receiptImg", "");
            return TicketServer.ok("data", new JSONArray().put(info));
        });

        s.op("getPlayNote", req -> {
            if (show(st, req.optString("productId")) == null) {
                return TicketServer.fail("1", "演出不存在");
            }
            return TicketServer.ok("data", new JSONObject().put("viewingNotice", notes(st, "viewingNotice"))
                    .put("ticketPurchaseNotice", notes(st, "ticketPurchaseNotice")));
        });

        s.op("getPlayServiceNote", req -> {
            if (show(st, req.optString("productId")) == null) {
                return TicketServer.fail("1", "演出不存在");
            }
            return TicketServer.ok("data", new JSONObject().put("serviceNotice", notes(st, "serviceNotice")));
        });

        // Sessions and price tiers with what is left; "1" when the show needs a verified ID the user lacks.
        s.op("getPlayProductInfo", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            JSONObject show = show(st, req.optString("productId"));
            if (show == null) {
                return TicketServer.fail("2", "演出不存在");
            }
            if (needsId(show) && st.find("paperWorks", "userId", user.optString("userId")) == null) {
                return TicketServer.fail("1", "该演出为实名制购票，请先完成实名认证");
            }
            expire(st);
            JSONArray list = new JSONArray();
            for (JSONObject session : sessionsOf(st, show.optInt("productId"))) {
                JSONArray prices = new JSONArray();
                for (JSONObject p : StartOps.rows(session.optJSONArray("prices"))) {
                    int left = left(st, session, p);
                    prices.put(new JSONObject().put("productPriceId", p.optLong("productPriceId")).put("price", p.optDouble("price"))
                            .put("priceInfo", p.optString("priceInfo")).put("priceStatus", left > 0 ? 1 : 2)
                            .put("priceType", 1).put("priceNum", left).put("limitType", 1)
                            .put("limitNum", Math.min(p.optInt("limitNum", 6), Math.max(left, 0)))
                            .put("isCombineTicket", 0).put("discountMsg", "").put("isSelect", false));
                }
                list.put(new JSONObject().put("productTimeId", session.optInt("productTimeId"))
                        .put("productTime", sessionTime(session)).put("priceList", prices)
                        .put("performMsg", session.optString("performMsg")).put("priceType", 1));
            }
            return TicketServer.ok().put("productId", show.optInt("productId")).put("playProductList", list);
        });

        // The seat page: a data: page whose links carry the picked seats back to the app.
        s.op("getSeatToken", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            expire(st);
            JSONObject session = session(st, req.optString("productTimeId"));
            JSONObject price = session == null ? null : price(session, req.optString("productPriceId"));
            int quantity = StartOps.parseInt(req.optString("quantity"));
            if (price == null || !price.has("rows")) {
                return TicketServer.fail("1", "该场次不支持选座");
            }
            List<String> free = freeSeats(st, session, price);
            if (quantity < 1 || free.size() < quantity) {
                return TicketServer.fail("1", "余票不足");
            }
            String requestId = st.newId();
            String seatToken = st.randomDigits(12);
            st.table("seatRequests").put(new JSONObject().put("requestId", requestId).put("token", seatToken)
                    .put("userId", user.optString("userId")).put("productTimeId", session.optInt("productTimeId"))
                    .put("productPriceId", price.optLong("productPriceId")).put("quantity", quantity));
            String back = req.optString("returnUrl", "txpc-android-damai-show-seat-view");
            StringBuilder html = new StringBuilder("<html><body><h3>").append(price.optString("priceInfo"))
                    .append("</h3><p>请选择").append(quantity).append("个座位</p>");
            for (int i = 0; i + quantity <= free.size() && i < 5 * quantity; i += quantity) {
                List<String> pick = free.subList(i, i + quantity);
                StringBuilder names = new StringBuilder();
                for (String id : pick) {
                    names.append(seatName(price, id)).append(' ');
                }
                String url = back + "://seat?productId=" + session.optInt("productId") + "&productTimeId=" + session.optInt("productTimeId")
                        + "&productPriceId=" + price.optLong("productPriceId") + "&quantity=" + quantity + "&requestId=" + requestId
                        + "&token=" + seatToken + "&seatInfoV2=" + String.join(",", pick) + "&cityId=" + showOf(st, session).optInt("playCityId");
                html.append("<p><a href=\"").append(url).append("\">").append(names.toString().trim()).append("</a></p>");
            }
            html.append("</body></html>");
            String page = "data:text/html;charset=utf-8," + URLEncoder.encode(html.toString(), StandardCharsets.UTF_8.name()).replace("+", "%20");
            return TicketServer.ok("data", new JSONObject().put("seatPicture", page));
        });

        // What the confirm screen shows: tickets, total, delivery ways, the user's IDs and addresses.
        s.op("getProductPlaceInfo", req -> {
            expire(st);
            JSONObject user;
            List<String> seats = null;
            if (!req.optString("requestId").isEmpty()) {
                JSONObject r = st.find("seatRequests", "requestId", req.optString("requestId"));
                if (r == null || !r.optString("token").equals(req.optString("token"))) {
                    return TicketServer.fail("1", "选座已失效，请重新选座");
                }
                user = st.find("users", "userId", r.optString("userId"));
                seats = new ArrayList<>();
                for (String id : req.optString("seatInfo").split(",")) {
                    if (!id.trim().isEmpty()) {
                        seats.add(id.trim());
                    }
                }
            } else {
                user = st.userByToken(req.optString("token"));
            }
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            JSONObject session = session(st, req.optString("productTimeId"));
            JSONObject price = session == null ? null : price(session, req.optString("productPriceId"));
            if (price == null || !String.valueOf(session.optInt("productId")).equals(req.optString("productId"))) {
                return TicketServer.fail("1", "请选择场次和票价");
            }
            int quantity = seats != null ? seats.size() : StartOps.parseInt(req.optString("quantity"));
            String why = cannotTake(st, session, price, quantity, seats);
            if (why != null) {
                return TicketServer.fail("1", why);
            }
            JSONObject show = showOf(st, session);
            JSONObject venue = st.find("venues", "venueId", show.optInt("playAddressId"));
            int total = (int) Math.round(price.optDouble("price") * quantity * 100);
            JSONArray ids = new JSONArray();
            for (JSONObject pw : StartOps.rows(st.filter("paperWorks", "userId", user.optString("userId")))) {
                ids.put(new JSONObject().put("cardName", pw.optString("cardName")).put("cardNo", pw.optString("cardNo")));
            }
            JSONArray addresses = addressesOf(st, user);
            JSONObject data = new JSONObject().put("productId", show.optInt("productId")).put("playName", show.optString("playName"))
                    .put("productTime", sessionTime(session)).put("playAddress", show.optString("playAddress"))
                    .put("productPictureSmall", show.optString("productPictureSmall")).put("totalPrice", total)
                    .put("quantityInfo", price.optString("priceInfo") + " x " + quantity + "张").put("quantity", quantity)
                    .put("ticketType", 2).put("smzqName", venue == null ? "" : venue.optString("venueName") + "取票处")
                    .put("smzqAddress", venue == null ? "" : venue.optString("address"))
                    .put("smzqTime", venue == null ? "" : venue.optString("pickupTime"))
                    .put("smzqTel", venue == null ? "" : venue.optString("tel"))
                    .put("smzqMessage", "凭订单号和手机号到现场取票").put("kdpsMessage", "演出前7天统一寄出")
                    .put("invoiceSupport", 0).put("invoiceType", "").put("invoiceBbtainMode", "").put("invoiceAddress", "")
                    .put("invoiceTime", "").put("playUserDetail", addresses).put("productTimeId", session.optInt("productTimeId"))
                    .put("trueBuy", needsId(show) ? 1 : 0).put("reminder", show.optString("attention"))
                    .put("invoiceReminder", "").put("agreementName", "《购票服务协议》")
                    .put("agreementUrl", "http://127.0.0.1/web/show_agreement.html").put("userPaperWorklist", ids)
                    .put("invoiceAttentionUrl", "").put("discountPrice", 0).put("deliveryWay", deliveryWays(show))
                    .put("productPriceId", new JSONArray().put(price.optLong("productPriceId")))
                    .put("cardType", needsId(show) ? "1" : "").put("isOneOrderOneCard", 0)
                    .put("isOneTicketOneCard", needsId(show) ? 1 : 0).put("showTickets", ticketNames(price, quantity, seats))
                    .put("standVO", standVO(price, seats)).put("ticketmodels", show.optString("ticketModels"))
                    .put("enterModels", show.optString("enterModels")).put("expressPrice", expressFee(show, ""));
            return TicketServer.ok("data", data);
        });

        s.op("getExpressFee", req -> {
            JSONObject show = show(st, req.optString("productId"));
            if (show == null) {
                return TicketServer.fail("1", "演出不存在");
            }
            return TicketServer.ok("data", new JSONObject().put("postFee", String.valueOf(expressFee(show, req.optString("cityId")))));
        });

        // Pickup points: the show's venue. "404" when there is none.
        s.op("getOpenExchangePoint", req -> {
            JSONObject show = show(st, req.optString("productId"));
            JSONObject venue = show == null ? null : st.find("venues", "venueId", show.optInt("playAddressId"));
            if (venue == null) {
                return TicketServer.fail("404", "暂无取票点");
            }
            JSONObject point = new JSONObject().put("pointName", venue.optString("venueName") + "取票处")
                    .put("pointAddr", venue.optString("address")).put("bizTimeShow", venue.optString("pickupTime"))
                    .put("validPeriod", "演出结束前").put("remark", "凭订单号和手机号取票");
            return TicketServer.ok("data", new JSONObject().put("openExchangePointDto", new JSONArray().put(point)));
        });

        s.op("getTheatrePayTypeList", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject t : StartOps.rows(st.table("payTypes"))) {
                list.put(StartOps.copy(t, "payType", "payTypeStr", "payImgURL", "payGroup").put("isCheck", list.length() == 0));
            }
            return TicketServer.ok("data", new JSONObject().put("payTypeList", list));
        });

        // ------------------------------------------------------------ orders

        // With orderNo: pays that unpaid order again; otherwise makes a new one from the tickets.
        s.op("newCreateTheatresOrder", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            expire(st);
            if (!req.optString("orderNo").isEmpty()) {
                JSONObject o = orderOf(st, user, req.optString("orderNo"));
                if (o == null) {
                    return TicketServer.fail("1", "订单不存在");
                }
                if (o.optInt("status") != 0) {
                    return TicketServer.fail("1", "订单已失效");
                }
                return TicketServer.ok("data", payBean(o, req.optString("payType")));
            }
            return createOrder(st, user, req);
        });

        // The old pay screen: the amounts of the order.
        s.op("theatrePay", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            expire(st);
            JSONObject o = orderOf(st, user, req.optString("order"));
            if (o == null || o.optInt("status") != 0) {
                return TicketServer.fail("1", "订单不存在或已失效");
            }
            String total = String.valueOf(o.optInt("totalPrice") + o.optInt("expressPrice"));
            return TicketServer.ok("data", new JSONObject().put("orderTotalFee", total).put("seatPrice", String.valueOf(o.optInt("totalPrice")))
                    .put("serviceFee", "0").put("platfromServiceFee", "0").put("cardFee", "0").put("discountPrice", "0")
                    .put("cardNo", "").put("realPayFee", total).put("count", o.optInt("quantity")).put("coupons", new JSONArray()));
        });

        s.op("getUserPlayOrders", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            expire(st);
            List<JSONObject> mine = StartOps.rows(st.filter("showOrders", "userId", user.optString("userId")));
            mine.sort((a, b) -> Long.compare(b.optLong("created"), a.optLong("created")));
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject o : mine) {
                if (!o.optBoolean("deleted")) {
                    all.add(new JSONObject().put("orderId", o.optString("orderNo")).put("productName", o.optString("playName"))
                            .put("productPicture", o.optString("productPictureSmall")).put("productTime", o.optString("productTime"))
                            .put("playAddress", o.optString("playAddress")).put("totalPrice", o.optInt("totalPrice") + o.optInt("expressPrice"))
                            .put("quantity", o.optInt("quantity")).put("orderStatus", o.optInt("status")));
                }
            }
            return TicketServer.ok("data", StartOps.page(all, req.optInt("page", 1), StartOps.PAGE_SIZE));
        });

        s.op("getOrderDetail", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            expire(st);
            JSONObject o = orderOf(st, user, req.optString("orderId"));
            if (o == null || o.optBoolean("deleted")) {
                return TicketServer.fail("1", "订单不存在");
            }
            return TicketServer.ok("data", orderDetail(o));
        });

        // orderStatus 4 cancels an unpaid order (the tickets go back); 6 deletes an invalid or cancelled one.
        s.op("cancelTheatreOrder", req -> {
            JSONObject user = st.userByToken(req.optString("token"));
            if (user == null) {
                return TicketServer.fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            expire(st);
            JSONObject o = orderOf(st, user, req.optString("orderNo"));
            if (o == null || o.optBoolean("deleted")) {
                return TicketServer.fail("1", "订单不存在");
            }
            if (req.optInt("orderStatus") == 6) {
                if (o.optInt("status") != 2 && o.optInt("status") != 4) {
                    return TicketServer.fail("1", "该订单不能删除");
                }
                o.put("deleted", true);
                return TicketServer.ok();
            }
            if (o.optInt("status") != 0) {
                return TicketServer.fail("1", "该订单不能取消");
            }
            o.put("status", 4);
            return TicketServer.ok();
        });
    }

    // ---------------------------------------------------------------- orders

    private static JSONObject createOrder(State st, JSONObject user, JSONObject req) throws JSONException {
        JSONObject session = session(st, req.optString("productTimeId"));
        JSONObject price = session == null ? null : price(session, req.optString("productPriceId"));
        if (price == null || !String.valueOf(session.optInt("productId")).equals(req.optString("productId"))) {
            return TicketServer.fail("1", "请选择场次和票价");
        }
        JSONObject show = showOf(st, session);
        List<String> seats = null;
        JSONArray stand = req.optJSONArray("standVO");
        if (price.has("rows")) {
            seats = new ArrayList<>();
            for (JSONObject sv : StartOps.rows(stand)) {
                for (JSONObject seat : StartOps.rows(sv.optJSONArray("seatVO"))) {
                    seats.add(String.valueOf(seat.optInt("seatId")));
                }
            }
            if (seats.isEmpty()) {
                return TicketServer.fail("1", "请先选座");
            }
        }
        int quantity = seats != null ? seats.size() : req.optInt("ticketCount");
        String why = cannotTake(st, session, price, quantity, seats);
        if (why != null) {
            return TicketServer.fail("1", why);
        }
        JSONArray viewers = new JSONArray();
        JSONArray subIds = req.optJSONArray("subIdCards");
        for (int i = 0; subIds != null && i < subIds.length(); i++) {
            JSONObject v = st.find("visitors", "id", subIds.opt(i));
            if (v == null || !user.optString("userId").equals(v.optString("userId"))) {
                return TicketServer.fail("1", "观演人信息有误");
            }
            viewers.put(new JSONObject().put("id", v.optInt("id")).put("cardName", v.optString("cardName"))
                    .put("cardNo", v.optString("cardNo")).put("paperworkType", v.optString("paperworkType"))
                    .put("select", true).put("canSelect", true));
        }
        if (needsId(show) && viewers.length() != quantity) {
            return TicketServer.fail("1", "实名制演出，请为每张票选择一位观演人");
        }
        JSONObject way = req.optJSONObject("deliveryWay");
        if (way == null) {
            way = deliveryWays(show).getJSONObject(0);
        }
        boolean express = way.optInt("ticketModel") == 1 && way.optInt("deliveryType") == 2;
        JSONObject o = new JSONObject().put("orderNo", "S" + st.newId() + st.randomDigits(4)).put("userId", user.optString("userId"))
                .put("productId", show.optInt("productId")).put("playName", show.optString("playName"))
                .put("productPictureSmall", show.optString("productPictureSmall")).put("productTime", sessionTime(session))
                .put("playAddress", show.optString("playAddress")).put("playAddressId", show.optInt("playAddressId"))
                .put("productTimeId", session.optInt("productTimeId")).put("productPriceId", price.optLong("productPriceId"))
                .put("quantity", quantity).put("totalPrice", (int) Math.round(price.optDouble("price") * quantity * 100))
                .put("created", System.currentTimeMillis()).put("status", 0).put("selectedDeliverWay", way)
                .put("expressPrice", 0).put("showTickets", ticketNames(price, quantity, seats))
                .put("standVO", standVO(price, seats)).put("realUserInfo", viewers)
                .put("mobile", req.optString("mobile", FilmOps.mobileOf(user))).put("userName", req.optString("userName"))
                .put("phoneCountryCode", req.optString("phoneCountryCode", "86"));
        if (req.optInt("invoiceUnseal") == 1) {
            // The invoice asked for on the confirm screen (InvoiceInfoActivity), kept with the order.
            o.put("invoice", new JSONObject().put("title", req.optString("invoiceTitle"))
                    .put("titleType", req.optInt("invoiceTitleType")).put("taxpayerNum", req.optString("taxpayerNum"))
                    .put("obtainMode", req.optInt("invoiceObtainMode")).put("addressId", req.optInt("invoiceUserId"))
                    .put("mobile", req.optString("invoiceMobile")));
        }
        if (seats != null) {
            o.put("seats", new JSONArray(seats));
        }
        if (express) {
            JSONObject a = st.find("addresses", "id", req.optInt("userStressId"));
            if (a == null || !user.optString("userId").equals(a.optString("userId"))) {
                return TicketServer.fail("1", "请选择收货地址");
            }
            JSONObject city = st.find("cities", "id", a.optString("cityLevel2"));
            o.put("expressPrice", expressFee(show, a.optString("cityLevel2"))).put("recipientName", a.optString("userName"))
                    .put("recipientMobile", a.optString("mobile")).put("recipientCountryCode", a.optString("phoneCountryCode"))
                    .put("recipientAddress", (city == null ? "" : city.optString("province") + city.optString("name")) + a.optString("address"));
        }
        st.table("showOrders").put(o);
        if (o.optInt("totalPrice") + o.optInt("expressPrice") == 0) {
            complete(o);
        }
        return TicketServer.ok("data", payBean(o, req.optString("payType")));
    }

    /** Settled: e-tickets get their codes; delivered tickets stay paid until sent. */
    private static void complete(JSONObject o) throws JSONException {
        JSONObject way = o.optJSONObject("selectedDeliverWay");
        boolean eTicket = way == null || way.optInt("ticketModel") != 1;
        o.put("status", eTicket ? 3 : 1).put("paid", System.currentTimeMillis());
        JSONArray codes = new JSONArray();
        if (eTicket) {
            JSONArray names = o.optJSONArray("showTickets");
            for (int i = 0; names != null && i < names.length(); i++) {
                codes.put(new JSONObject().put("qrCode", o.optString("orderNo") + "-" + (i + 1)).put("seatInfo", names.optString(i)));
            }
        }
        o.put("qrCodes", codes);
    }

    /** What the app needs to start the third-party payment; no payment service here, so no signature. */
    private static JSONObject payBean(JSONObject o, String payType) throws JSONException {
        return new JSONObject().put("orderNo", o.optString("orderNo")).put("payType", payType).put("payFactory", payType)
                .put("aliSign", "").put("partnerid", "").put("prepayid", "").put("noncestr", "").put("timestamp", "")
                .put("sign", "").put("tn", "").put("needToPay", o.optInt("totalPrice") + o.optInt("expressPrice"))
                .put("surplusTime", surplus(o));
    }

    private static JSONObject orderDetail(JSONObject o) throws JSONException {
        JSONObject d = StartOps.copy(o, "orderNo", "productId", "playName", "productPictureSmall", "productTime", "playAddress",
                "totalPrice", "quantity", "status", "expressPrice", "recipientName", "recipientMobile", "recipientAddress",
                "recipientCountryCode", "selectedDeliverWay", "showTickets", "qrCodes", "realUserInfo");
        JSONObject way = o.optJSONObject("selectedDeliverWay");
        d.put("crtTime", dateTime(o.optLong("created"))).put("surplusTime", surplus(o))
                .put("ticketType", way != null && way.optInt("ticketModel") == 1 ? 0 : 5).put("expressNo", "")
                .put("connectionUserName", o.optString("userName")).put("connectionUserPhone", o.optString("mobile"))
                .put("connectionCountryCode", o.optString("phoneCountryCode")).put("dispatchAddress", "")
                .put("discountPrice", 0).put("performMsg", "").put("dependencyDynamicQRCode", 0).put("saleType", 0)
                .put("factPayMoney", o.optInt("status") == 1 || o.optInt("status") == 3 ? o.optInt("totalPrice") + o.optInt("expressPrice") : 0)
                .put("smzqName", "").put("smzqTel", "").put("smzqTime", "").put("smzqAddress", o.optString("playAddress"));
        if (!d.has("qrCodes")) {
            d.put("qrCodes", new JSONArray());
        }
        return d;
    }

    private static int surplus(JSONObject o) {
        if (o.optInt("status") != 0) {
            return 0;
        }
        return (int) Math.max(0, (o.optLong("created") + PAY_MILLIS - System.currentTimeMillis()) / 1000);
    }

    /** Unpaid orders past their time become invalid (their tickets go back by no longer counting). */
    private static void expire(State st) throws JSONException {
        for (JSONObject o : StartOps.rows(st.table("showOrders"))) {
            if (o.optInt("status") == 0 && surplus(o) == 0) {
                o.put("status", 2);
            }
        }
    }

    private static JSONObject orderOf(State st, JSONObject user, String orderNo) {
        JSONObject o = st.find("showOrders", "orderNo", orderNo);
        return o != null && user.optString("userId").equals(o.optString("userId")) ? o : null;
    }

    /** Orders that hold tickets: unpaid, paid, completed. */
    private static boolean holds(JSONObject o) {
        int status = o.optInt("status");
        return status == 0 || status == 1 || status == 3;
    }

    // ---------------------------------------------------------------- stock and seats

    private static int left(State st, JSONObject session, JSONObject price) {
        if (price.has("rows")) {
            return freeSeats(st, session, price).size();
        }
        int taken = 0;
        for (JSONObject o : StartOps.rows(st.filter("showOrders", "productPriceId", price.optLong("productPriceId")))) {
            if (holds(o)) {
                taken += o.optInt("quantity");
            }
        }
        return price.optInt("stock") - taken;
    }

    private static Set<String> takenSeats(State st, JSONObject price) {
        Set<String> out = new HashSet<>();
        for (JSONObject o : StartOps.rows(st.filter("showOrders", "productPriceId", price.optLong("productPriceId")))) {
            JSONArray seats = o.optJSONArray("seats");
            for (int i = 0; holds(o) && seats != null && i < seats.length(); i++) {
                out.add(seats.optString(i));
            }
        }
        return out;
    }

    /** Seat ids (price id, row, column) not taken, front rows first. */
    private static List<String> freeSeats(State st, JSONObject session, JSONObject price) {
        Set<String> taken = takenSeats(st, price);
        List<String> out = new ArrayList<>();
        for (int r = 1; r <= price.optInt("rows"); r++) {
            for (int c = 1; c <= price.optInt("cols"); c++) {
                String id = seatId(price, r, c);
                if (!taken.contains(id)) {
                    out.add(id);
                }
            }
        }
        return out;
    }

    private static String seatId(JSONObject price, int row, int col) {
        return String.valueOf((price.optLong("productPriceId") % 10000) * 10000 + row * 100 + col);
    }

    private static int[] rowCol(JSONObject price, String id) {
        long n = Long.parseLong(id);
        if (n / 10000 != price.optLong("productPriceId") % 10000) {
            return null;
        }
        int row = (int) (n % 10000 / 100);
        int col = (int) (n % 100);
        return row >= 1 && row <= price.optInt("rows") && col >= 1 && col <= price.optInt("cols") ? new int[]{row, col} : null;
    }

    private static String seatName(JSONObject price, String id) {
        int[] rc = rowCol(price, id);
        return rc == null ? id : price.optString("floorName") + rc[0] + "排" + rc[1] + "座";
    }

    /** Why that many tickets (or those seats) cannot be had, or null. */
    private static String cannotTake(State st, JSONObject session, JSONObject price, int quantity, List<String> seats) {
        if (quantity < 1) {
            return "请选择购票数量";
        }
        if (quantity > price.optInt("limitNum", 6)) {
            return "每单限购" + price.optInt("limitNum", 6) + "张";
        }
        if (seats != null) {
            Set<String> taken = takenSeats(st, price);
            for (String id : seats) {
                if (!id.matches("\\d+") || rowCol(price, id) == null) {
                    return "座位信息有误";
                }
                if (taken.contains(id)) {
                    return "所选座位已售出，请重新选座";
                }
            }
            return new HashSet<>(seats).size() == seats.size() ? null : "座位信息有误";
        }
        if (price.has("rows")) {
            return "请先选座";
        }
        return left(st, session, price) >= quantity ? null : "余票不足";
    }

    private static JSONArray ticketNames(JSONObject price, int quantity, List<String> seats) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < quantity; i++) {
            out.put(seats != null ? seatName(price, seats.get(i)) : price.optString("priceInfo"));
        }
        return out;
    }

    private static JSONArray standVO(JSONObject price, List<String> seats) throws JSONException {
        JSONArray out = new JSONArray();
        if (seats == null) {
            return out;
        }
        JSONArray list = new JSONArray();
        for (String id : seats) {
            int[] rc = rowCol(price, id);
            list.put(new JSONObject().put("floorName", price.optString("floorName")).put("price", FilmOps.trimNumber(price.optDouble("price")))
                    .put("rowNo", String.valueOf(rc == null ? 0 : rc[0])).put("seatNo", String.valueOf(rc == null ? 0 : rc[1]))
                    .put("seatId", Integer.parseInt(id)).put("priceId", (int) price.optLong("productPriceId")).put("packageId", "")
                    .put("combinePrice", 0).put("combinePriceId", 0));
        }
        return out.put(new JSONObject().put("seatVO", list));
    }

    // ---------------------------------------------------------------- shows

    /** The shows, with their time span and price range (in fen, as the lists show it) filled in from the sessions. */
    static List<JSONObject> shows(State st) throws JSONException {
        List<JSONObject> out = StartOps.rows(st.table("shows"));
        for (JSONObject show : out) {
            List<JSONObject> sessions = sessionsOf(st, show.optInt("productId"));
            double min = Double.MAX_VALUE;
            double max = 0;
            String first = null;
            String last = null;
            for (JSONObject session : sessions) {
                String d = sessionTime(session).substring(0, 10).replace('-', '.');
                first = first == null || d.compareTo(first) < 0 ? d : first;
                last = last == null || d.compareTo(last) > 0 ? d : last;
                for (JSONObject p : StartOps.rows(session.optJSONArray("prices"))) {
                    min = Math.min(min, p.optDouble("price"));
                    max = Math.max(max, p.optDouble("price"));
                }
            }
            if (first != null) {
                show.put("playTime", first.equals(last) ? first : first + "-" + last.substring(5));
                show.put("miniPrice", FilmOps.trimNumber(min * 100)).put("maxPrice", FilmOps.trimNumber(max * 100));
            }
        }
        out.sort((a, b) -> a.optInt("sort") - b.optInt("sort"));
        return out;
    }

    private static JSONObject show(State st, String productId) throws JSONException {
        for (JSONObject show : shows(st)) {
            if (String.valueOf(show.optInt("productId")).equals(productId)) {
                return show;
            }
        }
        return null;
    }

    private static JSONObject showOf(State st, JSONObject session) throws JSONException {
        return show(st, String.valueOf(session.optInt("productId")));
    }

    private static boolean inCity(JSONObject show, String cityId) {
        return cityId == null || cityId.isEmpty() || cityId.equals(String.valueOf(show.optInt("playCityId")));
    }

    private static boolean needsId(JSONObject show) {
        int t = show.optInt("trueby");
        return t == 1 || t == 2;
    }

    private static JSONObject itemShow(JSONObject show) throws JSONException {
        return StartOps.copy(show, "productId", "playName", "status", "perform", "performer", "playCityId", "playCity",
                "playAddressId", "playAddress", "playTypeAId", "playTypeBId", "playTypeA", "playTypeB",
                "productPicture", "playTime", "miniPrice", "maxPrice", "onlineSeat");
    }

    private static List<JSONObject> sessionsOf(State st, int productId) {
        List<JSONObject> out = StartOps.rows(st.filter("showSessions", "productId", productId));
        out.sort((a, b) -> sessionTime(a).compareTo(sessionTime(b)));
        return out;
    }

    private static String firstSession(State st, JSONObject show) {
        List<JSONObject> s = sessionsOf(st, show.optInt("productId"));
        return s.isEmpty() ? "9999" : sessionTime(s.get(0));
    }

    /** "yyyy-MM-dd HH:mm", the session's day counted from today. */
    static String sessionTime(JSONObject session) {
        return StartOps.day(session.optInt("day")) + " " + session.optString("time");
    }

    private static JSONObject session(State st, String productTimeId) {
        return st.find("showSessions", "productTimeId", productTimeId);
    }

    private static JSONObject price(JSONObject session, String productPriceId) {
        for (JSONObject p : StartOps.rows(session.optJSONArray("prices"))) {
            if (String.valueOf(p.optLong("productPriceId")).equals(productPriceId)) {
                return p;
            }
        }
        return null;
    }

    private static JSONArray deliveryWays(JSONObject show) throws JSONException {
        JSONArray out = new JSONArray();
        if ("电子票".equals(show.optString("ticketModels"))) {
            out.put(new JSONObject().put("name", "电子票").put("deliveryType", 1).put("isSelect", true).put("ticketModel", 3));
        } else {
            out.put(new JSONObject().put("name", "快递配送").put("deliveryType", 2).put("isSelect", true).put("ticketModel", 1));
            out.put(new JSONObject().put("name", "现场取票").put("deliveryType", 3).put("isSelect", false).put("ticketModel", 3));
        }
        return out;
    }

    /** In fen: within the show's city 10 yuan, elsewhere 15; e-ticket shows send nothing. */
    private static int expressFee(JSONObject show, String cityId) {
        if ("电子票".equals(show.optString("ticketModels"))) {
            return 0;
        }
        return cityId.isEmpty() || cityId.equals(String.valueOf(show.optInt("playCityId"))) ? 1000 : 1500;
    }

    /** The user's delivery addresses as ShowAddress, region names from the cities table. */
    private static JSONArray addressesOf(State st, JSONObject user) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject a : StartOps.rows(st.filter("addresses", "userId", user.optString("userId")))) {
            JSONObject city = st.find("cities", "id", a.optString("cityLevel2"));
            String district = "";
            for (JSONObject d : StartOps.rows(city == null ? null : city.optJSONArray("districts"))) {
                if (d.optString("id").equals(a.optString("cityLevel3"))) {
                    district = d.optString("name");
                }
            }
            out.put(new JSONObject().put("id", StartOps.parseInt(a.optString("id"))).put("userName", a.optString("userName"))
                    .put("userPhoneContryCode", a.optString("phoneCountryCode")).put("mobile", a.optString("mobile"))
                    .put("cityLevel1", a.optInt("cityLevel1")).put("cityLevel2", a.optInt("cityLevel2"))
                    .put("cityLevel3", a.optInt("cityLevel3"))
                    .put("cityLevel1Name", city == null ? "" : city.optString("province"))
                    .put("cityLevel2Name", city == null ? "" : city.optString("name"))
                    .put("cityLevel3Name", district).put("address", a.optString("address")));
        }
        return out;
    }

    static String dateTime(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(millis));
    }

    private static JSONArray notes(State st, String kind) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject n : StartOps.rows(st.filter("showNotes", "kind", kind))) {
            out.put(StartOps.copy(n, "title", "context", "icon", "simpleIcon"));
        }
        return out;
    }

    /** "2027-1-5", "2027.01.05" or "" as yyyy-MM-dd (null when empty or not a date). */
    static String date(String text) {
        String[] p = text.trim().split("[^0-9]+");
        if (p.length < 3 || p[0].isEmpty()) {
            return null;
        }
        return String.format("%04d-%02d-%02d", StartOps.parseInt(p[0]), StartOps.parseInt(p[1]), StartOps.parseInt(p[2]));
    }

    private static JSONObject okPage(List<JSONObject> all, JSONObject req) throws JSONException {
        return StartOps.page(all, req.optInt("page", 1), StartOps.PAGE_SIZE).put("errorCode", "0").put("errorMsg", "成功");
    }
}
