package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.List;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;

/**
 * Part of the server stand-in: the endpoints of the ticket part (seed: stubs/server/seed/ticket.json, see StubServer).
 *
 * <p>Ticket products with goods groups. A goods has a weekday and a weekend price in yuan, a daily stock and a sale
 * window of days from today (some days seeded sold out); circus goods have daily sessions, entity goods are posted
 * (express fee by province); insurance is priced per ticket (refund insurance, a share of the ticket price) or per
 * traveller. Prices, commissions, insurance and express fees are worked out from the seed for every call; created
 * orders go to the shared order store (OrderApi.newOrder, amount in fen) and take their tickets from the day's
 * stock. A product that needs confirmation gives an order awaiting review (canToPay false).
 */
public final class TicketApi {

    private static final String[][] ID_TYPES = {{"身份证", "ID_CARD"}, {"护照", "HUZHAO"}, {"港澳通行证", "GANGAO"},
            {"台湾通行证", "TAIBAO"}, {"回乡证", "HUIXIANG"}, {"台胞证", "TAIBAOZHENG"}};

    private TicketApi() {
    }

    public static void register(StubServer s) {
        s.on("api.com.o2o.ticket.getProductDetail", TicketApi::detail);
        s.on("api.com.o2o.ticket.getGoods", TicketApi::goodsList);
        s.on("api.com.o2o.ticket.getGoodsDetail", TicketApi::goodsDetail);
        s.on("api.com.o2o.ticket.getSuppGoodsNotimeTimePrice", TicketApi::timePrice);
        s.on("api.com.o2o.ticket.getTicketCircusActInfos", TicketApi::circusActs);
        s.on("api.com.o2o.ticket.inputTicketOrder", TicketApi::inputOrder);
        s.on("api.com.o2o.ticket.getInputOptions", TicketApi::inputOptions);
        s.on("api.com.o2o.ticket.getInsurance", TicketApi::insuranceList);
        s.on("api.com.o2o.ticket.countTicketPrice", TicketApi::countPrice);
        s.on("api.com.o2o.ticket.getRelatedTicket", TicketApi::related);
        s.on("api.com.ticket.goods.getDistricts", c -> {
            JsonObject data = new JsonObject();
            data.add("tree", seed(c).get("districts"));
            return ok(data);
        });
        s.on("api.com.o2o.ticket.getTravellerInputInfo", TicketApi::travellerInputInfo);
        s.on("api.com.o2o.ticket.createOrder", TicketApi::createOrder);
    }

    // ---- products and goods

