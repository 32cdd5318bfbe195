package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.okDatas;

/**
 * Part of the server stand-in: the endpoints of the home part (seed: stubs/server/seed/home.json, see StubServer).
 *
 * <p>The home page of a station: the product tabs, the products of a tab page by page, the recommended inland and
 * abroad destinations, and the stations to pick from. home.json names which route products (holiday.json) and
 * cruises (ship.json) a station sells in which tab, so an id opens in their detail pages; name, picture, the lowest
 * price (adult price of the routes, first-and-second-person price of the cabins) and its commission are read from
 * those seeds on every call.
 *
 * <p>The toolbox: home.json gives each tool's id and title, the tools each role (o2oUserLevel) may choose from and
 * the banners. A user who saved no toolbox gets the first three tools of the role; the order a user saves (the
 * chosen tools with status 1 and sort n..1, the others with status 0) is kept per user in memory and answered back.
 */
public final class HomeApi {

    private HomeApi() {
    }

    public static void register(StubServer s) {
        s.on("/HtmlLocalization/getMsyTabsProdcut", HomeApi::tabs);
        s.on("/HtmlLocalization/getMsyProductInfos", HomeApi::products);
        s.on("/O2oStore/getShopWinsRecommend", HomeApi::destinations);
        s.on("/O2oStore/getO2oThreeFeatures", HomeApi::features);
        s.on("/O2oStore/updateFeaturesSort", HomeApi::saveFeatures);
        s.on("api.com.o2o.home.getStations", c -> ok(seed(c).get("stations")));
    }

    // ---- tabs, products, destinations

    private static JsonObject tabs(StubServer.Call c) {
        JsonObject datas = new JsonObject();
        datas.add("tabList", seed(c).get("tabs"));
        datas.add("productList", new JsonArray());
        JsonObject out = okDatas(datas);
        out.addProperty("currentPage", 1);
        out.addProperty("nextPage", "N");
        return out;
    }

    private static JsonObject products(StubServer.Call c) {
        String station = c.param("stationId", "");
        String type = c.param("type", "");
        JsonArray all = new JsonArray();
        for (JsonElement e : seed(c).getAsJsonArray("products")) {
            JsonObject entry = e.getAsJsonObject();
            if (!type.equals(entry.get("type").getAsString()) || !has(entry.getAsJsonArray("stations"), station)) continue;
            JsonObject product = item(c, "SHIP".equals(type), entry.get("productId").getAsString());
            if (product != null) all.add(product);
        }
        int page = Math.max(1, c.intParam("page", 1)), pageSize = Math.max(1, c.intParam("pageSize", 5));
        JsonObject out = okDatas(StubServer.page(all, page, pageSize));
        out.addProperty("currentPage", page);
        out.addProperty("nextPage", StubServer.hasNextPage(all, page, pageSize) ? "Y" : "N");
        return out;
    }

    private static JsonObject item(StubServer.Call c, boolean cruise, String productId) {
        JsonObject p = product(c.server, cruise, productId);
        if (p == null) return null;
        long lowest = lowest(p, cruise);
        JsonObject o = new JsonObject();
        o.addProperty("productId", productId);
        o.add("name", p.get("productName"));
        o.addProperty("price", new BigDecimal(StubServer.yuan(lowest)));
        o.addProperty("images", image(c.server, p, cruise));
        o.addProperty("commissionValueYuan", StubServer.yuan(commission(p, cruise, lowest)));
        if (cruise) {
            o.addProperty("productLabel", "邮轮");
            // The port of the first day, e.g. "上海 登船" gives 上海.
            String firstDay = p.getAsJsonObject("lineRoute").getAsJsonArray("lineRouteDetails").get(0).getAsJsonObject()
                    .get("title").getAsString();
            o.addProperty("cityName", firstDay.split(" ")[0]);
            o.add("commissionDesc", p.get("commissionDesc"));
        } else {
            o.add("productLabel", p.get("categoryName"));
            o.add("cityName", p.get("departure"));
            o.add("commissionDesc", p.get("incomeName"));
            o.add("stationId", p.get("productDestId"));
        }
        return o;
    }

    private static JsonObject destinations(StubServer.Call c) {
        String code = c.param("code", "");
        if (!"INLAND".equals(code) && !"ABROAD".equals(code)) return error(-1, "目的地类型错误");
        JsonObject all = seed(c).getAsJsonObject("destinations");
        String station = c.param("stationId", "");
        JsonObject ofStation = all.has(station) ? all.getAsJsonObject(station) : all.getAsJsonObject("default");
        return ok(ofStation.get(code));
    }

    // ---- toolbox and banners

