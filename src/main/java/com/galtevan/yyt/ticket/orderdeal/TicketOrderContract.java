/*
 * Groups the three interfaces of the ticket order screen: the model issues requests, the view
 * renders results and reports form input, and the presenter sits between them. Most presenter
 * loads take no arguments while the matching model calls need an InputTicketParam. The presenter
 * therefore keeps that request state itself, changes it through setVisitTime and reads form input
 * from the view via getTicketInparams.
 */
package com.galtevan.yyt.ticket.orderdeal;

import com.galtevan.base.bean.InputTicketParam;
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

public class TicketOrderContract {
  /**
   * Every method only starts a request and returns void; results arrive later through a separate
   * listener rather than through this interface.
   */
  public interface Model {

    void loadTicketOrderInput(InputTicketParam inputparam);

    void loadInsurance(InputTicketParam inputparam, double miniPrice);

    void countTicketPrice(CountTicketPriceParams params);

    void loadGoodsDetail(TicketOrderInfo ticketOrderInfo);

    void loadTravellerInputInfo(HashMap<String, TicketOrderInfo> selTickets,
                                InsuranceNameVo.DataBean insdata);

    void loadRelatedTickets(InputTicketParam inputParams);

    void loadInputOptions(InputTicketParam inputTicketParam);

    void loadProvinceCities();
  }

  public interface View {

    void showOrderInfo(TicketOrderInfo ticketOrderInfo);

    void showInsurance(InsuranceNameVo insuranceNameVo);

    void showPrice(TicketPriceVo priceVo);

    void showGoodsDetail(GoodsDetailVo goodsDetailVo);

    /**
     * Wires the view to the presenter that drives it.
     */
    void setPresenter(Presenter presenter);

    void showTravellerInfo(TravellerInputInfo travellerInputInfo);

    void showRelatedTickets(TicketGoodsListBean ticketGoodsListBean);

    /**
     * Lets the presenter pull the form's current inputs instead of having them pushed in with each
     * call.
     */
    TicketInparams getTicketInparams();

    void showPriceError(String priceError);

    void showInputOptions(InputOptionVo inputOptionVo);

    void showMessage(String message);

    void showWarning(String message);

    void showDataError(String error);

    void showDialog(String text, String title);

    void showProvinceCities(ProvinceCityModel addressModel, ProvinceCityModel.CityItem[] provinces, ProvinceCityModel.CityItem[][] cities);
  }

  public interface Presenter {
    void loadInputOptions(InputTicketParam inputTicketParam);

    void loadTravellerInputInfo(HashMap<String, TicketOrderInfo> selTickets,
                                InsuranceNameVo.DataBean insdata);

    void loadGoodsDetail(TicketOrderInfo ticketOrderInfo);

    void setVisitTime(String visitTime);

    void loadRelatedTickets();

    void reloadInputOptions();

    void loadProvinceCities();

    /**
     * Takes only the price; the input parameters for the model's loadInsurance come from presenter
     * state.
     */
    void loadInsurance(double originalPrice);

    void countTicketPrice(CountTicketPriceParams params);

    void loadTicketOrderInput();
  }

}
