package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;

/**
 * Part of the server stand-in: the endpoints of the order part (seed: stubs/server/seed/order.json, see StubServer).
 *
 * <p>Orders live in the shared {@link StubServer#orders}; the seed adds a few of each category and the holiday,
 * ticket and cruise parts add theirs with {@link #newOrder}. A record holds what those parts know (the fields of
 * the app's OrderDetailDatas.DataBean: fatherCategoryCode CATEGORY_ROUTE|CATEGORY_TICKET|CATEGORY_CRUISE,
 * categoryCode, productId, productName, productDestId, visitTime, oughtAmount in fen, createTime, orderItemList,
 * orderPersonList, ...) plus storeId and userName of the booking user and its state in viewOrderStatus:
 * WAIT_APPROVE, WAIT_PAY, WAIT_PERFORM (paid) or BE_CANCLE, the order list's query types. Every answer derives
 * the status texts, the operation flags, the belonging units and the money texts from that state.
 *
 * <p>Units: the seed's unit tree (head office, sub-companies, branch offices, stores with their users). A user
 * sees the subtree of their level (o2oUserLevel) and the orders booked in it; a store advisor sees their own.
 *
 * <p>Billing is a plain stand-in: the WeChat and Alipay scan codes are made from the order, and the scan status
 * answers unpaid for every order nothing marked paid. Nothing here marks an order paid; only test code does
 * (viewOrderStatus WAIT_PERFORM). The status's data.success is true while the app has to keep waiting, which is
 * how the app reads it.
 */
public final class OrderApi {

    private static final String[][] STATES = {
            {"WAIT_APPROVE", "待审核"}, {"WAIT_PAY", "待支付"}, {"WAIT_PERFORM", "已支付"}, {"BE_CANCLE", "已取消"}};

    private OrderApi() {
    }

    public static void register(final StubServer s) {
        final JsonObject seed = s.seed("order");
        s.onFile("api.com.o2o.order.detail.getOrderContractByFileId", c -> contractPdf(s, c));
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("createTime", System.currentTimeMillis() - o.remove("createdMinutesAgo").getAsLong() * 60000L);
            String visitDate = StubServer.day(o.remove("visitInDays").getAsInt());
            o.addProperty("visitDate", visitDate);
            o.addProperty("visitTime", dayMillis(visitDate));
            s.orders.put(o.get("orderId").getAsLong(), o);
        }

        s.on("api.com.o2o.role.getRoleUnitList", c -> {
            JsonObject root = scope(s, c.user());
            if (root == null) return error(-1, "请先登录");
            JsonArray units = new JsonArray();
            units.add(root);
            JsonObject data = new JsonObject();
            data.add("roleUnitVos", units);
            return ok(data);
        });

        // Also answers the mine page's counts (queryCount), which call the same method.
        s.on("api.com.o2o.order.OrderList.getOrderList", c -> {
            JsonObject root = scope(s, c.user());
            if (root == null) return error(-1, "请先登录");
            JsonObject unit = root;
            if (!c.param("roleUnitId", "").isEmpty()) {
                unit = findUnit(root, c.longParam("roleUnitId", -1), c.param("roleUnitType", ""), c.param("storeUserName", ""));
                if (unit == null) return error(-1, "没有查看该单位订单的权限");
            }
            String queryType = c.param("queryType", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : s.orders.values()) {
                if (inUnit(s, o, unit) && (queryType.isEmpty() || queryType.equals(state(o)))) found.add(o);
            }
            found.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            JsonArray all = new JsonArray();
            for (JsonObject o : found) all.add(view(s, o));
            int page = c.intParam("page", 1), pageSize = c.intParam("pageSize", 10);
            JsonObject data = new JsonObject();
            data.addProperty("count", all.size());
            data.addProperty("hasNext", StubServer.hasNextPage(all, page, pageSize));
            data.add("list", StubServer.page(all, page, pageSize));
            return ok(data);
        });

        s.on("api.com.o2o.order.detail.getOrderDetail", c -> {
            JsonObject o = order(s, c);
            return o == null ? error(-1, "订单不存在") : ok(view(s, o));
        });

