/*
 * register binds six request names to handlers, and each handler starts from items(), which
 * rebuilds one Item per holiday route, ticket and cruise on every call, with its searchable text,
 * lowest price, commission and next date. The route, ticket and cruise lists take find's keyword
 * matches of one kind and build their filter groups from that whole set. Only then do they drop
 * the items that the request's filter parameters reject, so the groups follow the keyword and not
 * the filters already chosen. answer then sorts, pages and wraps the rows. Only categories changes
 * state: countHotWord raises or adds a count in place in the search seed's hotWords array, and
 * hotWords later sorts that array by count.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;

/**
 * Part of the server stand-in: the endpoints of the search part (seed: stubs/server/seed/search.json, see StubServer).
 *
 * <p>It searches the products the other parts seed: the route products of holiday.json, the tickets of ticket.json and
 * the cruises of ship.json, so an id found here opens in their detail pages. A product matches a keyword when its
 * name, departure, destination, category, scenic spots, tags or ports contain it (an empty keyword matches all).
 * search.json holds what only the search knows: the hot words with a start count (every category search of a keyword
 * counts one more), the place words offered as suggestions, the destination names of the routes' productDestId, the
 * category tabs, the sort and day choices and the price ranges. Lists are filtered, sorted and paged on every call;
 * the filter groups are worked out from the products the keyword finds.
 */
public final class SearchApi {

    private static final String SHIP = "SHIP";
    private static final String TICKET = "TICKET";

    private SearchApi() {
    }

    public static void register(StubServer s) {
        s.on("/O2oStore/getHotwordRecommend", c -> hotWords(c));
        s.on("api.com.o2o.home.homeSearch", c -> suggest(c));
        s.on("api.com.route.o2o.search.searchAllCategory", c -> categories(c));
        s.on("api.com.route.o2o.search.searchRoute", c -> routes(c));
        s.on("api.com.ticket.o2o.search.searchTicket", c -> tickets(c));
        s.on("api.com.curise.o2o.search.searchCurise", c -> ships(c));
    }

    /** One product of any part as the search sees it. */
    private static final class Item {
        String kind;
        JsonObject src;
        final StringBuilder text = new StringBuilder();
        /** Lowest price and its commission, yuan. */
        double price;
        double commission;
        /** The next departure, yyyy-MM-dd, or null. */
        String date;
        /** What a ticket row shows beyond the seed's product (see ticketInfo). */
        JsonObject info;

        boolean matches(String keyword) {
            return keyword.isEmpty() || text.toString().toLowerCase(Locale.ROOT).contains(keyword);
        }
    }

    // ---- hot words, suggestions, categories

