/*
 * Shows the collection records for one product as a current list and a collapsible expired list,
 * and lets the user expand, edit, delete or phone each record. The activity creates a
 * CollectionPresenter and loads through it on every resume. The presenter answers through
 * onCollectionsLoaded, showResult and onCollectionDeleted, and renderCollections rebuilds both
 * lists from the held data. A delete goes through a confirmation dialog to the presenter, and a
 * successful result removes the item locally by position and re-renders. A call requests the phone
 * permission with request code 4 and keeps the number in phoneNumber so the permission callback
 * can dial it.
 */
package com.galtevan.yyt.common.collection;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.archmage.annotation.Route;
import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.bean.BaseModel;
import com.galtevan.base.bean.PkgDateListParcel;
import com.galtevan.base.bean.ResponseBean;
import com.galtevan.base.util.PermissionsUtil;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.OuterLayoutV2;
import com.galtevan.base.widget.dialog.MyAlertDialog;
import com.galtevan.util.StringUtils;
import com.galtevan.util.T;
import com.galtevan.yyt.common.R;
import com.galtevan.yyt.common.bean.CollectionListsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块: 收藏预订
 * 目的：完成用户收藏的展示
 */
@Route
public class CollectionListActivity extends BaseActivity implements CollectionContract.View {

    /**
     * Title bar; initView sets its title from the product_name extra, or a default label when that
     * extra is empty.
     */
    private CustomTopBar topBar;

    /**
     * Wraps the page and switches between loading, normal and error-message states; its refresh
     * button repeats the load.
     */
    private OuterLayoutV2 outerLayout;
    /**
     * 在这个列表里面显示非过期的用户的收藏
     */
    private LinearLayout collectListLayout;
    /**
     * 在这个列表里面显示过期的用户的收藏
     */
    private LinearLayout expireListLayout;
    /**
     * 点击查看过期的用户收藏
     */
    private RelativeLayout expireHeaderLayout;
    /**
     * 过期的用户收藏数
     */
    private TextView expireNumberText;
    /**
     * 箭头
     */
    private ImageView arrowsImage;
    /**
     * 个人姓名
     */
    private String intendedPersonName;
    /**
     * 性别
     */
    private String sexLabel;
    /**
     * 手机号(电话)
     */
    private String phoneNumber;

    /**
     * Created in initView with isList true, so the presenter uses this activity as the context for
     * its requests.
     */
    private CollectionContract.Presenter presenter;
    /**
     * Taken from the productId extra and sent with every loadCollections call.
     */
    private String productId;
    /**
     * Taken from the TYPE extra; it is sent with loads and passed to the edit screen, and the
     * value CRUISE hides each item's ticket-type row.
     */
    private String intentionType;
    private String productName;
    /**
     * Parcelable list from the GROUP_DATE extra, which may be null; it is only forwarded to
     * CollectionEditActivity.
     */
    private ArrayList<PkgDateListParcel> groupDates;
    /**
     * Last loaded payload; renderCollections reads both the current and the expired lists from it,
     * including after a delete.
     */
    private CollectionListsBean.TicketCollectList collectData;
    /**
     * 非过期的数据
     */
    private List<CollectionListsBean.TicketCollect> collects = new ArrayList<>();

