/*
 * Sits between the ticket order screen and a model that loads data asynchronously: screen actions
 * call into this presenter, which passes them to the model, and the model answers through the
 * listener callbacks, which are handed on to the view. The constructor reads the goods id and a
 * serializable ticket parameter from the launching bundle, and that one parameter object is sent
 * with most model requests and is changed by setVisitTime. The canRequest flag stops a second
 * related-ticket request from starting until onRelatedTicketsLoaded, onNoRelatedTickets or
 * onWarning sets it back. Traveller info is requested only after the form passes the local checks.
 */
package com.galtevan.yyt.ticket.orderdeal;

import android.os.Bundle;

import com.galtevan.base.bean.InputTicketParam;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.ticket.bean.CountTicketPriceParams;
import com.galtevan.yyt.ticket.bean.GoodsDetailVo;
import com.galtevan.yyt.ticket.bean.InputOptionVo;
import com.galtevan.yyt.ticket.bean.InsuranceNameVo;
import com.galtevan.yyt.ticket.bean.ProvinceCityModel;
import com.galtevan.yyt.ticket.bean.TicketGoodsListBean;
import com.galtevan.yyt.ticket.bean.TicketInparams;
import com.galtevan.yyt.ticket.bean.TicketOrderInfo;
import com.galtevan.yyt.ticket.bean.TicketPriceVo;
import com.galtevan.yyt.ticket.bean.TravellerInputInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 订单相关的P层
 */
public class TicketOrderPresenter implements TicketOrderContract.Presenter, TicketOrderModelImpl.OndateResonseListener {

    boolean canRequest = true;// 为false时关联门票请求进行中

    private TicketOrderContract.View view;
    private TicketOrderContract.Model model;

    private String goodsId;
    private InputTicketParam inputParam;

    public TicketOrderPresenter(TicketOrderContract.View ticketOrderView, Bundle bundle, HttpCycleContext httpCycleContext) {
        view = ticketOrderView;
        // The model gets this presenter as its listener, so every result comes back through the
        // on* methods below.
        model = new TicketOrderModelImpl(this, httpCycleContext);
        view.setPresenter(this);
        goodsId = bundle.getString("goodsId");
        inputParam = (InputTicketParam) bundle.getSerializable("inputTicketParam");
        // The flag is set only when the bundle held the parameter.
        if (inputParam != null) {
            inputParam.setInsEmpty(true);
        }
    }

    @Override
    public void loadTicketOrderInput() {
        //  加载订单信息、加载库存信息
        model.loadTicketOrderInput(inputParam);
        // Two separate requests; their results arrive through onOrderInfoLoaded and
        // onInputOptionsLoaded, in whatever order the model delivers them.
        model.loadInputOptions(inputParam);
    }

    @Override
    public void loadInputOptions(InputTicketParam inputParam) {
        // Sends the caller's parameter, not the stored one that reloadInputOptions uses.
        model.loadInputOptions(inputParam);
    }

    @Override
    public void reloadInputOptions() {
        model.loadInputOptions(inputParam);
    }

    @Override
    public void onDataError(String msg) {
        view.showDataError(msg);
    }

    @Override
    public void loadRelatedTickets() {
        // Calls made while the flag is false are dropped, not queued.
        if (canRequest) {
            canRequest = false;
            model.loadRelatedTickets(inputParam);
        }
    }

    @Override
    public void countTicketPrice(CountTicketPriceParams countParams) {
        model.countTicketPrice(countParams);
    }

    @Override
    public void setVisitTime(String visitTime) {
        // Changes the shared parameter, so later option, insurance and related-ticket requests
        // send the new visit time.
        inputParam.setVisitTime(visitTime);
    }

    @Override
    public void loadTravellerInputInfo(HashMap<String, TicketOrderInfo> products, InsuranceNameVo.DataBean insuranceInfo) {
        // The checks run in a fixed order. The first one that fails shows its message and returns
        // before the model is called, so at most one message appears per attempt.
        TicketInparams params = view.getTicketInparams();
        // 非空验证
        if (params.travellerName.equals("")) {
            view.showMessage("请填写姓名");
            return;
        }

        // 英文姓名非空
        if (params.isNeedLastName && params.travellerLastName.equals("")) {
            view.showMessage("请填写英文姓");
            return;
        }

        if (params.isNeedFirstName && params.travellerFirstName.equals("")) {
            view.showMessage("请填写英文名");
            return;
        }

        // 手机号长度验证
        if (params.travellerMobile.length() != 11) {
            view.showMessage("请正确填写手机号码");
            return;
        }

        // 证件非空验证
        if (params.isNeedDoc) {
            if (params.travellerIdNo.equals("")) {
                view.showMessage("请填写证件信息");
                return;
            }

            // The 18-character rule applies only when the type text is exactly "身份证". Other
            // document types only need a non-empty number.
            if (params.travellerIdType.equals("身份证") && params.travellerIdNo.length() != 18) {
                view.showMessage("请填写正确的身份证信息");
                return;
            }
        }

        // 邮箱非空验证
        if (params.isNeedEmail && params.travellerEmail.equals("")) {
            view.showMessage("请填写邮箱");
            return;
        }

        // 快递票邮寄地址非空验证
        if (params.isEntityTicketFlag) {
            if (params.travellerAddress.equals("")) {
                view.showMessage("请填写地址");
                return;
            }

            if (params.travellerLocal.equals("")) {
                view.showMessage("选择省份和城市");
                return;
            }
        }

        // The "pass" message is shown before the model request is sent, not after it succeeds.
        view.showMessage("pass");
        model.loadTravellerInputInfo(products, insuranceInfo);
    }

