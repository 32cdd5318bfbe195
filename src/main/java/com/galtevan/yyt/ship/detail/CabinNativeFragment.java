/*
 * Shows the cabin options of a cruise package. It has an image banner of cabin types, a list of
 * cabins with their lowest price, and an entry that opens the cruise's short introduction.
 * newInstance stores the cabin data, date list and ids directly in fields. initView then finds the
 * views and calls fillHeader and setupCabinList, and updateCabin reruns those two with new data.
 * Tapping a cabin row opens the order screen with the package id, the row position and the date
 * selection.
 */
package com.galtevan.yyt.ship.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.image.ImageBanner;
import com.galtevan.base.bean.PkgDateListParcel;
import com.galtevan.base.widget.MyListView;
import com.galtevan.base.widget.ViewUtil;
import com.galtevan.base.widget.adapter.BaseLVAdapter;
import com.galtevan.base.widget.adapter.ViewHolder;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.ship.R;
import com.galtevan.yyt.ship.adatas.PkgCabinDatas;
import com.galtevan.yyt.ship.adatas.PkgDetailDatas;
import com.galtevan.yyt.ship.dsimpledetail.SimpleDetailActivity;
import com.galtevan.yyt.ship.orderbook.ShipOrderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 房态信息
 */

public class CabinNativeFragment extends BaseFragment{
    private ImageBanner banner;
    private MyListView cabinList;
    private FrameLayout detailEntry;
    private TextView cruiseNameView;
    private String cruiseProductName;

    /**
     * Rebuilt on each setupCabinList call, so it wraps the resultList of the cabinData current at
     * that moment.
     */
    private BaseLVAdapter<PkgCabinDatas.DataBean.ResultListBean> cabinAdapter;

    private PkgCabinDatas.DataBean cabinData;

