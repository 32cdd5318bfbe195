/*
 * Renders one cabin type's bookable goods as a list of ShipItemView rows and reports count changes
 * to the enclosing ShipOrderFragment. The cabin data arrives as a serialized argument read in
 * onCreate, and initView then builds the presenter and the rows. When a row's count changes, the
 * parent is told first; if rooms are selected, ShipCabinPresenter fetches a price that comes back
 * through showCountPrice to update that row and the parent's cache. Tapping a row's details opens
 * a full-screen dialog built from the product branch.
 */
package com.galtevan.yyt.ship.ordercabin;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.image.ImageBanner;
import com.galtevan.base.widget.ViewUtil;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.ship.R;
import com.galtevan.yyt.ship.been.CabinCountPriceVo;
import com.galtevan.yyt.ship.been.CruiseCabinPriceVo;
import com.galtevan.yyt.ship.been.CruiseCabinResponse;
import com.galtevan.yyt.ship.orderbook.ShipOrderFragment;
import com.galtevan.yyt.ship.widget.ShipItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the cabin view contract; presenter is assigned through setPresenter when
 * ShipCabinPresenter is constructed in initView.
 */
public class ShipCabinFragment extends BaseFragment implements ShipCabinContract.View {
    private ShipCabinContract.Presenter presenter;
    /**
     * Row views keyed by suppGoodsId, so showCountPrice can find the row a price reply belongs to.
     */
    private HashMap<Integer, ShipItemView> itemViews = new HashMap<>();
    /**
     * Multi-time price data keyed by the string form of suppGoodsId; looked up with the goodsId of
     * a changed cabin.
     */
    private HashMap<String, CruiseCabinResponse.DataBean.CabinListBean.CruiseCabinOccupantMapsBean.ShipSuppGoodsVOListBean.SuppGoodsMultiTimePriceVoBean> multiTimePriceVos = new HashMap<>();
    private HashMap<String, CabinCountPriceVo> countPriceVos = new HashMap<>();

    private Bundle arguments;
    private CruiseCabinResponse.DataBean.CabinListBean cabinList;

