/*
 * Drives the product selection step of a holiday booking. It loads a route either by an existing
 * order id or by product parameters, and turns the response into traffic, insurance,
 * room-difference and add-on widgets on the view. It also keeps an order parameter object in step
 * with what the user picks. Each onBookChanged call, and each changed insurance choice, leads to
 * requestPriceDetail, which flattens the selection into parallel per-goods lists on orderParam and
 * sends a count-price request; only the answer to the newest request is applied. Picker results
 * come back through onActivityResult with request codes 11, 22 and 33, and orderParam must be set
 * by bindOrderParam or loadRouteOrder before any price, contract or confirm call, since those read
 * or write it directly.
 */
package com.galtevan.yyt.holiday.booking.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.Location.LocationUtils;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.base.util.FormatUtil;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.util.CalendarUntil;
import com.galtevan.yyt.holiday.booking.bean.ContractUrlsVo;
import com.galtevan.yyt.holiday.booking.bean.CreateOrderParamVo;
import com.galtevan.yyt.holiday.booking.bean.Insurance;
import com.galtevan.yyt.holiday.booking.bean.Location;
import com.galtevan.yyt.holiday.booking.bean.PriceDetailBean;
import com.galtevan.yyt.holiday.booking.bean.RopRouteSearchBean;
import com.galtevan.yyt.holiday.booking.insurance.InsuranceSelectActivity;
import com.galtevan.yyt.holiday.booking.location.SelectLocationActivity;
import com.galtevan.yyt.holiday.booking.widget.AdditionalItemView;
import com.galtevan.yyt.holiday.booking.widget.AdditionalView;
import com.galtevan.yyt.holiday.booking.widget.InsuranceView;
import com.galtevan.yyt.holiday.booking.widget.PriceDetailView;
import com.galtevan.yyt.holiday.booking.widget.RoomDiffView;
import com.galtevan.yyt.holiday.booking.widget.TrafficView;
import com.galtevan.yyt.holiday.detail.model.vo.IntentionAddVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter serves both as the view's presenter and as the change listener handed to the
 * insurance, room-difference and add-on widgets.
 */
public class ProductPresenter implements IBookChangeListener, ProduceSelectContract.Presenter {
    private ProduceSelectContract.View view;

    /**
     * Travellers and contact from the last route response; navigateToConfirm passes them on to the
     * traveller-filling step.
     */
    private ArrayList<RopRouteSearchBean.DataEntity.TravellerEntity> travellers;
    private RopRouteSearchBean.DataEntity.ContactEntity contact;

    private String branchCategoryId;
    private String lineRouteId;
    private String productDestId;
    private String productName;
    /**
     * Counts are kept as strings, just as they come from orderParam or the response. In head-count
     * mode requestPriceDetail sets quantity to "-1", and addInsuranceView parses adultQuantity and
     * childQuantity as integers.
     */
    private String quantity;
    private String adultQuantity;
    private String childQuantity;
    private String baseAdultQuantity;
    private String baseChildQuantity;
    private String visitDate;
    /**
     * The visit date plus lineRouteDay days, recomputed by computeDepartureDate each time main
     * goods are collected.
     */
    private String departureDate;
    private String productId;
    private String bizCategoryId;

    /**
     * Ids of the chosen outbound and return meeting stops. They start as the first stop when the
     * traffic view is built and are replaced by picker results in onActivityResult.
     */
    private String toBusId;
    private String backBusId;

    private String commissionAmountToYuan;// 可得积分转换为人民币的金额
    private String incomeName; // 可得积分名

    private double oughtPay; // 总价金额

    /**
     * Price breakdown groups from the last successful price response. They stay null until a
     * response with groups arrives, and until then showPriceDetails does nothing.
     */
    private ArrayList<PriceDetailView.Holder> priceDetailHolders;
    private int lineRouteDay;// 行程天数
    /**
     * Goods id, category and type of the currently chosen insurance; while the insurance view is
     * checked they become the RELATION entry of the price request.
     */
    private String insuranceSuppGoodsId;
    private String insuranceCategoryId;
    private String insuranceGoodsType;
    /**
     * Parallel lists filled by collectBranchGoods: index i of branchGoodsIds and branchGoodsTypes
     * describes the same main goods item.
     */
    private ArrayList<String> branchGoodsTypes;
    private ArrayList<String> branchGoodsIds;
    private CreateOrderParamVo orderParam;
    private HttpCycleContext httpContext;
    private Activity activity;
    /**
     * True when the route's select quantity was not "-1". In that case the main goods are priced
     * by quantity together with the base adult and child counts.
     */
    boolean isCopy = false;

    /**
     * Promotion ids, and key-id pairs joined with "-_-", from the last price response that listed
     * promotions; discountTitle and discountType hold the title and type of the last promotion in
     * that list.
     */
    private ArrayList<String> promotionIds;
    private ArrayList<String> promotionIdsAndKeys;
    private String discountTitle = null;
    private String discountType = null;

    /**
     * Id of the newest count-price request, or 0 when none is outstanding; any response whose id
     * differs from it is dropped.
     */
    private long countPriceRequestId = 0L;

    /**
     * The presenter registers itself with the view before asking it for the HTTP context, so the
     * view knows its presenter before any request starts.
     */
    public ProductPresenter(ProduceSelectContract.View view, Activity activity) {
        this.view = view;
        this.view.setPresenter(this);
        httpContext = this.view.getHttpContext();
        this.activity = activity;
    }

