/*
 * Keeps travel and product intentions as JSON arrays in the customer seed, changed in place by the
 * handlers, and reads orders from the server's shared order map. register must run first, because
 * it rewrites visitInDays into a visitTime date string before the handlers are bound. Every read,
 * edit and delete goes through a lookup filtered by the logged-in user's userName. The login check
 * comes first because mine and person read c.user().userName directly. Lists are sorted by id
 * descending and bucketed by name/phone key in first-seen order, then flattened, paged and
 * regrouped, so a person split across two pages shows up as a group on each page. Expiry compares
 * yyyy-MM-dd strings, which sort in calendar order. The calendar sorts orders by visitTime, then
 * orderId, opens one day group per distinct visitTime on the page, and takes the CONTACT person as
 * the contact, or else the first person listed.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;

/**
 * Part of the server stand-in: the endpoints of the customer part (seed: stubs/server/seed/customer.json, see StubServer).
 *
 * <p>Every record belongs to the user who made it (userName) and only that user sees or changes it. Travel
 * intentions (travelIntentions: a customer, a destination, a visit date, 1-5 stars, a remark) and product intentions
 * (productIntentions: the same for one product, intentionType LINE for routes or TICKET / CRUISE for the
 * collections of the ticket and cruise pages, which also count as the mine part's collections). The seed gives
 * visit dates as visitInDays (from today), turned into yyyy-MM-dd when the server registers. New ids come from
 * {@link StubServer#nextId()}. Sex is kept as the app sends it: 1 / 2 (male / female) on the customer screens,
 * 0 / 1 on the collection screens.
 *
 * <p>The lists answer one person a group, the person's intentions under it, newest first; paging counts
 * intentions (the app's rows), so a person may go on on the next page. The collection list of a product splits
 * the intentions whose visit date has passed into the expired list.
 *
 * <p>The order calendar lists the user's orders that are not cancelled (shared {@link StubServer#orders}) by visit
 * day, optionally only those whose contact's name contains contactName.
 */
public final class CustomerApi {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private CustomerApi() {
    }

