package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;

/**
 * Part of the server stand-in: the endpoints of the mine part (seed: stubs/server/seed/mine.json, see StubServer).
 *
 * <p>The counts of the mine page and the user's collections. The order counts are the order list's (OrderApi answers
 * the same method with queryCount). Points: the seed's start points of a user plus one point a yuan of the user's
 * paid orders (shared order store), answered with two decimals. Collections: the products the user's product
 * intentions name (kept by the customer part, see {@link #intentions}), one row a product with the number of its
 * intentions, the product read from holiday.json, ticket.json or ship.json so an id opens in its detail page.
 */
public final class MineApi {

    private MineApi() {
    }

    public static void register(StubServer s) {
        s.on("api.com.o2o.productIntention.getCollectionQuantityByUserName", c -> {
            StubServer.User user = c.user();
            if (user == null) return error(-1, "请先登录");
            return ok(collected(c, user, null).size());
        });
        s.on("api.com.o2o.user.getUserIntegral", c -> {
            StubServer.User user = c.user();
            if (user == null) return error(-1, "请先登录");
            JsonObject start = seed(c).getAsJsonObject("points");
            long fen = start.has(user.userName) ? start.get(user.userName).getAsLong() * 100 : 0;
            for (JsonObject o : c.server.orders.values()) {
                if (user.userName.equals(o.get("userName").getAsString()) && "WAIT_PERFORM".equals(o.get("viewOrderStatus").getAsString())) {
                    fen += o.get("oughtAmount").getAsLong();
                }
            }
            return ok(new BigDecimal(fen / 100).setScale(2).toPlainString());
        });
        s.on("api.com.o2o.productIntention.getProductListByProductIntentionId", c -> {
            StubServer.User user = c.user();
            if (user == null) return error(-1, "请先登录");
            String type = c.param("intentionType", "");
            Map<String, Integer> products = collected(c, user, type);
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, Integer> e : products.entrySet()) {
                JsonObject row = "TICKET".equals(type) ? ticket(c, e.getKey())
                        : "LINE".equals(type) || "CRUISE".equals(type) ? routeOrCruise(c, "CRUISE".equals(type), e.getKey()) : null;
                if (row == null) continue;
                row.addProperty("productId", e.getKey());
                row.addProperty("collectNumber", "" + e.getValue());
                rows.add(row);
            }
            int page = Math.max(1, c.intParam("page", 1)), pageSize = Math.max(1, c.intParam("pageSize", 10));
            JsonObject data = new JsonObject();
            data.addProperty("hasNextPage", StubServer.hasNextPage(rows, page, pageSize));
            data.add("routeList", StubServer.page(rows, page, pageSize));
            return ok(data);
        });
    }

    /**
     * The product intentions of all users, kept by the customer part (CustomerApi): the array "productIntentions" of
     * its state, each with userName (who added it), intentionType (LINE, TICKET, CRUISE) and productId.
     */
    public static JsonArray intentions(StubServer s) {
        return s.seed("customer").getAsJsonArray("productIntentions");
    }

    /** The products the user collected (of the type, or of any when null), "type:id" keys for any, with their intention counts. */
    private static Map<String, Integer> collected(StubServer.Call c, StubServer.User user, String type) {
        Map<String, Integer> out = new LinkedHashMap<>();
        for (JsonElement e : intentions(c.server)) {
            JsonObject i = e.getAsJsonObject();
            String t = i.get("intentionType").getAsString();
            if (!user.userName.equals(i.get("userName").getAsString()) || (type != null && !type.equals(t))) continue;
            String key = (type == null ? t + ":" : "") + i.get("productId").getAsString();
            out.put(key, out.containsKey(key) ? out.get(key) + 1 : 1);
        }
        return out;
    }

    private static JsonObject routeOrCruise(StubServer.Call c, boolean cruise, String productId) {
        JsonObject p = HomeApi.product(c.server, cruise, productId);
        if (p == null) return null;
        long fen = HomeApi.lowest(p, cruise);
        JsonObject row = new JsonObject();
        row.add("productName", p.get("productName"));
        row.addProperty(cruise ? "imageUrl" : "middleImage", HomeApi.image(c.server, p, cruise));
        row.addProperty(cruise ? "price" : "sellPrice", fen / 100.0);
        row.addProperty(cruise ? "commissionValueYuan" : "commission", HomeApi.commission(p, cruise, fen) / 100.0);
        if (cruise) {
            row.addProperty("throughPort", p.getAsJsonObject("lineRoute").get("days").getAsInt() + "日游 ");
        } else {
            row.add("firstDistrictName", p.get("departure"));
            row.add("productDestId", p.get("productDestId"));
        }
        return row;
    }

    private static JsonObject ticket(StubServer.Call c, String productId) {
        JsonObject seed = c.server.seed("ticket");
        JsonObject p = StubServer.find(seed.getAsJsonArray("products"), "productId", productId);
        if (p == null) return null;
        JsonObject cheapest = null;
        boolean today = false;
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!productId.equals(g.get("productId").getAsString())) continue;
            if (cheapest == null || g.get("price").getAsDouble() < cheapest.get("price").getAsDouble()) cheapest = g;
            boolean soldOutToday = false;
            for (JsonElement day : g.getAsJsonArray("soldOutDays")) soldOutToday |= day.getAsInt() == 0;
            today |= !soldOutToday && g.get("stock").getAsInt() > 0;
        }
        if (cheapest == null) return null;
        double price = cheapest.get("price").getAsDouble();
        JsonObject row = new JsonObject();
        row.add("productName", p.get("productName"));
        row.addProperty("middleImage", c.server.fileUrl(p.getAsJsonArray("images").get(0).getAsString()));
        row.addProperty("sellPrice", price);
        row.add("marketPrice", cheapest.get("marketPrice"));
        row.addProperty("commission", price * cheapest.get("commissionPercent").getAsDouble() / 100);
        row.addProperty("orderTodayAble", today);
        return row;
    }

    private static JsonObject seed(StubServer.Call c) {
        return c.server.seed("mine");
    }
}
