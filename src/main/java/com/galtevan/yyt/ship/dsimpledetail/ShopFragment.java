/*
 * Shows a paged banner of shopping branches from a DataBean, with one page per branch showing its
 * first image, name and description. Tapping a page opens a full-screen dialog with up to five
 * images and the same text. The adapter, createItemView and showDetailDialog share the list that
 * newInstance stores and index it by pager position.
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

public class ShopFragment extends BaseFragment {

    private ImageBannerTexts imageBanner;
    /**
     * Set only by newInstance. The adapter, the page builder and the dialog all read it by pager
     * position.
     */
    private  List<SimpleDetailDatas.DataBean.ShoppingProductBranchBean> shopBranches;

    public static ShopFragment newInstance(SimpleDetailDatas.DataBean cruiseShop) {
        ShopFragment fragment = new ShopFragment();
        // The list is held in a field, not in the arguments Bundle. If it is null, as after the
        // system recreates the fragment, getCount reports no pages.
        fragment.shopBranches = cruiseShop.shoppingProductBranch;
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        imageBanner = ViewUtil.findView(root, R.id.image_gallery_texts);
        // By now pagerAdapter exists as a field and newInstance has set the list, so setAdapter
        // gets the real page count.
        imageBanner.setAdapter(pagerAdapter);
    }

    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Zero pages from a null list make ImageBannerTexts hide its counter.
            return shopBranches == null ? 0 : shopBranches.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This holds because instantiateItem returns the added view as its own key.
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
            container.removeView((View) object);
        }
    };
    /**
     * position is final so that each page's click opens the dialog for its own branch.
     */
    private View createItemView(final int position) {
        SimpleDetailDatas.DataBean.ShoppingProductBranchBean  shopBranchBean = shopBranches.get(position);
        View root = LayoutInflater.from(getHostContext()).inflate(R.layout.frame_layout_texts_shop, null);
        ImageView imageView = ViewUtil.findView(root, R.id.iv_item_image_gallery);
        // The page shows only the first image. With no images, the default drawable is set as the
        // background.
        if (shopBranchBean.imageList != null&&shopBranchBean.imageList.size()>0) {
            ImageLoaderGlideImpl imageLoaderGlide =new ImageLoaderGlideImpl(getHostContext());
            imageLoaderGlide.displayImage(shopBranchBean.imageList.get(0),R.drawable.product_default_bg,imageView );
        } else {
            imageView.setBackgroundResource(R.drawable.product_default_bg);
        }
        TextView mTitle = ViewUtil.findView(root, R.id.tv_title);
        EllipsizingTextView description = ViewUtil.findView(root, R.id.tv_shop_description);
        mTitle.setText(shopBranchBean.branchName);
        description.setText(shopBranchBean.shoppingDescription);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailDialog(position);
            }
        });
        return root;
    }

    private void showDetailDialog(int position) {
        final Dialog dialog = new Dialog(getHostContext(), R.style.Dialog_Fullscreen);
        // Inflated without a parent, then set as the dialog's content below.
        View root = LayoutInflater.from(getHostContext()).inflate(R.layout.dialog_flscrn_simple_shop_details, null);
        SimpleDetailDatas.DataBean.ShoppingProductBranchBean  shopBranchBean = shopBranches.get(position);
        ImageBanner imageBanner = ViewUtil.findView(root, R.id.image_gallery);
        // Caps the dialog banner at five images; for example, eight images give items 0 to 4.
        // Lists of five or fewer, or null, pass through unchanged.
        if (shopBranchBean.imageList != null&&shopBranchBean.imageList.size()>5) {
            imageBanner.setImages(shopBranchBean.imageList.subList(0,5));
        } else {
            imageBanner.setImages(shopBranchBean.imageList);
        }
        TextView title = ViewUtil.findView(root, R.id.tv_title);
        TextView description = ViewUtil.findView(root, R.id.tv_description);
        title.setText(shopBranchBean.branchName);
        description.setText(shopBranchBean.shoppingDescription);
        // The close icon dismisses this dialog. Each tap on a page builds a new one.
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
