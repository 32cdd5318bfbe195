/*
 * Serves the route-booking calls straight from the holiday seed, with nothing precomputed or
 * stored. Each group date is turned from its day offset into yyyy-MM-dd at every lookup, so seeded
 * dates move with the clock, and a date the app sends is matched only against that conversion. A
 * date's price is the route's adult or child price plus the group's optional add. Places left are
 * the group stock minus what the server has booked under lineRouteId@date, floored at 0, and a
 * negative stock means unlimited and gives -1. countPrice and createOrder share one amount check
 * that validates head-counts, stock and the goods lists and totals the lines; createOrder books
 * places only after that check passes and the order exists. Commission is fen times the product's
 * percent divided by 100, truncated, so 12345 fen at 8 percent gives 987.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;

/**
 * Part of the server stand-in: the endpoints of the holiday part (seed: stubs/server/seed/holiday.json, see StubServer).
 *
 * <p>Route products with their line routes. A line route has a main goods priced per adult and per child (fen) and
 * group dates given as days from today, each with a stock (-1 = no limit) and an optional surcharge; a product may
 * add add-on goods, a single-room supplement, insurance, bus stops or flights, a promotion, contracts and visa
 * documents. Prices are worked out from the seed for every call; created orders go to the shared order store
 * (OrderApi.newOrder) and take their places from the group's stock. The holiday calendar is the seed's month-days
 * of this and next year.
 */
public final class HolidayApi {

    private static final String[][] ID_TYPES = {{"ID_CARD", "身份证"}, {"HUZHAO", "护照"}, {"GANGAO", "港澳通行证"},
            {"HUIXIANG", "回乡证"}, {"TAIBAO", "台胞证"}, {"JUNGUAN", "军官证"}, {"ERTONG", "儿童无证件"}, {"OTHER", "其他"}};

    private HolidayApi() {
    }

    public static void register(StubServer s) {
        s.on("api.com.o2o.route.product.getRouteDetails", c -> detail(c));
        s.on("api.com.o2o.route.product.getOneLineDetail", c -> lineDetail(c));
        s.on("api.com.o2o.route.product.getRouteProductGroupDate", c -> groupDates(c));
        s.on("api.com.o2o.route.common.getVacations", c -> vacations(c));
        s.on("api.com.o2o.route.product.getScenicDetail", c -> scenic(c));
        s.on("api.com.o2o.route.product.getHotelDetail", c -> hotel(c));
        s.on("api.com.o2o.route.order.inputRouteOrder", c -> inputRouteOrder(c));
        s.on("api.com.o2o.route.order.countPrice", c -> countPrice(c));
        s.on("api.com.o2o.route.order.getContractUrls", c -> contractUrls(c));
        s.on("api.com.o2o.route.order.orderRequired", c -> orderRequired(c));
        s.on("api.com.o2o.route.product.getProductPropertyList", c -> propertyList(c));
        s.on("api.com.o2o.route.order.createOrder", c -> createOrder(c));
    }

    // ---- product pages

