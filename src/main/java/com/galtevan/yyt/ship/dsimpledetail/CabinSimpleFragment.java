/*
 * Shows a swipeable pager of cabin types, one page per cabin branch, and opens a full-screen
 * dialog for the tapped cabin. newInstance stores the branch list, initView attaches the adapter
 * to the ImageBannerTexts pager, and the adapter builds each page through createCabinItemView. The
 * page and the dialog share buildSummary for the area, window, balcony, deck and landscape line.
 * The dialog also adds occupancy text from buildOccupantText.
 */
package com.galtevan.yyt.ship.dsimpledetail;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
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

public class CabinSimpleFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cabin_simple;
    }

    private ImageBannerTexts imageBannerTexts;

    private List<SimpleDetailDatas.DataBean.CabinProductBranchBean> cabinBranches;

    /**
     * The branch list is kept by reference. While it is null the pager shows no pages.
     */
    public static CabinSimpleFragment newInstance(SimpleDetailDatas.DataBean dataBean) {


        CabinSimpleFragment fragment = new CabinSimpleFragment();
        // The list is held in a field rather than in fragment arguments, so it is set only when
        // the fragment is created through this factory.
        fragment.cabinBranches = dataBean.cabinProductBranch;


        return fragment;
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        imageBannerTexts = (ImageBannerTexts) ViewUtil.findView(view, R.id.image_gallery_texts);
        imageBannerTexts.setAdapter(pagerAdapter);
    }

    /**
     * Pages are built on demand and removed when the pager discards them. Each page view is itself
     * the key object, which is why isViewFromObject compares by identity.
     */
    private android.support.v4.view.PagerAdapter pagerAdapter = new android.support.v4.view.PagerAdapter() {

        @Override
        public int getCount() {
            return cabinBranches == null ? 0 : cabinBranches.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createCabinItemView(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    /**
     * Builds one page from the branch's first image, or the default background when it has no
     * images, plus its title, summary line, bed type and a description that EllipsizingTextView
     * limits to two lines. Tapping the page opens the detail dialog for the same index.
     */
    private View createCabinItemView(final int index){
        SimpleDetailDatas.DataBean.CabinProductBranchBean cabin = cabinBranches.get(index);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_layout_texts_cabin_simple, null);
        ImageView imageView = ViewUtil.findView(view, R.id.iv_item_image_gallery);
        if (cabin.imageList != null && cabin.imageList.size() > 0) {
            new ImageLoaderGlideImpl(getContext()).displayImage(cabin.imageList.get(0), R.drawable.product_default_bg, imageView);
        } else {
            imageView.setBackgroundResource(R.drawable.product_default_bg);
        }
        TextView tvTitle = ViewUtil.findView(view, R.id.tv_title);
        TextView tvManyLine = ViewUtil.findView(view, R.id.tv_many_lines);
        TextView tvBedType = ViewUtil.findView(view, R.id.tv_bed_type);
        EllipsizingTextView tvDescription = ViewUtil.findView(view, R.id.tv_cabin_description);
        tvTitle.setText(cabin.branchName);
        tvManyLine.setText(buildSummary(cabin));
        tvBedType.setText(cabin.bedType);
        tvDescription.setText(cabin.cabinDescription);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCabinDetailDialog(index);
            }
        });

        return view;
    }

    /**
     * Joins the non-empty fields in a fixed order with " / ". hasDataCount only tells whether a
     * separator is needed, so landscape, which comes last, does not increment it. An area equal to
     * the placeholder 待定 after trimming is left out. Example: area "25", window "W" and deckFloor
     * "8" give "25m2  / W / 8层", where the space after m2 plus the separator makes two spaces.
     */
    private CharSequence buildSummary(SimpleDetailDatas.DataBean.CabinProductBranchBean cabinItem) {

        int hasDataCount = 0;
        StringBuilder summaryBuilder = new StringBuilder();

        if (!StringUtils.isEmpty(cabinItem.area) && !"待定".equals(cabinItem.area.trim())) {
            ++hasDataCount;
            summaryBuilder.append(cabinItem.area + "m2 ");
        }
        if (!StringUtils.isEmpty(cabinItem.window)) {
            if(hasDataCount != 0){
                summaryBuilder.append(" / ");
            }
            summaryBuilder.append(cabinItem.window);
            ++hasDataCount;
        }
        if (!StringUtils.isEmpty(cabinItem.balcony)) {
            if(hasDataCount != 0){
                summaryBuilder.append(" / ");
            }
            summaryBuilder.append(cabinItem.balcony);
            ++hasDataCount;
        }
        if (!StringUtils.isEmpty(cabinItem.deckFloor)) {
            if(hasDataCount != 0){
                summaryBuilder.append(" / ");
            }
            summaryBuilder.append(cabinItem.deckFloor + "层");//cabinItem.deckFloor:所在楼层
            ++hasDataCount;
        }

        if (!StringUtils.isEmpty(cabinItem.landscape)) {
            if(hasDataCount != 0){
                summaryBuilder.append(" / ");
            }
            summaryBuilder.append(cabinItem.landscape);
        }

        // render the "2" of "m2" as a small superscript
        int index = summaryBuilder.indexOf("m2");
        CharSequence resultSequence = summaryBuilder;
        // indexOf finds the first "m2". When an area is present it comes first, so index+1 to
        // index+2 covers just its "2", which is set as a half-size superscript. When no "m2"
        // occurs, the plain builder is returned without spans.
        if (index != -1) {
            SpannableString spannableString ;
            spannableString = new SpannableString (summaryBuilder);
            spannableString.setSpan(new SuperscriptSpan(), index + 1, index + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.5f), index + 1, index + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            resultSequence = spannableString;
        }
        return resultSequence;
    }

    /**
     * Shows a full-screen dialog for one cabin with an image banner, the same summary line as the
     * page, the bed type, the description and the occupancy text; the close icon dismisses it.
     */
    private void showCabinDetailDialog(int index) {

        final Dialog dialog = new Dialog(getHostContext(), R.style.Dialog_Fullscreen);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_flscrn_simple_cabin_details, null);
        SimpleDetailDatas.DataBean.CabinProductBranchBean cabinItem = cabinBranches.get(index);

        ImageBanner imageBanner = (ImageBanner) ViewUtil.findView(view, R.id.image_gallery);
        // The banner gets at most the first five images; subList returns a view onto the branch's
        // list, not a copy.
        if (cabinItem.imageList != null && cabinItem.imageList.size() > 5) {
            imageBanner.setImages(cabinItem.imageList.subList(0, 5));
        } else {
            imageBanner.setImages(cabinItem.imageList);
        }
        TextView tvTitle = ViewUtil.findView(view, R.id.tv_title);
        TextView tvManyLine = ViewUtil.findView(view, R.id.tv_many_lines2);
        TextView tvBedType = ViewUtil.findView(view, R.id.tv_bed_type2);
        TextView tvMoreLessPeople = ViewUtil.findView(view, R.id.tv_more_less_people);
        TextView tvDescription = ViewUtil.findView(view, R.id.tv_description);
        tvTitle.setText(cabinItem.branchName);
        tvManyLine.setText(buildSummary(cabinItem));
        tvBedType.setText(cabinItem.bedType);
        tvDescription.setText(cabinItem.cabinDescription);

        String occupantText = buildOccupantText(cabinItem);
        tvMoreLessPeople.setText(occupantText);

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * When both numbers are non-empty digit strings of equal value, the text says the cabin must
     * be filled: min "2" and max "2" give "须住满2人". Otherwise each non-empty number is listed and
     * the two are joined by " / ". For example, min "1" and max "3" give "最少入住1人 / 最多入住3人", and
     * max "4" alone gives "最多入住4人".
     */
    private String buildOccupantText(SimpleDetailDatas.DataBean.CabinProductBranchBean cabinItem) {
        String occupantText;

        //最多和最少入住人数都存在、都是数字且相等时，提示须住满
        if (StringUtils.isEmpty(cabinItem.minOccupantNumber) || StringUtils.isEmpty(cabinItem.maxOccupantNumber)||
                !isDigitsOnly(cabinItem.minOccupantNumber) || !isDigitsOnly(cabinItem.maxOccupantNumber) ||
                Integer.parseInt(cabinItem.minOccupantNumber) != Integer.parseInt(cabinItem.maxOccupantNumber)) {

            // Reached when either number is empty or non-numeric, or the two differ. Because the
            // condition short-circuits, parseInt is only reached after both values have passed the
            // emptiness and digit checks.
            int occupantDataCount = 0;

            StringBuilder occupantTextBuilder = new StringBuilder();

            if (!StringUtils.isEmpty(cabinItem.minOccupantNumber)) {
                ++occupantDataCount;
                occupantTextBuilder.append("最少入住" + cabinItem.minOccupantNumber + "人");
            }

            if (!StringUtils.isEmpty(cabinItem.maxOccupantNumber)) {

                if(occupantDataCount != 0){
                    occupantTextBuilder.append(" / ");
                }

                occupantTextBuilder.append("最多入住" + cabinItem.maxOccupantNumber + "人");
            }

            occupantText = occupantTextBuilder.toString();
        } else {
            occupantText = "须住满" + cabinItem.minOccupantNumber + "人";
        }
        return occupantText;
    }

    /**
     * Returns true only when every character passes Character.isDigit. An empty string also
     * returns true, so callers test for emptiness first.
     */
    public boolean isDigitsOnly(String str) {
        final int len = str.length();
        for (int i = 0; i < len; i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

}