        s.on("api.com.o2o.order.detail.cancellOrder", c -> {
            JsonObject o = order(s, c);
            if (o == null) return error(-1, "订单不存在");
            String type = c.param("cancelType", "");
            if (!category(o).equals("CATEGORY_" + ("LINE".equals(type) ? "ROUTE" : type))) return error(-1, "取消类型与订单不符");
            JsonObject data = new JsonObject();
            boolean cancellable = "WAIT_APPROVE".equals(state(o)) || "WAIT_PAY".equals(state(o));
            if (cancellable) {
                o.addProperty("viewOrderStatus", "BE_CANCLE");
                data.addProperty("amount", o.get("oughtAmount").getAsLong());
            } else {
                data.addProperty("unCancelReason", "订单" + label(state(o)) + "，不能取消");
            }
            data.addProperty("successFlag", cancellable);
            return ok(data);
        });

        s.on("api.com.o2o.order.detail.uploadOrderAttachmentFile", c -> {
            JsonObject o = order(s, c);
            if (o == null) return error(-1, "订单不存在");
            byte[] bytes = c.files.get("attachmentFile");
            if (bytes == null || bytes.length == 0) return error(-1, "附件为空");
            long fileId = s.nextId();
            s.putFile("attach_" + fileId + "." + c.param("attachmentType", "jpg"), bytes);
            JsonObject attachment = new JsonObject();
            attachment.addProperty("ordAttachmentId", fileId);
            attachment.addProperty("orderId", o.get("orderId").getAsLong());
            attachment.addProperty("createTime", System.currentTimeMillis());
            attachment.addProperty("attachmentName", c.param("attachmentFileName", fileId + ".jpg"));
            attachment.addProperty("attachmentType", c.param("attachmentType", "jpg"));
            attachment.addProperty("fileId", fileId);
            list(o, "ropOrderAttachmentVoList").add(attachment);
            JsonObject data = new JsonObject();
            data.addProperty("fileId", fileId);
            data.addProperty("successFlag", true);
            return ok(data);
        });

        s.on("api.com.o2o.order.detail.sendTicketOrderMsg", c -> {
            JsonObject o = order(s, c);
            if (o == null) return error(-1, "订单不存在");
            if (!"CATEGORY_TICKET".equals(category(o))) return error(-1, "不是门票订单");
            // The ticket SMS carries the entry codes, which exist once the order is paid.
            boolean sent = "WAIT_PERFORM".equals(state(o));
            if (sent) o.addProperty("ticketMsgCount", o.has("ticketMsgCount") ? o.get("ticketMsgCount").getAsInt() + 1 : 1);
            return ok(sent);
        });

        s.on("api.com.o2o.order.payChannel.getOrderDetailForPay", c -> {
            // An order past its pay time still opens the pay screen; the app then stops every channel.
            JsonObject o = order(s, c);
            if (o == null || !"WAIT_PAY".equals(state(o))) return error(-1, "订单当前不能支付");
            JsonObject data = view(s, o);
            JsonArray channels = seed.getAsJsonArray("payChannels").deepCopy();
            for (JsonElement ch : channels) {
                if ("WEIXINFRIENDSPAY".equals(ch.getAsJsonObject().get("paymentCode").getAsString())) {
                    ch.getAsJsonObject().addProperty("paymentUrl", s.fileUrl("friendpay_" + o.get("orderId").getAsLong() + ".html"));
                }
            }
            data.add("paymentChannels", channels);
            data.addProperty("image", s.fileUrl("product_" + o.get("productId").getAsLong() + ".png"));
            data.addProperty("productNameForPay", o.get("productName").getAsString());
            data.addProperty("routeCancelStrategy", seed.getAsJsonObject("cancelStrategy").get(category(o)).getAsString());
            data.addProperty("seconds", remainSeconds(s, o));
            return ok(data);
        });

        s.on("api.com.o2o.order.waitPayTime.getWaitPaymentTimeSecond", c -> {
            JsonObject o = order(s, c);
            if (o == null) return error(-1, "订单不存在");
            JsonObject data = new JsonObject();
            data.addProperty("seconds", "WAIT_PAY".equals(state(o)) ? remainSeconds(s, o) : 0);
            return ok(data);
        });

        scanCode(s, "api.com.o2o.pay.weixin.getWeiXinScanCode", "weixin");
        scanCode(s, "api.com.o2o.pay.alipy.getAlipyScanCode", "alipay");
        scanStatus(s, "api.com.o2o.pay.weixin.getWeiXinScanOrderStatus");
        scanStatus(s, "api.com.o2o.pay.weixin.getAlipyScanOrderStatus");

