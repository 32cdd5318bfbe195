/*
 * Builds the request URLs the app uses for its server calls. A static block picks the API and web
 * base hosts from BuildConstant.buildEnv, and a non-empty yyt.server.url system property then
 * replaces both. The bulletUrl and routerUrl prefixes are built from those bases afterwards. Each
 * UrlEnum constant joins a prefix chosen by its status code to its endpoint path or method name,
 * and appends a version parameter when one is given. The full URL is fixed once, when the enum is
 * initialized, and is handed out through getUrl.
 */
package com.galtevan.base.http;

import android.text.TextUtils;

import com.galtevan.base.BuildConstant;

public class Urls {
    /**
     * Host for router-style calls. Suffixes are appended with no separator, so every value
     * assigned here ends in a slash.
     */
    public static String apiBaseUrl = "";

    /**
     * Host for the bullet prefix (status 2). It differs from apiBaseUrl in the production, default
     * and test cases and matches it only in the development case, unless yyt.server.url overrides
     * both.
     */
    public static String webBaseUrl = "";

    /**
     * 系统属性 yyt.server.url（如 http://127.0.0.1:4567/）设置时，下面所有主机都换成它；未设置时不变。
     * Read once, when this class is initialized.
     */
    private static final String serverUrl = System.getProperty("yyt.server.url");

    static {
        // Only 0, 1 and 2 are matched. Any other value falls to default, which sets the same hosts
        // as case 0.
        switch (BuildConstant.buildEnv) {
            case 0://线上环境
                apiBaseUrl = "https://api.travelshop.example/";
                webBaseUrl = "https://m.travelshop.example/";
                break;

            case 1:// 测试环境
                apiBaseUrl = "http://192.168.0.125/";
                webBaseUrl = "http://192.168.0.227/";
                break;

            case 2://开发环境
                apiBaseUrl = "http://192.168.0.227/";
                webBaseUrl = "http://192.168.0.227/";
                break;

            // This is the last branch, so no break is needed.
            default:
                apiBaseUrl = "https://api.travelshop.example/";
                webBaseUrl = "https://m.travelshop.example/";


        }
        // TextUtils.isEmpty is true for both null and "", so an unset property leaves the hosts
        // chosen by the switch in place. A set value is used as is for both hosts and is
        // concatenated directly, so it needs its own trailing slash.
        if (!TextUtils.isEmpty(serverUrl)) {
            apiBaseUrl = serverUrl;
            webBaseUrl = serverUrl;
        }
    }

    /**
     * Static initializers run in textual order, so this line and the next see the hosts set by the
     * static block above. If they were moved above that block they would be built from the empty
     * strings. Reassigning apiBaseUrl or webBaseUrl later does not change these finals.
     */
    private static final String bulletUrl = webBaseUrl + "bullet/index.php?s=";
    private static final String routerUrl = apiBaseUrl + "o2o/router/rest.do?method=";



    public static class H5Urls{
    }

    public enum UrlEnum implements UrlStruct {
        /**
         * Status 2 entries use the three-argument constructor, so no version is appended.
         * START_IMAGE becomes bulletUrl + "/O2oStore/getStartImage", which leaves the query value
         * as "s=/O2oStore/getStartImage".
         */
        START_IMAGE(2, "/O2oStore/getStartImage", "启动图"),
        INDEX_SUBJECTS(2, "/HtmlLocalization/getMsyStoresInfos", "首页主题"),
        INDEX_DESTINATION(2, "/HtmlLocalization/getMsyDestinationInfos", "首页目的地"),
        INDEX_TABS_PRODCUT(2,"/HtmlLocalization/getMsyTabsProdcut","首页产品tab选项"),
        INDEX_PRODUCTS(2, "/HtmlLocalization/getMsyProductInfos", "首页产品"),
        INDEX_DESTINATION2(2, "/O2oStore/getShopWinsRecommend", "首页目的地"),
        INDEX_GETFEATURES(2,"/O2oStore/getO2oThreeFeatures","获取功能排序"),
        INDEX_UPDATEFEATURESSORT(2,"/O2oStore/updateFeaturesSort","更新功能箱排序"),

                
        /**
         * Status 1 entries put the dotted method name after routerUrl's "method=" and then append
         * the version. HOT_FIX becomes routerUrl + "api.com.o2o.other.getHotfix&version=1.0.0".
         */
        HOT_FIX(1, "api.com.o2o.other.getHotfix", "1.0.0", "获取自更新文件"),
        CHECK_UPDATE(1, "api.com.o2o.other.checkVersion", "1.0.0", "检查更新"),

