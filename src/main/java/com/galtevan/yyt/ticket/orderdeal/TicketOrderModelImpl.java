/*
 * Sends every network request of the ticket order form and turns replies into listener callbacks.
 * Each method fills a RequestParams and sends it through ApiProvider with the shared
 * HttpCycleContext. On a reply with code 1 it calls the one matching OndateResonseListener method;
 * replies with any other code produce no callback at all. Failures are routed per call: three go
 * to onDataError, the price goes to onPriceError and related tickets go to onNoRelatedTickets.
 * Input options, insurance and province cities drop their failures. Calls are independent of each
 * other, and any ordering comes from the caller.
 */
package com.galtevan.yyt.ticket.orderdeal;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.bean.InputTicketParam;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.yyt.ticket.bean.CountTicketPriceParams;
import com.galtevan.yyt.ticket.bean.GoodsDetailVo;
import com.galtevan.yyt.ticket.bean.InputOptionVo;
import com.galtevan.yyt.ticket.bean.InsuranceNameVo;
import com.galtevan.yyt.ticket.bean.ProvinceCityModel;
import com.galtevan.yyt.ticket.bean.TicketGoodsListBean;
import com.galtevan.yyt.ticket.bean.TicketOrderInfo;
import com.galtevan.yyt.ticket.bean.TicketPriceVo;
import com.galtevan.yyt.ticket.bean.TravellerInputInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TicketOrderModelImpl implements TicketOrderContract.Model {

  /**
   * Set once in the constructor and used by every callback.
   */
  private OndateResonseListener listener;
  /**
   * Passed as the request context to each ApiProvider call.
   */
  private HttpCycleContext      httpContext;

  public TicketOrderModelImpl(OndateResonseListener listener,
                              HttpCycleContext httpCycleContext) {
    this.listener = listener;
    this.httpContext = httpCycleContext;
  }

  @Override
  public void loadTicketOrderInput(InputTicketParam inputparam) {

    // This is the only load that posts instead of gets.
    RequestParams params = new RequestParams();
    params.put("goodsId", inputparam.getGoodsIds());
    params.put("bizCategoryId", inputparam.getBizCategoryId());
    params.put("visitTime", inputparam.getVisitTime());

    LvmmHttpCallback callback = new LvmmHttpCallback<TicketOrderInfo>() {
      @Override public void onSuccess(TicketOrderInfo domain) {
        if (domain.getCode() == 1) {
          // Seeds the selected count with the server's minimum quantity, so the form starts at the
          // smallest allowed order; loadTravellerInputInfo later reads this count through
          // getGoodsCount.
          domain.getData().setGoodsCount(domain.getData().getMinQuantity());
          listener.onOrderInfoLoaded(domain);
        }
      }

      @Override public void onError(int code, String msg) {
        listener.onDataError(msg);
      }
    };

    ApiProvider.post(httpContext,
        Urls.UrlEnum.GET_TICKET_ORDINPUT.getUrl(), params,
        callback);
  }

  @Override
  public void loadInputOptions(InputTicketParam inputParams) {

    RequestParams params = new RequestParams();
    params.put("goodsIds", inputParams.getGoodsIds());
    // An insurance id is added only when isInsEmpty() is true: the retreat-change id when
    // isRetreatFlag() holds, otherwise the unexpected-insurance id, never both.
    if (inputParams.isInsEmpty()) {
      if (inputParams.isRetreatFlag()) { //退改险
        params.put("retreatInsurId", inputParams.getRetreatInsId());
      } else {
        params.put("unExpInsurId", inputParams.getUnexpInsurId());
      }
    }

    LvmmHttpCallback callback = new LvmmHttpCallback<InputOptionVo>() {
      @Override public void onSuccess(InputOptionVo domain) {
        if (domain.getCode() == 1) {
          listener.onInputOptionsLoaded(domain);
        }
      }

      // Failures are dropped, so the listener gets neither input options nor a message.
      @Override public void onError(int code, String msg) {

      }
    };

    ApiProvider.getWithParams(httpContext,
        Urls.UrlEnum.GET_INPUT_OPTIONS.getUrl(), params, callback);
  }

  @Override
  public void loadTravellerInputInfo(HashMap<String, TicketOrderInfo> selTickets,
                                     InsuranceNameVo.DataBean insdata) {

    RequestParams params = new RequestParams();
    List<String> goodsIds = new ArrayList<>();
    List<Integer> quantities = new ArrayList<>();
    String bizCategoryId = "";
    // One pass keeps goodsIds and quantities index-aligned: selecting goods A with 2 and B with 1
    // gives [A, B] and [2, 1] in the map's iteration order. bizCategoryId keeps the value of
    // whichever entry comes last. An empty map sends two empty lists and an empty string.
    for (String key : selTickets.keySet()) {
      TicketOrderInfo info = selTickets.get(key);
      goodsIds.add(info.getData().getSupGoodsId());
      quantities.add(info.getData().getGoodsCount());
      bizCategoryId = info.getData().getBizCategoryId();
    }
    params.put("goodsIds", goodsIds);
    params.put("quantities", quantities);
    params.put("bizCategoryId", bizCategoryId);

    // Insurance is optional here; a retreat policy sends only its id, while unexpected insurance
    // also sends its quantity.
    if (null != insdata) {
      if (insdata.isRetreatFlag()) { //退改险
        params.put("retreatInsurId", insdata.getSuppGoodsId());
      } else {
        params.put("unExpInsurId", insdata.getSuppGoodsId());
        params.put("unExpInsurQuantity", insdata.getUnExpInsurQuantity());
      }
    }

    LvmmHttpCallback callback = new LvmmHttpCallback<TravellerInputInfo>() {
      @Override public void onSuccess(TravellerInputInfo domain) {
        if (domain.getCode() == 1) {
          listener.onTravellerInfoLoaded(domain);
        }
      }

      @Override public void onError(int code, String msg) {
        listener.onDataError(msg);
      }
    };

    ApiProvider.getWithParams(httpContext,
        Urls.UrlEnum.GET_TRAVELLER_INPUTINFO.getUrl(),
        params, callback);
  }

  @Override
  public void loadRelatedTickets(InputTicketParam inputParams) {

    RequestParams params = new RequestParams();
    params.put("productId", inputParams.getProductId());
    params.put("bizCategoryId", inputParams.getBizCategoryId());
    params.put("goodsId", inputParams.getGoodsIds());
    params.put("date", inputParams.getVisitTime());

    LvmmHttpCallback callback = new LvmmHttpCallback<TicketGoodsListBean>() {
      @Override public void onSuccess(TicketGoodsListBean domain) {
        if (domain.getCode() == 1) {
          // A successful reply with a null or empty item list becomes a warning instead of an
          // empty list for the listener.
          if (null != domain.data.items && domain.data.items.size() > 0) {
            listener.onRelatedTicketsLoaded(domain);
          } else {
            listener.onWarning("该日无其他票");
          }
        }
      }

      // Transport failure reports no related tickets rather than a data error, and msg is
      // discarded.
      @Override public void onError(int code, String msg) {
        listener.onNoRelatedTickets();
      }
    };

    ApiProvider.getWithParams(httpContext,
        Urls.UrlEnum.GET_RELATED_TICKETS.getUrl(),
        params, callback);
  }

  @Override
  public void countTicketPrice(CountTicketPriceParams params) {

    RequestParams requestParams = new RequestParams();

    // These nine fields are always sent; the groups below are added only when their flags are set.
    requestParams.put("productId", params.productId);
    requestParams.put("goodsIds", params.goodsIds);
    requestParams.put("quantities", params.quantities);
    requestParams.put("visitDates", params.visitDates);
    requestParams.put("bizCategoryId", params.bizCategoryId);
    requestParams.put("productType", params.productType);
    requestParams.put("provinceId", params.provinceId);
    requestParams.put("cityId", params.cityId);
    requestParams.put("orderFrom", params.orderFrom);

    // The circus act id and its start and end times are sent only when isCircusActFlag is set.
    if (params.isCircusActFlag) {
      requestParams.put("circusActId", params.circusActId);
      requestParams.put("circusActStartTime", params.circusActStartTime);
      requestParams.put("circusActEndTime", params.circusActEndTime);
    }

    // Same insurance split as loadTravellerInputInfo, gated by isChoseInsurance: retreat sends an
    // id only, and unexpected insurance sends an id and a quantity.
    if (params.isChoseInsurance) {
      if (params.isRetreatFlag) {
        requestParams.put("retreatInsurId", params.retreatInsurId);
      } else {
        requestParams.put("unExpInsurId", params.unExpInsurId);
        requestParams.put("unExpInsurQuantity", params.unExpInsurQuantity);
      }
    }

    LvmmHttpCallback callback = new LvmmHttpCallback<TicketPriceVo>() {
      @Override public void onSuccess(TicketPriceVo domain) {
        if (domain.getCode() == 1) {
          listener.onPriceLoaded(domain);
        }
      }

      @Override public void onError(int code, String msg) {
        listener.onPriceError(msg);
      }
    };

    ApiProvider.getWithParams(httpContext,
        Urls.UrlEnum.GET_COUNT_TICKET_PRICE.getUrl(), requestParams, callback);
  }

  @Override
  public void loadInsurance(InputTicketParam param, double miniPrice) {

    RequestParams params = new RequestParams();
    params.put("productId", param.getProductId());
    params.put("bizCategoryId", param.getBizCategoryId());
    params.put("visitDate", param.getVisitTime());
    params.put("goodsId", param.getGoodsIds());
    params.put("payTarget", param.getPayTarget());
    // The caller's minimum price is sent under the key orignalPr.
    params.put("orignalPr", miniPrice);


    LvmmHttpCallback callback = new LvmmHttpCallback<InsuranceNameVo>() {
      @Override public void onSuccess(InsuranceNameVo domain) {
        if (domain.getCode() == 1) {
          listener.onInsuranceLoaded(domain);
        }
      }

      // Errors are ignored, so on failure the listener gets no insurance and no message.
      @Override public void onError(int code, String msg) {
      }
    };

    ApiProvider.getWithParams(httpContext,
        Urls.UrlEnum.GET_INSURANCE.getUrl(), params, callback);
  }

  @Override
  public void loadGoodsDetail(TicketOrderInfo ticketOrderInfo) {

    RequestParams params = new RequestParams();
    params.put("productId", ticketOrderInfo.getData().getProductId());
    params.put("bizCategoryId", ticketOrderInfo.getData().getBizCategoryId());
    // Sends the order's single supGoodsId as goodsIds, so the detail covers only the goods loaded
    // into this order.
    params.put("goodsIds", ticketOrderInfo.getData().getSupGoodsId());


    LvmmHttpCallback callback = new LvmmHttpCallback<GoodsDetailVo>() {
      @Override public void onSuccess(GoodsDetailVo domain) {
        if (domain.getCode() == 1) {
          listener.onGoodsDetailLoaded(domain);
        }
      }

      @Override public void onError(int code, String msg) {
        listener.onDataError(msg);
      }
    };

    ApiProvider.getWithParams(httpContext,
        Urls.UrlEnum.GET_GOODS_DETAIL.getUrl(), params, callback);
  }

  @Override
  public void loadProvinceCities() {

    // Passes null in place of request parameters and ignores errors.
    ApiProvider.getWithParams(httpContext,
        Urls.UrlEnum.HOLIDAY_ORDER_ADDRESS_CITY.getUrl(), null,
        new LvmmHttpCallback<ProvinceCityModel>() {

          @Override protected void onSuccess(ProvinceCityModel domain) {
            if (domain.getCode() == 1) {
              listener.onProvinceCitiesLoaded(domain);
            }
          }

          @Override protected void onError(int code, String msg) {
          }

        });


  }

  /**
   * Implemented by the caller of this model. Each loaded result type has its own method, and
   * onNoRelatedTickets, onWarning, onPriceError and onDataError carry the failure paths.
   */
  public interface OndateResonseListener {
    void onNoRelatedTickets();

    void onWarning(String warning);

    void onPriceError(String priceError);

    void onDataError(String error);

    void onOrderInfoLoaded(TicketOrderInfo domain);

    void onTravellerInfoLoaded(TravellerInputInfo domain);

    void onPriceLoaded(TicketPriceVo domain);

    void onGoodsDetailLoaded(GoodsDetailVo domain);

    void onRelatedTicketsLoaded(TicketGoodsListBean domain);

    void onInsuranceLoaded(InsuranceNameVo domain);

    void onInputOptionsLoaded(InputOptionVo domain);

    void onProvinceCitiesLoaded(ProvinceCityModel domain);
  }
}
