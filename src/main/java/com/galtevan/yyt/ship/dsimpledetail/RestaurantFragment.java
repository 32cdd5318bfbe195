/*
 * Shows a paged banner of restaurant branches taken from a DataBean, one page per branch, built by
 * createItemView with the first image, name, charge and specialty. Tapping a page opens a
 * full-screen dialog with up to five images, the full description and labelled opening-hours and
 * dress-code lines. The pager adapter, the page builder and the dialog all read the branch list
 * that newInstance stores, indexing it by pager position.
 */
package com.galtevan.yyt.ship.dsimpledetail;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.image.ImageBanner;
import com.galtevan.base.widget.ViewUtil;
import com.galtevan.imageloader.ImageLoaderGlideImpl;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.ship.R;
import com.galtevan.yyt.ship.adatas.SimpleDetailDatas;

import java.util.List;

public class RestaurantFragment extends BaseFragment {

    private ImageBannerTexts imageBanner;
    /**
     * Shared by the adapter, the page builder and the detail dialog, which all index it by pager
     * position.
     */
    private  List<SimpleDetailDatas.DataBean.RestaurantProductBranchBean> restaurantBranches;

    public static RestaurantFragment newInstance(SimpleDetailDatas.DataBean cruiseDinner) {
        RestaurantFragment fragment = new RestaurantFragment();
        // The list is held in a field, not in the arguments Bundle, so only an instance built here
        // has it. When it is null, as after recreation, getCount reports no pages.
        fragment.restaurantBranches = cruiseDinner.restaurantProductBranch;
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dinner;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        // By this point the field initializer has built pagerAdapter and newInstance has set the
        // list, so getCount sees the branches when the adapter is attached.
        imageBanner = ViewUtil.findView(root, R.id.image_gallery_texts);
        imageBanner.setAdapter(pagerAdapter);
    }

    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // A null list gives zero pages, and ImageBannerTexts then hides its counter.
            return restaurantBranches == null ? 0 : restaurantBranches.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View child = createItemView(position);
            container.addView(child);
            return child;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the view that instantiateItem added, so the cast always matches.
            container.removeView((View) object);
        }
    };
    /**
     * Builds one banner page. position is final so that the click listener opens the dialog for
     * this same branch.
     */
    private View createItemView(final int position) {
        SimpleDetailDatas.DataBean.RestaurantProductBranchBean  restaurantBranchBean = restaurantBranches.get(position);
        // Inflated without a parent; instantiateItem attaches it to the pager.
        View root = LayoutInflater.from(getHostContext()).inflate(R.layout.frame_layout_texts_dinner, null);
        ImageView imageView = ViewUtil.findView(root, R.id.iv_item_image_gallery);
        // The page shows only the first image. When there are no images, the default drawable
        // becomes the background instead.
        if (restaurantBranchBean.imageList != null&&restaurantBranchBean.imageList.size()>0) {
            ImageLoaderGlideImpl imageLoaderGlide =new ImageLoaderGlideImpl(getHostContext());
            imageLoaderGlide.displayImage(restaurantBranchBean.imageList.get(0),R.drawable.product_default_bg,imageView);
        } else {
            imageView.setBackgroundResource(R.drawable.product_default_bg);
        }
        TextView mTitle = ViewUtil.findView(root, R.id.tv_title);
        TextView price = ViewUtil.findView(root, R.id.tv_charge);
        EllipsizingTextView description = ViewUtil.findView(root, R.id.tv_restaurant_description);
        mTitle.setText(restaurantBranchBean.branchName);
        price.setText(restaurantBranchBean.charge);
        description.setText(restaurantBranchBean.restaurantSpecialty);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailDialog(position);
            }
        });
        return root;
    }

    private void showDetailDialog(int position) {
        // A new full-screen dialog is built on every tap and is dismissed by the close icon.
        final Dialog dialog = new Dialog(getHostContext(), R.style.Dialog_Fullscreen);
        View root = LayoutInflater.from(getHostContext()).inflate(R.layout.dialog_flscrn_simple_dinner_details, null);
        SimpleDetailDatas.DataBean.RestaurantProductBranchBean  restaurantBranchBean = restaurantBranches.get(position);
        ImageBanner imageBanner = ViewUtil.findView(root, R.id.image_gallery);
        // More than five images are cut to the first five. subList returns a view over the
        // branch's list, not a copy.
        if (restaurantBranchBean.imageList != null&& restaurantBranchBean.imageList.size()>5) {
            imageBanner.setImages(restaurantBranchBean.imageList.subList(0,5));
        } else {
            imageBanner.setImages(restaurantBranchBean.imageList);
        }
        TextView title = ViewUtil.findView(root, R.id.tv_title);
        TextView price = ViewUtil.findView(root, R.id.tv_charge);
        TextView specialty = ViewUtil.findView(root, R.id.tv_description);
        TextView lbTime = ViewUtil.findView(root, R.id.tv_open_hours);
        TextView dressCode = ViewUtil.findView(root, R.id.tv_restaurant_dress_code);
        title.setText(restaurantBranchBean.branchName);
        price.setText(restaurantBranchBean.charge);
        // When a description is present, it is added on a new line after the specialty.
        if (restaurantBranchBean.restaurantDescription!=null){
            specialty.setText(restaurantBranchBean.restaurantSpecialty+"\n"+restaurantBranchBean.restaurantDescription);
        }else{
            specialty.setText(restaurantBranchBean.restaurantSpecialty);
        }
        if (!StringUtils.isEmpty(restaurantBranchBean.openHours)) {
            // A label is added only when StringUtils.isEmpty does not flag the value. An empty
            // value clears the line.
            String timeStr = "开放时间" + "  " + restaurantBranchBean.openHours;
            SpannableString timeSp = new SpannableString(timeStr);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
            // The span from 0 to 4 covers exactly the four-character label, so only the label is
            // recolored and the hours keep the view's own color. INCLUSIVE_EXCLUSIVE extends the
            // span to text inserted at its start but not at its end.
            timeSp.setSpan(colorSpan, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            lbTime.setText(timeSp);
        } else {
            lbTime.setText(null);
        }
        if (!StringUtils.isEmpty(restaurantBranchBean.restaurantDressCode)) {
            // Follows the same pattern as the opening hours: a four-character label, two spaces,
            // then the value, with only the label recolored.
            String dressCodeStr = "着装要求" + "  " + restaurantBranchBean.restaurantDressCode;
            SpannableString spannableString = new SpannableString(dressCodeStr);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
            spannableString.setSpan(colorSpan, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            dressCode.setText(spannableString);
        } else {
            dressCode.setText(null);
        }
        root.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }
}
