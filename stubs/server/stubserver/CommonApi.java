/*
 * Serves the browse-history calls by keeping the records as a mutable JSON array inside the common
 * seed, so every handler reads and changes the same list held by the server. register must run
 * before any handler is called: it rewrites each seeded record with a fresh id from the server's
 * counter and an absolute viewTime in milliseconds. The list handler sorts the caller's records by
 * viewTime, newest first, and opens a new day group whenever the formatted date changes, skipping
 * any record whose product no longer resolves. Deletions go through one iterator filter that only
 * touches the caller's userName. Product summaries try the route seed first, then tickets, then
 * ships, and prices stay in fen with a yuan string that drops trailing zeros, so 12350 fen gives
 * 123.5.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;

/**
 * Part of the server stand-in: the endpoints of the common part (seed: stubs/server/seed/common.json, see StubServer).
 *
 * <p>Browse history: the detail pages record each product a user opens (a product opened again moves to now), the
 * list answers the user's records newest first, one group a day (yyyy-MM-dd), and single records or all of a user's
 * records are deleted. The seed's records are viewDaysAgo days old. Each answer reads the product from holiday.json
 * (routes: 跟团游 GROUP, 当地游 LOCAL), ticket.json (TICKET) or ship.json (SHIP): its name, first picture, lowest price
 * and that price's commission, and for tickets whether any goods are left (saleFlag N when none).
 */
public final class CommonApi {

    private CommonApi() {
    }

    public static void register(StubServer s) {
        for (JsonElement e : records(s)) {
            JsonObject r = e.getAsJsonObject();
            r.addProperty("id", String.valueOf(s.nextId()));
            r.addProperty("viewTime", System.currentTimeMillis() - r.remove("viewDaysAgo").getAsLong() * 86400000L);
        }

        s.on("api.com.o2o.browseRecords.addBrowseRecords", c -> {
            StubServer.User user = c.user();
            if (user == null) return error(-1, "请先登录");
            String productId = c.param("productId", "");
            if (product(c.server, productId) == null) return error(-1, "产品不存在");
            deleteWhere(c, user, r -> productId.equals(r.get("productId").getAsString()));
            JsonObject r = new JsonObject();
            r.addProperty("userName", user.userName);
            r.addProperty("productId", productId);
            r.addProperty("categoryId", c.param("categoryId", ""));
            r.addProperty("id", String.valueOf(c.server.nextId()));
            r.addProperty("viewTime", System.currentTimeMillis());
            records(c.server).add(r);
            return ok(true);
        });
        s.on("api.com.o2o.browseRecords.getBrowseRecords", CommonApi::history);
        s.on("api.com.o2o.browseRecords.delBrowseRecords", c -> {
            StubServer.User user = c.user();
            if (user == null) return error(-1, "请先登录");
            List<String> ids = Arrays.asList(c.param("delBrowseRecordsIdString", "").split(","));
            return ok(deleteWhere(c, user, r -> ids.contains(r.get("id").getAsString())) > 0);
        });
        s.on("api.com.o2o.browseRecords.delAllBrowseRecords", c -> {
            StubServer.User user = c.user();
            if (user == null) return error(-1, "请先登录");
            deleteWhere(c, user, r -> true);
            return ok(true);
        });
    }

    private static JsonObject history(StubServer.Call c) {
        StubServer.User user = c.user();
        if (user == null) return error(-1, "请先登录");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : records(c.server)) {
            JsonObject r = e.getAsJsonObject();
            if (user.userName.equals(r.get("userName").getAsString())) mine.add(r);
        }
        mine.sort((a, b) -> Long.compare(b.get("viewTime").getAsLong(), a.get("viewTime").getAsLong()));
        JsonArray days = new JsonArray();
        JsonObject day = null;
        for (JsonObject r : mine) {
            JsonObject vo = product(c.server, r.get("productId").getAsString());
            if (vo == null) continue;
            String viewDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date(r.get("viewTime").getAsLong()));
            if (day == null || !viewDay.equals(day.get("viewTime").getAsString())) {
                day = new JsonObject();
                day.addProperty("viewTime", viewDay);
                day.add("browseRecordVos", new JsonArray());
                days.add(day);
            }
            vo.add("id", r.get("id"));
            vo.add("categoryId", r.get("categoryId"));
            vo.addProperty("viewTime", viewDay);
            day.getAsJsonArray("browseRecordVos").add(vo);
        }
        JsonObject data = new JsonObject();
        data.add("o2oBrowseRecordsReturnVoList", days);
        return ok(data);
    }

    private interface Match {
        boolean test(JsonObject record);
    }

    private static int deleteWhere(StubServer.Call c, StubServer.User user, Match match) {
        int n = 0;
        for (Iterator<JsonElement> it = records(c.server).iterator(); it.hasNext(); ) {
            JsonObject r = it.next().getAsJsonObject();
            if (user.userName.equals(r.get("userName").getAsString()) && match.test(r)) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    /** The record fields of a product as the history shows it, or null when no seed has the id. */
    static JsonObject product(StubServer s, String productId) {
        JsonObject vo = new JsonObject();
        long fen = Long.MAX_VALUE, commission = 0;
        String image, incomeName = "佣金";
        boolean onSale = true;
        JsonObject p = HomeApi.product(s, false, productId);
        if (p != null) {
            vo.addProperty("productType", p.get("categoryName").getAsString().contains("当地") ? "LOCAL" : "GROUP");
            image = p.getAsJsonArray("banners").get(0).getAsString();
            fen = HomeApi.lowest(p, false);
            commission = HomeApi.commission(p, false, fen);
            incomeName = p.get("incomeName").getAsString();
        } else if ((p = StubServer.find(s.seed("ticket").getAsJsonArray("products"), "productId", productId)) != null) {
            vo.addProperty("productType", "TICKET");
            image = p.getAsJsonArray("images").get(0).getAsString();
            onSale = false;
            for (JsonElement e : s.seed("ticket").getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (!productId.equals(g.get("productId").getAsString())) continue;
                long price = g.get("price").getAsLong() * 100;
                if (price < fen) {
                    fen = price;
                    commission = price * g.get("commissionPercent").getAsLong() / 100;
                }
                onSale |= g.get("stock").getAsInt() > 0;
            }
        } else if ((p = HomeApi.product(s, true, productId)) != null) {
            vo.addProperty("productType", "SHIP");
            image = p.getAsJsonArray("images").get(0).getAsString();
            fen = HomeApi.lowest(p, true);
            commission = HomeApi.commission(p, true, fen);
            incomeName = p.get("commissionDesc").getAsString();
        } else {
            return null;
        }
        vo.addProperty("productId", productId);
        vo.add("productName", p.get("productName"));
        vo.addProperty("chiefImage", s.fileUrl(image));
        vo.addProperty("cancelFlag", "Y");
        vo.addProperty("saleFlag", onSale ? "Y" : "N");
        vo.addProperty("sellPrice", String.valueOf(fen));
        vo.addProperty("sellPriceYuan", yuan(fen));
        vo.addProperty("commission", String.valueOf(commission));
        vo.addProperty("commissionYuan", yuan(commission));
        vo.addProperty("incomeName", incomeName);
        return vo;
    }

    private static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).stripTrailingZeros().toPlainString();
    }

    private static JsonArray records(StubServer s) {
        return s.seed("common").getAsJsonArray("browseRecords");
    }
}
