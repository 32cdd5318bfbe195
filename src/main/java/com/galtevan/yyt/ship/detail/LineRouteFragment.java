/*
 * Shows a cruise itinerary: a banner of route photos, one list row per day, and a full-screen
 * dialog with the detailed daily route. newInstance copies the route object and the per-day ship
 * list out of the package detail into fields. initView fills the banner, builds the day list from
 * those fields, and wires the detail entry to showRouteDialog. showRouteDialog builds a new dialog
 * each time it is called. It inflates one header per route day and then adds title, text and photo
 * views in code for each description of that day.
 */
package com.galtevan.yyt.ship.detail;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.image.ImageBanner;
import com.galtevan.base.widget.MyListView;
import com.galtevan.base.widget.ViewUtil;
import com.galtevan.base.widget.adapter.BaseLVAdapter;
import com.galtevan.base.widget.adapter.ViewHolder;
import com.galtevan.imageloader.ImageLoaderGlideImpl;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.ship.R;
import com.galtevan.yyt.ship.adatas.O2OImageBaseVo;
import com.galtevan.yyt.ship.adatas.PkgDetailDatas;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程路线
 */

public class LineRouteFragment extends BaseFragment{
    private ImageBanner banner;
    private MyListView dayList;
    private FrameLayout routeDetailEntry;
    /**
     * Route header data used for the banner photos and the dialog; null when the package detail
     * had no route.
     */
    PkgDetailDatas.DataBean.PkgCruiseLineRouteBean routeBean ;
    /**
     * Day-by-day stops shown in the list; null when the package detail had none.
     */
    private List<PkgDetailDatas.DataBean.PkgCruiseLineShipDetailListBean> shipDetailList ;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_line_route;
    }

    /**
     * Reads detailData's fields without a check, so detailData must be non-null. A part that is
     * missing leaves its field null, and the later code checks for that.
     */
    public static LineRouteFragment newInstance(PkgDetailDatas.DataBean detailData) {
        LineRouteFragment lineRouteFragment = new LineRouteFragment();

        if (detailData.pkgCruiseLineRoute != null){
            lineRouteFragment.routeBean = detailData.pkgCruiseLineRoute ;
        }
        if (detailData.pkgCruiseLineShipDetailList != null){
            lineRouteFragment.shipDetailList = detailData.pkgCruiseLineShipDetailList ;
        }

        return lineRouteFragment;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        banner = (ImageBanner) ViewUtil.findView(v, R.id.fl_top_vp);
        dayList = (MyListView) ViewUtil.findView(v, R.id.listview_days);
        routeDetailEntry = (FrameLayout) ViewUtil.findView(v, R.id.look_route_detail);
        // Banner urls come from the route photos in order. With no route or no photo list, a
        // single "null" entry is used; an empty photo list gives an empty url list. Example: route
        // photos p1 and p2 give [p1, p2], and a missing route gives ["null"].
        List<String> urlList = new ArrayList<String>();
        if (routeBean != null && routeBean.comPhotoList != null){
            List<PkgDetailDatas.DataBean.PkgCruiseLineRouteBean.ComPhotoListBean> comPhotoList = routeBean.comPhotoList;
            for (PkgDetailDatas.DataBean.PkgCruiseLineRouteBean.ComPhotoListBean bean : comPhotoList) {
                urlList.add(bean.photoUrl );
            }
        }else {
            urlList.add("null");
        }

        banner.setImages(urlList);

        setupDayList();
        routeDetailEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRouteDialog();
            }
        });
    }

    /**
     * Each row gets a day label and a one-line stop text. The text chosen depends on whether the
     * row is first, last or in between, and on which times are present.
     */
    private void setupDayList() {

        dayList.setAdapter(new BaseLVAdapter<PkgDetailDatas.DataBean.PkgCruiseLineShipDetailListBean>(getHostContext(),shipDetailList ,R.layout.item_ship_lineroute_days) {

            @Override
            public void convert(ViewHolder holder, int position, PkgDetailDatas.DataBean.PkgCruiseLineShipDetailListBean bean) {


                // Both branches write the same label and differ only in tv_day_num_0. It is shown
                // for days below 10 and hidden from 10 up; for example, nDay 3 shows it and nDay
                // 12 hides it.
                if (bean.nDay < 10){
                    holder.setText(R.id.tv_day_num,"Day" + bean.nDay);
                    holder.setVisible(R.id.tv_day_num_0,true);
                }else {
                    holder.setText(R.id.tv_day_num,"Day" + bean.nDay);
                    holder.setVisible(R.id.tv_day_num_0,false);
                }

                TextView dayExplain = (TextView) holder.getView(R.id.day_explain);
                ((LinearLayout) holder.getView(R.id.ll_mid_chain)).getChildAt(0).setVisibility(View.VISIBLE);
                // The first row hides that chain child and reads "destination, leave time, 起航"
                // when a leave time exists. The check comes first, so a one-day list uses this
                // branch, not the last-row one.
                if (position == 0){
                    LinearLayout midChain = (LinearLayout) holder.getView(R.id.ll_mid_chain);
                    View childAt = midChain.getChildAt(0);
                    childAt.setVisibility(View.INVISIBLE);

                    if(! StringUtils.isEmpty( bean.leaveTime )){
                        dayExplain.setText(bean.destination+"    " + bean.leaveTime +"    起航");
                    }else {
                        dayExplain.setText(bean.destination);
                    }
                }else if (shipDetailList != null && position ==shipDetailList.size()-1 ){
                    if( ! StringUtils.isEmpty( bean.arriveTime )){
                        dayExplain.setText(bean.destination + "    "+bean.arriveTime+"    到岸");
                    }else {
                        dayExplain.setText(bean.destination );
                    }

                }else if (!StringUtils.isEmpty( bean.arriveTime ) && !StringUtils.isEmpty( bean.leaveTime ) ){
                    dayExplain.setText(bean.destination + "    "+bean.arriveTime +"-"+bean.leaveTime+"    岸上观光");
                }else {
                    dayExplain.setText(bean.destination );
                }

            }
        });
    }

    /**
     * Builds the dialog content in order into ll_out_content. Each route day adds one inflated
     * header; each of its descriptions then adds a title, a text block and its photos. With no
     * route or no route details, the dialog shows only the inflated layout and close button.
     */
    private void showRouteDialog(){
        final  Dialog dialog = new Dialog(getHostContext(), R.style.Dialog_Fullscreen);
        LayoutInflater factory = LayoutInflater.from(getHostContext());
        final View textEntryView = factory.inflate(R.layout.dialog_flscrn_look_route_detail, null);
        final LinearLayout outContent = (LinearLayout) textEntryView.findViewById(R.id.ll_out_content);
        View close = textEntryView.findViewById(R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (routeBean != null && routeBean.lineRouteDetails != null){
            List<PkgDetailDatas.DataBean.PkgCruiseLineRouteBean.LineRouteDetailsBean> lineRouteDetails = routeBean.lineRouteDetails;
            for (PkgDetailDatas.DataBean.PkgCruiseLineRouteBean.LineRouteDetailsBean detailsBean : lineRouteDetails) {
                View titleInfo = LayoutInflater.from(getHostContext()).inflate(R.layout.item_look_route_details, null);
                TextView whichDay = (TextView) titleInfo.findViewById(R.id.tv_which_day);
                // The header row carries "Day n", the day title, and the meals text joined with
                // the stay text.
                whichDay.setText("Day " +detailsBean.nDay);
                LinearLayout titleLayout = (LinearLayout) titleInfo.findViewById(R.id.ll_title);
                TextView title = (TextView) titleLayout.getChildAt(0);
                title.setText(detailsBean.title);
                TextView explainContent = (TextView) titleInfo.findViewById(R.id.tv_meals_desc);

                // Meals and stay are joined with "/" only when stay is non-empty. For example,
                // meals A and stay B give "A/B", and an empty stay gives just A.
                if ( ! StringUtils.isEmpty( detailsBean.stayDescCN)){
                    explainContent.setText(detailsBean.mealsDescCN+"/"+ detailsBean.stayDescCN);
                }else {
                    explainContent.setText(detailsBean.mealsDescCN);
                }

                outContent.addView(titleInfo );
                if (detailsBean.lineRouteDescs != null){
                    List<PkgDetailDatas.DataBean.PkgCruiseLineRouteBean.LineRouteDetailsBean.LineRouteDescsBean> lineRouteDescs = detailsBean.lineRouteDescs;
                    for (PkgDetailDatas.DataBean.PkgCruiseLineRouteBean.LineRouteDetailsBean.LineRouteDescsBean lineRouteDescsBean : lineRouteDescs) {

                        //add title
                        TextView titleDay = new TextView(getHostContext());
                        // Description titles use a dark gray at 16sp; the content below uses a
                        // lighter gray at 14sp.
                        titleDay.setTextColor(Color.rgb(51, 51, 51));
                        titleDay.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                        titleDay.setText(lineRouteDescsBean.title);
                        LinearLayout.LayoutParams days = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        // Margins are given in dp and converted to pixels, here 15dp above and 5dp
                        // below the title.
                        days.setMargins(0,MobileUtil.dipToPx(getHostContext(),15), 0, MobileUtil.dipToPx(getHostContext(),5));
                        outContent.addView(titleDay, days);

                        //add text content
                        TextView contentDay = new TextView(getHostContext());
                        contentDay.setTextColor(Color.rgb(102, 102, 102));
                        contentDay.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                        contentDay.setText(lineRouteDescsBean.content);
                        LinearLayout.LayoutParams contentDays = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        contentDays.setMargins(0,MobileUtil.dipToPx(getHostContext(),5), 0, MobileUtil.dipToPx(getHostContext(),5));
                        outContent.addView(contentDay, contentDays);

                        if (lineRouteDescsBean.comPhotos != null){
                            List<O2OImageBaseVo> comPhotos = lineRouteDescsBean.comPhotos;
                            for (O2OImageBaseVo baseVo : comPhotos) {
                                ImageView img = new ImageView(getHostContext());
                                // Each photo gets its own full-width view 182dp tall, stretched
                                // with FIT_XY, and 5dp margins above and below.
                                LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, MobileUtil.dipToPx(getHostContext(), 182));
                                imgLp.setMargins(0, MobileUtil.dipToPx(getHostContext(), 5), 0, MobileUtil.dipToPx(getHostContext(), 5));
                                img.setScaleType(ImageView.ScaleType.FIT_XY);
                                // Loads the url into the view and uses product_default_bg as its
                                // placeholder image.
                                ImageLoaderGlideImpl.getInstance(getHostContext()).displayImage(baseVo.photoUrl,R.drawable.product_default_bg,img );
                                outContent.addView(img, imgLp);
                            }
                        }


                    }
                }
            }
        }

        // The content is attached only after all views are added, then the dialog is shown.
        dialog.setContentView(textEntryView);
        dialog.show();
    }
}