        //出游意向
        TOUR_ADD(1, "api.com.o2o.travelIntention.addTravelIntention", "1.0.0", "添加出游意向"),
        TOUR_UPDATE(1, "api.com.o2o.travelIntention.updateTravelIntention", "1.0.0", "编辑出游意向"),
        TOUR_DEL(1, "api.com.o2o.travelIntention.delTravelIntention", "1.0.0", "删除出游意向"),
        TOUR_GETBYID(1, "api.com.o2o.travelIntention.getTravelIntentionById", "1.0.0", "根据出游意向id获取出游意向信息"),
        TOUR_LIST(1, "api.com.o2o.travelIntention.getTravelIntentionList", "1.0.0", "出游意向列表"),
        //产品意向
        PRODUCE_ADD(1, "api.com.o2o.productIntention.addProductIntention", "1.0.0", "添加产品意向"),
        /**
         * Builds the same URL as GET_ROUTE_DETAILS: same status, method and version.
         */
        PRODUCE_DETBYID(1, "api.com.o2o.route.product.getRouteDetails", "1.0.0", "根据产品ID获取基本详情"),
        PRODUCE_UPDATE(1, "api.com.o2o.productIntention.updateProductIntention", "1.0.0", "编辑产品意向"),
        PRODUCE_DEL(1, "api.com.o2o.productIntention.delProductIntention", "1.0.0", "删除产品意向"),
        PRODUCE_GETBYID(1, "api.com.o2o.productIntention.getProductIntentionById", "1.0.0", "根据产品意向id获取产品意向信息"),
        PRODUCE_LIST(1, "api.com.o2o.productIntention.getProductIntentionList", "1.0.0", "产品意向列表"),
        PRODUCE_GETMANBYID(1, "api.com.o2o.productIntention.getTravelPeopleListByProductId", "1.0.0", "根据产品id获取产品意向出游人信息"),

        // 我的
        MINE_COUNT(1, "api.com.o2o.productIntention.getCollectionQuantityByUserName", "1.0.0", "根据产品意向获取收藏产品数量"),
        /**
         * Builds the same URL as ORDER_ALL. Any difference between the two requests has to come
         * from the parameters the caller sends.
         */
        MINE_PAYCOUNT(1, "api.com.o2o.order.OrderList.getOrderList", "1.1.0", "按状态查询订单列表数量"),
        MINE_POINTS(1, "api.com.o2o.user.getUserIntegral", "1.0.0", "查询用户累计积分、上月积分、上月订单数、本月积分、本月订单数"),