    /**
     * pkgProductId, dateList and dateIndex are forwarded unchanged to the order screen; only
     * dateIndex changes after creation, through updateCabin.
     */
    private Long pkgProductId;
    private ArrayList<PkgDateListParcel> dateList;
    private int dateIndex;
    /**
     * Stays null when newInstance gets no base info, and is then sent as a null extra to the
     * introduction screen.
     */
    private Long cruiseProductId;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cabin_native;
    }

    /**
     * Fills fields directly on the new instance. Cruise id and name are copied only when
     * pkgCruiseBaseInfo is non-null; otherwise fillHeader leaves the title text as laid out.
     */
    public static CabinNativeFragment newInstance(PkgCabinDatas.DataBean cabinData, ArrayList<PkgDateListParcel> dateList, int dateIndex, Long pkgProductId, PkgDetailDatas.DataBean.PkgCruiseBaseInfoBean pkgCruiseBaseInfo) {
        CabinNativeFragment cabinFragment = new CabinNativeFragment();
        cabinFragment.cabinData = cabinData;
        cabinFragment.dateList = dateList;
        cabinFragment.dateIndex = dateIndex;
        cabinFragment.pkgProductId = pkgProductId;
        if (pkgCruiseBaseInfo != null) {
            cabinFragment.cruiseProductId = pkgCruiseBaseInfo.cruiseProductId;
            cabinFragment.cruiseProductName = pkgCruiseBaseInfo.cruiseProductName;
        }
        return cabinFragment;
    }

    /**
     * Needs initView to have run first, because both steps write to the views it looks up. The row
     * click handler reads cabinData when tapped, so later taps use the new data.
     */
    public void updateCabin(PkgCabinDatas.DataBean cabinData, int dateIndex){
        this.cabinData = cabinData;
        this.dateIndex = dateIndex;
        fillHeader();
        setupCabinList();
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        banner = (ImageBanner) ViewUtil.findView(v, R.id.fl_top_vp);
        cabinList = (MyListView) ViewUtil.findView(v, R.id.listview_cabin);
        detailEntry = (FrameLayout) ViewUtil.findView(v, R.id.look_simple_detail);
        cruiseNameView = (TextView) ViewUtil.findView(v, R.id.tv_curise_name);

        detailEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSimpleDetail();
            }
        });

        fillHeader();
        setupCabinList();
    }
    /**
     * Builds two parallel lists for the banner, one cabin type name and one image url per entry.
     * Cabins flagged "N" get no entry, and neither do cabins without goods or branch data, so the
     * banner can hold fewer entries than the list below. Example: cabins A (flag N), B (two
     * photos) and C (empty photo list) give names [B, C] and urls [B's first photo, "null"].
     */
    private void fillHeader() {
        // With an empty or null name, the layout's own text for this view is kept.
        if (!StringUtils.isEmpty(cruiseProductName)) {
            cruiseNameView.setText(cruiseProductName+"简介");
        }
        List<String> nameList = new ArrayList<String>();
        List<String> urlList = new ArrayList<String>();
        if (cabinData != null && cabinData.resultList != null){
            List<PkgCabinDatas.DataBean.ResultListBean> list = cabinData.resultList;
            for (PkgCabinDatas.DataBean.ResultListBean bean : list) {
                if (bean != null && "N".equals(bean.existCheapestShipSuppGoodsVoFlag )){
                    continue;
                }
                if (bean != null && bean.cheapestShipSuppGoodsVo != null && bean.cheapestShipSuppGoodsVo.prodProductBranch != null){
                    List<PkgCabinDatas.DataBean.ResultListBean.CheapestShipSuppGoodsVoBean.ProdProductBranchBean.PhotoListBean> photoList = bean.cheapestShipSuppGoodsVo.prodProductBranch.photoList;
                    if (photoList != null && photoList.size() >=1){
                        nameList.add(bean.cabinTypeName);
                        urlList.add(photoList.get(0).photoUrl);
                    }else {
                        // The literal "null" keeps urlList the same length as nameList when a
                        // cabin has no photos.
                        nameList.add(bean.cabinTypeName);
                        urlList.add("null");
                    }
                }
            }
        }
        // Still called with empty lists when cabinData or its resultList is null.
        banner.setTitlesAndImages(nameList,urlList);
    }
    /**
     * Does nothing when cabinData is null, so any earlier adapter and click listener stay in
     * place. Otherwise every entry of resultList becomes a row, including those the banner skips.
     */
    private void setupCabinList() {
        if (cabinData != null) {
            cabinAdapter = new BaseLVAdapter<PkgCabinDatas.DataBean.ResultListBean>(getHostContext(), cabinData.resultList, R.layout.item_cabin_room) {

                @Override
                public void convert(ViewHolder holder, int position, PkgCabinDatas.DataBean.ResultListBean cabin) {
                    holder.setText(R.id.tv_title, cabin.cabinTypeName);

                    // A price shows only when the cheapest goods carry time-price data and the
                    // cabin is not flagged "N"; otherwise the no-price view shows. Both branches
                    // set both views, so a row's look depends only on its own cabin.
                    boolean priceValid = cabin.cheapestShipSuppGoodsVo != null && cabin.cheapestShipSuppGoodsVo.suppGoodsMultiTimePriceVo != null;
                    //有有效的价格信息
                    if (priceValid && !"N".equals(cabin.existCheapestShipSuppGoodsVoFlag )) {
                        holder.setVisible(R.id.ll_has_num, true);
                        holder.setVisible(R.id.tv_no_num, false);
                        // Concatenating with "" turns fstPriceYuan into text whatever its type.
                        holder.setText(R.id.tv_num, "" + cabin.cheapestShipSuppGoodsVo.suppGoodsMultiTimePriceVo.fstPriceYuan);
                    } else {
                        holder.setVisible(R.id.ll_has_num, false);
                        holder.setVisible(R.id.tv_no_num, true);
                    }

                }
            };

            cabinList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The order screen opens only for a position inside resultList and when the
                    // account has the XYLDD permission; any other tap is ignored.
                    if (cabinData.resultList != null && position < cabinData.resultList.size() && AccountHelper.getInstance().hasPermission("XYLDD")) {
                        Intent orderIntent = new Intent(getHostContext(), ShipOrderActivity.class);
                        orderIntent.putExtra("pkg_product_id", pkgProductId);
                        // The row position is sent as the cabin tab index, so it matches the order
                        // of resultList.
                        orderIntent.putExtra("cabin_tab_index", position);
                        orderIntent.putParcelableArrayListExtra("GROUP_DATE", dateList);
                        orderIntent.putExtra("date_list_index", dateIndex);
                        getHostContext().startActivity(orderIntent);
                    }
                }
            });
            cabinList.setAdapter(cabinAdapter);
        }
    }

    private void openSimpleDetail(){
        Intent simpleIntent = new Intent(getHostContext(), SimpleDetailActivity.class);
        simpleIntent.putExtra("cruiseProductId",cruiseProductId);
        getHostContext().startActivity(simpleIntent);
    }

}