    private static JsonObject detail(StubServer.Call c) {
        JsonObject p = product(c, c.param("productId"));
        if (p == null) return error(-1, "产品不存在");
        JsonObject d = new JsonObject();
        for (String key : new String[]{"productId", "productName", "productDestId", "bizCategoryId", "categoryName", "departure",
                "incomeName", "baseProp", "quantityRange", "contactPhones", "tags"}) {
            d.add(key, p.get(key));
        }
        JsonObject baseProp = d.getAsJsonObject("baseProp").deepCopy();
        baseProp.addProperty("featureUrl", c.server.fileUrl("route_feature_" + p.get("productId").getAsString() + ".html"));
        d.add("baseProp", baseProp);
        JsonArray banners = c.server.images(p.getAsJsonArray("banners"));
        d.add("banners", banners);
        JsonObject share = new JsonObject();
        share.add("shareTitle", p.get("productName"));
        share.add("shareContent", baseProp.get("recommend"));
        share.addProperty("shareImageUrl", banners.get(0).getAsJsonObject().get("compressPicUrl").getAsString());
        share.addProperty("wapUrl", c.server.fileUrl("route_" + p.get("productId").getAsString() + ".html"));
        JsonArray shares = new JsonArray();
        shares.add(share);
        d.add("shareInfoVos", shares);

        JsonObject traffic = p.getAsJsonObject("traffic").deepCopy();
        JsonArray groups = traffic.has("trafficGroups") ? traffic.getAsJsonArray("trafficGroups") : new JsonArray();
        if (traffic.has("toBusStops")) {
            JsonObject bus = new JsonObject();
            bus.add("toBusStops", traffic.remove("toBusStops"));
            bus.add("backBusStops", traffic.remove("backBusStops"));
            groups.add(bus);
        }
        traffic.add("trafficGroups", groups);
        d.add("trafficToBack", traffic);

        long lowest = Long.MAX_VALUE;
        JsonArray routes = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("lineRoutes")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject route = new JsonObject();
            for (String key : new String[]{"lineRouteId", "routeName", "routeNum", "stayNum", "costInclude", "costExclude",
                    "hasVisa", "hasShopping", "hasRecommend"}) {
                route.add(key, r.get(key));
            }
            String id = r.get("lineRouteId").getAsString();
            route.addProperty("visaUrl", c.server.fileUrl("route_visa_" + id + ".html"));
            route.addProperty("shoppingUrl", c.server.fileUrl("route_shopping_" + id + ".html"));
            route.addProperty("recommendUrl", c.server.fileUrl("route_recommend_" + id + ".html"));
            JsonArray dates = new JsonArray();
            for (JsonElement g : r.getAsJsonArray("groups")) {
                JsonObject vo = groupVo(c, p, r, g.getAsJsonObject());
                vo.addProperty("groupDateId", id + vo.get("departureDate").getAsString().replace("-", ""));
                dates.add(vo);
                lowest = Math.min(lowest, vo.get("lowestSaledPrice").getAsLong());
            }
            route.add("groupDates", dates);
            routes.add(route);
        }
        d.add("lineRoutes", routes);
        JsonObject addition = new JsonObject();
        addition.addProperty("sellPrice", "" + lowest);
        addition.addProperty("commissionAmt", "" + commission(p, lowest));
        addition.addProperty("commissionAmtToYuan", yuan(commission(p, lowest)));
        addition.addProperty("hasCollection", false);
        d.add("addition", addition);
        return ok(d);
    }

    private static JsonObject lineDetail(StubServer.Call c) {
        JsonObject p = product(c, c.param("productId"));
        JsonObject r = p == null ? null : route(p, c.param("lineId"));
        if (r == null) return error(-1, "行程不存在");
        JsonArray details = new JsonArray();
        int day = 1;
        for (JsonElement e : r.getAsJsonArray("days")) {
            JsonObject src = e.getAsJsonObject();
            JsonObject detail = new JsonObject();
            detail.addProperty("nDay", "" + day++);
            detail.add("title", src.get("title"));
            JsonObject groups = new JsonObject();
            for (String module : new String[]{"VEHICLE", "SCENIC", "HOTEL"}) {
                if (!src.has(module)) continue;
                JsonArray items = new JsonArray();
                for (JsonElement it : src.getAsJsonArray(module)) {
                    JsonObject item = it.getAsJsonObject().deepCopy();
                    item.addProperty("moduleType", module);
                    items.add(item);
                }
                groups.add(module, items);
            }
            detail.add("generalGroupMap", groups);
            details.add(detail);
        }
        JsonObject d = new JsonObject();
        d.add("productId", p.get("productId"));
        d.add("lineRouteId", r.get("lineRouteId"));
        d.add("routeName", r.get("routeName"));
        d.add("lineRouteDetails", details);
        d.addProperty("lineDetailUrl", c.server.fileUrl("route_" + r.get("lineRouteId").getAsString() + ".html"));
        d.addProperty("lineDetailText", "温馨提示：出游当天请携带" + (p.has("visa") ? "护照原件" : "身份证原件"));
        return ok(d);
    }

    private static JsonObject groupDates(StubServer.Call c) {
        JsonObject p = product(c, c.param("productId"));
        if (p == null) return error(-1, "产品不存在");
        JsonArray list = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("lineRoutes")) {
            JsonObject r = e.getAsJsonObject();
            for (JsonElement g : r.getAsJsonArray("groups")) list.add(groupVo(c, p, r, g.getAsJsonObject()));
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("count", "" + list.size());
        d.addProperty("hasNext", false);
        // The app appends the line route id.
        d.addProperty("lineDetailUrl", c.server.fileUrl("route.html?lineRouteId="));
        d.add("incomeName", p.get("incomeName"));
        return ok(d);
    }

    private static JsonObject vacations(StubServer.Call c) {
        JsonArray list = new JsonArray();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int y = year; y <= year + 1; y++) {
            for (JsonElement e : seed(c).getAsJsonArray("vacations")) {
                JsonObject v = e.getAsJsonObject();
                JsonObject vo = new JsonObject();
                vo.addProperty("dateStr", y + "-" + v.get("md").getAsString());
                vo.add("name", v.get("name"));
                vo.add("flag", v.get("flag"));
                list.add(vo);
            }
        }
        JsonObject d = new JsonObject();
        d.add("vacationVos", list);
        return ok(d);
    }

    private static JsonObject scenic(StubServer.Call c) {
        JsonObject src = poi(c, "scenics");
        if (src == null) return error(-1, "景点不存在");
        JsonObject d = src.deepCopy();
        d.addProperty("dest_id", c.param("id"));
        d.add("focusImg", c.server.urls(d.remove("images").getAsJsonArray()));
        return ok(d);
    }

    private static JsonObject hotel(StubServer.Call c) {
        JsonObject src = poi(c, "hotels");
        if (src == null) return error(-1, "酒店不存在");
        JsonObject d = src.deepCopy();
        d.addProperty("productId", c.param("id"));
        d.add("largeImages", c.server.urls(d.remove("images").getAsJsonArray()));
        return ok(d);
    }

    // ---- booking

    /** The select page's data, for a chosen date and head-count, or copied from an order (orderId). */
    private static JsonObject inputRouteOrder(StubServer.Call c) {
        JsonObject p;
        JsonObject r;
        String date;
        int adults;
        int children;
        JsonObject from = null;
        if (!c.param("orderId", "").isEmpty()) {
            if (c.user() == null) return error(-1, "请先登录");
            from = c.server.orders.get(c.longParam("orderId", -1));
            if (from == null || !"CATEGORY_ROUTE".equals(from.get("fatherCategoryCode").getAsString())) return error(-1, "订单不存在");
            p = product(c, from.get("productId").getAsString());
            if (p == null) return error(-1, "产品已下线，不能复制下单");
            r = route(p, from.has("lineRouteId") ? from.get("lineRouteId").getAsString() : null);
            if (r == null) r = p.getAsJsonArray("lineRoutes").get(0).getAsJsonObject();
            adults = from.has("adultQuantity") ? from.get("adultQuantity").getAsInt() : count(from, "成人", 1);
            children = from.has("childQuantity") ? from.get("childQuantity").getAsInt() : count(from, "儿童", 0);
            // The order's date when it can still be booked, else the route's next open date.
            date = from.get("visitDate").getAsString();
            if (group(c, r, date) == null || left(c, r, date) == 0) date = nextDate(c, r);
            if (date == null) return error(-1, "该行程暂无可订团期");
        } else {
            p = product(c, c.param("productId"));
            r = p == null ? null : route(p, c.param("lineRouteId"));
            if (r == null) return error(-1, "产品不存在");
            date = c.param("visitDate", "");
            if (group(c, r, date) == null) return error(-1, "团期不存在");
            adults = c.intParam("adultQuantity", 0);
            children = c.intParam("childQuantity", 0);
        }
        JsonObject d = new JsonObject();
        d.add("productId", p.get("productId"));
        d.add("productName", p.get("productName"));
        d.add("productDestId", p.get("productDestId"));
        d.add("bizCategoryId", p.get("bizCategoryId"));
        d.add("incomeName", p.get("incomeName"));
        d.add("lineRouteId", r.get("lineRouteId"));
        d.addProperty("lineRouteDay", r.get("routeNum").getAsInt());
        JsonObject range = p.getAsJsonObject("quantityRange");

        JsonArray branchGroups = new JsonArray();
        JsonObject goods = new JsonObject();
        goods.addProperty("selectVisitDate", date);
        goods.addProperty("selectQuantity", "-1");
        goods.addProperty("selectAdultQuantity", "" + adults);
        goods.addProperty("selectChildQuantity", "" + children);
        goods.addProperty("goodsName", r.get("routeName").getAsString() + "（成人/儿童）");
        goods.add("suppGoodsId", r.get("mainGoodsId"));
        goods.addProperty("goodsType", "NORMAL");
        JsonObject main = new JsonObject();
        main.add("goodsVo", goods);
        main.add("props", new JsonArray());
        main.addProperty("selectPriceMap", price(c, r, date, "adultPrice"));
        main.add("selectQuantityRange", numbers(range.get("minAdultQuantity").getAsInt(), range.get("maxAdultQuantity").getAsInt()));
        branchGroups.add(branchGroup("adult_child_diff", "基础费用", main));
        if (p.has("additions")) {
            JsonObject additions = p.getAsJsonObject("additions");
            JsonObject group = branchGroup("addition", additions.get("name").getAsString(), null);
            for (JsonElement e : additions.getAsJsonArray("goods")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject vo = new JsonObject();
                vo.add("goodsName", a.get("goodsName"));
                vo.add("suppGoodsId", a.get("suppGoodsId"));
                vo.addProperty("goodsType", "ADDITION");
                vo.addProperty("selectQuantity", "0");
                if (a.has("changeRelationTip")) vo.add("changeRelationTip", a.get("changeRelationTip"));
                JsonObject branch = new JsonObject();
                branch.add("goodsVo", vo);
                branch.add("props", descProps(a));
                branch.add("selectPriceMap", a.get("price"));
                branch.add("selectQuantityRange", a.get("range"));
                group.getAsJsonArray("branchVos").add(branch);
            }
            branchGroups.add(group);
        }
        d.add("branchGroupVos", branchGroups);
        if (p.has("roomDiff")) {
            JsonObject rd = p.getAsJsonObject("roomDiff");
            JsonObject roomDiff = new JsonObject();
            roomDiff.add("selectGapPriceMap", rd.get("price"));
            roomDiff.add("selectGapQuantityRange", rd.get("range"));
            roomDiff.add("roomDiffDesc", rd.get("desc"));
            roomDiff.addProperty("selectGapQuantity", "0");
            d.add("roomDiff", roomDiff);
        }
        if (p.has("insurance")) {
            JsonObject ins = p.getAsJsonObject("insurance");
            JsonObject sale = new JsonObject();
            sale.addProperty("name", "category_insurance");
            sale.add("categoryId", ins.get("categoryId"));
            sale.add("type", ins.get("type"));
            JsonArray list = new JsonArray();
            for (JsonElement e : ins.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                JsonObject vo = new JsonObject();
                vo.add("goodsName", g.get("goodsName"));
                vo.add("suppGoodsId", g.get("suppGoodsId"));
                vo.addProperty("goodsType", "INSURANCE");
                JsonObject tp = new JsonObject();
                tp.add("price", g.get("price"));
                JsonArray tps = new JsonArray();
                tps.add(tp);
                vo.add("timePriceList", tps);
                vo.add("props", descProps(g));
                list.add(vo);
            }
            sale.add("goodsList", list);
            JsonArray sales = new JsonArray();
            sales.add(sale);
            d.add("relationSales", sales);
        }
        JsonObject traffic = p.getAsJsonObject("traffic");
        if (traffic.has("toBusStops")) {
            JsonObject t = new JsonObject();
            t.add("toBusStops", traffic.get("toBusStops"));
            t.add("backBusStops", traffic.get("backBusStops"));
            d.add("traffic", t);
        }
        if (from != null) copyPersons(from, d);
        return ok(d);
    }

    private static JsonObject countPrice(StubServer.Call c) {
        JsonObject p = product(c, c.param("productId"));
        if (p == null) return error(-1, "产品不存在");
        JsonObject amount = new JsonObject();
        String err = amount(c, p, amount);
        if (err != null) return error(-1, err);
        long ought = amount.get("oughtPay").getAsLong();
        JsonObject d = new JsonObject();
        d.addProperty("oughtPay", ought);
        d.addProperty("orderAmount", ought);
        d.addProperty("commissionAmount", commission(p, ought));
        d.addProperty("commissionAmountToYuan", yuan(commission(p, ought)));
        d.add("incomeName", p.get("incomeName"));
        d.addProperty("hasPromotion", amount.getAsJsonArray("promotionList").size() > 0);
        d.add("promotionList", amount.get("promotionList"));
        d.add("priceDetailGroups", amount.get("groups"));
        d.addProperty("hasCreateOrderPermission", c.user() != null);
        return ok(d);
    }

    /** The product's contracts, filled with the selection, each served as a page. */
    private static JsonObject contractUrls(StubServer.Call c) {
        JsonObject p = product(c, c.param("productId"));
        JsonObject r = p == null ? null : route(p, c.param("lineRouteId"));
        if (r == null) return error(-1, "产品不存在");
        String date = c.param("visitDate", "");
        JsonArray list = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("contracts")) {
            JsonObject contract = e.getAsJsonObject();
            String name = contract.get("name").getAsString();
            String html = "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h3>" + name + "</h3>"
                    + "<p>产品：" + p.get("productName").getAsString() + "（" + r.get("routeName").getAsString() + "）</p>"
                    + "<p>出发日期：" + date + "　成人" + c.param("adultQuantity", "0") + "人　儿童" + c.param("childQuantity", "0") + "人</p>"
                    + "<p>" + seed(c).getAsJsonObject("contractTexts").get(contract.get("code").getAsString()).getAsString() + "</p>"
                    + "<p>退改规则：" + p.getAsJsonObject("baseProp").get("cancelStrategyContent").getAsString() + "</p></body></html>";
            String file = "contract_" + p.get("productId").getAsString() + "_" + contract.get("code").getAsString() + "_"
                    + c.server.nextId() + ".html";
            c.server.putFile(file, html.getBytes(StandardCharsets.UTF_8));
            JsonObject vo = new JsonObject();
            vo.addProperty("name", name);
            vo.addProperty("url", c.server.fileUrl(file));
            list.add(vo);
        }
        return ok(list);
    }

    /** One entry per traveller (adults first), carrying the product's required fields. */
    private static JsonObject orderRequired(StubServer.Call c) {
        JsonObject p = product(c, c.param("productId"));
        if (p == null) return error(-1, "产品不存在");
        JsonObject flags = p.getAsJsonObject("orderRequired");
        int adults = c.intParam("adultQuantity", 0);
        int children = c.intParam("childQuantity", 0);
        JsonArray list = new JsonArray();
        for (int i = 0; i < adults + children; i++) {
            JsonObject entry = new JsonObject();
            for (String flag : new String[]{"firstNameFlag", "lastNameFlag", "fullNameFlag", "genderFlag", "mobileFlag", "phoneFlag",
                    "faxFlag", "emailFlag", "nationalityFlag", "idFlag", "passportFlag", "passFlag", "twPassFlag", "birthFlag",
                    "twResidentFlag", "hkResidentFlag"}) {
                entry.addProperty(flag, flags.has(flag) && flags.get(flag).getAsBoolean());
            }
            entry.addProperty("count", 1);
            entry.addProperty("travelType", i < adults ? "ADULT" : "CHILD");
            entry.addProperty("branchName", i < adults ? "成人" : "儿童");
            list.add(entry);
        }
        JsonObject d = new JsonObject();
        d.add("orderRequired", list);
        return ok(d);
    }

    private static JsonObject propertyList(StubServer.Call c) {
        JsonObject p = product(c, c.param("productId"));
        if (p == null || route(p, c.param("lineRouteId")) == null) return error(-1, "产品不存在");
        List<String> types = c.list("type");
        JsonObject d = new JsonObject();
        if (types.contains("CANCEL_STRATEGY")) d.add("cancelStrategy", p.getAsJsonObject("baseProp").get("cancelStrategyContent"));
        if (types.contains("VISA") && p.has("visa")) {
            JsonObject visa = p.getAsJsonObject("visa");
            JsonObject doc = new JsonObject();
            doc.add("occupList", visa.get("occupList"));
            doc.add("docDetailList", visa.get("docDetailList"));
            JsonArray docs = new JsonArray();
            docs.add(doc);
            d.add("visaDocVos", docs);
            d.add("visaReadCondition", visa.get("readCondition"));
            d.add("visaValidityPeriod", visa.get("validityPeriod"));
        }
        return ok(d);
    }

    private static JsonObject createOrder(StubServer.Call c) {
        StubServer.User user = c.user();
        if (user == null) return error(-1, "请先登录");
        JsonObject p = product(c, c.param("productId"));
        if (p == null) return error(-1, "产品不存在");
        String contact = c.param("contactName", "").trim();
        if (contact.isEmpty()) return error(-1, "请填写联系人姓名");
        if (!c.param("contactMobile", "").matches("1\\d{10}")) return error(-1, "联系人手机号码不正确");
        JsonObject amount = new JsonObject();
        String err = amount(c, p, amount);
        if (err != null) return error(-1, err);
        int adults = amount.get("adults").getAsInt();
        int children = amount.get("children").getAsInt();

        List<String> names = c.list("travellerNames");
        List<String> firstNames = c.list("travellerFirstNames");
        List<String> lastNames = c.list("travellerLastNames");
        List<String> mobiles = c.list("travellerMobiles");
        List<String> idTypes = c.list("travellerIdTypes");
        List<String> idNos = c.list("travellerIdNos");
        List<String> genders = c.list("travellerGenders");
        List<String> births = c.list("travellerBirths");
        if (names.size() != adults + children) return error(-1, "出游人数与所选人数不符");
        if (idTypes.size() != names.size() || idNos.size() != names.size()) return error(-1, "出游人信息不完整");
        JsonArray persons = new JsonArray();
        persons.add(OrderApi.contact(contact, c.param("contactMobile"), c.param("contactEmail", "")));
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i).trim();
            String english = (at(lastNames, i) + at(firstNames, i)).trim();
            if (name.isEmpty() && english.isEmpty()) return error(-1, "第" + (i + 1) + "位出游人姓名为空");
            if (idNos.get(i).trim().isEmpty()) return error(-1, (name.isEmpty() ? english : name) + "的证件号码为空");
            JsonObject t = new JsonObject();
            t.addProperty("personType", "TRAVELLER");
            t.addProperty("fullName", name);
            t.addProperty("lastName", at(lastNames, i));
            t.addProperty("firstName", at(firstNames, i));
            t.addProperty("mobile", at(mobiles, i));
            t.addProperty("idType", idTypes.get(i));
            t.addProperty("idNo", idNos.get(i));
            t.addProperty("gender", at(genders, i));
            t.addProperty("birthday", at(births, i));
            persons.add(t);
        }

        String date = amount.get("date").getAsString();
        JsonObject r = route(p, amount.get("lineRouteId").getAsString());
        boolean needConfirm = p.get("needConfirm").getAsBoolean();
        // amount checked the stock; calls are answered one at a time (StubServer.dispatch), so the places are still free.
        JsonObject o = OrderApi.newOrder(c.server, user, "CATEGORY_ROUTE", "CATEGORY_ROUTE_GROUP", p.get("productId").getAsLong(),
                p.get("productName").getAsString(), date, amount.get("oughtPay").getAsLong(), needConfirm);
        o.add("productDestId", p.get("productDestId"));
        o.add("lineRouteId", r.get("lineRouteId"));
        o.addProperty("adultQuantity", adults);
        o.addProperty("childQuantity", children);
        o.addProperty("toBusId", c.param("toBusId", ""));
        o.addProperty("backBusId", c.param("backBusId", ""));
        o.add("orderItemList", amount.get("items"));
        o.add("orderPersonList", persons);
        c.server.book("holiday", r.get("lineRouteId").getAsString() + "@" + date, adults + children);
        JsonObject d = new JsonObject();
        d.addProperty("orderId", "" + o.get("orderId").getAsLong());
        d.addProperty("canToPay", !needConfirm);
        return ok(d);
    }

    // ---- prices

    /**
     * Prices the call's selection: the main goods per adult and child of the group date, each add-on and the
     * insurance by its quantity, the single-room supplement by spreadQuantity, less the promotion. Fills out with
     * the totals, the price groups, the order items and the promotions, or returns what is wrong.
     */
    private static String amount(StubServer.Call c, JsonObject p, JsonObject out) {
        JsonObject r = route(p, c.param("lineRouteId"));
        if (r == null) return "行程不存在";
        String date = c.param("visitDate", "");
        if (group(c, r, date) == null) return "团期不存在";
        JsonObject range = p.getAsJsonObject("quantityRange");
        int adults = c.intParam("adultQuantity", 0);
        int children = c.intParam("childQuantity", 0);
        if (adults < range.get("minAdultQuantity").getAsInt() || adults > range.get("maxAdultQuantity").getAsInt()) return "成人数不在可订范围内";
        if (children < range.get("minChildQuantity").getAsInt() || children > range.get("maxChildQuantity").getAsInt()) return "儿童数不在可订范围内";
        int left = left(c, r, date);
        if (left >= 0 && adults + children > left) return left == 0 ? "该团期已售罄" : "库存不足，剩余" + left + "个名额";

        List<String> goodsIds = c.list("goodsIds");
        List<String> relations = c.list("itemRelationVos");
        List<String> quantities = c.list("quantities");
        if (relations.size() != goodsIds.size() || quantities.size() != goodsIds.size()) return "商品信息不完整";
        long adultPrice = price(c, r, date, "adultPrice");
        long childPrice = price(c, r, date, "childPrice");
        JsonArray groups = new JsonArray();
        JsonArray items = new JsonArray();
        JsonArray mainDetails = new JsonArray();
        JsonArray addDetails = new JsonArray();
        JsonArray insDetails = new JsonArray();
        long total = 0;
        boolean hasMain = false;
        for (int i = 0; i < goodsIds.size(); i++) {
            String id = goodsIds.get(i);
            int qty = toInt(quantities.get(i));
            switch (relations.get(i)) {
                case "MAIN":
                    if (!id.equals(r.get("mainGoodsId").getAsString()) || hasMain) return "主商品不正确";
                    hasMain = true;
                    total += line(mainDetails, items, "CATEGORY_ROUTE", "成人", adults, "人", adultPrice);
                    if (children > 0) total += line(mainDetails, items, "CATEGORY_ROUTE", "儿童", children, "人", childPrice);
                    break;
                case "ADDITION": {
                    JsonObject a = goods(p, "additions", id);
                    if (a == null) return "附加商品不存在";
                    if (!inRange(a.getAsJsonArray("range"), qty)) return a.get("goodsName").getAsString() + "数量不正确";
                    if (qty > 0) total += line(addDetails, items, "CATEGORY_OTHER", a.get("goodsName").getAsString(), qty, "份", a.get("price").getAsLong());
                    break;
                }
                case "RELATION": {
                    JsonObject g = goods(p, "insurance", id);
                    if (g == null) return "保险不存在";
                    if (qty < 1) return "保险份数不正确";
                    total += line(insDetails, items, "CATEGORY_INSURANCE", g.get("goodsName").getAsString(), qty, "份", g.get("price").getAsLong());
                    break;
                }
                default:
                    return "商品类型不正确";
            }
        }
        if (!hasMain) return "缺少主商品";
        addGroup(groups, "基础费用", "", mainDetails);
        addGroup(groups, "附加项目", "", addDetails);
        addGroup(groups, "保险", "", insDetails);
        int spread = c.intParam("spreadQuantity", 0);
        if (spread > 0) {
            if (!p.has("roomDiff") || !inRange(p.getAsJsonObject("roomDiff").getAsJsonArray("range"), spread)) return "单房差数量不正确";
            JsonArray details = new JsonArray();
            total += line(details, items, "CATEGORY_ROUTE", "单房差", spread, "间", p.getAsJsonObject("roomDiff").get("price").getAsLong());
            addGroup(groups, "房差", "", details);
        }
        long discount = 0;
        JsonArray promotions = new JsonArray();
        JsonObject prom = p.has("promotion") ? p.getAsJsonObject("promotion") : null;
        if (prom != null && date.compareTo(StubServer.day(prom.get("minDaysAhead").getAsInt())) >= 0) {
            JsonArray details = new JsonArray();
            discount = line(details, new JsonArray(), "", prom.get("title").getAsString(), adults, "人", prom.get("perAdult").getAsLong());
            details.get(0).getAsJsonObject().addProperty("sign", "-");
            addGroup(groups, "优惠", "-", details);
            JsonObject vo = new JsonObject();
            for (String key : new String[]{"promPromotionId", "key", "title", "promitionType"}) vo.add(key, prom.get(key));
            promotions.add(vo);
        }
        out.addProperty("lineRouteId", r.get("lineRouteId").getAsString());
        out.addProperty("date", date);
        out.addProperty("adults", adults);
        out.addProperty("children", children);
        out.addProperty("oughtPay", total - discount);
        out.add("groups", groups);
        out.add("items", items);
        out.add("promotionList", promotions);
        return null;
    }

    /** Adds a price detail and its order item; returns its total. */
    private static long line(JsonArray details, JsonArray items, String category, String name, int qty, String unit, long each) {
        JsonObject d = new JsonObject();
        d.addProperty("goodName", name);
        d.addProperty("goodQuantity", qty);
        d.addProperty("unit", unit);
        d.addProperty("totalAmount", each * qty);
        d.addProperty("sign", "");
        details.add(d);
        JsonObject item = new JsonObject();
        item.addProperty("categoryCode", category);
        item.addProperty("suppGoodsName", name);
        item.addProperty("quantity", qty);
        item.addProperty("price", each);
        items.add(item);
        return each * qty;
    }

    private static void addGroup(JsonArray groups, String name, String sign, JsonArray details) {
        if (details.size() == 0) return;
        long sum = 0;
        for (JsonElement e : details) sum += e.getAsJsonObject().get("totalAmount").getAsLong();
        JsonObject g = new JsonObject();
        g.addProperty("name", name);
        g.addProperty("sign", sign);
        g.addProperty("amount", "" + sum);
        g.add("details", details);
        groups.add(g);
    }

    /** The group date as the app lists it: prices of that date, commission, places left. */
    private static JsonObject groupVo(StubServer.Call c, JsonObject p, JsonObject r, JsonObject g) {
        String date = StubServer.day(g.get("inDays").getAsInt());
        long adult = price(c, r, date, "adultPrice");
        int left = left(c, r, date);
        JsonObject vo = new JsonObject();
        vo.add("productId", p.get("productId"));
        vo.addProperty("departureDate", date);
        vo.addProperty("lowestSaledPrice", "" + adult);
        vo.addProperty("lowestSaledChildPrice", "" + price(c, r, date, "childPrice"));
        vo.addProperty("adultCommission", "" + commission(p, adult));
        vo.addProperty("adultCommissionToYuan", yuan(commission(p, adult)));
        vo.addProperty("stock", "" + left);
        vo.add("lineRouteId", r.get("lineRouteId"));
        vo.add("routeName", r.get("routeName"));
        vo.addProperty("displayType", left == 0 ? "DISPLAY_SOLD_OUT" : "DISPLAY_NORMAL");
        return vo;
    }

    // ---- seed and state

    private static JsonObject seed(StubServer.Call c) {
        return c.server.seed("holiday");
    }

    private static JsonObject product(StubServer.Call c, String productId) {
        return StubServer.find(seed(c).getAsJsonArray("products"), "productId", productId);
    }

    private static JsonObject route(JsonObject p, String lineRouteId) {
        return StubServer.find(p.getAsJsonArray("lineRoutes"), "lineRouteId", lineRouteId);
    }

    /** The route's group on date (yyyy-MM-dd), or null. */
    private static JsonObject group(StubServer.Call c, JsonObject r, String date) {
        for (JsonElement e : r.getAsJsonArray("groups")) {
            if (StubServer.day(e.getAsJsonObject().get("inDays").getAsInt()).equals(date)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String nextDate(StubServer.Call c, JsonObject r) {
        for (JsonElement e : r.getAsJsonArray("groups")) {
            String date = StubServer.day(e.getAsJsonObject().get("inDays").getAsInt());
            if (left(c, r, date) != 0) return date;
        }
        return null;
    }

    /** Price of the date in fen: the route's price plus the group's surcharge. */
    private static long price(StubServer.Call c, JsonObject r, String date, String which) {
        JsonObject g = group(c, r, date);
        return r.get(which).getAsLong() + (g != null && g.has("add") ? g.get("add").getAsLong() : 0);
    }

    /** Places left on the date, -1 when there is no limit. */
    private static int left(StubServer.Call c, JsonObject r, String date) {
        JsonObject g = group(c, r, date);
        int stock = g.get("stock").getAsInt();
        if (stock < 0) return -1;
        return Math.max(0, stock - c.server.booked("holiday", r.get("lineRouteId").getAsString() + "@" + date));
    }

    private static JsonObject goods(JsonObject p, String part, String id) {
        if (!p.has(part)) return null;
        for (JsonElement e : p.getAsJsonObject(part).getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("suppGoodsId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject poi(StubServer.Call c, String kind) {
        JsonObject all = seed(c).getAsJsonObject(kind);
        return all.has(c.param("id", "")) ? all.getAsJsonObject(c.param("id")) : null;
    }

    /** The commission in fen of a route product's price in fen: a percent. */
    static long commission(JsonObject p, long fen) {
        return fen * p.get("commissionPercent").getAsLong() / 100;
    }

    // ---- copy order

    private static int count(JsonObject order, String goodsName, int def) {
        for (JsonElement e : order.getAsJsonArray("orderItemList")) {
            JsonObject item = e.getAsJsonObject();
            if (goodsName.equals(item.get("suppGoodsName").getAsString())) return item.get("quantity").getAsInt();
        }
        return def;
    }

    /** The order's contact and travellers, with ID types and genders as the app's forms show them. */
    private static void copyPersons(JsonObject order, JsonObject d) {
        JsonArray travellers = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("orderPersonList")) {
            JsonObject src = e.getAsJsonObject();
            JsonObject person = new JsonObject();
            for (String key : new String[]{"fullName", "firstName", "lastName", "mobile", "email", "idNo", "birthday"}) {
                person.addProperty(key, src.has(key) ? src.get(key).getAsString() : "");
            }
            person.addProperty("idType", label(src.has("idType") ? src.get("idType").getAsString() : ""));
            String gender = src.has("gender") ? src.get("gender").getAsString() : "";
            person.addProperty("gender", "MAN".equals(gender) ? "男" : "WOMAN".equals(gender) ? "女" : gender);
            if ("CONTACT".equals(src.get("personType").getAsString())) d.add("contact", person);
            else travellers.add(person);
        }
        d.add("travellers", travellers);
    }

    private static String label(String idType) {
        for (String[] t : ID_TYPES) {
            if (t[0].equals(idType)) return t[1];
        }
        return idType;
    }

    // ---- small helpers

    private static JsonObject branchGroup(String code, String name, JsonObject branch) {
        JsonObject g = new JsonObject();
        g.addProperty("branchCode", code);
        g.addProperty("name", name);
        JsonArray branches = new JsonArray();
        if (branch != null) branches.add(branch);
        g.add("branchVos", branches);
        return g;
    }

    private static JsonArray descProps(JsonObject goods) {
        JsonArray props = new JsonArray();
        JsonObject desc = new JsonObject();
        desc.addProperty("code", "branch_desc");
        desc.add("value", goods.get("desc"));
        props.add(desc);
        return props;
    }

    private static JsonArray numbers(int from, int to) {
        JsonArray out = new JsonArray();
        for (int i = from; i <= to; i++) out.add(i);
        return out;
    }

    private static boolean inRange(JsonArray range, int value) {
        for (JsonElement e : range) {
            if (e.getAsInt() == value) return true;
        }
        return false;
    }

    private static String at(List<String> list, int i) {
        return i < list.size() ? list.get(i) : "";
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String yuan(long fen) {
        return fen % 100 == 0 ? "" + fen / 100 : String.format("%d.%02d", fen / 100, fen % 100);
    }
}
