package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the server stand-in: the endpoints of the ship part (seed: stubs/server/seed/ship.json, see StubServer).
 *
 * <p>Cruise packages with their sailing dates, cabin goods (prices in fen per person: fstPrice for the first and
 * second person of a room, secPrice / childPrice for a third or fourth adult / child, gapPrice for a room taken by
 * one person), add-ons, insurance and the ship's introduction. Prices are worked out from the seed; created orders
 * go to the shared order store and take their rooms from the goods' stock of that date.
 */
public final class ShipApi {

    private ShipApi() {
    }

    public static void register(StubServer s) {
        s.on("api.com.o2o.cruise.getPackagedCruiseDetail", c -> pkgDetail(c));
        s.on("api.com.o2o.cruise.getCruiseCabinPreview", c -> cabinPreview(c));
        s.on("api.com.o2o.cruise.getCruiseDetail", c -> cruiseDetail(c));
        s.on("api.com.o2o.cruise.getCruiseCabinList", c -> cabinList(c));
        s.on("api.com.o2o.cruise.cruiseCabinCountPrice", c -> cabinCountPrice(c));
        s.on("api.com.o2o.cruise.getPackagedCruiseAddition", c -> addition(c));
        s.on("api.com.o2o.cruise.pkgCruiseCountPrice", c -> pkgCountPrice(c));
        s.on("api.com.o2o.cruise.validateTraveller", c -> StubServer.ok(seed(c).get("travellerRules")));
        s.on("api.com.o2o.cruise.checkOrder", c -> checkOrder(c));
        s.on("api.com.o2o.cruise.createOrder", c -> createOrder(c));
    }

    // ---- endpoints

    private static JsonObject pkgDetail(StubServer.Call c) {
        JsonObject p = pkg(c, c.param("productId"));
        if (p == null) return StubServer.error(-1, "产品不存在");
        long lowest = HomeApi.lowest(p, true);
        JsonObject d = new JsonObject();
        d.addProperty("lowestSalePriceFen", "" + lowest);
        d.addProperty("lowestSalePriceYuan", StubServer.yuan(lowest));
        d.addProperty("commissionDesc", p.get("commissionDesc").getAsString());
        d.addProperty("commissionFen", "" + commission(p, lowest));
        d.addProperty("commissionAmountYuan", StubServer.yuan(commission(p, lowest)));
        String name = p.get("productName").getAsString();
        d.addProperty("shareTitle", name);
        d.addProperty("shareWeiXinContent", p.get("productsRecommended").getAsString());
        d.addProperty("shareImageUrl", c.server.fileUrl(p.getAsJsonArray("images").get(0).getAsString()));
        d.addProperty("wapUrl", c.server.fileUrl("cruise_" + p.get("productId").getAsLong() + ".html"));
        d.addProperty("productFeatureUrl", c.server.fileUrl("cruise_feature_" + p.get("productId").getAsLong() + ".html"));
        d.addProperty("visaEndorsementUrl", c.server.fileUrl("cruise_visa_" + p.get("productId").getAsLong() + ".html"));
        d.addProperty("visaType", p.get("visaType").getAsString());
        d.addProperty("pkgCruiseNotice", p.get("pkgCruiseNotice").getAsString());
        JsonObject base = new JsonObject();
        for (String k : new String[]{"productId", "productName", "pkgCruiseCategoryId", "cruiseProductId", "cruiseProductName",
                "charterFlag", "charterDesc", "permMobile", "productsRecommended"}) {
            base.add(k, p.get(k));
        }
        d.add("pkgCruiseBaseInfo", base);
        d.add("pkgCruiseReserveClause", p.get("reserveClause"));
        JsonObject route = p.getAsJsonObject("lineRoute").deepCopy();
        for (JsonElement photo : route.getAsJsonArray("comPhotoList")) url(c, photo.getAsJsonObject(), "photoUrl");
        for (JsonElement day : route.getAsJsonArray("lineRouteDetails")) {
            for (JsonElement desc : day.getAsJsonObject().getAsJsonArray("lineRouteDescs")) {
                for (JsonElement photo : desc.getAsJsonObject().getAsJsonArray("comPhotos")) url(c, photo.getAsJsonObject(), "photoUrl");
            }
        }
        d.add("pkgCruiseLineRoute", route);
        d.add("pkgCruiseImageList", c.server.images(p.getAsJsonArray("images")));
        d.add("pkgCruiseLineShipDetailList", p.get("shipDetail"));
        d.add("pkgCruiseGroupDateList", p.get("groupDates"));
        return StubServer.ok(d);
    }