    private static JsonObject detail(StubServer.Call c) {
        JsonObject p = product(c, c.param("productId"));
        if (p == null) return error(-1, "产品不存在");
        JsonObject d = new JsonObject();
        for (String k : new String[]{"productId", "productName", "address", "recommendedReason", "ticketProductDesc",
                "importantAnnouncement", "scenicSpots"}) {
            d.add(k, p.get(k));
        }
        d.addProperty("productType", "TICKET");
        d.add("bizCategoryId", seed(c).get("bizCategoryId"));
        Double low = null;
        for (JsonElement g : seed(c).getAsJsonArray("goods")) {
            if (p.get("productId").equals(g.getAsJsonObject().get("productId"))) low = min(low, lowest(c, g.getAsJsonObject()));
        }
        d.addProperty("sellPrice", low == null ? "" : yuan(low));
        d.add("clientImageBaseVos", images(c, p.getAsJsonArray("images")));
        JsonObject dest = new JsonObject();
        dest.add("destName", p.get("destName"));
        JsonArray trans = new JsonArray();
        for (JsonElement t : p.getAsJsonArray("transports")) trans.add(t.deepCopy());
        dest.add("clientDestTransVos", trans);
        JsonObject coordinate = new JsonObject();
        coordinate.add("latitude", p.get("latitude"));
        coordinate.add("longitude", p.get("longitude"));
        coordinate.add("address", p.get("address"));
        dest.add("clientComCoordinateVo", coordinate);
        d.add("clientDestVo", dest);
        JsonArray spots = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("viewSpots")) {
            JsonObject spot = new JsonObject();
            spot.add("productId", p.get("productId"));
            spot.add("spotName", e.getAsJsonObject().get("spotName"));
            spot.add("spotDesc", e.getAsJsonObject().get("spotDesc"));
            spot.add("imageList", images(c, e.getAsJsonObject().getAsJsonArray("images")));
            spots.add(spot);
        }
        d.add("clientProdViewSpotVos", spots);
        String name = p.get("productName").getAsString();
        d.addProperty("shareTitle", name);
        d.addProperty("shareWeiXinContent", name + "，门店在线预订");
        d.addProperty("shareImageUrl", c.server.fileUrl(p.getAsJsonArray("images").get(0).getAsString()));
        d.addProperty("wapUrl", c.server.fileUrl("ticket_" + p.get("productId").getAsString() + ".html"));
        d.addProperty("orderTodayAble", true);
        return ok(d);
    }

    /** The product's goods groups with the lowest price ahead; goods with no day left on sale are left out. */
    private static JsonObject goodsList(StubServer.Call c) {
        JsonObject p = product(c, c.param("productId"));
        if (p == null) return error(-1, "产品不存在");
        return groups(c, p, null, null);
    }

    /** Other goods of the product on sale on the call's date (the ones to add to an order). */
    private static JsonObject related(StubServer.Call c) {
        JsonObject p = product(c, c.param("productId"));
        if (p == null) return error(-1, "产品不存在");
        LocalDate date = date(c.param("date"));
        if (date == null) return error(-1, "请选择游玩日期");
        return groups(c, p, date, c.param("goodsId", ""));
    }

    /** Goods groups of a product; with a date, only the goods (other than except) on sale that day at its price. */
    private static JsonObject groups(StubServer.Call c, JsonObject p, LocalDate date, String except) {
        JsonArray items = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("groups")) {
            JsonObject group = e.getAsJsonObject();
            JsonArray datas = new JsonArray();
            Double low = null;
            for (JsonElement id : group.getAsJsonArray("goods")) {
                JsonObject g = goods(c, id.getAsString());
                if (id.getAsString().equals(except)) continue;
                Double price = date == null ? lowest(c, g) : (left(c, g, date) > 0 ? price(c, g, date) : null);
                if (price == null) continue;
                datas.add(goodsDetail(c, g, price));
                low = min(low, price);
            }
            if (datas.size() == 0) continue;
            JsonObject item = new JsonObject();
            for (String k : new String[]{"itemCode", "itemName", "itemEnName", "itemDesc"}) item.add(k, group.get(k));
            item.addProperty("lowPrice", low);
            item.addProperty("comb", false);
            item.add("itemDatas", datas);
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        JsonObject answer = ok(data);
        answer.add("productId", p.get("productId"));
        return answer;
    }

    private static JsonObject goodsDetail(StubServer.Call c) {
        JsonArray data = new JsonArray();
        for (String id : c.list("goodsIds")) {
            JsonObject g = goods(c, id);
            if (g == null) return error(-1, "门票不存在");
            Double low = lowest(c, g);
            data.add(goodsDetail(c, g, low == null ? g.get("price").getAsDouble() : low));
        }
        if (data.size() == 0) return error(-1, "门票不存在");
        return ok(data);
    }

    /** A goods as the app's TicketGoodsDetail, at the given price. */
    private static JsonObject goodsDetail(StubServer.Call c, JsonObject g, double price) {
        JsonObject p = product(c, g.get("productId").getAsString());
        JsonObject d = new JsonObject();
        d.add("suppGoodsId", g.get("suppGoodsId"));
        d.add("productId", g.get("productId"));
        d.add("productName", p.get("productName"));
        d.add("name", g.get("name"));
        d.add("goodsName", g.get("name"));
        d.addProperty("sellPrice", price);
        d.add("marketPrice", g.get("marketPrice"));
        d.addProperty("commission", commission(g, price));
        d.addProperty("commisstionDesc", "佣金¥" + yuan(commission(g, price)));
        for (String k : new String[]{"minQuantity", "maxQuantity", "refundType", "passLimit", "aperiodicFlag",
                "beforeTralNotice", "importantTips", "priceIncludes", "refundNotice"}) {
            d.add(k, g.get(k));
        }
        d.addProperty("entityTicketFlag", g.get("entityTicket").getAsBoolean() ? "Y" : "N");
        d.addProperty("refundAnytime", "随时退".equals(g.get("refundType").getAsString()));
        d.add("secondTagItems", g.get("tags").deepCopy());
        d.add("bizCategoryId", seed(c).get("bizCategoryId"));
        d.addProperty("productType", "TICKET");
        d.addProperty("packageType", "LVMAMA");
        d.addProperty("payTarget", "PREPAID");
        d.addProperty("onlineFlag", true);
        return d;
    }

    // ---- calendar

    private static JsonObject timePrice(StubServer.Call c) {
        JsonObject g = goods(c, c.param("goodsId"));
        if (g == null) return error(-1, "门票不存在");
        JsonArray data = new JsonArray();
        double max = -1;
        LocalDate today = LocalDate.now();
        for (int i = 0; i < g.get("days").getAsInt(); i++) {
            Double price = price(c, g, today.plusDays(i));
            if (price != null && left(c, g, today.plusDays(i)) > 0) max = Math.max(max, commission(g, price));
        }
        for (int i = 0; i < g.get("days").getAsInt(); i++) {
            LocalDate day = today.plusDays(i);
            Double price = price(c, g, day);
            if (price == null) continue;
            boolean soldOut = left(c, g, day) <= 0;
            JsonObject vo = new JsonObject();
            vo.addProperty("specDate", day.toString());
            vo.addProperty("sellPrice", price);
            vo.addProperty("commission", yuan(commission(g, price)));
            vo.addProperty("max", !soldOut && commission(g, price) == max);
            vo.addProperty("displayType", soldOut ? "DISPLAY_SOLD_OUT" : "DISPLAY_NORMAL");
            vo.addProperty("circusActFlag", g.get("circus").getAsBoolean());
            data.add(vo);
        }
        JsonObject answer = ok(data);
        answer.addProperty("hasValue", data.size() > 0);
        return answer;
    }

    private static JsonObject circusActs(StubServer.Call c) {
        JsonObject g = goods(c, c.param("goodsId"));
        if (g == null || !g.get("circus").getAsBoolean()) return error(-1, "该门票没有场次");
        LocalDate date = date(c.param("visitTime"));
        if (date == null || price(c, g, date) == null) return error(-1, "该日没有演出");
        JsonObject data = new JsonObject();
        data.add("actInfoBeans", sessions(g, date));
        return ok(data);
    }

    private static JsonArray sessions(JsonObject g, LocalDate date) {
        JsonArray acts = new JsonArray();
        JsonArray seeded = g.getAsJsonArray("sessions");
        for (int i = 0; i < seeded.size(); i++) {
            JsonObject session = seeded.get(i).getAsJsonObject();
            JsonObject act = new JsonObject();
            act.addProperty("clientCircusActId", g.get("suppGoodsId").getAsString() + "-" + date + "-" + (i + 1));
            act.addProperty("clientCircusActStartTime", date + " " + session.get("start").getAsString() + ":00");
            act.addProperty("clientCircusActEndTime", date + " " + session.get("end").getAsString() + ":00");
            act.add("displayActName", session.get("name"));
            acts.add(act);
        }
        return acts;
    }

    // ---- filling in the order

    private static JsonObject inputOrder(StubServer.Call c) {
        JsonObject g = goods(c, c.param("goodsId"));
        if (g == null) return error(-1, "门票不存在");
        LocalDate date = date(c.param("visitTime"));
        Double price = date == null ? null : price(c, g, date);
        if (price == null) return error(-1, "该日不可预订");
        int left = left(c, g, date);
        if (left <= 0) return error(-1, "该日门票已售罄");
        JsonObject p = product(c, g.get("productId").getAsString());
        JsonObject d = new JsonObject();
        d.addProperty("dateTime", date.toString());
        d.add("supGoodsName", g.get("name"));
        d.add("supGoodsId", g.get("suppGoodsId"));
        d.add("circusActFlag", g.get("circus"));
        d.add("aperiodicFlag", g.get("aperiodicFlag"));
        d.addProperty("noChangeFlag", "不可退".equals(g.get("refundType").getAsString()));
        d.add("entityTicketFlag", g.get("entityTicket"));
        d.addProperty("sellPrice", price);
        d.add("minQuantity", g.get("minQuantity"));
        d.addProperty("maxQuantity", Math.min(left, g.get("maxQuantity").getAsInt()));
        d.add("productId", p.get("productId"));
        d.add("productName", p.get("productName"));
        d.add("bizCategoryId", seed(c).get("bizCategoryId"));
        d.add("bizCategoryName", seed(c).get("bizCategoryName"));
        d.addProperty("productType", "TICKET");
        d.addProperty("hasMoreFlag", false);
        d.addProperty("commission", commission(g, price));
        d.addProperty("xieyiUrl", c.server.fileUrl("ticket_agreement.html"));
        d.add("xieyiName", seed(c).get("agreementName"));
        JsonObject answer = ok(d);
        answer.addProperty("hasValue", true);
        return answer;
    }

    /** Required fields of the goods, joined; an insurance asks for the ID card. */
    private static JsonObject inputOptions(StubServer.Call c) {
        List<String> ids = c.list("goodsIds");
        if (ids.isEmpty()) return error(-1, "门票不存在");
        JsonObject option = options(c, ids);
        JsonObject data = new JsonObject();
        data.add("option", option);
        JsonObject answer = ok(data);
        answer.addProperty("hasValue", true);
        return answer;
    }

    private static JsonObject options(StubServer.Call c, List<String> goodsIds) {
        JsonObject option = new JsonObject();
        for (String k : new String[]{"isNeedIdcard", "sexFlag", "birthdayFlag", "isNeedEmail", "firstNameFlag",
                "lastNameFlag", "passportFlag", "passFlag", "twPassFlag", "twResidentFlag", "hkResidentFlag"}) {
            boolean need = false;
            for (String id : goodsIds) {
                JsonObject g = goods(c, id);
                JsonObject own = g == null ? null : g.getAsJsonObject("options");
                need |= own != null && own.has(k) && own.get(k).getAsBoolean();
            }
            option.addProperty(k, need);
        }
        if (insured(c)) option.addProperty("isNeedIdcard", true);
        return option;
    }

    private static JsonObject insuranceList(StubServer.Call c) {
        JsonObject p = product(c, c.param("productId"));
        if (p == null) return error(-1, "产品不存在");
        JsonObject g = goods(c, c.param("goodsId"));
        double original;
        try {
            original = Double.parseDouble(c.param("orignalPr", "0"));
        } catch (NumberFormatException e) {
            return error(-1, "票价不正确");
        }
        JsonArray data = new JsonArray();
        for (JsonElement id : p.getAsJsonArray("insurances")) {
            JsonObject in = insurance(c, id.getAsString());
            JsonObject vo = new JsonObject();
            vo.add("suppGoodsId", in.get("suppGoodsId"));
            vo.add("insuranceName", in.get("insuranceName"));
            vo.add("retreatFlag", in.get("retreatFlag"));
            vo.add("desc", in.get("desc"));
            vo.addProperty("sellPrice", insurancePrice(in, original));
            vo.addProperty("freeFlag", false);
            vo.addProperty("emptyFlag", false);
            data.add(vo);
        }
        JsonObject answer = ok(data);
        answer.addProperty("insuranceCount", g == null ? 1 : g.get("persons").getAsInt());
        answer.addProperty("ok", data.size() > 0);
        return answer;
    }

    /** Refund insurance: a share of one ticket's price (at least minPrice); accident insurance: per traveller. */
    private static double insurancePrice(JsonObject in, double ticketPrice) {
        if (in.get("retreatFlag").getAsBoolean()) {
            return Math.max(in.get("minPrice").getAsDouble(), round(ticketPrice * in.get("percent").getAsDouble() / 100));
        }
        return in.get("price").getAsDouble();
    }

    private static JsonObject countPrice(StubServer.Call c) {
        JsonObject amount = new JsonObject();
        String wrong = amount(c, amount);
        if (wrong != null) return error(-1, wrong);
        amount.remove("items");
        return ok(amount);
    }

    private static JsonObject travellerInputInfo(StubServer.Call c) {
        List<String> ids = c.list("goodsIds");
        List<String> quantities = c.list("quantities");
        if (ids.isEmpty() || ids.size() != quantities.size()) return error(-1, "门票信息不完整");
        int travellers = 0;
        boolean all = insured(c);
        for (int i = 0; i < ids.size(); i++) {
            JsonObject g = goods(c, ids.get(i));
            if (g == null) return error(-1, "门票不存在");
            travellers += number(quantities.get(i)) * g.get("persons").getAsInt();
            all |= g.get("needAllTravellers").getAsBoolean();
        }
        JsonObject option = options(c, ids);
        JsonArray list = new JsonArray();
        for (int i = 0; i < (all ? travellers : 1); i++) {
            JsonObject t = new JsonObject();
            t.addProperty("fullNameFlag", true);
            t.addProperty("mobileFlag", true);
            t.add("idFlag", option.get("isNeedIdcard"));
            t.add("emailFlag", option.get("isNeedEmail"));
            for (String k : new String[]{"passportFlag", "passFlag", "twPassFlag", "twResidentFlag", "hkResidentFlag",
                    "firstNameFlag", "lastNameFlag"}) {
                t.add(k, option.get(k));
            }
            t.add("genderFlag", option.get("sexFlag"));
            t.add("birthFlag", option.get("birthdayFlag"));
            list.add(t);
        }
        JsonObject data = new JsonObject();
        data.add("travellers", list);
        data.addProperty("count", list.size());
        data.addProperty("needTravellerFlag", all);
        return ok(data);
    }

    // ---- prices

    /**
     * Prices the call's tickets (goodsIds, quantities, visitDates), the insurance and the express fee. Fills out
     * with the app's TicketPriceVo fields plus the order items, or returns what is wrong.
     */
    private static String amount(StubServer.Call c, JsonObject out) {
        JsonObject p = product(c, c.param("productId"));
        if (p == null) return "产品不存在";
        List<String> ids = c.list("goodsIds");
        List<String> quantities = c.list("quantities");
        List<String> dates = c.list("visitDates");
        if (ids.isEmpty() || ids.size() != quantities.size() || ids.size() != dates.size()) return "门票信息不完整";
        JsonArray items = new JsonArray();
        double total = 0, commission = 0, refundInsurance = 0;
        int travellers = 0;
        boolean entity = false;
        JsonObject retreat = insurance(c, c.param("retreatInsurId", ""));
        for (int i = 0; i < ids.size(); i++) {
            JsonObject g = goods(c, ids.get(i));
            if (g == null || !g.get("productId").equals(p.get("productId"))) return "门票不存在";
            String name = g.get("name").getAsString();
            LocalDate date = date(dates.get(i));
            Double price = date == null ? null : price(c, g, date);
            if (price == null) return name + "在" + dates.get(i) + "不可预订";
            int q = number(quantities.get(i));
            if (q < g.get("minQuantity").getAsInt() || q > g.get("maxQuantity").getAsInt()) {
                return name + "购买数量需在" + g.get("minQuantity").getAsInt() + "-" + g.get("maxQuantity").getAsInt() + "张之间";
            }
            int left = left(c, g, date);
            if (q > left) return name + "库存不足，剩余" + Math.max(0, left) + "张";
            if (g.get("circus").getAsBoolean() && !hasSession(g, date, c.param("circusActId", ""))) return "请选择" + name + "的场次";
            total += price * q;
            commission += commission(g, price) * q;
            travellers += q * g.get("persons").getAsInt();
            entity |= g.get("entityTicket").getAsBoolean();
            if (retreat != null) refundInsurance += insurancePrice(retreat, price) * q;
            items.add(item("CATEGORY_TICKET", name, q, price));
        }
        if (!c.param("retreatInsurId", "").isEmpty()) {
            if (retreat == null || !retreat.get("retreatFlag").getAsBoolean() || !offered(p, retreat)) return "保险不存在";
            total += refundInsurance;
            items.add(item("CATEGORY_INSURANCE", retreat.get("insuranceName").getAsString(), 1, round(refundInsurance)));
        }
        if (!c.param("unExpInsurId", "").isEmpty()) {
            JsonObject in = insurance(c, c.param("unExpInsurId"));
            if (in == null || in.get("retreatFlag").getAsBoolean() || !offered(p, in)) return "保险不存在";
            int copies = c.intParam("unExpInsurQuantity", travellers);
            if (copies != travellers) return "保险份数与游玩人数不符";
            total += insurancePrice(in, 0) * copies;
            items.add(item("CATEGORY_INSURANCE", in.get("insuranceName").getAsString(), copies, insurancePrice(in, 0)));
        }
        JsonArray expressGoods = new JsonArray();
        double expressPrice = 0;
        if (entity) {
            JsonObject express = seed(c).getAsJsonObject("express");
            JsonObject remote = express.getAsJsonObject("remoteProvinces");
            String province = c.param("provinceId", "");
            expressPrice = remote.has(province) ? remote.get(province).getAsDouble() : express.get("price").getAsDouble();
            JsonObject good = new JsonObject();
            good.add("expressGoodsId", express.get("expressGoodsId"));
            good.add("expressGoodsName", express.get("expressGoodsName"));
            expressGoods.add(good);
            total += expressPrice;
            out.addProperty("expressTips", "实体票快递费¥" + yuan(expressPrice));
            items.add(item("CATEGORY_EXPRESS", express.get("expressGoodsName").getAsString(), 1, expressPrice));
        }
        out.addProperty("oughtPay", round(total));
        out.addProperty("commission", round(commission));
        out.addProperty("realCommission", round(commission));
        out.addProperty("couponAmount", 0);
        out.addProperty("promotionAmount", "0");
        out.addProperty("hasDiscountCoupon", false);
        out.addProperty("expressPrice", expressPrice);
        out.add("expressGoodsList", expressGoods);
        out.addProperty("travellorNum", travellers);
        out.addProperty("unExpIsurQuantity", travellers);
        out.add("items", items);
        return null;
    }

    private static JsonObject item(String category, String name, int quantity, double price) {
        JsonObject item = new JsonObject();
        item.addProperty("categoryCode", category);
        item.addProperty("suppGoodsName", name);
        item.addProperty("quantity", quantity);
        item.addProperty("price", Math.round(price * 100));
        return item;
    }

    // ---- creating the order

    private static JsonObject createOrder(StubServer.Call c) {
        StubServer.User user = c.user();
        if (user == null) return error(-1, "请先登录");
        JsonObject amount = new JsonObject();
        String wrong = amount(c, amount);
        if (wrong != null) return error(-1, wrong);
        JsonObject p = product(c, c.param("productId"));
        List<String> ids = c.list("goodsIds");
        boolean needId = options(c, ids).get("isNeedIdcard").getAsBoolean();
        boolean all = insured(c), entity = false;
        for (String id : ids) {
            all |= goods(c, id).get("needAllTravellers").getAsBoolean();
            entity |= goods(c, id).get("entityTicket").getAsBoolean();
        }

        String contact = c.param("contactName", "").trim();
        if (contact.isEmpty()) return error(-1, "请填写取票人姓名");
        if (!c.param("contactMobile", "").matches("\\d{11}")) return error(-1, "取票人手机号不正确");
        String idType = c.param("contactIdType", "身份证"), idNo = c.param("contactIdNo", "").trim();
        if (needId && idNo.isEmpty()) return error(-1, "请填写取票人证件号码");
        if (!idNo.isEmpty() && "身份证".equals(idType) && idNo.length() != 18) return error(-1, "取票人身份证号码不正确");
        JsonArray persons = new JsonArray();
        persons.add(OrderApi.contact(contact, c.param("contactMobile"), c.param("contactEmail", "")));
        persons.add(traveller(contact, c.param("contactMobile"), idNo.isEmpty() ? null : idType, idNo));
        List<String> names = c.list("travellerNames");
        List<String> mobiles = c.list("travellerMobiles");
        List<String> idTypes = c.list("travellerIdTypes");
        List<String> idNos = c.list("travellerIdNos");
        int travellers = amount.get("travellorNum").getAsInt();
        if (all && names.size() != travellers - 1) return error(-1, "游玩人数与门票张数不符");
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i).trim(), no = at(idNos, i).trim();
            if (name.isEmpty() || (needId && no.isEmpty())) return error(-1, "第" + (i + 2) + "位游玩人信息不完整");
            persons.add(traveller(name, at(mobiles, i), no.isEmpty() ? null : at(idTypes, i), no));
        }
        if (entity && (c.list("expressGoodsIds").isEmpty() || c.param("addressAddress", "").trim().isEmpty()
                || c.param("addressProvince", "").isEmpty() || c.param("addressCity", "").isEmpty())) {
            return error(-1, "请填写实体票收件地址");
        }

        List<String> quantities = c.list("quantities");
        List<String> dates = c.list("visitDates");
        boolean needConfirm = p.get("needConfirm").getAsBoolean();
        // amount checked the stock; calls are answered one at a time (StubServer.dispatch), so the tickets are still there.
        JsonObject o = OrderApi.newOrder(c.server, user, "CATEGORY_TICKET", "CATEGORY_SINGLE_TICKET",
                Long.parseLong(p.get("productId").getAsString()), p.get("productName").getAsString(), dates.get(0),
                Math.round(amount.get("oughtPay").getAsDouble() * 100), needConfirm);
        o.add("orderItemList", amount.get("items"));
        o.add("orderPersonList", persons);
        if (entity) {
            o.addProperty("addressName", c.param("addressName", contact));
            o.addProperty("addressMobile", c.param("addressMobile", ""));
            o.addProperty("address", c.param("addressProvince") + c.param("addressCity") + c.param("addressAddress").trim());
        }
        if (!c.param("circusActId", "").isEmpty()) o.addProperty("circusActId", c.param("circusActId"));
        for (int i = 0; i < ids.size(); i++) c.server.book("ticket", ids.get(i) + "@" + date(dates.get(i)), number(quantities.get(i)));
        JsonObject d = new JsonObject();
        d.addProperty("orderId", o.get("orderId").getAsLong());
        d.addProperty("canToPay", !needConfirm);
        JsonObject userInfo = new JsonObject();
        userInfo.add("userId", user.info.get("userId"));
        userInfo.addProperty("lvsessionid", c.sessionId());
        d.add("userInfo", userInfo);
        return ok(d);
    }

    private static JsonObject traveller(String name, String mobile, String idType, String idNo) {
        JsonObject person = new JsonObject();
        person.addProperty("personType", "TRAVELLER");
        person.addProperty("fullName", name);
        person.addProperty("mobile", mobile);
        if (idType != null) {
            String code = idType;
            for (String[] t : ID_TYPES) {
                if (t[0].equals(idType)) code = t[1];
            }
            person.addProperty("idType", code);
            person.addProperty("idNo", idNo);
        }
        return person;
    }

    // ---- seed lookups

    private static JsonObject seed(StubServer.Call c) {
        return c.server.seed("ticket");
    }

    private static JsonObject product(StubServer.Call c, String id) {
        return StubServer.find(seed(c).getAsJsonArray("products"), "productId", id);
    }

    private static JsonObject goods(StubServer.Call c, String id) {
        return StubServer.find(seed(c).getAsJsonArray("goods"), "suppGoodsId", id);
    }

    private static JsonObject insurance(StubServer.Call c, String id) {
        return StubServer.find(seed(c).getAsJsonArray("insurance"), "suppGoodsId", id);
    }

    private static boolean offered(JsonObject p, JsonObject insurance) {
        for (JsonElement id : p.getAsJsonArray("insurances")) {
            if (id.equals(insurance.get("suppGoodsId"))) return true;
        }
        return false;
    }

    private static boolean insured(StubServer.Call c) {
        return !c.param("retreatInsurId", "").isEmpty() || !c.param("unExpInsurId", "").isEmpty();
    }

    private static boolean hasSession(JsonObject g, LocalDate date, String actId) {
        for (JsonElement act : sessions(g, date)) {
            if (act.getAsJsonObject().get("clientCircusActId").getAsString().equals(actId)) return true;
        }
        return false;
    }

    private static JsonArray images(StubServer.Call c, JsonArray names) {
        JsonArray list = new JsonArray();
        for (JsonElement name : names) {
            JsonObject image = new JsonObject();
            image.addProperty("photoUrl", c.server.fileUrl(name.getAsString()));
            image.addProperty("compressPicUrl", c.server.fileUrl(name.getAsString()));
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)x(\\d+)").matcher(name.getAsString());
            if (m.find()) {
                image.addProperty("compressWidth", Integer.parseInt(m.group(1)));
                image.addProperty("compressHeight", Integer.parseInt(m.group(2)));
            }
            list.add(image);
        }
        return list;
    }

    // ---- prices and stock of a day

    /** The goods' price on date, or null when the date is outside its sale window. */
    private static Double price(StubServer.Call c, JsonObject g, LocalDate date) {
        long offset = ChronoUnit.DAYS.between(LocalDate.now(), date);
        if (offset < 0 || offset >= g.get("days").getAsInt()) return null;
        boolean weekend = date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY;
        return g.get(weekend ? "weekendPrice" : "price").getAsDouble();
    }

    /** Tickets left on date: the daily stock less what orders took; seeded sold-out days have none. */
    private static int left(StubServer.Call c, JsonObject g, LocalDate date) {
        long offset = ChronoUnit.DAYS.between(LocalDate.now(), date);
        for (JsonElement day : g.getAsJsonArray("soldOutDays")) {
            if (day.getAsLong() == offset) return 0;
        }
        return g.get("stock").getAsInt() - c.server.booked("ticket", g.get("suppGoodsId").getAsString() + "@" + date);
    }

    /** The lowest price on a day with tickets left, or null when none is left in the sale window. */
    private static Double lowest(StubServer.Call c, JsonObject g) {
        Double low = null;
        for (int i = 0; i < g.get("days").getAsInt(); i++) {
            LocalDate day = LocalDate.now().plusDays(i);
            if (left(c, g, day) > 0) low = min(low, price(c, g, day));
        }
        return low;
    }

    private static double commission(JsonObject g, double price) {
        return round(price * g.get("commissionPercent").getAsDouble() / 100);
    }

    private static Double min(Double a, Double b) {
        return a == null ? b : b == null ? a : Math.min(a, b);
    }

    private static double round(double yuan) {
        return Math.round(yuan * 100) / 100.0;
    }

    /** 55.0 as "55", 5.5 as "5.5". */
    private static String yuan(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(round(value));
    }

    private static LocalDate date(String text) {
        try {
            return text == null ? null : LocalDate.parse(text.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String at(List<String> list, int i) {
        return i < list.size() ? list.get(i) : "";
    }
}