    private static JsonObject hotWords(StubServer.Call c) {
        List<JsonObject> words = objects(seed(c).getAsJsonArray("hotWords"));
        words.sort(Comparator.comparingInt((JsonObject w) -> w.get("count").getAsInt()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject w : words.subList(0, Math.min(words.size(), seed(c).get("hotWordCount").getAsInt()))) {
            JsonObject o = new JsonObject();
            o.add("name", w.get("name"));
            list.add(o);
        }
        JsonObject datas = new JsonObject();
        datas.add("recommendList", list);
        return StubServer.okDatas(datas);
    }

    /**
     * Place words, category names and product names holding the keyword (a place word also when its pinyin starts
     * with it), each finding something; the first place word comes with its counts per category.
     */
    private static JsonObject suggest(StubServer.Call c) {
        String keyword = keyword(c);
        if (keyword.isEmpty()) return error(-1, "请输入搜索内容");
        List<Item> items = items(c);
        int max = seed(c).get("suggestCount").getAsInt();
        JsonArray words = new JsonArray();
        JsonObject match = null;
        for (JsonObject place : objects(seed(c).getAsJsonArray("places"))) {
            String word = place.get("word").getAsString();
            if (!word.toLowerCase(Locale.ROOT).contains(keyword) && !place.get("pinYin").getAsString().startsWith(keyword)) continue;
            JsonArray counts = recommendWords(c, items, word);
            if (counts.size() == 0 || words.size() == max) continue;
            JsonObject w = place.deepCopy();
            w.addProperty("keyWordAttr", "PLACE");
            words.add(w);
            if (match == null) {
                match = w.deepCopy();
                match.add("recommendWordsList", counts);
            }
        }
        for (Map.Entry<JsonObject, Integer> e : counts(c, items, keyword).entrySet()) {
            String name = e.getKey().get("name").getAsString();
            if (words.size() < max && name.toLowerCase(Locale.ROOT).contains(keyword)) {
                JsonObject w = new JsonObject();
                w.addProperty("word", name);
                w.addProperty("keyWordAttr", e.getKey().get("code").getAsString());
                words.add(w);
            }
        }
        for (Item item : items) {
            String name = item.src.get("productName").getAsString();
            if (words.size() < max && name.toLowerCase(Locale.ROOT).contains(keyword)) {
                JsonObject w = new JsonObject();
                w.addProperty("word", name);
                w.addProperty("keyWordAttr", item.kind);
                words.add(w);
            }
        }
        if (words.size() == 0) return error(-1, "没有找到与“" + c.param("keyword").trim() + "”相关的内容");
        JsonObject d = new JsonObject();
        d.add("wordList", words);
        d.add("matchResult", match);
        return ok(d);
    }

    private static JsonArray recommendWords(StubServer.Call c, List<Item> items, String word) {
        JsonArray out = new JsonArray();
        for (Map.Entry<JsonObject, Integer> e : counts(c, items, word.toLowerCase(Locale.ROOT)).entrySet()) {
            JsonObject r = new JsonObject();
            r.add("type", e.getKey().get("code"));
            r.addProperty("num", "" + e.getValue());
            r.addProperty("completedWord", word + e.getKey().get("name").getAsString());
            out.add(r);
        }
        return out;
    }

    /** The category tabs that find something for the keyword, in the seed's order; the keyword counts as searched. */
    private static JsonObject categories(StubServer.Call c) {
        String keyword = keyword(c);
        countHotWord(c, c.param("keyword", "").trim());
        JsonArray list = new JsonArray();
        for (Map.Entry<JsonObject, Integer> e : counts(c, items(c), keyword).entrySet()) {
            JsonObject o = e.getKey().deepCopy();
            o.addProperty("count", "" + e.getValue());
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("firstType", list.size() == 0 ? null : list.get(0).getAsJsonObject().get("code"));
        d.add("dataList", list);
        return ok(d);
    }

    private static Map<JsonObject, Integer> counts(StubServer.Call c, List<Item> items, String keyword) {
        Map<JsonObject, Integer> out = new LinkedHashMap<>();
        for (JsonObject category : objects(seed(c).getAsJsonArray("categories"))) {
            int n = 0;
            for (Item item : items) {
                if (item.kind.equals(category.get("code").getAsString()) && item.matches(keyword)) n++;
            }
            if (n > 0) out.put(category, n);
        }
        return out;
    }

    private static void countHotWord(StubServer.Call c, String word) {
        if (word.isEmpty()) return;
        JsonArray hot = seed(c).getAsJsonArray("hotWords");
        for (JsonObject w : objects(hot)) {
            if (w.get("name").getAsString().equals(word)) {
                w.addProperty("count", w.get("count").getAsInt() + 1);
                return;
            }
        }
        JsonObject w = new JsonObject();
        w.addProperty("name", word);
        w.addProperty("count", 1);
        hot.add(w);
    }

    // ---- route list

    private static JsonObject routes(StubServer.Call c) {
        List<Item> found = find(c, c.param("routeType", ""));
        JsonArray conditions = sorts(c, "routeSorts");
        conditions.add(group("游玩天数", present(seed(c).getAsJsonArray("routeDays"), found, (i, code) -> anyDays(i, code)), false));
        Map<String, String> dests = new TreeMap<>(), scenics = new TreeMap<>(), months = new TreeMap<>(), topics = new TreeMap<>(),
                departures = new TreeMap<>();
        for (Item i : found) {
            dests.put(i.src.get("productDestId").getAsString(), destName(c, i));
            for (JsonObject s : scenics(i)) scenics.put(s.get("id").getAsString(), s.get("name").getAsString());
            for (String date : routeDates(i)) months.put(date.substring(0, 7), month(date));
            for (JsonObject t : objects(i.src.getAsJsonArray("tags"))) topics.put(t.get("name").getAsString(), t.get("name").getAsString());
            departures.put(i.src.get("departure").getAsString(), i.src.get("departure").getAsString());
        }
        conditions.add(group("包含地区", values(dests), true));
        conditions.add(group("景点", values(scenics), true));
        conditions.add(group("出发月份", values(months), true));
        conditions.add(group("主题", values(topics), true));
        conditions.add(group("价格范围", present(seed(c).getAsJsonArray("priceRanges"), found, (i, code) -> inRange(i.price, code)), true));
        conditions.add(group("出发地", values(departures), true));

        found.removeIf(i -> !is(c, "destId", i.src.get("productDestId").getAsString())
                || !c.param("viewPiont", "").isEmpty() && !hasScenic(i, c.param("viewPiont"))
                || !c.param("startMonths", "").isEmpty() && !hasMonth(i, c.param("startMonths"))
                || !c.param("subjectId", "").isEmpty() && !hasTag(i, c.param("subjectId"))
                || !c.param("price", "").isEmpty() && !inRange(i.price, c.param("price"))
                || !is(c, "districtId", i.src.get("departure").getAsString())
                || !c.param("routeNum", "").isEmpty() && !anyDays(i, c.param("routeNum")));
        return answer(c, found, "routeList", SearchApi::routeRow, "conditionsList", conditions);
    }

    private static JsonObject routeRow(StubServer.Call c, Item i) {
        JsonObject p = i.src;
        JsonObject r = new JsonObject();
        for (String k : new String[]{"productId", "productName", "productDestId"}) r.add(k, p.get(k));
        r.addProperty("middleImage", c.server.fileUrl(p.getAsJsonArray("banners").get(0).getAsString()));
        r.addProperty("sellPrice", i.price);
        r.addProperty("commission", i.commission);
        r.addProperty("commissionDesc", p.get("incomeName").getAsString());
        r.addProperty("visitDay", i.date);
        r.addProperty("firstDistrictName", p.get("departure").getAsString());
        r.addProperty("destDistrictName", destName(c, i));
        JsonObject first = p.getAsJsonArray("lineRoutes").get(0).getAsJsonObject();
        r.addProperty("checkInInfo", first.get("routeNum").getAsString() + "天" + first.get("stayNum").getAsString() + "晚");
        StringBuilder topic = new StringBuilder();
        for (JsonObject t : objects(p.getAsJsonArray("tags"))) topic.append(topic.length() == 0 ? "" : " ").append(t.get("name").getAsString());
        r.addProperty("topic", topic.toString());
        r.addProperty("isRecommend", "0");
        return r;
    }

    // ---- ticket list

    private static JsonObject tickets(StubServer.Call c) {
        List<Item> found = find(c, TICKET);
        JsonArray conditions = sorts(c, "ticketSorts");
        JsonArray today = new JsonArray();
        today.add(value("todayTicketFlag=1", "今日可订"));
        conditions.add(group("今日出游", today, false));
        Map<String, String> cities = new TreeMap<>(), spots = new TreeMap<>(), kinds = new TreeMap<>();
        for (Item i : found) {
            cities.put("cityName=" + i.info.get("cityName").getAsString(), i.info.get("cityName").getAsString());
            spots.put("destName=" + i.src.get("destName").getAsString(), i.src.get("destName").getAsString());
            for (JsonElement kind : i.info.getAsJsonArray("itemNames")) kinds.put("itemName=" + kind.getAsString(), kind.getAsString());
        }
        conditions.add(group("城市", values(cities), true));
        conditions.add(group("景点", values(spots), true));
        conditions.add(group("票种", values(kinds), true));

        found.removeIf(i -> "1".equals(c.param("todayTicketFlag")) && !i.info.get("orderTodayAble").getAsBoolean()
                || !is(c, "cityName", i.info.get("cityName").getAsString()) || !is(c, "destName", i.src.get("destName").getAsString())
                || !c.param("itemName", "").isEmpty() && !i.info.getAsJsonArray("itemNames").contains(new JsonPrimitive(c.param("itemName"))));
        return answer(c, found, "tickList", SearchApi::ticketRow, "conditionsVOs", conditions);
    }

    private static JsonObject ticketRow(StubServer.Call c, Item i) {
        JsonObject r = i.info.deepCopy();
        r.remove("itemNames");
        for (String k : new String[]{"productId", "productName", "address"}) r.add(k, i.src.get(k));
        r.addProperty("middleImage", c.server.fileUrl(i.src.getAsJsonArray("images").get(0).getAsString()));
        r.addProperty("sellPrice", i.price);
        r.addProperty("commission", i.commission);
        r.addProperty("commissionDesc", "佣金");
        // The app sends no position, so there is no distance (the row shows the province instead).
        r.addProperty("juli", "");
        return r;
    }

    // ---- cruise list

    private static JsonObject ships(StubServer.Call c) {
        List<Item> found = find(c, SHIP);
        JsonArray conditions = sorts(c, "shipSorts");
        JsonArray months = new JsonArray();
        Calendar cal = Calendar.getInstance();
        for (int n = 0; n < seed(c).get("shipMonths").getAsInt(); n++, cal.add(Calendar.MONTH, 1)) {
            String month = String.format(Locale.ROOT, "%tY-%<tm", cal);
            boolean sails = false;
            for (Item i : found) sails |= !shipDates(i, month).isEmpty();
            JsonObject v = value("leaveMonth=" + month, month(month + "-01") + (sails ? "" : "(无航期)"));
            months.add(v);
        }
        conditions.add(group("开船日期", months, true));
        Map<String, String> ports = new TreeMap<>(), brands = new TreeMap<>(), days = new TreeMap<>(), through = new TreeMap<>();
        for (Item i : found) {
            List<String> stops = ports(i);
            ports.put("departurePort=" + stops.get(0), stops.get(0));
            for (String stop : stops) {
                if (!stop.equals(stops.get(0))) through.put("port=" + stop, stop);
            }
            brands.put("cruiseName=" + i.src.get("cruiseProductName").getAsString(), i.src.get("cruiseProductName").getAsString());
            String n = i.src.getAsJsonObject("lineRoute").get("days").getAsString();
            days.put("days=" + n, n + "天");
        }
        conditions.add(group("出发港口", values(ports), true));
        conditions.add(group("邮轮品牌", values(brands), true));
        conditions.add(group("行程天数", values(days), true));
        conditions.add(group("途经港口", values(through), true));

        found.removeIf(i -> !c.param("leaveMonth", "").isEmpty() && shipDates(i, c.param("leaveMonth")).isEmpty()
                || !is(c, "departurePort", ports(i).get(0))
                || !is(c, "cruiseName", i.src.get("cruiseProductName").getAsString())
                || !is(c, "days", i.src.getAsJsonObject("lineRoute").get("days").getAsString())
                || !c.param("port", "").isEmpty() && !ports(i).subList(1, ports(i).size()).contains(c.param("port")));
        JsonObject out = answer(c, found, "shipList", SearchApi::shipRow, "conditionsList", conditions);
        out.getAsJsonObject("data").addProperty("totalShipSearch", found.size());
        return out;
    }

    private static JsonObject shipRow(StubServer.Call c, Item i) {
        JsonObject p = i.src;
        JsonObject r = new JsonObject();
        r.addProperty("productId", p.get("productId").getAsString());
        r.add("productName", p.get("productName"));
        r.addProperty("shipPrdType", SHIP);
        r.add("routeCompany", p.get("cruiseProductName"));
        r.addProperty("imageUrl", c.server.fileUrl(p.getAsJsonArray("images").get(0).getAsString()));
        List<String> dates = shipDates(i, c.param("leaveMonth", ""));
        r.addProperty("leaveTime", dates.isEmpty() ? "" : "(" + dates.get(0).substring(5, 7) + "月" + dates.get(0).substring(8) + "日出发)");
        List<String> stops = ports(i);
        r.addProperty("departure", stops.get(0));
        r.addProperty("throughPort", String.join("-", stops));
        int days = p.getAsJsonObject("lineRoute").get("days").getAsInt();
        r.addProperty("days", days + "天" + (days - 1) + "晚");
        r.addProperty("price", i.price);
        r.addProperty("commissionValueYuan", yuan(i.commission));
        r.add("commissionDesc", p.get("commissionDesc"));
        return r;
    }

    // ---- the products of the other parts

    private static List<Item> items(StubServer.Call c) {
        List<Item> out = new ArrayList<>();
        for (JsonObject p : objects(c.server.seed("holiday").getAsJsonArray("products"))) {
            Item i = item(routeType(c, p), p, p.get("productName"), p.get("departure"), p.get("categoryName"));
            i.text.append(' ').append(destName(c, i));
            for (JsonObject s : scenics(i)) i.text.append(' ').append(s.get("name").getAsString());
            for (JsonObject t : objects(p.getAsJsonArray("tags"))) i.text.append(' ').append(t.get("name").getAsString());
            long fen = HomeApi.lowest(p, false);
            i.price = fen / 100.0;
            i.commission = HomeApi.commission(p, false, fen) / 100.0;
            List<String> dates = routeDates(i);
            i.date = dates.isEmpty() ? null : dates.get(0);
            out.add(i);
        }
        JsonObject tickets = c.server.seed("ticket");
        for (JsonObject p : objects(tickets.getAsJsonArray("products"))) {
            Item i = item(TICKET, p, p.get("productName"), p.get("address"), p.get("destName"));
            ticketInfo(i, tickets.getAsJsonArray("goods"));
            out.add(i);
        }
        for (JsonObject p : objects(c.server.seed("ship").getAsJsonArray("packages"))) {
            Item i = item(SHIP, p, p.get("productName"), p.get("cruiseProductName"));
            for (String port : ports(i)) i.text.append(' ').append(port);
            long fen = HomeApi.lowest(p, true);
            i.price = fen / 100.0;
            i.commission = HomeApi.commission(p, true, fen) / 100.0;
            List<String> dates = shipDates(i, "");
            i.date = dates.isEmpty() ? null : dates.get(0);
            out.add(i);
        }
        for (JsonObject category : objects(seed(c).getAsJsonArray("categories"))) {
            for (Item i : out) {
                if (i.kind.equals(category.get("code").getAsString())) i.text.append(' ').append(category.get("name").getAsString());
            }
        }
        return out;
    }

    /**
     * The ticket's lowest weekday price among its goods (with that goods' market price and commission), its tag names,
     * the kinds of its goods groups, province and city (from the address), and whether a goods sells today's tickets.
     */
    private static void ticketInfo(Item i, JsonArray goods) {
        JsonObject info = new JsonObject();
        String address = i.src.get("address").getAsString();
        int province = address.indexOf('省'), city = address.indexOf('市');
        info.addProperty("provinceName", province < 0 ? "" : address.substring(0, province));
        info.addProperty("cityName", city < 0 ? "" : address.substring(province + 1, city));
        JsonArray tags = new JsonArray(), kinds = new JsonArray();
        boolean today = false;
        JsonObject cheapest = null;
        for (JsonObject g : objects(goods)) {
            if (!g.get("productId").getAsString().equals(i.src.get("productId").getAsString())) continue;
            if (cheapest == null || g.get("price").getAsDouble() < cheapest.get("price").getAsDouble()) cheapest = g;
            for (JsonObject t : objects(g.getAsJsonArray("tags"))) {
                if (!tags.contains(t.get("name"))) tags.add(t.get("name"));
                today |= t.get("tagType").getAsString().equals("today") && !g.getAsJsonArray("soldOutDays").contains(new JsonPrimitive(0));
            }
        }
        for (JsonObject group : objects(i.src.getAsJsonArray("groups"))) kinds.add(group.get("itemName"));
        info.add("tagNames", tags);
        info.add("itemNames", kinds);
        info.addProperty("orderTodayAble", today);
        i.text.append(' ').append(info.get("cityName").getAsString());
        for (JsonElement kind : kinds) i.text.append(' ').append(kind.getAsString());
        if (cheapest != null) {
            i.price = cheapest.get("price").getAsDouble();
            i.commission = Math.round(i.price * cheapest.get("commissionPercent").getAsDouble()) / 100.0;
            info.add("marketPrice", cheapest.get("marketPrice"));
        }
        i.info = info;
    }

    private static Item item(String kind, JsonObject src, JsonElement... texts) {
        Item i = new Item();
        i.kind = kind;
        i.src = src;
        for (JsonElement t : texts) {
            if (t != null && !t.isJsonNull()) i.text.append(' ').append(t.getAsString());
        }
        return i;
    }

    /** The products of one category that the keyword finds. */
    private static List<Item> find(StubServer.Call c, String kind) {
        List<Item> out = new ArrayList<>();
        for (Item i : items(c)) {
            if (i.kind.equals(kind) && i.matches(keyword(c))) out.add(i);
        }
        return out;
    }

    /** The route category whose name the product's category name holds (跟团游, 当地游, ...), else GROUP. */
    private static String routeType(StubServer.Call c, JsonObject p) {
        String name = p.get("categoryName").getAsString();
        for (JsonObject category : objects(seed(c).getAsJsonArray("categories"))) {
            if (name.contains(category.get("name").getAsString())) return category.get("code").getAsString();
        }
        return "GROUP";
    }

    private static String destName(StubServer.Call c, Item i) {
        JsonElement name = seed(c).getAsJsonObject("destinations").get(i.src.get("productDestId").getAsString());
        return name == null ? "" : name.getAsString();
    }

    private static List<JsonObject> scenics(Item i) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : objects(i.src.getAsJsonArray("lineRoutes"))) {
            for (JsonObject day : objects(r.getAsJsonArray("days"))) {
                if (day.has("SCENIC")) out.addAll(objects(day.getAsJsonArray("SCENIC")));
            }
        }
        return out;
    }

