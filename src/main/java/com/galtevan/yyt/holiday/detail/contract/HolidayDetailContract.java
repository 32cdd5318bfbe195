/*
 * Pairs the holiday detail presenter with its view as nested interfaces. The presenter hands out
 * the loaded detail data, a Bundle, contact phones and share infos. The view receives each part of
 * the route detail through its own show method and switches the cost, travel, notice and intention
 * fragments. View binds BaseView's type argument to Presenter, and the view is handed its
 * presenter through setPresenter.
 */
package com.galtevan.yyt.holiday.detail.contract;

import android.os.Bundle;

import com.galtevan.yyt.holiday.detail.model.HolidayDetailModel;
import com.galtevan.yyt.holiday.detail.model.vo.O2OContactPhoneVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OProductBasePropVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OProductLineRouteVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2ORouteProductTagVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OShareInfoVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OTrafficToBackVo;
import com.galtevan.yyt.holiday.detail.model.vo.ProdGroupDateVo;

import java.util.List;

public class HolidayDetailContract {
    
    /**
     * Besides start, it serves the screen's current data on request, so the view can read it
     * without holding it.
     */
    public interface Presenter extends BasePresenter {
        HolidayDetailModel.HolidayDetailData getDetailData();
        
        Bundle getBundle();
        
        List<O2OContactPhoneVo> getContactPhones();
        
        List<O2OShareInfoVo> getShareInfos();
    }
    
    /**
     * The detail screen: each method shows one part of the route detail.
     */
    public interface View extends BaseView<Presenter> {

        /**
         * The only way the view gets its presenter, since BaseView declares no setter.
         */
        void setPresenter(Presenter presenter);

        void showTopList(List<String> list);

        void applyFontSize(int index);

        void showProductName(String name);

        void showProductCode(String code);

        void showPrice(String price);

        void showIntegral(String integral, String incomeName);

        void showAddressAndCategory(String category, String address);

        void showPreferentialTags(List<O2ORouteProductTagVo> tags);

        void showManagerRecommend(String content);

        void showProductFeature(String featureUrl);

        void showManagerAnnouncement(String announcement);

        /**
         * Takes the whole route list, while showRouteDetail takes one route; both pass the same
         * line id and traffic data along.
         */
        void showRoutes(List<O2OProductLineRouteVo> routes, String lineId, O2OTrafficToBackVo trafficVo);

        void showRouteDetail(O2OProductLineRouteVo route, String lineId, O2OTrafficToBackVo trafficVo);

        void showGroupDates(List<ProdGroupDateVo> dates);

        void addFragments();

        /**
         * Gets ids and traffic data rather than text, so the travel fragment can work out its own
         * content.
         */
        void showTravelFragment(String lineId, String lineRouteId, O2OTrafficToBackVo trafficVo);

        void showCostFragment(String costInclude, String costExclude);

        void showNoticeFragment(O2OProductBasePropVo basePropVo, O2OProductLineRouteVo routeVo);

        void showIntentionFragment(String productId);

        /**
         * The Bundle is handed to the date and price screen as is.
         */
        void openDatePrice(Bundle bundle);

        void setFavouriteChecked(boolean favouriteChecked);

        void showMessage(String msg);
    }
}