    /**
     * Delete finds records by position, so this list's order must match the order in which its
     * item views were built.
     */
    private List<CollectionListsBean.TicketCollect> expiredCollects = new ArrayList<>();
    /**
     * Set on each resume so the next render replaces the held current list with fresh data;
     * renderCollections also uses it to decide whether to show the empty message.
     */
    private boolean needRefresh = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ticket_collect_list;
    }

    @Override
    protected void initView() {
        topBar = (CustomTopBar) findViewById(R.id.ctb_ticket_collect);
        outerLayout = (OuterLayoutV2) findViewById(R.id.olv_ticket_collect);
        collectListLayout = (LinearLayout) findViewById(R.id.ll_collect_list);
        expireHeaderLayout = (RelativeLayout) findViewById(R.id.rl_collect_expire);
        expireListLayout = (LinearLayout) findViewById(R.id.ll_collect_list_expire);
        expireNumberText = (TextView) findViewById(R.id.collect_expire_number_tv);
        arrowsImage = (ImageView) findViewById(R.id.collect_arrows_iv);
        // Listeners are bound only after the views are found, because bindListeners uses
        // outerLayout and expireHeaderLayout.
        bindListeners();
        //收藏的id
        productId = getIntent().getStringExtra("productId");
        //收藏的type
        intentionType = getIntent().getStringExtra("TYPE");
        productName = getIntent().getStringExtra("product_name");
        if (!StringUtils.isEmpty(productName)) {
            topBar.setTitle(productName);
        } else {
            topBar.setTitle("已收藏的用户");
        }
        groupDates = getIntent().getParcelableArrayListExtra("GROUP_DATE");

        // Passing true makes the presenter cast this view to CollectionListActivity for its
        // context.
        presenter = new CollectionPresenter(this,true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume brings in changes made on the edit screen after returning from
        // it; needRefresh lets that fresh list replace the one already held.
        needRefresh = true;
        outerLayout.setState(OuterLayoutV2.STATE.LOADING);
        presenter.loadCollections(intentionType, productId);
    }

    /**
     * 添加监听器
     */
    private void bindListeners() {
        outerLayout.setOnRefreshClickListener(new OuterLayoutV2.onRefreshClickBtnListener() {
            @Override
            public void onRefreshClick(View v) {
                // Repeats the resume load but leaves needRefresh unchanged.
                outerLayout.setState(OuterLayoutV2.STATE.LOADING);
                presenter.loadCollections(intentionType, productId);
            }
        });
        expireHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's tag holds the expanded flag: null or false means collapsed, so the
                // first tap expands the expired list and turns the arrow up.
                if (v.getTag() != null && (boolean) v.getTag()) {
                    v.setTag(false);
                    arrowsImage.setImageResource(R.drawable.v7_bottom_sanjiaoxing);
                    expireListLayout.setVisibility(View.GONE);
                } else {
                    v.setTag(true);
                    arrowsImage.setImageResource(R.drawable.v7_top_sanjiaoxing);
                    expireListLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onCollectionsLoaded(BaseModel resp) {
        // Loading ends before the data check, so the spinner goes away whether records or the
        // empty message follow.
        outerLayout.setState(OuterLayoutV2.STATE.NORMAL);
        // The presenter hands over a CollectionListsBean here, so this cast depends on
        // loadCollections being the caller.
        if (((CollectionListsBean) resp).data != null) {
            collectData = ((CollectionListsBean) resp).data;
            renderCollections();
        } else {
            outerLayout.showErrorMessage("暂无收藏");
        }
    }


    /**
     * Rebuilds both lists from collectData. The current list is taken from the server only when
     * none is held or needRefresh is set. Example: a resume loads 3 records and clears
     * needRefresh; a delete leaves 2 and re-renders, and because collects is non-empty and
     * needRefresh is false, those 2 are kept.
     */
    private void renderCollections() {
        //显示正常的收藏
        if (collectData.productTravelPeopleVoList != null && collectData.productTravelPeopleVoList.size() > 0) {
            if (collects.size() == 0 || needRefresh) {
                // This assigns the bean's own list object, so later removals in
                // onCollectionDeleted also shrink collectData's list; deleting the last record
                // therefore reaches the empty branch below.
                collects = collectData.productTravelPeopleVoList;
            }
            needRefresh = false;
        } else {
            collects = new ArrayList<>();
            // An empty current list sets needRefresh, and the expired branch reads it to tell
            // whether the whole page is empty.
            needRefresh = true;
        }

        renderItems(collects, true);
        //显示过期的收藏
        if (collectData.productTravelPeopleVoExpireList != null && collectData.productTravelPeopleVoExpireList.size() > 0) {
            // Filled only while empty; like collects, it then shares its list object with
            // collectData.
            if (expiredCollects.size() == 0) {
                expiredCollects = collectData.productTravelPeopleVoExpireList;
            }
            needRefresh = false;
            if (expiredCollects.size() > 0) {
                expireHeaderLayout.setVisibility(View.VISIBLE);
                // The count comes from the held list, so 2 expired records give "2个已过期的收藏记录".
                expireNumberText.setText(expiredCollects.size() + "个已过期的收藏记录");
            } else {
                expireHeaderLayout.setVisibility(View.GONE);
            }
        } else {
            expiredCollects = new ArrayList<>();
            expireHeaderLayout.setVisibility(View.GONE);
            // At this point needRefresh is true exactly when the current list was empty, so the
            // message shows only when both lists are empty.
            if (needRefresh) {
                outerLayout.showErrorMessage("暂无收藏");
            }
        }
        // Runs even for an empty list, so that removeAllViews clears the views left from an
        // earlier render.
        renderItems(expiredCollects, false);
    }


    /**
     * Clears the target container and inflates one item view per record, wiring its expand,
     * delete, edit and call actions. The parameter hides the collects field, so one method serves
     * both lists: isNormal picks the container and hides the edit action for expired items.
     */
    private void renderItems(List<CollectionListsBean.TicketCollect> collects, boolean isNormal) {
        if (isNormal) {
            collectListLayout.removeAllViews();
        } else {
            expireListLayout.removeAllViews();
        }
        for (int i = 0; i < collects.size(); i++) {
            final CollectionListsBean.TicketCollect collect = collects.get(i);
            View view = View.inflate(this, R.layout.item_ticket_collect_list, null);
            RelativeLayout itemLayout = (RelativeLayout) view.findViewById(R.id.rl_collect_list);
            TextView nameText = (TextView) view.findViewById(R.id.collect_name_item_tv);
            ImageView sexIcon = (ImageView) view.findViewById(R.id.collect_sex_item_iv);
            final ImageView arrowsItemIcon = (ImageView) view.findViewById(R.id.collect_arrows_item_iv);
            ImageView star1Icon = (ImageView) view.findViewById(R.id.collect_star_1_item_iv);
            ImageView star2Icon = (ImageView) view.findViewById(R.id.collect_star_2_item_iv);
            ImageView star3Icon = (ImageView) view.findViewById(R.id.collect_star_3_item_iv);
            final LinearLayout expandLayout = (LinearLayout) view.findViewById(R.id.ll_collect_list_item);
            TextView phoneText = (TextView) view.findViewById(R.id.tv_collect_phoneNumber);
            TextView visitTimeText = (TextView) view.findViewById(R.id.tv_collect_visitTime);

            LinearLayout ticketTypeLayout = (LinearLayout) view.findViewById(R.id.ll_collect_ticketType);
            // Cruise records have no ticket type, so the row is hidden for that type only.
            if("CRUISE".equals(intentionType)){
                ticketTypeLayout.setVisibility(View.GONE);
            }else{
                ticketTypeLayout.setVisibility(View.VISIBLE);
            }
            TextView ticketTypeText = (TextView) view.findViewById(R.id.tv_collect_ticketType);
            TextView remarkText = (TextView) view.findViewById(R.id.tv_collect_remark);
            TextView deleteText = (TextView) view.findViewById(R.id.tv_collect_delete);
            TextView compileText = (TextView) view.findViewById(R.id.tv_collect_compile);


            // The loop index is captured so delete can find the record again in the held list;
            // this holds only while each list and its views are rebuilt together.
            final int position = i;
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each item keeps its own expanded flag in its tag, the same way as the
                    // expired header.
                    if (v.getTag() != null && (boolean) v.getTag()) {
                        v.setTag(false);
                        arrowsItemIcon.setImageResource(R.drawable.v7_bottom_sanjiaoxing);
                        expandLayout.setVisibility(View.GONE);
                    } else {
                        v.setTag(true);
                        arrowsItemIcon.setImageResource(R.drawable.v7_top_sanjiaoxing);
                        expandLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteConfirm(isNormal, position);
                }
            });
            compileText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent compileIntent = new Intent(CollectionListActivity.this, CollectionEditActivity.class);
                    compileIntent.putExtra("TYPE", intentionType);
                    // The whole record goes to the edit screen as an extra, so TicketCollect must
                    // stay Parcelable or Serializable.
                    compileIntent.putExtra("ticketCollect", collect);
                    compileIntent.putParcelableArrayListExtra("GROUP_DATE", groupDates);
                    startActivity(compileIntent);
                }
            });

            // These fields are overwritten for each item and end with the last record's values;
            // the call action reads from collect instead.
            intendedPersonName = collect.intendedPersonName;
            nameText.setText(intendedPersonName);
            sexLabel = collect.sex;
            // Any sex value other than "1", including null, is shown as male.
            if ("1".equals(collect.sex)) {
                sexLabel = "女士";
                sexIcon.setBackgroundResource(R.drawable.collect_woma);
            } else {
                sexLabel = "男士";
                sexIcon.setBackgroundResource(R.drawable.collect_man);
            }
            // An intentionLabel of "1" to "3" shows that many stars; any other value leaves the
            // stars as the layout defines them.
            if ("1".equals(collect.intentionLabel)) {
                star1Icon.setVisibility(View.VISIBLE);
            } else if ("2".equals(collect.intentionLabel)) {
                star1Icon.setVisibility(View.VISIBLE);
                star2Icon.setVisibility(View.VISIBLE);
            } else if ("3".equals(collect.intentionLabel)) {
                star1Icon.setVisibility(View.VISIBLE);
                star2Icon.setVisibility(View.VISIBLE);
                star3Icon.setVisibility(View.VISIBLE);
            }
            phoneNumber = collect.phoneNumber;
            phoneText.setText(phoneNumber);
            phoneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCallConfirm(collect.intendedPersonName, "1".equals(collect.sex) ? "女士" : "男士", collect.phoneNumber);
                }
            });
            visitTimeText.setText(collect.visitTime);
            ticketTypeText.setText(collect.getTicketType(collect.intentionTicketType));
            remarkText.setText(collect.remark);
            if (isNormal) {
                collectListLayout.addView(view);
            } else {//设置过期收藏的布局
                expireListLayout.addView(view);
                // Expired records can be deleted but not edited.
                compileText.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Looks up the record by list and position when the dialog opens. On confirm it shows loading
     * and asks the presenter to delete by productIntentionId, passing isNormal and position so
     * onCollectionDeleted can remove the same item.
     */
    private void showDeleteConfirm(final boolean isNormal, final int position) {
        final CollectionListsBean.TicketCollect collect = isNormal ? collects.get(position) : expiredCollects.get(position);
        MyAlertDialog builder = new MyAlertDialog(this, "您确定要删除用户" + collect.intendedPersonName + "吗?", new MyAlertDialog.MyListener() {
            @Override
            public void onConfirm() {
                showLoading();
                presenter.deleteCollection(collect.productIntentionId, isNormal, position);
            }

            @Override
            public void onCancel() {

            }
        });
        builder.showTitle().setText("提示");
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.showCancelButton().setText("取消");
        builder.showConfirmButton().setText("确定");
        builder.show();
    }

    /**
     * Shows the number with the name and form of address as the title. On confirm the number is
     * stored in phoneNumber before the permission request, because onRequestPermissionsResult
     * receives no number of its own.
     */
    public void showCallConfirm(String name, String sex, final String phone) {
        MyAlertDialog builder = new MyAlertDialog(this, phone, new MyAlertDialog.MyListener() {
            @Override
            public void onConfirm() {
                //拨打电话，权限回调时也用这个号码
                phoneNumber = phone;
                // Request code 4 must match the case handled in onRequestPermissionsResult.
                PermissionsUtil.requestCallPhonePermission(CollectionListActivity.this, 4, new PermissionsUtil.NoNeedPerssionCallBack() {
                    @Override
                    public void onPermissionGranted() {
                        callPhone(CollectionListActivity.this, phone);
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
        builder.showTitle().setText(name + "  " + sex);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.showConfirmButton().setText("确定");
        builder.showCancelButton().setText("取消");

        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 4:
                // Only the first result is checked, since one permission was requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(CollectionListActivity.this, phoneNumber);
                } else {
                    Toast.makeText(this, "获取电话权限拒绝", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * ACTION_CALL places the call directly and needs the call-phone permission; the number is
     * appended as is, so 12345 becomes tel:12345.
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        context.startActivity(intent);
    }


    @Override
    public void onRecentCollectionsLoaded(BaseModel resp) {

    }

    @Override
    public void showResult(int code, String error) {
        outerLayout.showErrorMessage(error);
    }

    @Override
    public void onCollectionDeleted(BaseModel resp, int code, boolean isNormal, int position) {
        hideLoading();
        if (code != 1) {
            T.show(this, "删除的产品收藏意向不存在");
        } else {
            if (((ResponseBean) resp).data) {
                T.show(this, "删除成功");
                if (isNormal) {
                    collects.remove(position);
                } else {
                    expiredCollects.remove(position);
                }
                renderCollections();
            }
        }
    }
}