    /** The cheapest goods still on sale of each cabin type, for one sailing date. */
    private static JsonObject cabinPreview(StubServer.Call c) {
        JsonObject p = pkg(c, c.param("productId"));
        String date = c.param("groupDate");
        if (p == null || !hasDate(p, date)) return StubServer.error(-1, "团期不存在");
        JsonArray result = new JsonArray();
        for (JsonElement cabin : p.getAsJsonArray("cabins")) {
            JsonObject cheapest = null;
            for (JsonObject g : goodsOf(p, cabin.getAsJsonObject())) {
                if (stockLeft(c, g, date) > 0 && (cheapest == null || g.get("fstPrice").getAsLong() < cheapest.get("fstPrice").getAsLong())) {
                    cheapest = g;
                }
            }
            JsonObject r = new JsonObject();
            r.add("cabinTypeName", cabin.getAsJsonObject().get("cabinTypeName"));
            r.addProperty("existCheapestShipSuppGoodsVoFlag", cheapest == null ? "N" : "Y");
            if (cheapest != null) {
                JsonObject vo = new JsonObject();
                vo.add("suppGoodsId", cheapest.get("suppGoodsId"));
                vo.add("goodsName", cheapest.get("goodsName"));
                vo.add("productId", p.get("productId"));
                JsonObject price = new JsonObject();
                price.addProperty("fstPrice", cheapest.get("fstPrice").getAsString());
                price.addProperty("fstPriceYuan", StubServer.yuan(cheapest.get("fstPrice").getAsLong()));
                price.addProperty("stock", stockLeft(c, cheapest, date));
                vo.add("suppGoodsMultiTimePriceVo", price);
                JsonObject branch = branch(c, cheapest);
                branch.addProperty("minOccupantNumber", branch.get("minOccupantNumber").getAsString());
                branch.addProperty("maxOccupantNumber", branch.get("maxOccupantNumber").getAsString());
                vo.add("prodProductBranch", branch);
                r.add("cheapestShipSuppGoodsVo", vo);
            }
            result.add(r);
        }
        JsonObject d = new JsonObject();
        d.add("resultList", result);
        return StubServer.ok(d);
    }

    /** The ship's introduction; productId is the ship's own product id (cruiseProductId of a package). */
    private static JsonObject cruiseDetail(StubServer.Call c) {
        JsonObject ship = StubServer.find(seed(c).getAsJsonArray("cruises"), "productId", c.param("productId"));
        if (ship == null) return StubServer.error(-1, "邮轮不存在");
        JsonObject base = new JsonObject();
        for (String k : new String[]{"productName", "linerEn", "totalTonnage", "linerLength", "passengerNumber",
                "startServiceDate", "specialFeatures", "linerDescription"}) {
            base.add(k, ship.get(k));
        }
        base.add("imageList", c.server.images(ship.getAsJsonArray("images")));
        JsonObject d = new JsonObject();
        d.add("cruiseBaseInfo", base);
        for (String k : new String[]{"cabinProductBranch", "restaurantProductBranch", "entertainmentProductBranch", "shoppingProductBranch"}) {
            JsonArray branches = ship.getAsJsonArray(k).deepCopy();
            for (JsonElement b : branches) b.getAsJsonObject().add("imageList", c.server.urls(b.getAsJsonObject().getAsJsonArray("imageList")));
            d.add(k, branches);
        }
        d.addProperty("shareTitle", ship.get("productName").getAsString());
        d.addProperty("shareWeiXinContent", ship.get("linerDescription").getAsString());
        d.addProperty("shareImageUrl", c.server.fileUrl(ship.getAsJsonArray("images").get(0).getAsString()));
        d.addProperty("wapUrl", c.server.fileUrl("cruise_ship_" + ship.get("productId").getAsLong() + ".html"));
        return StubServer.ok(d);
    }