        s.on("api.com.o2o.order.pay.getReserveToStoreInformation", c -> {
            JsonObject o = payable(s, c);
            if (o == null) return error(-1, "订单当前不能预约到店");
            List<JsonObject> path = path(s, o);
            if (path.size() < 4) return error(-1, "该订单不属于门店，不能预约到店");
            JsonObject store = path.get(3);
            long deadline = deadline(s, o);
            JsonObject data = new JsonObject();
            data.addProperty("orderId", String.valueOf(o.get("orderId").getAsLong()));
            data.addProperty("storeAddress", store.get("storeAddress").getAsString());
            data.addProperty("storeContact", store.get("storeContact").getAsString());
            data.addProperty("toStoreTime", deadline);
            data.addProperty("finalToStoreTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(deadline)));
            return ok(data);
        });

        s.on("api.com.o2o.order.pay.sendReserveToStoreMsg", c -> {
            JsonObject o = payable(s, c);
            if (o == null) return error(-1, "订单当前不能预约到店");
            JsonObject data = new JsonObject();
            boolean first = !flag(o, "reserveToStoreFlag");
            if (first) {
                o.addProperty("reserveToStoreFlag", true);
                JsonObject reserve = new JsonObject();
                reserve.addProperty("id", s.nextId());
                reserve.addProperty("reserveSource", "APP");
                reserve.addProperty("reserveTime", System.currentTimeMillis());
                reserve.addProperty("reserveState", "RESERVED");
                reserve.addProperty("reserveType", "TO_STORE");
                reserve.addProperty("operatorUsername", c.user().userName);
                list(o, "ropO2oReserveToStoreVoList").add(reserve);
            }
            data.addProperty("success", first);
            data.addProperty("message", first ? "预约短信已发送" : "该订单已预约到店");
            return ok(data);
        });
    }