    public static void register(StubServer s) {
        JsonObject seed = s.seed("customer");
        for (String list : new String[]{"travelIntentions", "productIntentions"}) {
            for (JsonElement e : seed.getAsJsonArray(list)) {
                JsonObject i = e.getAsJsonObject();
                if (i.has("visitInDays")) i.addProperty("visitTime", StubServer.day(i.remove("visitInDays").getAsInt()));
            }
        }

        s.on("api.com.o2o.travelIntention.getTravelIntentionList", c -> {
            if (c.user() == null) return error(-1, "请先登录");
            return ok(groups(c, travels(c), "travelIntentionList", "travelIntentionResponses",
                    new String[]{"travelIntentionId", "destination", "intentionLabel", "visitTime", "remark"}));
        });
        s.on("api.com.o2o.travelIntention.getTravelIntentionById", c -> {
            JsonObject i = find(c, "travelIntentions", "travelIntentionId", c.param("TravelIntentionId"));
            return i == null ? error(-1, "出游意向不存在") : ok(pick(i, "intendedPersonName", "sex", "phoneNumber",
                    "destination", "visitTime", "remark", "intentionLabel"));
        });
        s.on("api.com.o2o.travelIntention.addTravelIntention", c -> {
            if (c.user() == null) return error(-1, "请先登录");
            String invalid = invalidPerson(c);
            if (invalid == null && c.param("destination", "").trim().isEmpty()) invalid = "请填写目的地";
            if (invalid != null) return error(-1, invalid);
            JsonObject i = person(c);
            i.addProperty("travelIntentionId", c.server.nextId());
            i.addProperty("destination", c.param("destination").trim());
            seed(c).getAsJsonArray("travelIntentions").add(i);
            return ok(true);
        });
        s.on("api.com.o2o.travelIntention.updateTravelIntention", c -> {
            JsonObject i = find(c, "travelIntentions", "travelIntentionId", c.param("travelIntentionId"));
            if (i == null) return error(-1, "出游意向不存在");
            update(c, i);
            return ok(true);
        });
        s.on("api.com.o2o.travelIntention.delTravelIntention", c ->
                remove(c, "travelIntentions", "travelIntentionId", c.param("travelIntentionId"))
                        ? ok(true) : error(-1, "出游意向不存在"));

        s.on("api.com.o2o.productIntention.getProductIntentionList", c -> {
            if (c.user() == null) return error(-1, "请先登录");
            return ok(groups(c, products(c, "LINE", null), "productTravelListVos", "productIntentionResponses",
                    new String[]{"productIntentionId", "productId", "productName", "intentionLabel", "visitTime", "remark"}));
        });
        s.on("api.com.o2o.productIntention.getProductIntentionById", c -> {
            JsonObject i = find(c, "productIntentions", "productIntentionId", c.param("productIntentionId"));
            return i == null ? error(-1, "产品意向不存在") : ok(pick(i, "productName", "intendedPersonName", "sex",
                    "phoneNumber", "visitTime", "remark", "intentionLabel"));
        });
        s.on("api.com.o2o.productIntention.addProductIntention", c -> {
            if (c.user() == null) return error(-1, "请先登录");
            String type = c.param("intentionType", "");
            String invalid = !"LINE".equals(type) && !"TICKET".equals(type) && !"CRUISE".equals(type) ? "意向类型不正确"
                    : c.param("productId", "").isEmpty() ? "缺少产品" : invalidPerson(c);
            if (invalid != null) return error(-1, invalid);
            JsonObject i = person(c);
            i.addProperty("productIntentionId", c.server.nextId());
            i.addProperty("intentionType", type);
            i.addProperty("productId", c.param("productId"));
            i.addProperty("productName", c.param("productName", ""));
            i.addProperty("categoryId", c.param("categoryId", ""));
            if (c.param("intentionTicketType") != null) i.addProperty("intentionTicketType", c.param("intentionTicketType"));
            i.addProperty("createTime", System.currentTimeMillis());
            seed(c).getAsJsonArray("productIntentions").add(i);
            return ok(true);
        });
        s.on("api.com.o2o.productIntention.updateProductIntention", c -> {
            JsonObject i = find(c, "productIntentions", "productIntentionId", c.param("productIntentionId"));
            if (i == null) return error(-1, "产品意向不存在");
            update(c, i);
            if (c.param("intentionTicketType") != null) i.addProperty("intentionTicketType", c.param("intentionTicketType"));
            return ok(true);
        });
        s.on("api.com.o2o.productIntention.delProductIntention", c ->
                remove(c, "productIntentions", "productIntentionId", c.param("productIntentionId"))
                        ? ok(true) : error(-1, "删除的产品收藏意向不存在"));
        s.on("api.com.o2o.productIntention.getTravelPeopleListByProductId", CustomerApi::productPeople);
        s.on("api.com.o2o.productIntention.getProductIntentionListByCount", CustomerApi::recentPeople);

        s.on("api.com.o2o.order.OrderCalendarList.getOrderCalendarList", CustomerApi::orderCalendar);
    }

    // ---- intentions

    /** The user's travel intentions whose person's name contains intendedPersonName, newest first. */
    private static List<JsonObject> travels(StubServer.Call c) {
        return mine(c, "travelIntentions", "travelIntentionId", c.param("intendedPersonName", ""));
    }