    private static JsonObject features(StubServer.Call c) {
        StubServer.User user = c.user();
        if (user == null) return error(-1, "请先登录");
        JsonObject saved = saved(c);
        JsonArray chosen = new JsonArray();
        if (saved.has(user.userName)) {
            for (JsonElement e : saved.getAsJsonArray(user.userName)) {
                if (e.getAsJsonObject().get("status").getAsInt() == 1) chosen.add(e.deepCopy());
            }
        } else {
            String role = level(user);
            JsonArray codes = seed(c).getAsJsonObject("roleFeatures").getAsJsonArray(role);
            int n = codes == null ? 0 : Math.min(3, codes.size());
            for (int i = 0; i < n; i++) {
                chosen.add(tool(c, codes.get(i).getAsString(), role, 1, n - i));
            }
        }
        JsonArray banners = new JsonArray();
        for (JsonElement e : seed(c).getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("name", b.get("name"));
            o.addProperty("imageUrl", c.server.fileUrl(b.get("image").getAsString()));
            o.addProperty("url", c.server.fileUrl(b.get("page").getAsString()));
            banners.add(o);
        }
        JsonObject datas = new JsonObject();
        datas.add("featuresList", chosen);
        datas.add("bannerList", banners);
        return okDatas(datas);
    }

    /** Answers code 10002 when saved: the code the toolbox editor takes for success. */
    private static JsonObject saveFeatures(StubServer.Call c) {
        StubServer.User user = c.user();
        if (user == null) return error(-1, "请先登录");
        JsonArray posted;
        try {
            posted = JsonParser.parseString(c.param("toolbox", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return error(-1, "工具数据错误");
        }
        String role = level(user);
        JsonArray allowed = seed(c).getAsJsonObject("roleFeatures").getAsJsonArray(role);
        JsonArray toolbox = new JsonArray();
        int chosen = 0;
        for (JsonElement e : posted) {
            JsonObject t = e.getAsJsonObject();
            String code = t.has("code") && !t.get("code").isJsonNull() ? t.get("code").getAsString() : "";
            if (allowed == null || !has(allowed, code)) return error(-1, "没有该工具的权限");
            int status = t.has("status") ? t.get("status").getAsInt() : 0;
            if (status == 1) chosen++;
            toolbox.add(tool(c, code, role, status, status == 1 && t.has("sort") ? t.get("sort").getAsInt() : 0));
        }
        if (chosen > 3) return error(-1, "快捷工具最多添加三个");
        saved(c).add(user.userName, toolbox);
        return error(10002, "修改成功");
    }

    private static JsonObject tool(StubServer.Call c, String code, String role, int status, int sort) {
        JsonObject t = new JsonObject();
        t.addProperty("code", code);
        for (JsonElement e : seed(c).getAsJsonArray("features")) {
            if (code.equals(e.getAsJsonObject().get("code").getAsString())) {
                t.add("title", e.getAsJsonObject().get("title"));
                t.add("id", e.getAsJsonObject().get("id"));
            }
        }
        t.addProperty("ruleCode", role);
        t.addProperty("status", status);
        t.addProperty("sort", sort);
        return t;
    }

    /** The toolboxes users saved, by user name; kept in the seed object, so reset drops them. */
    private static JsonObject saved(StubServer.Call c) {
        JsonObject seed = seed(c);
        if (!seed.has("saved")) seed.add("saved", new JsonObject());
        return seed.getAsJsonObject("saved");
    }

    // ---- helpers

    private static String level(StubServer.User user) {
        return user.info.get("o2oUserLevel").getAsString();
    }

    private static JsonObject seed(StubServer.Call c) {
        return c.server.seed("home");
    }

    /** A route product of holiday.json or a cruise of ship.json; null when there is none of that id. */
    static JsonObject product(StubServer s, boolean cruise, String productId) {
        return StubServer.find(cruise ? s.seed("ship").getAsJsonArray("packages") : s.seed("holiday").getAsJsonArray("products"),
                "productId", productId);
    }

    /** Its lowest price in fen: of the routes' adult prices, of the cabins' first-and-second-person prices. */
    static long lowest(JsonObject product, boolean cruise) {
        long lowest = Long.MAX_VALUE;
        for (JsonElement e : product.getAsJsonArray(cruise ? "goods" : "lineRoutes")) {
            lowest = Math.min(lowest, e.getAsJsonObject().get(cruise ? "fstPrice" : "adultPrice").getAsLong());
        }
        return lowest;
    }

    /** The commission in fen on a price in fen: a rate of a cruise, a percent of a route. */
    static long commission(JsonObject product, boolean cruise, long fen) {
        return cruise ? ShipApi.commission(product, fen) : HolidayApi.commission(product, fen);
    }

    /** Its first picture, served by the stand-in. */
    static String image(StubServer s, JsonObject product, boolean cruise) {
        return s.fileUrl(product.getAsJsonArray(cruise ? "images" : "banners").get(0).getAsString());
    }

    private static boolean has(JsonArray list, String value) {
        for (JsonElement e : list) {
            if (e.getAsString().equals(value)) return true;
        }
        return false;
    }
}
