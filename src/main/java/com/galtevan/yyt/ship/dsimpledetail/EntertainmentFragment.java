/*
 * Shows a swipeable pager of entertainment offerings, one page per entertainment branch, and opens
 * a full-screen dialog for the tapped one. newInstance stores the branch list and initView
 * attaches the adapter to the ImageBannerTexts pager. The adapter builds pages through
 * createEntertainmentItemView, whose click handler passes the page index to
 * showEntertainmentDetailDialog.
 */
package com.galtevan.yyt.ship.dsimpledetail;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.image.ImageBanner;
import com.galtevan.base.widget.ViewUtil;
import com.galtevan.imageloader.ImageLoaderGlideImpl;
import com.galtevan.yyt.ship.R;
import com.galtevan.yyt.ship.adatas.SimpleDetailDatas;

import java.util.List;

public class EntertainmentFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_entertainment;
    }

    private ImageBannerTexts imageBannerTexts;
    private List<SimpleDetailDatas.DataBean.EntertainmentProductBranchBean> entertainmentBranches;

    /**
     * The branch list is kept by reference. While it is null, the pager shows no pages.
     */
    public static EntertainmentFragment newInstance(SimpleDetailDatas.DataBean dataBean) {


        EntertainmentFragment fragment = new EntertainmentFragment();
        // Held in a field rather than in fragment arguments, so it is set only when the fragment
        // is created through this factory.
        fragment.entertainmentBranches = dataBean.entertainmentProductBranch;


        return fragment;
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        imageBannerTexts = (ImageBannerTexts) ViewUtil.findView(view, R.id.image_gallery_texts);
        imageBannerTexts.setAdapter(pagerAdapter);
    }

    /**
     * Pages are built on demand and removed when the pager discards them. The page view itself is
     * the key object, hence the identity comparison in isViewFromObject.
     */
    private android.support.v4.view.PagerAdapter pagerAdapter = new android.support.v4.view.PagerAdapter() {

        @Override
        public int getCount() {
            return entertainmentBranches == null ? 0 : entertainmentBranches.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = createEntertainmentItemView(position);

            // The view must be added to the container here. The returned object is what
            // destroyItem later receives and removes.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    /**
     * Builds one page from the first image, or the default background when the list is null or
     * empty, plus the title, the charge text and a description that EllipsizingTextView cuts to
     * two lines. Tapping the page opens the dialog for the same index.
     */
    private View createEntertainmentItemView(final int index) {

        final SimpleDetailDatas.DataBean.EntertainmentProductBranchBean entertainment =
                entertainmentBranches.get(index);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_layout_texts_entertainment, null);
        ImageView imageView = ViewUtil.findView(view, R.id.iv_item_image_gallery);

        if (entertainment.imageList != null && entertainment.imageList.size() > 0) {
            ImageLoaderGlideImpl imageLoader = new ImageLoaderGlideImpl(getContext());
            imageLoader.displayImage(entertainment.imageList.get(0), R.drawable.product_default_bg, imageView);
        } else {
            imageView.setBackgroundResource(R.drawable.product_default_bg);
        }

        TextView tvTitle = ViewUtil.findView(view, R.id.tv_title);
        TextView tvCharge = ViewUtil.findView(view, R.id.tv_charge);
        EllipsizingTextView tvDescription = ViewUtil.findView(view, R.id.tv_entertainment_description);

        tvTitle.setText(entertainment.branchName);
        tvCharge.setText(entertainment.charge);
        tvDescription.setText(entertainment.entertainmentDescription);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEntertainmentDetailDialog(index);
            }
        });

        return view;
    }

    /**
     * Builds a full-screen dialog with an image banner and the title, charge and description of
     * one branch; the close icon dismisses it.
     */
    private void showEntertainmentDetailDialog(int index) {

        final Dialog dialog = new Dialog(getHostContext(), R.style.Dialog_Fullscreen);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_flscrn_simple_entertainment_details, null);
        SimpleDetailDatas.DataBean.EntertainmentProductBranchBean entertainment = entertainmentBranches.get(index);

        ImageBanner imageBanner = (ImageBanner) ViewUtil.findView(view, R.id.image_gallery);
        // The banner gets at most five images. subList gives a view over the first five of the
        // branch's list, and shorter lists are passed as they are.
        if (entertainment.imageList != null && entertainment.imageList.size() > 5) {
            imageBanner.setImages(entertainment.imageList.subList(0, 5));
        } else {
            imageBanner.setImages(entertainment.imageList);
        }

        TextView tvTitle = ViewUtil.findView(view, R.id.tv_title);
        TextView tvCharge = ViewUtil.findView(view, R.id.tv_charge);
        TextView tvDescription = ViewUtil.findView(view, R.id.tv_description);
        tvTitle.setText(entertainment.branchName);
        tvCharge.setText(entertainment.charge);
        tvDescription.setText(entertainment.entertainmentDescription);

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }
}