        //门票
        GET_INSURANCE(1, "api.com.o2o.ticket.getInsurance", "1.0.0", "保险"),
        CREATE_ORDER(1, "api.com.o2o.ticket.createOrder", "1.0.0", "下单"),
        GET_TRAVELLER_INPUTINFO(1, "api.com.o2o.ticket.getTravellerInputInfo", "1.0.0", "获取填写游玩人信息"),
        GET_COUNT_TICKET_PRICE(1, "api.com.o2o.ticket.countTicketPrice", "1.0.0", "计算门票价格"),
        GET_INPUT_OPTIONS(1, "api.com.o2o.ticket.getInputOptions", "1.0.0", "获取必填项"),
        GET_RELATED_TICKETS(1, "api.com.o2o.ticket.getRelatedTicket", "1.0.0", "获取相关门票"),
        GET_TICKET_TIMEPRICE(1, "api.com.o2o.ticket.getSuppGoodsNotimeTimePrice", "1.0.0", "非期票时间价格表"),
        GET_TICKET_ORDINPUT(1, "api.com.o2o.ticket.inputTicketOrder", "1.0.0", "填单页接口"),
        GET_PRODUCT_DETAIL(1, "api.com.o2o.ticket.getProductDetail", "1.0.0", "获取门票产品详情"),
        PRODUCT_INTENTION_LIST_COUNT(1,"api.com.o2o.productIntention.getProductIntentionListByCount","1.0.0","获取最近三个收藏的产品"),
        PRODUCT_INTENTION(1,"api.com.o2o.productIntention.getProductListByProductIntentionId","1.0.0","我的收藏"),
        GET_GOODS(1,"api.com.o2o.ticket.getGoods","1.0.0","获取门票商品列表"),
        GET_GOODS_DETAIL(1, "api.com.o2o.ticket.getGoodsDetail", "1.0.0", "获取门票商品详情"),
        GET_CIRCUS_ACT(1, "api.com.o2o.ticket.getTicketCircusActInfos", "1.0.0", "获取门票价格日历期票"),
        /**
         * HOLIDAY_ORDER_ADDRESS_CITY is the only status 3 entry. Its host comes from the
         * constructor's status 3 branch, not from routerUrl.
         */
        HOLIDAY_ORDER_ADDRESS_CITY(3,"api.com.ticket.goods.getDistricts","1.0.0","实体票收件人城市列表"),



        // 搜索
        HOTWORD_RECOMMEND(2, "/O2oStore/getHotwordRecommend", "热门推荐"),
        HOME_SEARCH(1, "api.com.o2o.home.homeSearch", "1.0.0", "首页搜索"),
        SEARCH_GET_STATIONS(1, "api.com.o2o.home.getStations", "1.0.0", "获取目的地城市列表"),
        SEARCH_ROUTE(1, "api.com.route.o2o.search.searchRoute", "1.1.0", "线路搜索列表-搜索产品"),
        SEARCH_ALL_CATEGORY(1, "api.com.route.o2o.search.searchAllCategory", "1.0.0", "线路搜索列表-搜索品类"),
        SEARCH_TICKET(1, "api.com.ticket.o2o.search.searchTicket", "1.0.0", "门票搜索列表"),
        SEARCH_SHIP(1,"api.com.curise.o2o.search.searchCurise", "1.0.0","邮轮搜索列表"),




        // 订单日历
        ORDER_CALENFAR(1, "api.com.o2o.order.OrderCalendarList.getOrderCalendarList", "1.0.0", "订单日历"),


        // 线路详情
        GET_ROUTE_DETAILS(1, "api.com.o2o.route.product.getRouteDetails", "1.0.0", "线路详情"),
        GET_ONE_LINE_DETAILS(1, "api.com.o2o.route.product.getOneLineDetail", "1.0.0", "行程结构化详情"),
        GET_ROUTE_GROUP_DATE(1, "api.com.o2o.route.product.getRouteProductGroupDate", "1.0.0", "线路团期"),
        GET_VACATIONS(1, "api.com.o2o.route.common.getVacations", "1.0.0", "节假日"),
        GET_SCENIC_DETAIL(1, "api.com.o2o.route.product.getScenicDetail", "1.0.0", "景点POI"),
        GET_HOTEL_DETAIL(1, "api.com.o2o.route.product.getHotelDetail", "1.0.0", "酒店POI"),

        // 订单
        ORDER_ROLE_UNIT_LIST(1, "api.com.o2o.role.getRoleUnitList", "1.0.0", "我的订单单位树"),
        HISTORY_GET(1, "api.com.o2o.browseRecords.getBrowseRecords", "1.0.0", "获取浏览历史记录"),
        HISTORY_DEL_ONE(1, "api.com.o2o.browseRecords.delBrowseRecords", "1.0.0", "删除浏览历史记录"),
        HISTORY_DEL_ALL(1, "api.com.o2o.browseRecords.delAllBrowseRecords", "1.0.0", "删除所有浏览历史记录"),
        HISTORY_ADD(1, "api.com.o2o.browseRecords.addBrowseRecords", "1.0.0", "添加浏览历史记录"),