    @Override
    public void onTravellerInfoLoaded(TravellerInputInfo travellerInputInfo) {
        view.showTravellerInfo(travellerInputInfo);
    }

    @Override
    public void loadInsurance(double originalPrice) {
        model.loadInsurance(inputParam, originalPrice);
    }

    @Override
    public void loadGoodsDetail(TicketOrderInfo productItem) {
        model.loadGoodsDetail(productItem);
    }

    @Override
    public void loadProvinceCities() {
        model.loadProvinceCities();
    }

    @Override
    public void onOrderInfoLoaded(TicketOrderInfo orderInfo) {
        view.showOrderInfo(orderInfo);
    }

    @Override
    public void onRelatedTicketsLoaded(TicketGoodsListBean ticketGoodsListBean) {
        // The gate is reopened before the view is updated, so the view can start a new
        // related-ticket request from inside showRelatedTickets.
        canRequest = true;
        view.showRelatedTickets(ticketGoodsListBean);
    }

    @Override
    public void onInputOptionsLoaded(InputOptionVo inputOptionVo) {
        view.showInputOptions(inputOptionVo);
    }

    @Override
    public void onPriceLoaded(TicketPriceVo ticketPriceVo) {
        view.showPrice(ticketPriceVo);
    }

    @Override
    public void onInsuranceLoaded(InsuranceNameVo insuranceNameVo) {
        view.showInsurance(insuranceNameVo);
    }

    @Override
    public void onGoodsDetailLoaded(GoodsDetailVo goodsDetailVo) {
        view.showGoodsDetail(goodsDetailVo);
    }

    @Override
    public void onNoRelatedTickets() {
        // An empty result must also reopen the gate, or loadRelatedTickets would ignore every
        // later call.
        canRequest = true;
    }

    @Override
    public void onWarning(String warns) {
        // A warning ends the related-ticket request as well, so it reopens the gate too.
        canRequest = true;
        view.showWarning(warns);
    }

    @Override
    public void onProvinceCitiesLoaded(ProvinceCityModel provinceCityModel) {
        // Turns the province tree into two parallel arrays: cityItems[i] holds province i, and
        // twoLevelCityItems[i] holds that province's cities. For example, two provinces, the first
        // with 3 cities and the second with a null list, give arrays of length 2, with
        // twoLevelCityItems[1] left null.
        ProvinceCityModel.CityItem[] cityItems = null;
        ProvinceCityModel.CityItem[][] twoLevelCityItems = null;
        if (provinceCityModel != null && provinceCityModel.getData() != null) {
            List<ProvinceCityModel.CityItem> provinceList = provinceCityModel.getData().getTree();
            if (provinceList != null) {
                int count = provinceList.size();
                cityItems = new ProvinceCityModel.CityItem[count];
                twoLevelCityItems = new ProvinceCityModel.CityItem[count][];
                int i = 0;

                for (; i < count; ++i) {
                    ProvinceCityModel.CityItem oneLevelItem = provinceList.get(i);
                    // A null province leaves null slots at index i in both arrays, so the indexes
                    // still line up with the source list.
                    if (oneLevelItem != null) {
                        cityItems[i] = oneLevelItem;
                        List<ProvinceCityModel.CityItem> cityList = oneLevelItem.getList();
                        if (cityList != null) {
                            ProvinceCityModel.CityItem[] cityItemarr = new ProvinceCityModel.CityItem[cityList.size()];
                            int k = 0;

                            for (int size = cityList.size(); k < size; k++) {
                                cityItemarr[k] = cityList.get(k);
                            }

                            twoLevelCityItems[i] = cityItemarr;
                        }
                    }
                }
            }
            // Runs whenever data is present, even if the tree was null, in which case both arrays
            // are passed as null.
            view.showProvinceCities(provinceCityModel, cityItems, twoLevelCityItems);
        } else if (provinceCityModel != null && !StringUtils.isEmpty(provinceCityModel.getMessage())) {
            view.showDialog(provinceCityModel.getMessage(), "知道了");
        }
    }

    @Override
    public void onPriceError(String priceError) {
        view.showPriceError(priceError);
    }
}