    /**
     * Stores a new order booked by user and returns its record, for the parts that create orders; the caller
     * adds orderItemList and orderPersonList entries (and productDestId for a route). An order that needs
     * approval waits for review (WAIT_APPROVE) instead of payment.
     */
    public static JsonObject newOrder(StubServer s, StubServer.User user, String fatherCategoryCode, String categoryCode,
                                      long productId, String productName, String visitDate, long oughtAmount,
                                      boolean needApproval) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", s.nextId());
        o.addProperty("fatherCategoryCode", fatherCategoryCode);
        o.addProperty("categoryCode", categoryCode);
        o.addProperty("productId", productId);
        o.addProperty("productName", productName);
        o.addProperty("visitDate", visitDate);
        o.addProperty("visitTime", dayMillis(visitDate));
        o.addProperty("createTime", System.currentTimeMillis());
        o.addProperty("oughtAmount", oughtAmount);
        o.addProperty("storeId", user.info.get("storeId").getAsLong());
        o.addProperty("userName", user.userName);
        o.addProperty("viewOrderStatus", needApproval ? "WAIT_APPROVE" : "WAIT_PAY");
        o.add("orderItemList", new JsonArray());
        o.add("orderPersonList", new JsonArray());
        s.orders.put(o.get("orderId").getAsLong(), o);
        return o;
    }

    /** The booking contact of an order, an orderPersonList entry. */
    public static JsonObject contact(String fullName, String mobile, String email) {
        JsonObject person = new JsonObject();
        person.addProperty("personType", "CONTACT");
        person.addProperty("fullName", fullName);
        person.addProperty("mobile", mobile);
        person.addProperty("email", email);
        return person;
    }

    /**
     * The contract file of the call's fileId (api.com.o2o.order.detail.getOrderContractByFileId, which the app
     * downloads as a PDF file, not as an envelope), or null when the user has no such contract.
     */
    static byte[] contractPdf(StubServer s, StubServer.Call c) {
        long fileId = c.longParam("fileId", -1);
        JsonObject o = s.orders.get(fileId / 10);
        JsonObject root = scope(s, c.user());
        if (o == null || root == null || !inUnit(s, o, root)) return null;
        for (JsonElement e : view(s, o).getAsJsonArray("ordTravelContractList")) {
            if (e.getAsJsonObject().get("fileId").getAsLong() == fileId) return PlainFiles.pdf("contract_" + fileId + ".pdf");
        }
        return null;
    }

    // ---- billing stand-in

    private static void scanCode(final StubServer s, String key, final String channel) {
        s.on(key, c -> {
            JsonObject o = payable(s, c);
            if (o == null) return error(-1, "订单当前不能支付");
            String payCode = StubServer.md5(channel + ":" + o.get("orderId").getAsLong() + ":" + o.get("oughtAmount").getAsLong()).substring(0, 16);
            JsonObject data = new JsonObject();
            data.addProperty("payCode", payCode);
            data.addProperty("returnUrl", "weixin".equals(channel) ? "weixin://wxpay/bizpayurl?pr=" + payCode : s.fileUrl("alipay_" + payCode + ".html"));
            data.addProperty("message", "请扫码支付");
            return ok(data);
        });
    }

    private static void scanStatus(final StubServer s, String key) {
        s.on(key, c -> {
            JsonObject o = order(s, c);
            if (o == null) return error(-1, "订单不存在");
            boolean paid = "WAIT_PERFORM".equals(state(o));
            JsonObject data = new JsonObject();
            data.addProperty("success", !paid);
            data.addProperty("message", paid ? "已支付" : "等待支付");
            return ok(data);
        });
    }

    // ---- orders

    /** The order of the call's orderId, when the logged-in user may see it. */
    private static JsonObject order(StubServer s, StubServer.Call c) {
        JsonObject o = s.orders.get(c.longParam("orderId", -1));
        JsonObject root = scope(s, c.user());
        return o == null || root == null || !inUnit(s, o, root) ? null : o;
    }

    private static JsonObject payable(StubServer s, StubServer.Call c) {
        JsonObject o = order(s, c);
        return o != null && "WAIT_PAY".equals(state(o)) && remainSeconds(s, o) > 0 ? o : null;
    }

    private static String state(JsonObject o) {
        return o.get("viewOrderStatus").getAsString();
    }

    private static String category(JsonObject o) {
        return o.get("fatherCategoryCode").getAsString();
    }

    private static String label(String state) {
        for (String[] st : STATES) {
            if (st[0].equals(state)) return st[1];
        }
        return state;
    }

    private static boolean flag(JsonObject o, String name) {
        return o.has(name) && o.get(name).getAsBoolean();
    }

    private static JsonArray list(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonArray()) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }

    private static long deadline(StubServer s, JsonObject o) {
        return o.get("createTime").getAsLong() + s.seed("order").get("payMinutes").getAsLong() * 60000L;
    }

    private static long remainSeconds(StubServer s, JsonObject o) {
        return Math.max(0, (deadline(s, o) - System.currentTimeMillis()) / 1000);
    }

    /** The record as the app reads it: the stored fields plus what the state, the units and the seed give. */
    private static JsonObject view(StubServer s, JsonObject o) {
        JsonObject seed = s.seed("order");
        JsonObject v = o.deepCopy();
        String state = state(o), category = category(o);
        long orderId = o.get("orderId").getAsLong(), amount = o.get("oughtAmount").getAsLong();
        boolean open = !"BE_CANCLE".equals(state);
        v.addProperty("zhViewOrderStatus", label(state));
        v.addProperty("orderStatus", open ? "NORMAL" : "CANCEL");
        v.addProperty("paymentStatus", "WAIT_PERFORM".equals(state) ? "PAYED" : "UNPAY");
        v.addProperty("actualAmount", amount);
        v.addProperty("waitPaymentTime", deadline(s, o));
        v.addProperty("formatCreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.get("createTime").getAsLong())));
        v.addProperty("formatVisitTime", o.get("visitDate").getAsString());
        v.addProperty("reserveToStoreFlag", flag(o, "reserveToStoreFlag"));
        v.addProperty("canToPay", "WAIT_PAY".equals(state));
        v.addProperty("canToCancle", "WAIT_APPROVE".equals(state) || "WAIT_PAY".equals(state));
        v.addProperty("canUploadFile", open && "CATEGORY_ROUTE".equals(category));
        v.addProperty("canCopyOrder", "CATEGORY_ROUTE".equals(category));
        v.addProperty("canRepurchase", !"CATEGORY_TICKET".equals(category));
        v.addProperty("canPresellRepurchase", "CATEGORY_TICKET".equals(category));
        v.addProperty("isShowPresellSendMsgBtn", "CATEGORY_TICKET".equals(category) && "WAIT_PERFORM".equals(state));
        v.addProperty("hotLineContactNumber", seed.get("hotLineContactNumber").getAsString());
        long commission = amount * seed.get("commissionPercent").getAsLong() / 100;
        v.addProperty("commissionAmount", commission);
        v.addProperty("commissionAmountToYuan", "¥" + StubServer.yuan(commission));
        v.addProperty("commissionDisplayName", "门店佣金");
        v.addProperty("integral", amount / 100);
        v.addProperty("integralToYuan", String.valueOf(amount / 100));
        v.addProperty("isO2oQuestionnaireReturn", false);

        JsonArray contracts = new JsonArray();
        JsonArray names = seed.getAsJsonObject("contracts").getAsJsonArray(category);
        for (int i = 0; names != null && open && i < names.size(); i++) {
            JsonObject contract = new JsonObject();
            contract.addProperty("ordContractId", orderId * 10 + i + 1);
            contract.addProperty("orderId", orderId);
            contract.addProperty("contractName", names.get(i).getAsString());
            contract.addProperty("fileId", orderId * 10 + i + 1);
            contracts.add(contract);
        }
        v.add("ordTravelContractList", contracts);
        v.addProperty("canCheckContract", contracts.size() > 0);

        JsonArray items = list(v, "orderItemList");
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            item.addProperty("orderId", orderId);
            item.addProperty("productId", o.get("productId").getAsLong());
            item.addProperty("productName", o.get("productName").getAsString());
            if (!item.has("price")) item.addProperty("price", 0);
            if (!item.has("quantity")) item.addProperty("quantity", 1);
        }
        JsonObject main = new JsonObject();
        main.addProperty("orderId", orderId);
        main.addProperty("productId", o.get("productId").getAsLong());
        main.addProperty("productName", o.get("productName").getAsString());
        main.addProperty("visitTime", o.get("visitTime").getAsLong());
        main.addProperty("mainItem", "true");
        if (items.size() > 0) {
            main.add("suppGoodsName", items.get(0).getAsJsonObject().get("suppGoodsName"));
            main.add("quantity", items.get(0).getAsJsonObject().get("quantity"));
        }
        v.add("mainClientOrderItemBaseVo", main);
        if ("CATEGORY_CRUISE".equals(category)) {
            JsonObject pack = new JsonObject();
            pack.addProperty("orderPackId", String.valueOf(orderId));
            pack.addProperty("orderId", String.valueOf(orderId));
            pack.addProperty("productId", String.valueOf(o.get("productId").getAsLong()));
            pack.addProperty("productName", o.get("productName").getAsString());
            JsonArray packs = new JsonArray();
            packs.add(pack);
            v.add("orderPackList", packs);
        }
        for (JsonElement e : list(v, "orderPersonList")) {
            JsonObject person = e.getAsJsonObject();
            if ("CONTACT".equals(person.get("personType").getAsString()) && !v.has("bookPeopleContactName")) {
                v.add("bookPeopleContactName", person.get("fullName"));
                v.add("bookPeopleContactNumber", person.get("mobile"));
            }
        }

        List<JsonObject> path = path(s, o);
        StubServer.User booker = s.user(o.get("userName").getAsString());
        String realName = booker == null ? o.get("userName").getAsString() : booker.info.get("realName").getAsString();
        v.addProperty("subCompanyName", unitName(path, 1));
        v.addProperty("branchOfficeName", unitName(path, 2));
        v.addProperty("storeName", unitName(path, 3));
        v.addProperty("o2oUserRealName", realName);
        v.addProperty("viewAdscription", (path.size() < 4 ? unitName(path, 0) : unitName(path, 2) + "-" + unitName(path, 3)) + "-" + realName);
        return v;
    }

    private static long dayMillis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("visit date " + date);
        }
    }

    // ---- units

    /** Seed units from the head office down to the order's store; only the head office for an order booked there. */
    private static List<JsonObject> path(StubServer s, JsonObject o) {
        List<JsonObject> path = new ArrayList<>();
        JsonObject units = s.seed("order").getAsJsonObject("units");
        if (!findPath(units, o.get("storeId").getAsLong(), path)) path.add(units);
        return path;
    }

    private static String unitName(List<JsonObject> path, int level) {
        return level < path.size() ? path.get(level).get("roleUnitName").getAsString() : "";
    }

    private static boolean findPath(JsonObject unit, long storeId, List<JsonObject> path) {
        path.add(unit);
        if ("UNIT_STORE".equals(unit.get("roleUnitType").getAsString())) {
            if (unit.get("roleUnitId").getAsLong() == storeId) return true;
        } else {
            for (JsonElement child : unit.getAsJsonArray("childList")) {
                if (findPath(child.getAsJsonObject(), storeId, path)) return true;
            }
        }
        path.remove(path.size() - 1);
        return false;
    }

    /** The unit tree the user may pick from, as the app reads it, or null without a login. */
    private static JsonObject scope(StubServer s, StubServer.User user) {
        if (user == null) return null;
        JsonObject units = s.seed("order").getAsJsonObject("units");
        String level = user.info.get("o2oUserLevel").getAsString();
        if ("L_STORE_ADVISOR".equals(level)) {
            return userUnit(s, user.info.get("storeId").getAsLong(), user.userName);
        }
        long id = "L_HQ".equals(level) ? units.get("roleUnitId").getAsLong()
                : user.info.get("L_SUB_COM".equals(level) ? "subCompanyId" : "L_BRANCH_OFF".equals(level) ? "branchOfficeId" : "storeId").getAsLong();
        JsonObject unit = findSeedUnit(units, id);
        return unit == null ? null : appUnit(s, unit, 0);
    }

    private static JsonObject findSeedUnit(JsonObject unit, long id) {
        if (unit.get("roleUnitId").getAsLong() == id) return unit;
        if (unit.has("childList")) {
            for (JsonElement child : unit.getAsJsonArray("childList")) {
                JsonObject found = findSeedUnit(child.getAsJsonObject(), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The app shows four levels; a store's users are a level below it when there is room. */
    private static JsonObject appUnit(StubServer s, JsonObject unit, int level) {
        JsonObject out = new JsonObject();
        out.add("roleUnitId", unit.get("roleUnitId"));
        out.add("roleUnitName", unit.get("roleUnitName"));
        out.add("roleUnitType", unit.get("roleUnitType"));
        JsonArray children = new JsonArray();
        if (unit.has("childList")) {
            for (JsonElement child : unit.getAsJsonArray("childList")) children.add(appUnit(s, child.getAsJsonObject(), level + 1));
        } else if (level < 3) {
            for (JsonElement name : unit.getAsJsonArray("users")) {
                if (s.user(name.getAsString()) != null) children.add(userUnit(s, unit.get("roleUnitId").getAsLong(), name.getAsString()));
            }
        }
        if (level < 3) out.add("childList", children);
        return out;
    }

    private static JsonObject userUnit(StubServer s, long storeId, String userName) {
        JsonObject out = new JsonObject();
        out.addProperty("roleUnitId", storeId);
        out.addProperty("roleUnitName", s.user(userName).info.get("realName").getAsString());
        out.addProperty("roleUnitType", "UNIT_STORE");
        out.addProperty("storeUserName", userName);
        return out;
    }

    private static JsonObject findUnit(JsonObject unit, long id, String type, String storeUserName) {
        String name = unit.has("storeUserName") ? unit.get("storeUserName").getAsString() : "";
        if (unit.get("roleUnitId").getAsLong() == id && unit.get("roleUnitType").getAsString().equals(type) && name.equals(storeUserName)) {
            return unit;
        }
        if (unit.has("childList")) {
            for (JsonElement child : unit.getAsJsonArray("childList")) {
                JsonObject found = findUnit(child.getAsJsonObject(), id, type, storeUserName);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether the order was booked within the unit (the app's form of a unit). */
    private static boolean inUnit(StubServer s, JsonObject o, JsonObject unit) {
        long id = unit.get("roleUnitId").getAsLong();
        boolean inside = false;
        for (JsonObject u : path(s, o)) inside |= u.get("roleUnitId").getAsLong() == id;
        return inside && (!unit.has("storeUserName") || unit.get("storeUserName").getAsString().equals(o.get("userName").getAsString()));
    }
}