        //邮轮
        SHIP_PKG_DETAIL(1, "api.com.o2o.cruise.getPackagedCruiseDetail", "1.0.0", "邮轮组合产品详情"),
        SHIP_PKG_CABIN(1, "api.com.o2o.cruise.getCruiseCabinPreview", "1.0.0", "邮轮舱房规格"),
        SHIP_GET_VISA(1, "api.com.o2o.cruise.getRelatedVisa", "1.0.0", "邮轮组合产品关联签证接口"),
        SHIP_SIMPLE_DETAIL(1, "api.com.o2o.cruise.getCruiseDetail", "1.0.0", "邮轮产品详情"),
        SHIP_CABIN_LIST(1, "api.com.o2o.cruise.getCruiseCabinList", "1.0.0", "邮轮舱房列表"),
        SHIP_PKG_COUNT_PRICE(1, "api.com.o2o.cruise.pkgCruiseCountPrice", "1.0.0", "邮轮组合舱房计算价格"),
        SHIP_COUNT_PRICE(1, "api.com.o2o.cruise.cruiseCabinCountPrice", "1.0.0", "邮轮舱房计算价格"),
        SHIP_PKG_CRUISEADD(1, "api.com.o2o.cruise.getPackagedCruiseAddition", "1.0.0", "邮轮组合产品附加接口（包括邮轮附加项，岸上观，保险）"),

        VALI_TRAVELLER(1, "api.com.o2o.cruise.validateTraveller", "1.0.0", "邮轮填写游玩人必填项校验"),
        SHIP_CHECK_ORDER(1, "api.com.o2o.cruise.checkOrder", "1.0.0", "邮轮组合产品下单核对"),
        SHIP_CREATE_ORDER(1, "api.com.o2o.cruise.createOrder", "1.0.0", "邮轮组合产品下单"),

        // 订单
        ORDER_ALL(1, "api.com.o2o.order.OrderList.getOrderList", "1.1.0", "订单列表"),
        ORDER_DETAIL(1, "api.com.o2o.order.detail.getOrderDetail", "1.1.0", "订单详细"),
        ORDER_WAIT_TIME(1, "api.com.o2o.order.waitPayTime.getWaitPaymentTimeSecond", "1.0.0", "订单支付等待时间"),
        ORDER_POST_ATTACH(1, "api.com.o2o.order.detail.uploadOrderAttachmentFile", "1.0.0", "订单上传文件附件"),
        ORDER_CANCEL(1, "api.com.o2o.order.detail.cancellOrder", "1.0.0", "取消订单"),
        ORDER_GET_CONTRACT(1, "api.com.o2o.order.detail.getOrderContractByFileId", "1.0.0", "文件id获取合同（文件id列表在订单详细里）"),
        ORDER_SEND_TICKET_MSG(1, "api.com.o2o.order.detail.sendTicketOrderMsg", "1.0.0", "重发门票短信"),

        // 支付
        ORDER_PAY(1, "api.com.o2o.order.payChannel.getOrderDetailForPay", "1.0.0", "订单支付渠道及支付所需订单信息"),
        ORDER_WEIXIN_SCANCODE(1, "api.com.o2o.pay.weixin.getWeiXinScanCode", "1.0.0", "获取微信扫码信息"),
        ORDER_WEIXIN_STATUS(1, "api.com.o2o.pay.weixin.getWeiXinScanOrderStatus", "1.0.0", "获取微信扫码支付订单状态"),
        ORDER_ALIPAY_SCANCODE(1, "api.com.o2o.pay.alipy.getAlipyScanCode", "1.0.0", "获取支付宝扫码信息"),
        ORDER_ALIPAY_STATUS(1, "api.com.o2o.pay.weixin.getAlipyScanOrderStatus", "1.0.0", "获取支付宝扫码支付订单状态"),
        ORDER_GET_BOOK_SHOP_INFO(1, "api.com.o2o.order.pay.getReserveToStoreInformation", "1.0.0", "获取预约到店信息"),
        ORDER_SEND_BOOK_SHOP_MSG(1, "api.com.o2o.order.pay.sendReserveToStoreMsg", "1.0.0", "发送预约到店短信"),