    /** The group dates of all line routes, earliest first. */
    private static List<String> routeDates(Item i) {
        List<String> out = new ArrayList<>();
        for (JsonObject r : objects(i.src.getAsJsonArray("lineRoutes"))) {
            for (JsonObject g : objects(r.getAsJsonArray("groups"))) out.add(StubServer.day(g.get("inDays").getAsInt()));
        }
        out.sort(null);
        return out;
    }

    /** Sailing dates from today on, within month (yyyy-MM) unless it is empty. */
    private static List<String> shipDates(Item i, String month) {
        List<String> out = new ArrayList<>();
        String today = StubServer.day(0);
        for (JsonObject g : objects(i.src.getAsJsonArray("groupDates"))) {
            String date = g.get("groupDate").getAsString();
            if (date.compareTo(today) >= 0 && date.startsWith(month)) out.add(date);
        }
        out.sort(null);
        return out;
    }

    /** The ports a cruise calls at, the departure first. */
    private static List<String> ports(Item i) {
        List<String> out = new ArrayList<>();
        for (JsonObject day : objects(i.src.getAsJsonArray("shipDetail"))) {
            String port = day.get("destination").getAsString();
            if (!port.equals("海上巡游") && (out.isEmpty() || !out.get(out.size() - 1).equals(port))) out.add(port);
        }
        return out;
    }