    /**
     * Copies the order parameters into the fields the requests use, then shows the start date and
     * head counts. A null argument only clears orderParam and leaves the other fields and the view
     * as they were.
     */
    public void bindOrderParam(CreateOrderParamVo paramVo) {
        this.orderParam = paramVo;
        if (orderParam != null) {
            productId = orderParam.getProductId();
            quantity = orderParam.getQuantity();
            adultQuantity = orderParam.getAdultQuantity();
            childQuantity = orderParam.getChildQuantity();
            visitDate = orderParam.getVisitDate();
            productDestId = orderParam.getProductDestId();
            lineRouteId = orderParam.getLineRouteId();
            baseAdultQuantity = orderParam.getBaseAdultQuantity();
            baseChildQuantity = orderParam.getBaseChildQuantity();
            isCopy = orderParam.isCopy();
            bizCategoryId = orderParam.getBizCategoryId();

            view.setStartDate(visitDate);
            view.setPersonCount(adultQuantity,childQuantity);
        }

    }

    /**
     * Does nothing; loading starts only through loadRouteOrder or loadRouteByParams.
     */
    public void start() {

    }

    /**
     * Loads the route of an existing order. On success it first rebuilds and binds orderParam from
     * the response, so counts and dates are in place before handleRouteData builds widgets that
     * read them and before pricing writes into orderParam.
     */
    public void loadRouteOrder(String orderId) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        LvmmHttpCallback<RopRouteSearchBean> handler = new LvmmHttpCallback<RopRouteSearchBean>() {
            @Override
            public void onError(int StatusCode, String msg) {
                view.showLoadingError("加载产品数据失败");
            }

            @Override
            public void onSuccess(RopRouteSearchBean t) {
                orderParam = buildOrderParam(t);
                bindOrderParam(orderParam);
                handleRouteData(t);
                loadPriceIfValid(t);
            }
        };
        ApiProvider.getWithParams(httpContext,
                Urls.UrlEnum.INPUT_ROUTE_ORDER.getUrl(), params, handler);
    }

    /**
     * Pricing is requested only when the route call reported code 1, so a failed load never sends
     * a count-price request.
     */
    private void loadPriceIfValid(RopRouteSearchBean t) {
        if (t != null && t.getCode() == 1) {
            requestPriceDetail();
        }
    }

    /**
     * Derives a fresh order parameter object from a route response. When the code is not 1 or data
     * is missing, only the product destination id is set. With several adult_child_diff branches,
     * the values of the last branch win.
     */
    private CreateOrderParamVo buildOrderParam(RopRouteSearchBean searchBean) {
        CreateOrderParamVo orderParamVo = new CreateOrderParamVo();
        if (searchBean.getCode() == 1) {
            RopRouteSearchBean.DataEntity dataEntity = searchBean.getData();
            if (dataEntity != null) {
                orderParamVo.setProductName(dataEntity.getProductName());
                orderParamVo.setProductId("" + dataEntity.getProductId());
                orderParamVo.setProductDestId(dataEntity.getProductDestId());
                orderParamVo.setLineRouteId(dataEntity.getLineRouteId());
                orderParamVo.setBizCategoryId(dataEntity.getBizCategoryId());
                List<RopRouteSearchBean.DataEntity.BranchGroupVosEntity> branchGroupVos = dataEntity.getBranchGroupVos();
                if (branchGroupVos != null) {
                    for (RopRouteSearchBean.DataEntity.BranchGroupVosEntity branchGroupVo : branchGroupVos) {
                        String branchCode = branchGroupVo.getBranchCode();
                        if (branchCode.equals("adult_child_diff")) {
                            List<RopRouteSearchBean.DataEntity.BranchGroupVosEntity.BranchVosEntity> branchVos = branchGroupVo
                                    .getBranchVos();
                            for (RopRouteSearchBean.DataEntity.BranchGroupVosEntity.BranchVosEntity branchVosEntity : branchVos) {
                                RopRouteSearchBean.DataEntity.BranchGroupVosEntity.BranchVosEntity.GoodsVoEntity goodsVo = branchVosEntity
                                        .getGoodsVo();
                                orderParamVo.setVisitDate(goodsVo.getSelectVisitDate());
                                String selectQuantity = goodsVo.getSelectQuantity();
                                String selectAdultQuantity = goodsVo.getSelectAdultQuantity();
                                String selectChildQuantity = goodsVo.getSelectChildQuantity();
                                // Missing counts become "0". For example, select quantity "2" with
                                // adult "" and child "1" yields adult "0", child "1", copy mode,
                                // quantity "2" and base counts "0" and "1".
                                if (TextUtils.isEmpty(selectAdultQuantity))
                                    selectAdultQuantity = "0";
                                if (TextUtils.isEmpty(selectChildQuantity))
                                    selectChildQuantity = "0";
                                orderParamVo.setAdultQuantity(selectAdultQuantity);
                                orderParamVo.setChildQuantity(selectChildQuantity);

                                // A select quantity of "-1" means pricing by head count. Any other
                                // value switches to copy mode, which keeps the adult and child
                                // counts as base counts.
                                if (selectQuantity.equals("-1")) {
                                    orderParamVo.setCopy(false);
                                    orderParamVo.setQuantity(selectQuantity);
                                } else {
                                    orderParamVo.setCopy(true);
                                    orderParamVo.setQuantity(selectQuantity);
                                    orderParamVo.setBaseAdultQuantity(selectAdultQuantity);
                                    orderParamVo.setBaseChildQuantity(selectChildQuantity);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The destination id always comes from the stored station, overriding the one taken from
        // the response above.
        orderParamVo.setProductDestId(LocationUtils.getStationId(activity));
        return orderParamVo;
    }

    /**
     * Loads the route from the fields set by bindOrderParam. Unlike loadRouteOrder it keeps the
     * current orderParam, which must already be bound for the price request that follows.
     */
    public void loadRouteByParams() {
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        params.put("quantity", quantity);
        params.put("adultQuantity", adultQuantity);
        params.put("childQuantity", childQuantity);
        params.put("visitDate", visitDate);
        params.put("productDestId", productDestId);
        params.put("lineRouteId", lineRouteId);

        LvmmHttpCallback<RopRouteSearchBean> handler = new LvmmHttpCallback<RopRouteSearchBean>() {
            @Override
            public void onError(int StatusCode, String msg) {
                view.showLoadingError("加载产品数据失败");
            }

            @Override
            public void onSuccess(RopRouteSearchBean t) {
                handleRouteData(t);
                loadPriceIfValid(t);
            }
        };
        ApiProvider.getWithParams(httpContext,
                Urls.UrlEnum.INPUT_ROUTE_ORDER.getUrl(), params, handler);
    }

    @Override
    public int hashCode() {
        return 1;
    }

    /**
     * With code 1 and data, a widget is added for each section the response carries. Code 1
     * without data shows a not-found error, and any other code shows the server message.
     * lineRouteDay is read before the branch groups so that collectBranchGoods computes the
     * departure date with this route's length.
     */
    public void handleRouteData(RopRouteSearchBean ropAndPriceDetail) {
        if (ropAndPriceDetail.getCode() == 1) {
            RopRouteSearchBean.DataEntity dataEntity = ropAndPriceDetail.getData();
            if (dataEntity != null) {
                view.hideLoading();
                incomeName = dataEntity.incomeName;
                productName = dataEntity.getProductName();
                lineRouteDay = dataEntity.getLineRouteDay();
                bizCategoryId = dataEntity.getBizCategoryId();

                List<RopRouteSearchBean.DataEntity.BranchGroupVosEntity> branchGroupVos = dataEntity.getBranchGroupVos();

                if (branchGroupVos != null) {
                    for (RopRouteSearchBean.DataEntity.BranchGroupVosEntity branchGroupVo : branchGroupVos) {
                        String branchCode = branchGroupVo.getBranchCode();
                        if (branchCode.equals("adult_child_diff")) {
                            collectBranchGoods(dataEntity, branchGroupVo);
                        }
                        if (branchCode.equals("addition")) {
                            addAdditionalView(dataEntity, branchGroupVo);
                        }
                    }
                }

                RopRouteSearchBean.DataEntity.RoomDiffEntity roomDiff = dataEntity.getRoomDiff();
                if (roomDiff != null) {
                    addRoomDiffView(roomDiff);
                }
                List<RopRouteSearchBean.DataEntity.RelationSalesEntity> relationSales = dataEntity
                        .getRelationSales();
                if (relationSales != null) {
                    addInsuranceViews(relationSales);
                }
                RopRouteSearchBean.DataEntity.TrafficEntity traffic = dataEntity.getTraffic();
                if (traffic != null) {
                    addTrafficView(traffic);
                }
                applyContactAndTravellers(dataEntity);
            } else {
                view.showLoadingError("未找到对应的产品数据");
            }
        } else {
            view.showLoadingError(ropAndPriceDetail.getMessage());
        }
    }

    /**
     * travellers is replaced by a fresh copy only when the response lists travellers; otherwise
     * the previous list stays. contact is always replaced, even by null.
     */
    private void applyContactAndTravellers(RopRouteSearchBean.DataEntity data) {
        contact = data.getContact();
        List<RopRouteSearchBean.DataEntity.TravellerEntity> travellers = data.getTravellers();
        if (travellers != null) {
            this.travellers = new ArrayList<>();
            for (RopRouteSearchBean.DataEntity.TravellerEntity traveller : travellers) {
                this.travellers.add(traveller);
            }
        }
    }

    /**
     * With lineRouteDay 5, departureDate becomes the visit date moved five days on; the date
     * format is left to CalendarUntil.
     */
    private void computeDepartureDate() {
        departureDate = CalendarUntil.addDays(visitDate, lineRouteDay);
    }

    /**
     * Builds one traffic view with an outbound entry (type 1) and a return entry (type 2) for
     * whichever stop lists exist, and records each entry's default stop id.
     */
    private void addTrafficView(RopRouteSearchBean.DataEntity.TrafficEntity trafficVo) {
        TrafficView trafficView = new TrafficView(activity);
        List<RopRouteSearchBean.DataEntity.TrafficEntity.BusStopsEntity> toBusStops = trafficVo
                .getToBusStops();
        if (toBusStops != null) {
            TrafficView.TrafficHolder trafficHolder = buildTrafficHolder(toBusStops, 1);
            if (trafficHolder != null) {
                trafficView.addTraffic(trafficHolder);
                toBusId = trafficHolder.busId;
            }
        }

        List<RopRouteSearchBean.DataEntity.TrafficEntity.BusStopsEntity> backBusStops = trafficVo
                .getBackBusStops();
        if (backBusStops != null) {
            TrafficView.TrafficHolder trafficHolder = buildTrafficHolder(backBusStops, 2);
            if (trafficHolder != null) {
                trafficView.addTraffic(trafficHolder);
                backBusId = trafficHolder.busId;
            }
        }
        view.setTrafficView(trafficView);
    }

    /**
     * Returns null for a missing or empty list, or when the first stop is null. The first stop is
     * the default. A single stop gets no click listener and so cannot be changed, while several
     * stops open the stop picker.
     */
    private TrafficView.TrafficHolder buildTrafficHolder(final List<RopRouteSearchBean.DataEntity.TrafficEntity.BusStopsEntity> busStops,
            final int type) {
        if (busStops == null || busStops.size() == 0)
            return null;
        RopRouteSearchBean.DataEntity.TrafficEntity.BusStopsEntity busStopsEntity = busStops.get(0);
        if (busStopsEntity != null) {
            TrafficView.TrafficHolder holder = new TrafficView.TrafficHolder();
            holder.type = type;
            holder.leaveTime = busStopsEntity.getStartTime();
            holder.leaveLocation = busStopsEntity.getAdress();
            holder.busId = busStopsEntity.getBusId();
            if (busStops.size() == 1) {
                holder.onClickListener = null;
            } else {
                holder.onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker receives all stops. The default it marks is read from toBusId
                        // or backBusId at click time, so it reflects the last choice made in
                        // onActivityResult. Request codes 11 and 22 are the ones onActivityResult
                        // switches on.
                        Intent intent = new Intent(activity, SelectLocationActivity.class);
                        Bundle extra = new Bundle();
                        ArrayList<Location> locationArrayList = new ArrayList<>();
                        for (RopRouteSearchBean.DataEntity.TrafficEntity.BusStopsEntity busvo : busStops) {
                            Location loc = new Location();
                            loc.setId(busvo.getBusId());
                            loc.setLocation(busvo.getAdress());
                            loc.setTime(busvo.getStartTime());
                            locationArrayList.add(loc);
                        }
                        extra.putParcelableArrayList("LocationData", locationArrayList);
                        int request = -1;
                        if (type == 1) {
                            extra.putString("PARAM_TITLE", "去程集合点");
                            extra.putString("PARAM_DEFAULT_LOCATION", toBusId);
                            request = 11;
                        } else {
                            extra.putString("PARAM_TITLE", "回程集合点");
                            extra.putString("PARAM_DEFAULT_LOCATION", backBusId);
                            request = 22;
                        }
                        intent.putExtras(extra);
                        view.launchIntentForResult(intent, request);
                    }
                };
            }

            return holder;
        }

        return null;
    }

    /**
     * Only relation entries named category_insurance produce a view. Each match overwrites the
     * insurance fields, so the last match decides what gets priced.
     */
    private void addInsuranceViews(List<RopRouteSearchBean.DataEntity.RelationSalesEntity> relationSales) {
        for (RopRouteSearchBean.DataEntity.RelationSalesEntity relationSalesEntity : relationSales) {
            if (relationSalesEntity != null
                    && relationSalesEntity.getName().equals("category_insurance")) {
                addInsuranceView(relationSalesEntity);
            }
        }
    }

    /**
     * The first goods in the list is the default insurance, and the amount uses one unit per
     * person. For example, unit 30 with adultQuantity "2" and childQuantity "1" gives
     * setAmount(30, 3). The change listener is set only when that first goods has a time price.
     */
    private void addInsuranceView(RopRouteSearchBean.DataEntity.RelationSalesEntity insuranceEntity) {
        insuranceCategoryId = insuranceEntity.getCategoryId();
        String type = insuranceEntity.getType();
        List<RopRouteSearchBean.DataEntity.RelationSalesEntity.GoodsListEntity> childList = insuranceEntity
                .getGoodsList();
        if (childList == null || childList.size() == 0) {
            return;
        }
        InsuranceView insuranceView = new InsuranceView(activity);
        RopRouteSearchBean.DataEntity.RelationSalesEntity.GoodsListEntity childEntity = childList.get(0);
        if (childEntity != null) {
            String name = childEntity.getGoodsName();
            insuranceSuppGoodsId = childEntity.getSuppGoodsId();
            insuranceGoodsType = childEntity.getGoodsType();

            List<RopRouteSearchBean.DataEntity.RelationSalesEntity.GoodsListEntity.TimePriceListEntity> timePriceListEntities = childEntity
                    .getTimePriceList();
            if (timePriceListEntities != null && timePriceListEntities.size() != 0) {
                RopRouteSearchBean.DataEntity.RelationSalesEntity.GoodsListEntity.TimePriceListEntity timePriceListEntity = timePriceListEntities
                        .get(0);
                if (timePriceListEntity != null) {
                    double unit = timePriceListEntity.getPrice();
                    int adults = Integer.valueOf(adultQuantity);
                    int child = Integer.valueOf(childQuantity);
                    int count = adults + child;
                    insuranceView.setInsuranceGroupName(type);
                    insuranceView.setInsuranceName(name);
                    insuranceView.setAmount(unit, count);

                    insuranceView.setChangeInsuranceListener(createInsuranceChangeListener(
                            insuranceCategoryId, childList, count));
                }
            }

            List<RopRouteSearchBean.DataEntity.RelationSalesEntity.GoodsListEntity.PropsEntity> props = childEntity
                    .getProps();
            if (props != null) {
                for (RopRouteSearchBean.DataEntity.RelationSalesEntity.GoodsListEntity.PropsEntity prop : props) {
                    // If several props carry branch_desc, each is applied in turn, so the last one
                    // shows.
                    if (prop != null && prop.getCode().equals("branch_desc")) {
                        insuranceView.setDetailInfo(name, prop.getValue());
                    }
                }
            }
            // The view is added even when the first goods has no time price, but then it has no
            // amount, group name or change listener.
            insuranceView.setBookChangeListener(this);
            view.setInsuranceView(insuranceView);
        }
    }

    /**
     * The XL018 event is logged when the listener is created, not when it is clicked. Each offered
     * insurance carries the head count fixed at creation and the unit of its first time price. The
     * picker's default is insuranceSuppGoodsId read at click time, and the result returns with
     * request code 33.
     */
    @NonNull
    private View.OnClickListener createInsuranceChangeListener(
            final String insuranceCategoryId,
            final List<RopRouteSearchBean.DataEntity.RelationSalesEntity.GoodsListEntity> childList, final int count) {

        CmUtils.onEvent(activity,
                EventIdsVo.XL018);

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Insurance> insurances = new ArrayList<>();
                for (RopRouteSearchBean.DataEntity.RelationSalesEntity.GoodsListEntity entity : childList) {
                    if (entity != null) {
                        Insurance insurance = new Insurance();
                        insurance.setName(entity.getGoodsName());
                        insurance.setGoodsId(entity.getSuppGoodsId());
                        insurance.setCount(count);
                        insurance.setGoodsType(entity.getGoodsType());
                        insurance.setCategoryId(insuranceCategoryId);
                        List<RopRouteSearchBean.DataEntity.RelationSalesEntity.GoodsListEntity.TimePriceListEntity> entities = entity
                                .getTimePriceList();
                        if (entities != null && entities.size() != 0) {
                            insurance.setUnit(entities.get(0).getPrice());
                        }
                        List<RopRouteSearchBean.DataEntity.RelationSalesEntity.GoodsListEntity.PropsEntity> props = entity
                                .getProps();
                        String detail = findBranchDesc(props);
                        if (!TextUtils.isEmpty(detail)) {
                            insurance.setDetailDesc(detail);
                        }
                        insurances.add(insurance);
                    }
                }
                Intent intent = new Intent(activity, InsuranceSelectActivity.class);
                Bundle extra = new Bundle();
                extra.putParcelableArrayList("Insurance", insurances);
                extra.putString("PARAM_DEFAULT_INSURANCE", insuranceSuppGoodsId);
                intent.putExtras(extra);
                view.launchIntentForResult(intent, 33);
            }
        };
    }

    /**
     * Returns the value of the first branch_desc prop, or null when props is null or has no such
     * entry.
     */
    private String findBranchDesc(List<RopRouteSearchBean.DataEntity.RelationSalesEntity.GoodsListEntity.PropsEntity> props) {
        if (props != null) {
            for (RopRouteSearchBean.DataEntity.RelationSalesEntity.GoodsListEntity.PropsEntity prop : props) {
                if (prop != null && prop.getCode().equals("branch_desc")) {
                    return prop.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Unit prices and the allowed range come from the response. The current count is set only when
     * the response carries one; otherwise the widget keeps its own starting value.
     */
    private void addRoomDiffView(RopRouteSearchBean.DataEntity.RoomDiffEntity roomDiffEntity) {
        RoomDiffView roomDiffView = new RoomDiffView(activity);

        roomDiffView.setRoomDiffUnit(roomDiffEntity.getSelectGapPriceMap());
        roomDiffView.setNumberPickerRange(roomDiffEntity.getSelectGapQuantityRange());
        String tip = roomDiffEntity.getRoomDiffDesc();
        if (!TextUtils.isEmpty(tip)) {
            roomDiffView.setDetailDialog("单房差", tip);
        }
        String currentValue = roomDiffEntity.getSelectGapQuantity();
        if (!TextUtils.isEmpty(currentValue)) {
            roomDiffView.setCurrentNum(Integer.valueOf(currentValue));
        }

        roomDiffView.setBookChangeListener(this);
        view.addRoomDiffView(roomDiffView);
    }

    /**
     * Builds one add-on row per branch. extraInfo1, extraInfo2 and extraInfo3 hold the goods id,
     * the product's business category and the goods type, which requestPriceDetail later copies
     * into the ADDITION entries. Each row is given this presenter as its change listener, so row
     * changes are reported here.
     */
    private void addAdditionalView(RopRouteSearchBean.DataEntity dataEntity, RopRouteSearchBean.DataEntity.BranchGroupVosEntity branchGroupVo) {
        String branchGroupName = branchGroupVo.getName();
        AdditionalView additionalView = new AdditionalView(activity);
        additionalView.setAdditionalGroupName(branchGroupName);
        List<RopRouteSearchBean.DataEntity.BranchGroupVosEntity.BranchVosEntity> branchVos = branchGroupVo.getBranchVos();
        if (branchVos != null) {
            for (RopRouteSearchBean.DataEntity.BranchGroupVosEntity.BranchVosEntity branchVosEntity : branchVos) {
                List<RopRouteSearchBean.DataEntity.BranchGroupVosEntity.BranchVosEntity.PropsEntity> props = branchVosEntity
                        .getProps();
                AdditionalView.AdditionItemHolder holder = new AdditionalView.AdditionItemHolder();
                if (props != null) {
                    for (RopRouteSearchBean.DataEntity.BranchGroupVosEntity.BranchVosEntity.PropsEntity propsEntity : props) {
                        if (propsEntity.getCode().equals("branch_desc")) {
                            holder.detail = propsEntity.getValue();
                        }
                    }
                }

                RopRouteSearchBean.DataEntity.BranchGroupVosEntity.BranchVosEntity.GoodsVoEntity goodsVo = branchVosEntity
                        .getGoodsVo();
                if (goodsVo != null) {
                    holder.itemName = goodsVo.getGoodsName();
                    holder.extraInfo1 = goodsVo.getSuppGoodsId();
                    holder.extraInfo3 = goodsVo.getGoodsType();
                    holder.extraInfo2 = dataEntity.getBizCategoryId();
                    holder.changeRelationTip = goodsVo.getChangeRelationTip();
                    holder.currentValue = goodsVo.getSelectQuantity();
                }
                holder.unit = branchVosEntity.getSelectPriceMap();
                holder.range = branchVosEntity.getSelectQuantityRange();
                holder.bookChangeListener = this;
                additionalView.addItem(holder);
            }
        }
        view.addAdditionalView(additionalView);
    }

    /**
     * Resets the main goods lists on every call, so a reload does not keep goods from an earlier
     * route. Each goods with a select visit date moves visitDate to that date, and the departure
     * date is recomputed after each goods.
     */
    private void collectBranchGoods(RopRouteSearchBean.DataEntity dataEntity,
            RopRouteSearchBean.DataEntity.BranchGroupVosEntity branchGroupVo) {
        branchCategoryId = dataEntity.getBizCategoryId();
        branchGoodsIds = new ArrayList<>();
        branchGoodsTypes = new ArrayList<>();
        List<RopRouteSearchBean.DataEntity.BranchGroupVosEntity.BranchVosEntity> branchVos = branchGroupVo
                .getBranchVos();
        if (branchVos != null) {
            for (RopRouteSearchBean.DataEntity.BranchGroupVosEntity.BranchVosEntity branchVosEntity : branchVos) {
                RopRouteSearchBean.DataEntity.BranchGroupVosEntity.BranchVosEntity.GoodsVoEntity goodsVo = branchVosEntity
                        .getGoodsVo();
                if (goodsVo != null) {
                    branchGoodsIds.add(goodsVo.getSuppGoodsId());
                    branchGoodsTypes.add(goodsVo.getGoodsType());
                    if (goodsVo.getSelectVisitDate() != null) {
                        visitDate = goodsVo.getSelectVisitDate();
                    }
                    computeDepartureDate();
                }
            }
        }
    }

    /**
     * Turns the current selection into ten parallel lists in which index i describes one goods
     * item. Main goods come first (MAIN), then each add-on with a count of at least 1 (ADDITION),
     * then the insurance if checked (RELATION). For one main goods, add-ons with counts 0 and 2,
     * and a checked insurance for 3 people, each list has three entries with quantities: the main
     * value, "2" and "3". Requires orderParam to be bound.
     */
    public void requestPriceDetail() {
        view.showSubmitProgress();

        ArrayList<String> detailIds = new ArrayList<>();
        ArrayList<String> goodsIds = new ArrayList<>();
        ArrayList<String> categoryIds = new ArrayList<>();
        ArrayList<String> itemRelationVos = new ArrayList<>();
        ArrayList<String> quantities = new ArrayList<>();
        ArrayList<String> adultQuantities = new ArrayList<>();
        ArrayList<String> childQuantities = new ArrayList<>();
        ArrayList<String> visitDates = new ArrayList<>();
        ArrayList<String> departureDates = new ArrayList<>();
        ArrayList<String> goodsTypes = new ArrayList<>();

        // In copy mode the head counts are replaced by the base counts before use. Otherwise
        // quantity becomes "-1", matching the head-count rule applied in buildOrderParam.
        if (this.isCopy) {
            this.adultQuantity = baseAdultQuantity;
            this.childQuantity = baseChildQuantity;
        } else {
            quantity = "-1";
        }
        if (branchGoodsIds != null && branchGoodsTypes != null) {
            for (int i = 0; i < branchGoodsIds.size(); i++) {
                goodsIds.add(branchGoodsIds.get(i));
                detailIds.add("");
                categoryIds.add(branchCategoryId);
                itemRelationVos.add("MAIN");
                visitDates.add(visitDate);
                departureDates.add(departureDate);
                goodsTypes.add(branchGoodsTypes.get(i));
                // Copy mode sends the stored quantity with the base counts, while head-count mode
                // sends "-1" with the adult and child counts.
                if (this.isCopy) {
                    quantities.add(quantity);
                    adultQuantities.add(baseAdultQuantity);
                    childQuantities.add(baseChildQuantity);
                } else {
                    quantities.add("-1");
                    adultQuantities.add(adultQuantity);
                    childQuantities.add(childQuantity);
                }
            }
        }

        AdditionalView additionalView = view.getAdditionalView();
        if (additionalView != null) {
            ArrayList<AdditionalItemView> additionalItemViews = additionalView
                    .getAdditionalItemViews();
            ArrayList<AdditionalView.AdditionItemHolder> additionItemHolders = additionalView
                    .getAdditionItemHolders();
            if (additionalItemViews != null && additionItemHolders != null) {
                // Item views and holders are paired by index. The add-on view must keep both lists
                // in the same order, with at least as many holders as views.
                for (int i = 0; i < additionalItemViews.size(); i++) {
                    AdditionalView.AdditionItemHolder holder = additionItemHolders.get(i);
                    AdditionalItemView itemView = additionalItemViews.get(i);

                    int currentQuantity = itemView.getCount();
                    // Add-ons with a count of 0 are left out entirely. Chosen ones send their
                    // count with "-1" adult and child counts in both modes.
                    if (currentQuantity >= 1) {
                        goodsIds.add(holder.extraInfo1);

                        detailIds.add("");
                        categoryIds.add(holder.extraInfo2);
                        goodsTypes.add(holder.extraInfo3);

                        itemRelationVos.add("ADDITION");
                        visitDates.add(visitDate);
                        departureDates.add(departureDate);

                        if (this.isCopy) {
                            quantities.add("" + currentQuantity);
                            adultQuantities.add("-1");
                            childQuantities.add("-1");
                        } else {
                            quantities.add("" + currentQuantity);
                            adultQuantities.add("-1");
                            childQuantities.add("-1");
                        }
                    }
                }
            }
        }

        // The insurance enters the recount only while its row is checked. Its quantity is whatever
        // the view's getCount returns at this moment.
        InsuranceView insuranceView = view.getInsuranceView();
        if (insuranceView != null && insuranceView.isChecked()) {

            goodsIds.add(insuranceSuppGoodsId);

            detailIds.add("");
            categoryIds.add(insuranceCategoryId);
            goodsTypes.add(insuranceGoodsType);
            itemRelationVos.add("RELATION");
            visitDates.add(visitDate);
            departureDates.add(departureDate);
            if (this.isCopy) {
                quantities.add("" + insuranceView.getCount());
                adultQuantities.add("-1");
                childQuantities.add("-1");
            } else {
                quantities.add("" + insuranceView.getCount());
                adultQuantities.add("-1");
                childQuantities.add("-1");
            }
        }

        // The room difference count goes in as a single spread quantity, and is 0 when the view
        // has no room difference widget.
        RoomDiffView roomDiffView = view.getRoomDiffView();
        int roomDiffNum = 0;
        if (roomDiffView != null) {
            roomDiffNum = roomDiffView.getRoomDiffNum();
        }

        orderParam.setDetailIds(detailIds);
        orderParam.setGoodsIds(goodsIds);
        orderParam.setCategoryIds(categoryIds);
        orderParam.setItemRelationVos(itemRelationVos);

        orderParam.setQuantities(quantities);
        orderParam.setAdultQuantities(adultQuantities);
        orderParam.setChildQuantities(childQuantities);
        orderParam.setVisitDates(visitDates);
        orderParam.setDepartureDates(departureDates);
        orderParam.setGoodsTypes(goodsTypes);
        orderParam.setSpreadQuantity(roomDiffNum);

        // Coupon and address fields are cleared on every recount.
        orderParam.setCouponCode("");
        orderParam.setCouponFlag(false);

        orderParam.setAddressProvince("");
        orderParam.setAddressCity("");
        orderParam.setProductDestId(productDestId);

        orderParam.setBackBusId(backBusId);
        orderParam.setToBusId(toBusId);
        orderParam.setProductName(productName);
        orderParam.setBizCategoryId(bizCategoryId);
        // The request id is known only after the request is sent, and an anonymous callback can
        // capture only a final local, so a one-element array carries the id into the callbacks. If
        // request 5 is followed by request 6, a late answer to 5 sees 5 != 6 and is ignored, while
        // the answer to 6 resets the field to 0 and is applied.
        final long[] sentRequestId = new long[1];
        LvmmHttpCallback<PriceDetailBean> handler = new LvmmHttpCallback<PriceDetailBean>() {
            @Override
            public void onError(int StatusCode, String msg) {
                // Stale errors are ignored as well, so an old failure cannot reset the submit
                // button while a newer recount is running.
                if (sentRequestId[0] != countPriceRequestId) {
                    return;
                }
                countPriceRequestId = 0;
                view.resetSubmitButton();
            }

            @Override
            public void onSuccess(PriceDetailBean t) {
                if (sentRequestId[0] != countPriceRequestId) {
                    return;
                }
                countPriceRequestId = 0;
                applyPriceDetail(t);
            }
        };

        RequestParams productCountPriceRequestParams = orderParam.getProductCountPriceRequestParams();
        // Zero means no count-price request is recorded as outstanding; both callbacks of the
        // latest request set it back to 0, and older responses are ignored. Either branch sends a
        // new request and stores its id.
        if (countPriceRequestId==0) {
            countPriceRequestId = ApiProvider.getWithParams(httpContext, Urls.UrlEnum.COUNTPRICE.getUrl(),
                    productCountPriceRequestParams, handler);
        } else {
            ApiProvider.isRequestPending(countPriceRequestId);
            countPriceRequestId = ApiProvider.getWithParams(httpContext, Urls.UrlEnum.COUNTPRICE.getUrl(),
                    productCountPriceRequestParams, handler);
        }
        sentRequestId[0] = countPriceRequestId;
    }


    /**
     * Applies a price response. With code 1 and data it updates the total, points, order amounts,
     * promotions and breakdown. A non-1 code shows the server message and resets the submit
     * button, and a null response only resets the button.
     */
    public void applyPriceDetail(PriceDetailBean priceDetailBean) {
        if (priceDetailBean != null) {
            if (priceDetailBean.getCode() == 1) {
                PriceDetailBean.DataEntity priceDetailEntity = priceDetailBean
                        .getData();
                if (priceDetailEntity != null) {
                    incomeName = priceDetailEntity.incomeName;
                    oughtPay = priceDetailEntity.getOughtPay();
                    commissionAmountToYuan = priceDetailEntity
                            .getCommissionAmountToYuan();
                    // The total is cast to int before formatting, so 1299.8 is shown as 1299 while
                    // orderParam keeps "1299.8" as the order amount.
                    view.setTotalPrice(FormatUtil.formatAmount((int) oughtPay));
                    view.setPointsInfo(
                            priceDetailEntity.incomeName,
                            "" + commissionAmountToYuan
                            );

                    orderParam.setCommissionAmount("" + priceDetailEntity.getCommissionAmount());
                    orderParam.setOrderAmount("" + oughtPay);

                    List<PriceDetailBean.DataEntity.PromPromotionVo> promotionVos = priceDetailEntity
                            .getPromotionList();
                    // Promotion data is replaced only when the response lists promotions;
                    // otherwise the earlier ids, title and type stay in place.
                    if (promotionVos != null) {
                        promotionIds = new ArrayList<>();
                        promotionIdsAndKeys = new ArrayList<>();
                        for (PriceDetailBean.DataEntity.PromPromotionVo promPromotionVo : promotionVos) {
                            promotionIds.add(promPromotionVo.getPromPromotionId());
                            // For example, key "k" with promotion id "12" gives the entry
                            // "k-_-12".
                            promotionIdsAndKeys.add(promPromotionVo.getKey() + "-_-" + promPromotionVo.getPromPromotionId());

                            this.discountTitle = promPromotionVo.getTitle();
                            this.discountType = promPromotionVo.getPromitionType();
                        }

                        orderParam.setPromotionIds(promotionIds);
                        orderParam.setPromotionIdsAndKeys(promotionIdsAndKeys);
                    }

                    List<PriceDetailBean.DataEntity.PriceDetailGroupsEntity> priceDetailGroupEntities = priceDetailEntity
                            .getPriceDetailGroups();
                    if (priceDetailGroupEntities != null) {
                        priceDetailHolders = new ArrayList<>();
                        for (PriceDetailBean.DataEntity.PriceDetailGroupsEntity priceDetailGroupsVo : priceDetailGroupEntities) {
                            PriceDetailView.Holder holder = new PriceDetailView.Holder();
                            holder.fullName = priceDetailGroupsVo.getName();
                            // Each group price is the group's sign, then the yuan symbol, then the
                            // formatted total amount.
                            holder.price = priceDetailGroupsVo.getSign() + "¥" + FormatUtil.formatAmount(priceDetailGroupsVo.getTotalAmount());
                            ArrayList<PriceDetailView.HolderItem> items = new ArrayList<>();
                            List<PriceDetailBean.DataEntity.PriceDetailGroupsEntity.DetailsEntity> detailVos = priceDetailGroupsVo
                                    .getDetails();
                            if (detailVos != null) {
                                for (PriceDetailBean.DataEntity.PriceDetailGroupsEntity.DetailsEntity priceDetailVo : detailVos) {
                                    PriceDetailView.HolderItem item = new PriceDetailView.HolderItem();
                                    item.title = priceDetailVo.getGoodName();
                                    item.quantity = priceDetailVo.getGoodQuantity();
                                    item.unit = priceDetailVo.getUnit();
                                    // The per-unit price is derived from the line total: a total
                                    // of 600 for quantity 3 gives 200.
                                    item.price = priceDetailVo.getTotalAmount() / priceDetailVo.getGoodQuantity();
                                    item.label = priceDetailVo.getSign();
                                    items.add(item);
                                }
                            }
                            holder.items = items;
                            priceDetailHolders.add(holder);
                        }
                        // The submit progress is hidden only when breakdown groups are present; a
                        // success without groups leaves it showing.
                        view.hideSubmitProgress();
                    }
                }
            } else {
                view.showToast(priceDetailBean.getMessage());
                view.resetSubmitButton();
            }
        } else {
            view.resetSubmitButton();
        }
    }
    /**
     * Each reported booking change triggers a fresh recount through requestPriceDetail.
     */
    @Override
    public void onBookChanged() {
        requestPriceDetail();
    }

    @Override
    public void onPriceReset() {

    }


    /**
     * Only RESULT_OK results are handled. Codes 11 and 22 come from the stop picker and 33 from
     * the insurance picker.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 22:
                    Bundle bundle22 = data.getExtras();
                    Location location22 = bundle22.getParcelable("LocationSelected");
                    if (location22 != null) {
                        // A new stop is kept for later recounts and the next default, updates
                        // orderParam and the view, but does not request a new price.
                        orderParam.setBackBusId(backBusId = location22.getId());
                        view.setBackTraffic(location22.getTime(), location22.getLocation());
                    }
                    break;
                case 11:
                    Bundle bundle = data.getExtras();
                    Location location = bundle.getParcelable("LocationSelected");
                    if (location != null) {
                        // Same as the return stop: the outbound id is stored and shown, but no
                        // recount is requested.
                        orderParam.setToBusId(toBusId = location.getId());
                        view.setToTraffic(location.getTime(), location.getLocation());
                    }
                    break;
                case 33:
                    Bundle bundle33 = data.getExtras();
                    Insurance temp = bundle33.getParcelable("InsuranceSelected");
                    if (temp != null) {
                        view.setInsurance(temp.getName(), temp.getDetailDesc(), temp.getUnit(), temp.getCount());
                        String goodsId = temp.getGoodsId();
                        // The insurance row is refreshed on every selection, but a recount is
                        // requested only when the chosen goods id differs from the current one.
                        // Picking the same insurance again sends no request.
                        if (!goodsId.equals(insuranceSuppGoodsId)) {
                            insuranceSuppGoodsId = goodsId;
                            requestPriceDetail();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stops unless the agreement is accepted. Otherwise it logs the event and hands over the
     * breakdown, order parameters, travellers, contact, last promotion title and type, and income
     * name, in whatever state the last responses left them.
     */
    public void navigateToConfirm() {
        if (!canSubmitOrder()) {
            return;
        } else {
            CmUtils.onEvent(activity,
                    EventIdsVo.XL023);
        }

        Bundle args = new Bundle();
        args.putParcelableArrayList("PARAM_PRICE_VIEW_HOLDERS", priceDetailHolders);
        args.putParcelable("PARAM_CREATEORDER_PARAM", orderParam);
        args.putParcelableArrayList("PARAM_TRAVELLER_PARAM", travellers);
        args.putParcelable("PARAM_CONTACT_PARAM", contact);
        args.putString("PARAM_DISCOUNT_PARAM", discountTitle);
        args.putString("PARAM_DISCOUNTLABEL_PARAM", discountType);
        args.putString("PARAM_INCOMENAME",incomeName);
        view.startFillTraveler(args);
    }

    public void openIntentionPage() {
        // productName is filled only by handleRouteData, so the intention page opens only after a
        // route has loaded and both the product id and the business category are known.
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(bizCategoryId) || TextUtils.isEmpty(productName))
            return;

        Bundle param = new Bundle();
        IntentionAddVo data = new IntentionAddVo();
        data.setProductId(productId);
        data.setBizCategoryId(bizCategoryId);
        data.setProductName(productName);
        param.putSerializable("HolidayDetailData", data);
        view.startCustomerPlatform(param);
    }


    /**
     * Logs the XL021 event, then fetches the contract links.
     */
    public void onContractClick() {
        CmUtils.onEvent(activity, EventIdsVo.XL021);
        loadContractUrls();
    }

    /**
     * Posts the agreement parameters built by orderParam. Only a code-1 answer shows the contract;
     * onError does nothing, so a failure gives no visible feedback.
     */
    public void loadContractUrls() {
        RequestParams requestParams = orderParam.getAgreeRequestParams();
        LvmmHttpCallback<ContractUrlsVo> handler = new LvmmHttpCallback<ContractUrlsVo>() {

            @Override
            public void onError(int StatusCode, String msg) {
            }

            @Override
            protected void onSuccess(ContractUrlsVo vo) {
                if (vo.getCode() == 1) {
                    view.showContract(vo);
                }
            }
        };
        ApiProvider.post(httpContext, Urls.UrlEnum.CONTRACT_URLS.getUrl(), requestParams, handler);
    }

    /**
     * Submission depends only on the view's agreement state.
     */
    public boolean canSubmitOrder() {
        return view.isAgreed();
    }

    /**
     * Shows the breakdown with the total and the points amount once a price response has filled
     * priceDetailHolders; before that the call does nothing.
     */
    public void showPriceDetails() {
        if (priceDetailHolders != null) {
            CmUtils.onEvent(activity, EventIdsVo.XL022);
            view.showPriceDetail(priceDetailHolders, oughtPay, commissionAmountToYuan);
        }
    }
}