    /** Every cabin type of a sailing, its occupant groups and their goods with price and stock of that date. */
    private static JsonObject cabinList(StubServer.Call c) {
        JsonObject p = pkg(c, c.param("productId"));
        String date = c.param("groupDate");
        if (p == null || !hasDate(p, date)) return StubServer.error(-1, "团期不存在");
        JsonArray cabins = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("cabins")) {
            JsonObject cabin = e.getAsJsonObject();
            JsonArray occupants = new JsonArray();
            for (JsonElement o : cabin.getAsJsonArray("occupants")) {
                JsonArray list = new JsonArray();
                for (JsonElement id : o.getAsJsonObject().getAsJsonArray("goods")) {
                    JsonObject g = goods(p, id.getAsInt());
                    JsonObject vo = new JsonObject();
                    for (String k : new String[]{"suppGoodsId", "goodsName", "minQuantity", "maxQuantity"}) vo.add(k, g.get(k));
                    vo.add("prodProductBranch", branch(c, g));
                    int stock = stockLeft(c, g, date);
                    JsonObject price = new JsonObject();
                    for (String k : new String[]{"fstPrice", "secPrice", "childPrice", "gapPrice"}) price.add(k, g.get(k));
                    price.addProperty("stock", stock);
                    price.addProperty("stockAlertFlag", stock <= 5 ? "Y" : "N");
                    price.addProperty("noStockFlag", stock <= 0 ? "Y" : "N");
                    vo.add("suppGoodsMultiTimePriceVo", price);
                    list.add(vo);
                }
                JsonObject occupant = new JsonObject();
                occupant.add("occupantTypeDesc", o.getAsJsonObject().get("occupantTypeDesc"));
                occupant.add("shipSuppGoodsVOList", list);
                occupants.add(occupant);
            }
            JsonObject out = new JsonObject();
            out.add("cabinTypeName", cabin.get("cabinTypeName"));
            out.add("cruiseCabinOccupantMaps", occupants);
            cabins.add(out);
        }
        JsonObject d = new JsonObject();
        d.add("commissionDesc", p.get("commissionDesc"));
        d.add("cabinList", cabins);
        return StubServer.ok(d);
    }

    /**
     * The price of the goods in goodsId (rooms goodsQty, adultQty, childQty) and the total over the lists
     * goodsIds / goodsQtys / adultQtys / childQtys (every chosen goods; one value each when a single row asks).
     */
    private static JsonObject cabinCountPrice(StubServer.Call c) {
        JsonObject p = pkg(c, c.param("productId"));
        String date = c.param("groupDate");
        if (p == null || !hasDate(p, date)) return StubServer.error(-1, "团期不存在");
        List<String> ids = c.list("goodsIds");
        List<String> rooms = c.list("goodsQtys");
        List<String> adults = c.list("adultQtys");
        List<String> children = c.list("childQtys");
        if (rooms.isEmpty()) rooms = c.list("goodsQty");
        if (ids.size() != rooms.size() || ids.size() != adults.size() || ids.size() != children.size()) {
            return StubServer.error(-1, "参数错误");
        }
        long total = 0;
        JsonObject current = null;
        JsonArray idList = new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject g = goods(p, toInt(ids.get(i)));
            if (g == null) return StubServer.error(-1, "舱房不存在");
            String err = checkRooms(c, g, date, toInt(rooms.get(i)), toInt(adults.get(i)), toInt(children.get(i)));
            if (err != null) return StubServer.error(-1, err);
            JsonObject price = cabinPrice(g, toInt(rooms.get(i)), toInt(adults.get(i)), toInt(children.get(i)));
            total += price.get("cabinPriceFen").getAsLong();
            idList.add(g.get("suppGoodsId"));
            if (g.get("suppGoodsId").getAsString().equals(c.param("goodsId"))) current = price;
        }
        if (current == null) {
            JsonObject g = goods(p, c.intParam("goodsId", -1));
            if (g == null) return StubServer.error(-1, "舱房不存在");
            int r = c.intParam("goodsQty", 0), a = c.intParam("adultQty", 0), ch = c.intParam("childQty", 0);
            String err = checkRooms(c, g, date, r, a, ch);
            if (err != null) return StubServer.error(-1, err);
            current = cabinPrice(g, r, a, ch);
        }
        JsonObject d = new JsonObject();
        d.add("cruiseCabinPrice", current);
        d.addProperty("totalPriceFen", total);
        d.addProperty("totalPriceYuan", StubServer.yuan(total));
        d.addProperty("commissionAmount", commission(p, total));
        d.addProperty("commissionAmountStr", StubServer.yuan(commission(p, total)));
        d.add("goodsIdList", idList);
        return StubServer.ok(d);
    }

    /** Insurance, shore trips and add-ons of a package for one sailing date and head count. */
    private static JsonObject addition(StubServer.Call c) {
        JsonObject p = pkg(c, c.param("productId"));
        if (p == null || !hasDate(p, c.param("groupDate"))) return StubServer.error(-1, "团期不存在");
        if (c.intParam("personQuantity", 0) <= 0) return StubServer.error(-1, "请选择入住人数");
        JsonArray insurances = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("insurances")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject vo = new JsonObject();
            for (String k : new String[]{"suppGoodsId", "suppGoodsDisplayName", "insuranceDesc"}) vo.add(k, in.get(k));
            JsonObject price = new JsonObject();
            price.add("price", in.get("price"));
            vo.add("suppGoodsNotimeTimePrice", price);
            insurances.add(vo);
        }
        JsonObject d = new JsonObject();
        d.addProperty("contractUrl", c.server.fileUrl(p.get("contract").getAsString()));
        d.add("productName", p.get("productName"));
        d.add("commissionDesc", p.get("commissionDesc"));
        d.add("insuranceSuppGoodsVOList", insurances);
        d.add("sightSeeingProductList", additions(p.getAsJsonArray("sightSeeing")));
        d.add("requiredAdditionProductList", additions(p.getAsJsonArray("requiredAddition")));
        d.add("noneAdditionProductList", additions(p.getAsJsonArray("noneAddition")));
        return StubServer.ok(d);
    }

    /** The package total (fen) of the items: cabins, shore trips, add-ons and insurance. */
    private static JsonObject pkgCountPrice(StubServer.Call c) {
        JsonObject p = pkg(c, c.param("productId"));
        if (p == null || !hasDate(p, c.param("visitTimes"))) return StubServer.error(-1, "团期不存在");
        JsonObject amount = new JsonObject();
        String err = itemsAmount(c, p, amount);
        if (err != null) return StubServer.error(-1, err);
        long total = amount.get("total").getAsLong();
        JsonObject d = new JsonObject();
        d.addProperty("oughtAmount", total);
        d.addProperty("oughtAmountYuan", total / 100.0);
        d.addProperty("commissionAmount", commission(p, total));
        d.addProperty("commissionAmountToYuan", StubServer.yuan(commission(p, total)));
        return StubServer.ok(d);
    }

    private static JsonObject checkOrder(StubServer.Call c) {
        JsonObject p = pkg(c, c.param("productId"));
        if (p == null) return StubServer.error(-1, "产品不存在");
        JsonObject d = new JsonObject();
        d.add("cancelStrategy", p.getAsJsonObject("reserveClause").get("cancelStrategy"));
        d.add("visaDocVoList", p.get("visaDocs"));
        return StubServer.ok(d);
    }

    /**
     * Checks the booker, the items and the travellers, stores the order in the shared order store and takes its
     * rooms from the stock. A package that needs approval gives an order awaiting review (canToPay false).
     */
    private static JsonObject createOrder(StubServer.Call c) {
        StubServer.User user = c.user();
        if (user == null) return StubServer.error(-1, "请先登录");
        JsonObject p = pkg(c, c.param("productId"));
        String date = c.param("visitTimes");
        if (p == null || !hasDate(p, date)) return StubServer.error(-1, "团期不存在");
        String contact = c.param("contactFullName", "");
        if (contact.trim().isEmpty()) return StubServer.error(-1, "请填写预订人姓名");
        if (!c.param("contactMobile", "").matches("1\\d{10}")) return StubServer.error(-1, "预订人手机号码不正确");
        if (!c.param("contactEmail", "").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return StubServer.error(-1, "预订人邮箱不正确");
        JsonObject amount = new JsonObject();
        String err = itemsAmount(c, p, amount);
        if (err != null) return StubServer.error(-1, err);

        List<String> names = c.list("travellerNames");
        List<String> lastNames = c.list("travellerLastNames");
        List<String> firstNames = c.list("travellerFirstNames");
        List<String> idTypes = c.list("travellerIdTypes");
        List<String> idNos = c.list("travellerIdNos");
        List<String> genders = c.list("travellerGenders");
        List<String> births = c.list("travellerBirths");
        List<String> peopleTypes = c.list("travellerPeopleType");
        if (lastNames.size() != names.size() || firstNames.size() != names.size() || idTypes.size() != names.size()
                || idNos.size() != names.size() || peopleTypes.size() != names.size()) {
            return StubServer.error(-1, "游玩人信息不完整");
        }
        // Seats left empty in a room come as empty names and are no travellers.
        int adults = 0, children = 0;
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).trim().isEmpty()) continue;
            if (idNos.get(i).trim().isEmpty()) return StubServer.error(-1, names.get(i) + "的证件号码为空");
            if ("PEOPLE_TYPE_CHILD".equals(peopleTypes.get(i))) children++;
            else adults++;
        }
        if (adults != amount.get("adults").getAsInt() || children != amount.get("children").getAsInt()) {
            return StubServer.error(-1, "游玩人数与所选人数不符");
        }

        JsonObject o = OrderApi.newOrder(c.server, user, "CATEGORY_CRUISE", "CATEGORY_CRUISE", p.get("productId").getAsLong(),
                p.get("productName").getAsString(), date, amount.get("total").getAsLong(), p.get("needAudit").getAsBoolean());
        long orderId = o.get("orderId").getAsLong();
        JsonArray persons = o.getAsJsonArray("orderPersonList");
        persons.add(OrderApi.contact(contact, c.param("contactMobile"), c.param("contactEmail")));
        JsonArray travellers = new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).trim().isEmpty()) continue;
            JsonObject t = new JsonObject();
            t.addProperty("ordPersonId", orderId * 100 + i + 1);
            t.addProperty("objectId", orderId);
            t.addProperty("objectType", "ORDER");
            t.addProperty("personType", "TRAVELLER");
            t.addProperty("fullName", names.get(i));
            t.addProperty("lastName", lastNames.get(i));
            t.addProperty("firstName", firstNames.get(i));
            t.addProperty("idType", idTypes.get(i));
            t.addProperty("idNo", idNos.get(i));
            t.addProperty("gender", i < genders.size() ? genders.get(i) : "");
            t.addProperty("birthday", i < births.size() ? births.get(i) : "");
            persons.add(t);
            JsonObject person = t.deepCopy();
            person.addProperty("personType", peopleTypes.get(i));
            travellers.add(person);
        }
        JsonArray items = o.getAsJsonArray("orderItemList");
        int seat = 0;
        for (JsonElement e : amount.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            it.addProperty("orderItemId", orderId * 10 + items.size() + 1);
            JsonElement people = it.remove("people");
            JsonArray relations = new JsonArray();
            if ("CATEGORY_CRUISE".equals(it.get("categoryCode").getAsString())) {
                // The cabin's travellers, in the order the app sent them; its rooms leave the stock of that date.
                for (int k = 0; k < people.getAsInt() && seat < travellers.size(); k++, seat++) {
                    JsonObject rel = new JsonObject();
                    rel.addProperty("roomNo", k + 1);
                    rel.add("ordPersonId", travellers.get(seat).getAsJsonObject().get("ordPersonId"));
                    rel.addProperty("seq", seat + 1);
                    rel.add("person", travellers.get(seat));
                    relations.add(rel);
                }
                c.server.book("ship", it.get("suppGoodsId").getAsString() + "@" + date, it.get("quantity").getAsInt());
            }
            it.add("itemPersonRelationVoList", relations);
            items.add(it);
        }
        JsonObject d = new JsonObject();
        d.addProperty("orderId", orderId);
        d.addProperty("canToPay", !p.get("needAudit").getAsBoolean());
        return StubServer.ok(d);
    }

    // ---- prices

    /**
     * A room holds its first two persons at fstPrice (adults first), the others at secPrice (adult) or childPrice
     * (child); a room with one person pays gapPrice on top. Rooms are filled to two persons before any gets a third.
     */
    static JsonObject cabinPrice(JsonObject g, int rooms, int adults, int children) {
        int people = adults + children;
        int firstSecond = Math.min(people, 2 * rooms);
        int gap = Math.max(0, 2 * rooms - people);
        int extra = people - firstSecond;
        int childrenInFirstSecond = Math.max(0, children - extra);
        int extraChildren = children - childrenInFirstSecond;
        int extraAdults = extra - extraChildren;
        long fen = firstSecond * g.get("fstPrice").getAsLong() + extraAdults * g.get("secPrice").getAsLong()
                + extraChildren * g.get("childPrice").getAsLong() + gap * g.get("gapPrice").getAsLong();
        JsonObject price = new JsonObject();
        price.add("suppGoodsId", g.get("suppGoodsId"));
        price.addProperty("cabinPriceFen", fen);
        price.addProperty("cabinPriceYuan", StubServer.yuan(fen));
        price.addProperty("firstSecondPersonNum", firstSecond);
        price.addProperty("thirdFourthAdultNum", extraAdults);
        price.addProperty("thirdFourthChildNum", extraChildren);
        price.addProperty("gapNum", gap);
        price.addProperty("rooms", rooms);
        return price;
    }

    /** Null when the rooms and head counts fit the goods and its stock of the date, else the message. */
    private static String checkRooms(StubServer.Call c, JsonObject g, String date, int rooms, int adults, int children) {
        JsonObject branch = g.getAsJsonObject("prodProductBranch");
        if (rooms < g.get("minQuantity").getAsInt() || rooms > g.get("maxQuantity").getAsInt()) return "舱房数量不符合要求";
        if (rooms > stockLeft(c, g, date)) return g.get("goodsName").getAsString() + "库存不足";
        if (adults < rooms) return rooms + "个房间至少入住" + rooms + "名成人";
        int people = adults + children;
        if (people < rooms * branch.get("minOccupantNumber").getAsInt() || people > rooms * branch.get("maxOccupantNumber").getAsInt()) {
            return "入住人数不符合舱房要求";
        }
        return null;
    }

    /**
     * Prices the parallel item lists (itemGoodsType, itemGoodsIds, itemQuantity, itemAdultQuantity,
     * itemChildQuantity) into out: total (fen), adults and children of the cabins, and the order items.
     */
    private static String itemsAmount(StubServer.Call c, JsonObject p, JsonObject out) {
        String date = c.param("visitTimes");
        List<String> types = c.list("itemGoodsType");
        List<String> ids = c.list("itemGoodsIds");
        List<String> qty = c.list("itemQuantity");
        List<String> adultQty = c.list("itemAdultQuantity");
        List<String> childQty = c.list("itemChildQuantity");
        if (types.isEmpty() || ids.size() != types.size() || qty.size() != types.size() || adultQty.size() != types.size()
                || childQty.size() != types.size()) {
            return "参数错误";
        }
        long total = 0;
        int adults = 0, children = 0;
        JsonArray items = new JsonArray();
        for (int i = 0; i < types.size(); i++) {
            int id = toInt(ids.get(i)), q = toInt(qty.get(i)), a = toInt(adultQty.get(i)), ch = toInt(childQty.get(i));
            JsonObject item = new JsonObject();
            long fen;
            String name;
            if ("cruise".equals(types.get(i))) {
                JsonObject g = goods(p, id);
                if (g == null) return "舱房不存在";
                String err = checkRooms(c, g, date, q, a, ch);
                if (err != null) return err;
                fen = cabinPrice(g, q, a, ch).get("cabinPriceFen").getAsLong();
                adults += a;
                children += ch;
                name = g.get("goodsName").getAsString();
                item.addProperty("categoryCode", "CATEGORY_CRUISE");
                item.addProperty("people", a + ch);
            } else if ("sightseeing".equals(types.get(i)) || "cruise_addition".equals(types.get(i))) {
                JsonObject add = findById(p, "sightseeing".equals(types.get(i)) ? new String[]{"sightSeeing"}
                        : new String[]{"requiredAddition", "noneAddition"}, id);
                if (add == null) return "附加项目不存在";
                fen = fen(add.get("auditPriceYuan").getAsDouble()) * a + fen(add.get("childPriceYuan").getAsDouble()) * ch;
                name = add.get("productName").getAsString();
                item.addProperty("categoryCode", "sightseeing".equals(types.get(i)) ? "CATEGORY_SIGHTSEEING" : "CATEGORY_CRUISE_ADDITION");
            } else if ("category_insurance".equals(types.get(i))) {
                JsonObject in = findById(p, new String[]{"insurances"}, id);
                if (in == null) return "保险不存在";
                fen = in.get("price").getAsLong() * q;
                name = in.get("suppGoodsDisplayName").getAsString();
                item.addProperty("categoryCode", "CATEGORY_INSURANCE");
            } else {
                return "参数错误";
            }
            total += fen;
            item.addProperty("suppGoodsId", id);
            item.addProperty("suppGoodsName", name);
            item.addProperty("branchName", name);
            item.addProperty("quantity", q);
            item.addProperty("price", q == 0 ? 0 : fen / q);
            items.add(item);
        }
        if (adults + children == 0) return "请选择舱房";
        out.addProperty("total", total);
        out.addProperty("adults", adults);
        out.addProperty("children", children);
        out.add("items", items);
        return null;
    }

    static long commission(JsonObject p, long fen) {
        return Math.round(fen * p.get("commissionRate").getAsDouble());
    }

    private static long fen(double yuan) {
        return Math.round(yuan * 100);
    }

    // ---- seed access

    private static JsonObject seed(StubServer.Call c) {
        return c.server.seed("ship");
    }

    private static JsonObject pkg(StubServer.Call c, String productId) {
        return StubServer.find(seed(c).getAsJsonArray("packages"), "productId", productId);
    }

    private static boolean hasDate(JsonObject p, String date) {
        for (JsonElement e : p.getAsJsonArray("groupDates")) {
            if (e.getAsJsonObject().get("groupDate").getAsString().equals(date)) return true;
        }
        return false;
    }

    private static JsonObject goods(JsonObject p, int id) {
        return findById(p, new String[]{"goods"}, id);
    }

    private static JsonObject findById(JsonObject p, String[] lists, int id) {
        for (String list : lists) {
            for (JsonElement e : p.getAsJsonArray(list)) {
                if (e.getAsJsonObject().get("suppGoodsId").getAsInt() == id) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> goodsOf(JsonObject p, JsonObject cabin) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement o : cabin.getAsJsonArray("occupants")) {
            for (JsonElement id : o.getAsJsonObject().getAsJsonArray("goods")) out.add(goods(p, id.getAsInt()));
        }
        return out;
    }

    /** Rooms left of the goods on date: its stock less what created orders took ("goodsId@date"). */
    static int stockLeft(StubServer.Call c, JsonObject g, String date) {
        return g.get("stock").getAsInt() - c.server.booked("ship", g.get("suppGoodsId").getAsString() + "@" + date);
    }

    private static JsonObject branch(StubServer.Call c, JsonObject g) {
        JsonObject b = g.getAsJsonObject("prodProductBranch").deepCopy();
        JsonArray photos = new JsonArray();
        for (JsonElement name : b.getAsJsonArray("photoList")) {
            JsonObject photo = new JsonObject();
            photo.addProperty("photoUrl", c.server.fileUrl(name.getAsString()));
            photos.add(photo);
        }
        b.add("photoList", photos);
        return b;
    }

    private static JsonArray additions(JsonArray seeded) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seeded) {
            JsonObject a = e.getAsJsonObject();
            JsonObject vo = new JsonObject();
            for (String k : new String[]{"productName", "productDetails", "attention"}) vo.add(k, a.get(k));
            JsonObject price = new JsonObject();
            for (String k : new String[]{"suppGoodsId", "auditPriceYuan", "childPriceYuan"}) price.add(k, a.get(k));
            vo.add("o2oSuppGoodsSingleTimePrice", price);
            out.add(vo);
        }
        return out;
    }

    private static void url(StubServer.Call c, JsonObject o, String key) {
        o.addProperty(key, c.server.fileUrl(o.get(key).getAsString()));
    }

    // ---- params

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