    private static boolean hasScenic(Item i, String id) {
        for (JsonObject s : scenics(i)) {
            if (s.get("id").getAsString().equals(id)) return true;
        }
        return false;
    }

    private static boolean hasMonth(Item i, String month) {
        for (String date : routeDates(i)) {
            if (date.startsWith(month)) return true;
        }
        return false;
    }

    private static boolean hasTag(Item i, String name) {
        for (JsonObject t : objects(i.src.getAsJsonArray("tags"))) {
            if (t.get("name").getAsString().equals(name)) return true;
        }
        return false;
    }

    /** Whether a line route lasts from-to days (both included). */
    private static boolean anyDays(Item i, String range) {
        String[] ends = range.split("-");
        for (JsonObject r : objects(i.src.getAsJsonArray("lineRoutes"))) {
            int days = r.get("routeNum").getAsInt();
            if (ends.length == 2 && days >= Integer.parseInt(ends[0]) && days <= Integer.parseInt(ends[1])) return true;
        }
        return false;
    }

    /** from <= value < to for "from-to". */
    private static boolean inRange(double value, String range) {
        String[] ends = range.split("-");
        return ends.length == 2 && value >= Double.parseDouble(ends[0]) && value < Double.parseDouble(ends[1]);
    }

    // ---- lists