        //登录
        LOGIN_SESSIONID(1,"api.com.o2o.other.getSessionId","1.0.0","登录时获取sessionId"),
        LOGIN_AUTH_CODE(1,"api.com.o2o.validateCode.checkImageAuthCode","1.0.0","获取图形验证码"),
        LOGIN_COMMIT_LOGIN(1,"api.com.o2o.user.login","1.1.0","提交登录"),
        LOGIN_CHANGE_PWD(1,"api.com.o2o.user.userUpdatePwd","1.0.0","修改密码"),
        /**
         * LOGIN_CHANGE_PWD2 differs from LOGIN_CHANGE_PWD only in its version. LOGIN_COMMIT_LOGIN2
         * on the next line matches LOGIN_COMMIT_LOGIN exactly.
         */
        LOGIN_CHANGE_PWD2(1,"api.com.o2o.user.userUpdatePwd","1.1.0","修改密码"),
        LOGIN_COMMIT_LOGIN2(1,"api.com.o2o.user.login","1.1.0","提交登录"),
        CHECK_PERMISSSION(1,"api.com.o2o.user.getUserRole","1.0.0","查询权限变更"),

        //线路
        INPUT_ROUTE_ORDER(1,"api.com.o2o.route.order.inputRouteOrder","1.0.0","获取选择产品页的数据"),
        COUNTPRICE(1,"api.com.o2o.route.order.countPrice","1.0.0","线路计算价格"),
        ORDERREQUIRED(1,"api.com.o2o.route.order.orderRequired","1.0.0","下单必填项"),
        PRODUCTPROPERTYLIST(1,"api.com.o2o.route.product.getProductPropertyList","1.0.0","获取核对信息"),
        CREATEORDER(1,"api.com.o2o.route.order.createOrder","1.0.0","获取核对信息"),
        CONTRACT_URLS(1,"api.com.o2o.route.order.getContractUrls","1.0.0","获取合同协议内容"),
        AGREEEMENT(1,"api.com.o2o.route.order.getContract","1.0.0","获取协议内容");

        /**
         * status selects the prefix in the constructor; url holds the finished address; method
         * keeps the raw path or name without host or version; desc keeps the label.
         */
        private int status;
        private String url;
        private String method;
        private String version;
        private String desc;
        /**
         * Passes "" as the version, so the version check in the main constructor skips the
         * "&version=" suffix.
         */
        UrlEnum(int status, String method, String desc) {
            this(status, method, "", desc, false);
        }

        /**
         * Used by every status 1 and status 3 entry. Each of those passes a non-empty version, so
         * all of them end with "&version=".
         */
        UrlEnum(int status, String method, String version, String desc) {
            this(status, method, version, desc, false);
        }

        /**
         * Runs once per constant while UrlEnum is initialized. It reads bulletUrl, routerUrl and
         * serverUrl, so Urls has finished its static initialization before any URL here is built.
         */
        UrlEnum(int status, String method, String version, String desc, boolean needSign) {
            this.status = status;
            this.version = version;
            this.desc = desc;
            // Status 2 builds on the web host, status 1 on the API host, and status 3 on a fixed
            // host or the override.
            if (status == 2) {
                url = bulletUrl + method;
            } else if (status == 1) {
                url = routerUrl + method;
            }
            else if(status==3)
            {
                // This host is written out in full rather than derived from webBaseUrl, so it
                // stays the same in every build environment (only yyt.server.url replaces it).
                url=(TextUtils.isEmpty(serverUrl) ? "https://m.travelshop.example/" : serverUrl)+"api/router/rest.do?method="+method;
            }
            // Version is appended with "&" because every prefix already ends in a query string
            // ("s=" or "method=").
            if (!TextUtils.isEmpty(version)) {
                url += "&version=" + version;
            }

            // Stored after url is built; the constructor uses the parameter, not this field, to
            // build url.
            this.method=method;
        }

        /**
         * Writes resolveUrl's result back into the url field before returning it. Whatever
         * resolveUrl produces therefore becomes the stored value that later calls start from.
         */
        public String getUrl() {
            url = resolveUrl(url, status);
            return url;
        }


        // Returns the URL unchanged.
        private String resolveUrl(String url, int status) {
            return url;
        }
    }
}
