/*
 * Displays the recommendation text, product description and per-spot sections of a ticket detail
 * passed in the launching intent, and opens an image gallery when a spot image is tapped. initView
 * reads the serialized detail and binds it, hiding each section whose data is empty. Spot sections
 * are inflated into one shared container and their views found by child position. Each image
 * carries its spot's image list and its own index as view tags, which the shared click listener
 * turns into the gallery's URL array and start position.
 */
package com.galtevan.yyt.ticket.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.app.image.ImageGalleryActivity;
import com.galtevan.base.bean.BaseDetailData;
import com.galtevan.imageloader.ImageLoaderGlideImpl;
import com.galtevan.util.MobileUtil;
import com.galtevan.yyt.ticket.R;
import com.galtevan.yyt.ticket.bean.TicketDetailBean;

import java.util.ArrayList;
import java.util.List;

public class TicketRecommendedActivity extends BaseActivity {

    private LinearLayoutCompat recommendedLayout;
    private LinearLayoutCompat briefLayout;
    private TextView recommendedDetailView;
    private TextView briefTextView;
    private LinearLayout productsLayout;
    private LinearLayout productsListLayout;

    private TicketDetailBean.TicketDetail ticketDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ticket_recommended;
    }

    @Override
    protected void initView() {
        // Precondition: the "ticket_detail" extra must be present, since bindTicketDetail reads
        // its fields without a null check.
        ticketDetail = (TicketDetailBean.TicketDetail)
                getIntent().getSerializableExtra("ticket_detail");
        recommendedLayout = (LinearLayoutCompat) findViewById(R.id.introduce_recommended_layout);
        briefLayout = (LinearLayoutCompat) findViewById(R.id.introduce_brief_layout);
        productsLayout = (LinearLayout) findViewById(R.id.introduce_products_ll);
        productsListLayout = (LinearLayout) findViewById(R.id.introduce_products_list_ll);
        recommendedDetailView = (TextView) findViewById(R.id.introduce_recommended_detail);
        briefTextView = (TextView) findViewById(R.id.introduce_brief_tv);
        bindTicketDetail();
    }

    private void bindTicketDetail() {
        // Html.fromHtml renders any markup in the server text.
        if(TextUtils.isEmpty(ticketDetail.recommendedReason)) {
            recommendedLayout.setVisibility(View.GONE);
        } else {
            recommendedLayout.setVisibility(View.VISIBLE);
            recommendedDetailView.setText(Html.fromHtml(ticketDetail.recommendedReason));
        }
        if(!TextUtils.isEmpty(ticketDetail.ticketProductDesc)) {
            briefLayout.setVisibility(View.VISIBLE);
            briefTextView.setText(Html.fromHtml(ticketDetail.ticketProductDesc));
        } else {
            briefLayout.setVisibility(View.GONE);
        }

        // The spot section shows only when the list has at least one entry.
        if (ticketDetail.clientProdViewSpotVos != null && ticketDetail.clientProdViewSpotVos.size() > 0) {
            productsLayout.setVisibility(View.VISIBLE);
            addSpotItems(ticketDetail.clientProdViewSpotVos);
        } else {
            productsLayout.setVisibility(View.GONE);
        }
    }

    private void addSpotItems(List<TicketDetailBean.ClientProdViewSpotVo> list) {
        for (int i = 0; i < list.size(); i++) {
            TicketDetailBean.ClientProdViewSpotVo clientProdViewSpot = list.get(i);
            // A spot with a name but neither a description nor images is skipped entirely.
            if (!TextUtils.isEmpty(clientProdViewSpot.spotDesc)
                    || (clientProdViewSpot.imageList != null && clientProdViewSpot.imageList.size() > 0)) {
                // Each inflated item adds three children: name, description, image container
                View.inflate(this, R.layout.item_ticket_introduce_products_ll, productsListLayout);
                // For example, with the second inflated block childIndex is 6, so name, description
                // and image container are read from children 3, 4 and 5.
                int childIndex = productsListLayout.getChildCount();
                TextView productNameUi = (TextView) productsListLayout.getChildAt(childIndex - 3);
                TextView productInfoUi = (TextView) productsListLayout.getChildAt(childIndex - 2);
                LinearLayout productImagesLayout = (LinearLayout) productsListLayout.getChildAt(childIndex - 1);
                if (TextUtils.isEmpty(clientProdViewSpot.spotName)) {
                    productNameUi.setVisibility(View.GONE);
                } else {
                    productNameUi.setVisibility(View.VISIBLE);
                    productNameUi.setText(Html.fromHtml(clientProdViewSpot.spotName));
                }
                if (TextUtils.isEmpty(clientProdViewSpot.spotDesc)) {
                    productInfoUi.setVisibility(View.GONE);
                } else {
                    productInfoUi.setVisibility(View.VISIBLE);
                    productInfoUi.setText(Html.fromHtml(clientProdViewSpot.spotDesc));
                }
                if (clientProdViewSpot.imageList != null && clientProdViewSpot.imageList.size() > 0) {
                    productImagesLayout.setVisibility(View.VISIBLE);
                    productImagesLayout.removeAllViews();
                    // Each image spans the screen width minus 20 dp, with a default height of 135
                    // dp.
                    int imageWidth = MobileUtil.getScreenWidth(this) - MobileUtil.dipToPx(this, 5 * 2 + 10);
                    int imageHeight = MobileUtil.dipToPx(this, 135);
                    for (int j = 0; j < clientProdViewSpot.imageList.size(); j++) {
                        BaseDetailData.ClientImageBaseVo image = clientProdViewSpot.imageList.get(j);
                        ImageView imageView = new ImageView(this);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                        // Every image but the last gets a 10 dp bottom gap, so no gap trails the
                        // block.
                        if (j < clientProdViewSpot.imageList.size() - 1) {
                            params.bottomMargin = MobileUtil.dipToPx(this, 10);
                        }
                        // When both compressed dimensions are known, the height follows their
                        // aspect ratio: a 1040 px width with an 800 by 600 source gives 1040 * 600
                        // / 800 = 780 px.
                        if (image.compressWidth != 0 && image.compressHeight != 0) {
                            params.width = MobileUtil.getScreenWidth(this) - MobileUtil.dipToPx(this, 5 * 2 + 10);
                            // Multiplying before dividing keeps integer precision.
                            params.height = params.width * image.compressHeight / image.compressWidth;
                        }
                        productImagesLayout.addView(imageView, params);
                        new ImageLoaderGlideImpl(this).displayImage(image.compressPicUrl,
                                R.drawable.product_loading_bg, imageView);
                        // The whole list and the index are stored on the view so one shared
                        // listener can serve every image.
                        imageView.setTag(R.id.first_tag, clientProdViewSpot.imageList);
                        imageView.setTag(R.id.second_tag, j);
                        imageView.setOnClickListener(imageClickListener);
                    }
                } else {
                    productImagesLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Collects the compressed URLs of the tapped image's spot in list order and opens the gallery
     * at that image.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(TicketRecommendedActivity.this,
                    ImageGalleryActivity.class);
            Bundle bundle = new Bundle();
            List<BaseDetailData.ClientImageBaseVo> imageBaseVoList =
                    (List<BaseDetailData.ClientImageBaseVo>) v.getTag(R.id.first_tag);
            // A missing or empty list starts nothing.
            if (imageBaseVoList != null && imageBaseVoList.size() > 0) {
                List<String> imgs = new ArrayList<>();
                for (BaseDetailData.ClientImageBaseVo vo : imageBaseVoList) {
                    imgs.add(vo.compressPicUrl);
                }
                bundle.putStringArray("images", imgs.toArray(new String[imgs.size()]));
                // The tapped index becomes the start position, so tapping a spot's third image
                // opens the gallery at position 2.
                bundle.putInt("position", (Integer) v.getTag(R.id.second_tag));
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        }
    };
}