    private static void sort(List<Item> list, String sort) {
        switch (sort) {
            case "PRICE_ASC":
                list.sort(Comparator.comparingDouble(i -> i.price));
                break;
            case "PRICE_DESC":
                list.sort(Comparator.comparingDouble((Item i) -> i.price).reversed());
                break;
            case "COMMISSION_DESC":
                list.sort(Comparator.comparingDouble((Item i) -> i.commission).reversed());
                break;
            case "DATE_ASC":
                list.sort(Comparator.comparing((Item i) -> i.date, Comparator.nullsLast(Comparator.naturalOrder())));
                break;
            default:
                break;
        }
    }

    private interface Row {
        JsonObject of(StubServer.Call c, Item i);
    }

    /**
     * Sorts what the filters kept and answers the page asked for as rowsKey, with the filter groups under conditionsKey.
     * Commissions are for staff: they are offered to a signed-in caller when the page has any.
     */
    private static JsonObject answer(StubServer.Call c, List<Item> list, String rowsKey, Row row, String conditionsKey, JsonArray conditions) {
        sort(list, c.param("sort", ""));
        int size = Math.max(1, c.intParam("pageSize", 10));
        int from = Math.max(0, (c.intParam("pageNum", 1) - 1) * size);
        JsonArray rows = new JsonArray();
        boolean commission = false;
        for (Item i : list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))) {
            rows.add(row.of(c, i));
            commission |= i.commission > 0;
        }
        JsonObject d = new JsonObject();
        d.addProperty("isLastPage", from + size >= list.size());
        d.addProperty("haveData", list.isEmpty() ? "N" : "Y");
        d.addProperty("hasCommission", commission && c.user() != null);
        d.add(rowsKey, rows);
        d.add(conditionsKey, conditions);
        JsonObject out = ok(d);
        if (rows.size() == 0) out.addProperty("message", "没有找到符合条件的产品");
        return out;
    }

    /** The filter groups, the sort choices of the seed's key first. */
    private static JsonArray sorts(StubServer.Call c, String key) {
        JsonArray conditions = new JsonArray();
        conditions.add(group("排序", seed(c).getAsJsonArray(key), false));
        return conditions;
    }

    /** A filter group, led by 不限 (empty code, which clears the group) when any is set. */
    private static JsonObject group(String type, JsonArray values, boolean any) {
        JsonArray list = new JsonArray();
        if (any) list.add(value("", "不限"));
        list.addAll(values.deepCopy());
        for (JsonElement v : list) v.getAsJsonObject().addProperty("conditionsType", type);
        JsonObject g = new JsonObject();
        g.addProperty("conditionsType", type);
        g.add("conditionsList", list);
        return g;
    }

    private static JsonObject value(String code, String value) {
        JsonObject v = new JsonObject();
        v.addProperty("code", code);
        v.addProperty("value", value);
        return v;
    }

    private static JsonArray values(Map<String, String> byCode) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, String> e : byCode.entrySet()) out.add(value(e.getKey(), e.getValue()));
        return out;
    }

    private interface Test {
        boolean holds(Item i, String code);
    }

    /** The choices (the empty code always) that some found product meets. */
    private static JsonArray present(JsonArray choices, List<Item> found, Test test) {
        JsonArray out = new JsonArray();
        for (JsonObject v : objects(choices)) {
            boolean any = v.get("code").getAsString().isEmpty();
            for (Item i : found) any |= test.holds(i, v.get("code").getAsString());
            if (any) out.add(v);
        }
        return out;
    }

    /** Whether the param is unset or equals value. */
    private static boolean is(StubServer.Call c, String param, String value) {
        return c.param(param, "").isEmpty() || c.param(param).equals(value);
    }

    // ---- small helpers

    private static JsonObject seed(StubServer.Call c) {
        return c.server.seed("search");
    }

    private static String keyword(StubServer.Call c) {
        return c.param("keyword", "").trim().toLowerCase(Locale.ROOT);
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** yyyy-MM-dd as 2027年01月. */
    private static String month(String date) {
        return date.substring(0, 4) + "年" + date.substring(5, 7) + "月";
    }

    private static String yuan(double value) {
        return value == Math.floor(value) ? "" + (long) value : String.format(Locale.ROOT, "%.2f", value);
    }
}
