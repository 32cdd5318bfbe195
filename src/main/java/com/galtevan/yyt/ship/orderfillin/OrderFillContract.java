/*
 * Defines the two sides of the order-filling screen. The presenter loads product and price data
 * over the network and pushes the results into the view. The view receives its presenter reference
 * through setPresenter.
 */
package com.galtevan.yyt.ship.orderfillin;

import android.os.Bundle;

import com.galtevan.yyt.ship.been.CruiseCabinPriceVo;
import com.galtevan.yyt.ship.been.PackagedCruiseVo;
import com.galtevan.yyt.ship.been.PkgCabinPriceResponse;
import com.galtevan.yyt.ship.been.ValiTravellerVo;

import java.util.ArrayList;
import java.util.List;

/**
 * description:填写订单协议
 */

public class OrderFillContract {

    /**
     * 填写订单的view
     */

    public interface View {
        /**
         * 网络获取套餐游对应的数据,填充view
         *
         * @param vo 套餐游详情页对象
         */
        void showPackagedCruise(PackagedCruiseVo vo);

        /**
         * 网络获取到各个舱房的价格,舱房数量,起码人数
         *
         * @param responseBean 客舱价格
         */
        void showCabinPrice(PkgCabinPriceResponse responseBean);

        /**
         * 获取到客舱价格网络请求失败的时候
         */
        void showPriceError();

        /**
         * 验证游玩人信息
         *
         * @param validate 验证信息信息
         */
        void showTravellerValidation(ValiTravellerVo validate);

        /**
         * The presenter's constructor calls this, so a view receives its presenter as soon as one
         * is created for it.
         */
        void setPresenter(Presenter presenter);
    }

    public interface Presenter {

        /**
         * The implementation reads productId, groupDate and personQuantity from this bundle before
         * it sends any request.
         */
        void loadOrderData(Bundle bundle);

        /**
         * The result comes back through showTravellerValidation.
         */
        void validateTravellers();


        /**
         * 计算各个选中的舱房的总价
         */
        void calculatePrice(ArrayList<CruiseCabinPriceVo> templateFixChoose, String visitTimes, PackagedCruiseVo.DataBean.InsuranceSuppGoodsVOListBean additionalPackChoose, ArrayList<PackagedCruiseVo.DataBean.SightSeeingProductListBean> sightseeingList, List<PackagedCruiseVo.DataBean.SightSeeingProductListBean> additonalProductlist, ArrayList<PackagedCruiseVo.DataBean.NoneAdditionProductListBean> noneAdditionList);

    }
}