    private LinearLayout cabinLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shipcabin_list;
    }

    /**
     * Callers must put the cabin data under the key "CabinListBean" in the bundle, because
     * onCreate reads it from there.
     */
    public static ShipCabinFragment newInstance(Bundle bundle) {
        ShipCabinFragment cabinFragment = new ShipCabinFragment();
        cabinFragment.setArguments(bundle);
        return cabinFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read on every creation, including recreation with saved state.
        if (getArguments() != null) {
            arguments = getArguments();
            cabinList = (CruiseCabinResponse.DataBean.CabinListBean) arguments.getSerializable("CabinListBean");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setPresenter(ShipCabinContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showCountPrice(CruiseCabinPriceVo response) {
        int suppGoodsId = response.getData().getCruiseCabinPrice().getSuppGoodsId();
        // The reply's suppGoodsId must match a row created by renderCabins; an unknown id yields a
        // null row here.
        itemViews.get(suppGoodsId).showPrice(response.getData().getCruiseCabinPrice().getCabinPriceYuan());

        ((ShipOrderFragment) getParentFragment()).cachePrice(response);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // The fragment serves as both view and HTTP cycle context; the presenter's constructor
        // calls setPresenter, so no reference needs to be kept here.
        new ShipCabinPresenter(this, this);

        cabinLayout = (LinearLayout) rootView.findViewById(R.id.cabin_list);
        renderCabins();
    }

    private void renderCabins() {
        cabinLayout.removeAllViews();

        // Requires at least one occupant map whose goods list is non-empty; the very first goods
        // item is flagged as the head of the whole list, while the loop below flags the first item
        // of each occupant group.
        cabinList.getCruiseCabinOccupantMaps().get(0).getShipSuppGoodsVOList().get(0).isListFirst = true;
        for (CruiseCabinResponse.DataBean.CabinListBean.CruiseCabinOccupantMapsBean bookType : cabinList.getCruiseCabinOccupantMaps()) {
            for (CruiseCabinResponse.DataBean.CabinListBean.CruiseCabinOccupantMapsBean.ShipSuppGoodsVOListBean listBean : bookType.getShipSuppGoodsVOList()) {
                bookType.getShipSuppGoodsVOList().get(0).isFirst = true;
                // Each goods item copies the shared date, product id and cabin type name from
                // cabinList, plus its group's occupant description, so the row view can read them
                // from the item alone.
                listBean.commonDate = cabinList.commonDate;
                listBean.commonProductId = cabinList.commonProductId;
                listBean.CabinTypeName = cabinList.getCabinTypeName();
                listBean.setOccupantTypeDesc(bookType.getOccupantTypeDesc());

                multiTimePriceVos.put("" + listBean.getSuppGoodsId(), listBean.getSuppGoodsMultiTimePriceVo());

                ShipItemView itemView = createItemView(listBean);

                cabinLayout.addView(itemView);
                // If two items share a suppGoodsId, both rows are added but the maps keep only the
                // later one.
                itemViews.put(listBean.getSuppGoodsId(), itemView);
            }
        }
    }

    private ShipItemView createItemView(final CruiseCabinResponse.DataBean.CabinListBean.CruiseCabinOccupantMapsBean.ShipSuppGoodsVOListBean listBean) {
        ShipItemView item = new ShipItemView(getActivity(), listBean);
        // The listener's callbacks cast the parent fragment to ShipOrderFragment, so this fragment
        // must be hosted as its child.
        item.setOnShipItemLintener(new ShipItemView.OnShiptsItemLintener() {
            @Override
            public void onCountChanged(CabinCountPriceVo currentCabin) {
                ((ShipOrderFragment) getParentFragment()).onCabinCountChanged(
                        multiTimePriceVos.get("" + currentCabin.goodsId), currentCabin);
                // The parent hears every change, including a drop to zero rooms, but a price is
                // requested only while at least one room is selected.
                if (currentCabin.roomCount > 0) {
                    presenter.loadCountPrice(currentCabin);
                }
            }

            @Override
            public void onDetailsClick(CruiseCabinResponse.DataBean.CabinListBean.CruiseCabinOccupantMapsBean.ShipSuppGoodsVOListBean.ProdProductBranchBean prodProductBranch) {
                final Dialog dialog = new Dialog(getHostContext(), R.style.Dialog_Fullscreen);
                View dialogView = LayoutInflater.from(getHostContext()).inflate(R.layout.dialog_flscrn_simple_cabin_details, null);
                final ImageBanner bannerSlider = (ImageBanner) ViewUtil.findView(dialogView, R.id.image_gallery);
                List<String> bannerImgs = new ArrayList<>();
                // A null photo list leaves the banner with an empty image list.
                if (prodProductBranch.getPhotoList() != null) {
                    for (CruiseCabinResponse.DataBean.CabinListBean.CruiseCabinOccupantMapsBean.ShipSuppGoodsVOListBean.ProdProductBranchBean.PhotoListBean photoListBean : prodProductBranch.getPhotoList()) {
                        bannerImgs.add(photoListBean.getPhotoUrl());
                    }
                }
                // At most five images are shown: with 8 photos, subList(0, 5) passes the first
                // five.
                if (prodProductBranch.getPhotoList() != null
                        && prodProductBranch.getPhotoList().size() > 5) {
                    bannerSlider.setImages(bannerImgs.subList(0, 5));
                } else {
                    bannerSlider.setImages(bannerImgs);
                }

                final TextView cabinTitle = (TextView) ViewUtil.findView(dialogView, R.id.tv_title);
                final TextView areaAndDeckLocation = (TextView) ViewUtil.findView(dialogView, R.id.tv_many_lines2);
                final TextView bedType = (TextView) ViewUtil.findView(dialogView, R.id.tv_bed_type2);
                final TextView occupantDesc = (TextView) ViewUtil.findView(dialogView, R.id.tv_more_less_people);
                final TextView cabinDescription = (TextView) ViewUtil.findView(dialogView, R.id.tv_description);
                // Each dialog field is filled directly from the branch; the area-related line and
                // the occupant line go through the builders below.
                cabinTitle.setText(prodProductBranch.getBranchName());
                areaAndDeckLocation.setText(buildFeatureText(prodProductBranch));
                bedType.setText(prodProductBranch.getBedType());
                cabinDescription.setText(prodProductBranch.getCabinDescription());
                occupantDesc.setText(buildOccupantText(prodProductBranch));

                dialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(dialogView);
                dialog.show();
            }
        });
        return item;
    }

    /**
     * Joins the branch's area, window, balcony, deck floor and landscape with " / ", skipping
     * empty fields; i counts parts already written so a separator goes only between parts. An area
     * equal to "待定" after trimming is also skipped. Example: area "20", balcony "B", deck floor
     * "8" and the other fields empty give "20m2  / B / 8层".
     */
    private CharSequence buildFeatureText(CruiseCabinResponse.DataBean.CabinListBean.CruiseCabinOccupantMapsBean.ShipSuppGoodsVOListBean.ProdProductBranchBean prodProductBranch) {
        int i = 0;
        StringBuilder builder = new StringBuilder();
        if (!com.galtevan.util.StringUtils.isEmpty(prodProductBranch.getArea())
                && !"待定".equals(prodProductBranch.getArea().trim())) {
            i++;
            builder.append(prodProductBranch.getArea() + "m2 ");
        }
        if (!com.galtevan.util.StringUtils.isEmpty(prodProductBranch.getWindow())) {
            if (i != 0) {
                builder.append(" / ");
            }
            i++;
            builder.append(prodProductBranch.getWindow());
        }
        if (!com.galtevan.util.StringUtils.isEmpty(prodProductBranch.getBalcony())) {
            if (i != 0) {
                builder.append(" / ");
            }
            i++;
            builder.append(prodProductBranch.getBalcony());
        }
        if (!com.galtevan.util.StringUtils.isEmpty(prodProductBranch.getDeckFloor())) {
            if (i != 0) {
                builder.append(" / ");
            }
            i++;
            builder.append(prodProductBranch.getDeckFloor() + "层");
        }
        if (!com.galtevan.util.StringUtils.isEmpty(prodProductBranch.getLandscape())) {
            if (i != 0) {
                builder.append(" / ");
            }
            builder.append(prodProductBranch.getLandscape());
        }
        CharSequence charSequence = builder;
        // With area 20 the text starts "20m2", indexOf returns 2, and both spans cover [3, 4), the
        // single "2"; with no area there is no "m2" and the plain builder is returned.
        int indexOf = builder.indexOf("m2");
        if (indexOf != -1) {
            // Render the "2" of "m2" as a small superscript
            SpannableString styledCabinArea = new SpannableString(builder);
            charSequence = styledCabinArea;
            SuperscriptSpan superscript = new SuperscriptSpan();
            styledCabinArea.setSpan(superscript, indexOf + 1, indexOf + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan size = new RelativeSizeSpan(0.5f);
            styledCabinArea.setSpan(size, indexOf + 1, indexOf + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return charSequence;
    }

    /**
     * When min and max occupants are equal the text is "须住满" plus the number plus "人"; otherwise
     * the minimum and maximum phrases are joined with " / ", so min 1 and max 3 give "最少入住1人 /
     * 最多入住3人".
     */
    private String buildOccupantText(CruiseCabinResponse.DataBean.CabinListBean.CruiseCabinOccupantMapsBean.ShipSuppGoodsVOListBean.ProdProductBranchBean prodProductBranch) {
        String result;
        if (prodProductBranch.getMinOccupantNumber() == prodProductBranch.getMaxOccupantNumber()) {
            result = "须住满" + prodProductBranch.getMinOccupantNumber() + "人";
        } else {

            int i = 0;
            StringBuilder builder = new StringBuilder();
            if (!com.galtevan.util.StringUtils.isEmpty("" + prodProductBranch.getMinOccupantNumber())) {
                i++;
                builder.append("最少入住" + prodProductBranch.getMinOccupantNumber() + "人");
            }
            if (!com.galtevan.util.StringUtils.isEmpty("" + prodProductBranch.getMaxOccupantNumber())) {
                if (i != 0) {
                    builder.append(" / ");
                }
                builder.append("最多入住" + prodProductBranch.getMaxOccupantNumber() + "人");
            }
            result = builder.toString();
        }
        return result;
    }

}