    /** The user's product intentions of the type (any when null) and product (any when null), newest first. */
    private static List<JsonObject> products(StubServer.Call c, String type, String productId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : mine(c, "productIntentions", "productIntentionId", c.param("intendedPersonName", ""))) {
            if ((type == null || type.equals(i.get("intentionType").getAsString()))
                    && (productId == null || productId.equals(i.get("productId").getAsString()))) out.add(i);
        }
        return out;
    }

    private static List<JsonObject> mine(StubServer.Call c, String list, String idName, String name) {
        List<JsonObject> out = new ArrayList<>();
        String userName = c.user().userName;
        for (JsonElement e : seed(c).getAsJsonArray(list)) {
            JsonObject i = e.getAsJsonObject();
            if (userName.equals(i.get("userName").getAsString()) && i.get("intendedPersonName").getAsString().contains(name.trim())) {
                out.add(i);
            }
        }
        out.sort((a, b) -> Long.compare(b.get(idName).getAsLong(), a.get(idName).getAsLong()));
        return out;
    }

    /**
     * One page (page, pageSize) of the intentions, the intentions of a person (name and phone) together in the
     * order the persons first come, each page grouped by person: {hasNextPage, groupsName: [{intendedPersonName,
     * sex, phoneNumber, itemsName: [fields...]}]}.
     */
    private static JsonObject groups(StubServer.Call c, List<JsonObject> intentions, String groupsName, String itemsName,
                                     String[] fields) {
        Map<String, List<JsonObject>> byPerson = new LinkedHashMap<>();
        for (JsonObject i : intentions) byPerson.computeIfAbsent(personKey(i), k -> new ArrayList<>()).add(i);
        JsonArray rows = new JsonArray();
        for (List<JsonObject> person : byPerson.values()) for (JsonObject i : person) rows.add(i);
        int page = Math.max(1, c.intParam("page", 1)), pageSize = Math.max(1, c.intParam("pageSize", 10));
        JsonArray groups = new JsonArray();
        JsonObject group = null;
        for (JsonElement e : StubServer.page(rows, page, pageSize)) {
            JsonObject i = e.getAsJsonObject();
            if (group == null || !personKey(i).equals(personKey(group))) {
                group = pick(i, "intendedPersonName", "sex", "phoneNumber");
                group.add(itemsName, new JsonArray());
                groups.add(group);
            }
            group.getAsJsonArray(itemsName).add(pick(i, fields));
        }
        JsonObject data = new JsonObject();
        data.addProperty("hasNextPage", StubServer.hasNextPage(rows, page, pageSize));
        data.add(groupsName, groups);
        return data;
    }

    private static String personKey(JsonObject i) {
        return i.get("intendedPersonName").getAsString() + "/" + i.get("phoneNumber").getAsString();
    }

    /** The customers who collected a product: {hasNextPage, productTravelPeopleVoList, ...ExpireNumber, ...ExpireList}. */
    private static JsonObject productPeople(StubServer.Call c) {
        if (c.user() == null) return error(-1, "请先登录");
        String type = c.param("intentionType", "");
        String today = StubServer.day(0);
        JsonArray current = new JsonArray(), expired = new JsonArray();
        for (JsonObject i : products(c, type.isEmpty() ? null : type, c.param("productId", ""))) {
            JsonObject vo = collect(i);
            String visit = i.get("visitTime").getAsString();
            if (visit.matches("\\d{4}-\\d{2}-\\d{2}") && visit.compareTo(today) < 0) expired.add(vo);
            else current.add(vo);
        }
        int page = Math.max(1, c.intParam("page", 1)), pageSize = Math.max(1, c.intParam("pageSize", 10));
        JsonObject data = new JsonObject();
        data.addProperty("hasNextPage", StubServer.hasNextPage(current, page, pageSize));
        data.add("productTravelPeopleVoList", StubServer.page(current, page, pageSize));
        data.addProperty("productTravelPeopleVoExpireNumber", String.valueOf(expired.size()));
        data.add("productTravelPeopleVoExpireList", expired);
        return ok(data);
    }

    /** The persons of the user's latest collections of a type (once each), for the add page's companion chips. */
    private static JsonObject recentPeople(StubServer.Call c) {
        if (c.user() == null) return error(-1, "请先登录");
        int pageSize = Math.max(1, c.intParam("pageSize", 3));
        Map<String, JsonObject> persons = new LinkedHashMap<>();
        for (JsonObject i : products(c, c.param("intentionType", ""), null)) {
            if (persons.size() < pageSize) persons.putIfAbsent(i.get("phoneNumber").getAsString(), collect(i));
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : persons.values()) list.add(p);
        JsonObject data = new JsonObject();
        data.add("productTravelListVos", list);
        return ok(data);
    }

    private static JsonObject collect(JsonObject i) {
        return pick(i, "productIntentionId", "intendedPersonName", "phoneNumber", "intentionLabel", "sex", "remark",
                "visitTime", "intentionTicketType", "productName", "categoryId", "intentionType");
    }

    /** The intention of the id in the list, when it belongs to the call's user. */
    private static JsonObject find(StubServer.Call c, String list, String idName, String id) {
        if (c.user() == null || id == null) return null;
        for (JsonElement e : seed(c).getAsJsonArray(list)) {
            JsonObject i = e.getAsJsonObject();
            if (i.get(idName).getAsString().equals(id.trim()) && c.user().userName.equals(i.get("userName").getAsString())) {
                return i;
            }
        }
        return null;
    }

    private static boolean remove(StubServer.Call c, String list, String idName, String id) {
        JsonObject i = find(c, list, idName, id);
        if (i == null) return false;
        for (Iterator<JsonElement> it = seed(c).getAsJsonArray(list).iterator(); it.hasNext(); ) {
            if (it.next() == i) it.remove();
        }
        return true;
    }

    /** A new intention of the call's user with the person's fields of the add form. */
    private static JsonObject person(StubServer.Call c) {
        JsonObject i = new JsonObject();
        i.addProperty("userName", c.user().userName);
        i.addProperty("intendedPersonName", c.param("intendedPersonName").trim());
        i.addProperty("sex", c.intParam("sex", 0));
        i.addProperty("phoneNumber", c.param("intentionPhoneNumber").trim());
        update(c, i);
        return i;
    }

    /** What an edit may change: stars, visit date, remark. */
    private static void update(StubServer.Call c, JsonObject i) {
        i.addProperty("intentionLabel", c.intParam("intentionLabel", 0));
        i.addProperty("visitTime", c.param("visitTime", ""));
        i.addProperty("remark", c.param("remark", ""));
    }

    private static String invalidPerson(StubServer.Call c) {
        if (c.param("intendedPersonName", "").trim().isEmpty()) return "请填写意向人姓名";
        if (!c.param("intentionPhoneNumber", "").trim().matches("1\\d{10}")) return "请正确填写手机号码";
        if (c.param("visitTime", "").isEmpty()) return "请选择出游时间";
        return null;
    }

    // ---- order calendar

    private static JsonObject orderCalendar(StubServer.Call c) {
        StubServer.User user = c.user();
        if (user == null) return error(-1, "请先登录");
        String name = c.param("contactName", "").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : c.server.orders.values()) {
            if (user.userName.equals(o.get("userName").getAsString()) && !"BE_CANCLE".equals(o.get("viewOrderStatus").getAsString())
                    && contact(o, "fullName").contains(name)) {
                found.add(o);
            }
        }
        found.sort((a, b) -> a.get("visitTime").getAsLong() != b.get("visitTime").getAsLong()
                ? Long.compare(a.get("visitTime").getAsLong(), b.get("visitTime").getAsLong())
                : Long.compare(a.get("orderId").getAsLong(), b.get("orderId").getAsLong()));
        JsonArray all = new JsonArray();
        for (JsonObject o : found) all.add(o);
        int page = Math.max(1, c.intParam("page", 1)), pageSize = Math.max(1, c.intParam("pageSize", 10));
        JsonArray days = new JsonArray();
        JsonObject day = null;
        for (JsonElement e : StubServer.page(all, page, pageSize)) {
            JsonObject o = e.getAsJsonObject();
            long visit = o.get("visitTime").getAsLong();
            if (day == null || day.get("visitTime").getAsLong() != visit) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(visit);
                day = new JsonObject();
                day.addProperty("visitTime", visit);
                day.addProperty("monthZhDay", new SimpleDateFormat("M月d日", Locale.CHINA).format(cal.getTime()));
                day.addProperty("weekZhDay", WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1]);
                day.add("baseVos", new JsonArray());
                days.add(day);
            }
            JsonObject vo = new JsonObject();
            vo.add("orderId", o.get("orderId"));
            vo.addProperty("ContactName", contact(o, "fullName"));
            vo.addProperty("ContactNumber", contact(o, "mobile"));
            JsonObject dest = new JsonObject();
            dest.add("destName", o.get("productName"));
            vo.add("clientDestVo", dest);
            vo.add("categoryCode", o.get("categoryCode"));
            vo.add("fatherCategoryCode", o.get("fatherCategoryCode"));
            vo.addProperty("categoryName", categoryName(o.get("fatherCategoryCode").getAsString()));
            vo.addProperty("visitTime", visit);
            day.getAsJsonArray("baseVos").add(vo);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", all.size());
        data.addProperty("hasNext", StubServer.hasNextPage(all, page, pageSize));
        data.add("list", days);
        return ok(data);
    }

    /** A field of the order's contact (the first traveller when it names none), or "". */
    private static String contact(JsonObject o, String field) {
        JsonObject found = null;
        if (o.has("orderPersonList")) {
            for (JsonElement e : o.getAsJsonArray("orderPersonList")) {
                JsonObject p = e.getAsJsonObject();
                if (found == null || "CONTACT".equals(p.get("personType").getAsString()) && !"CONTACT".equals(found.get("personType").getAsString())) {
                    found = p;
                }
            }
        }
        return found != null && found.has(field) ? found.get(field).getAsString() : "";
    }

    private static String categoryName(String fatherCategoryCode) {
        switch (fatherCategoryCode) {
            case "CATEGORY_TICKET":
                return "门票";
            case "CATEGORY_CRUISE":
                return "邮轮";
            default:
                return "线路";
        }
    }

    // ---- helpers

    private static JsonObject pick(JsonObject from, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            if (from.has(f)) out.add(f, from.get(f));
        }
        return out;
    }

    private static JsonObject seed(StubServer.Call c) {
        return c.server.seed("customer");
    }
}
