/*
 * Adapts a list of ticket goods into a two-level expandable list: each group row is one goods
 * entry with its lowest price, and its children are that goods' purchasable details. The
 * constructor filters the input and, for each goods it keeps, appends the goods to goodsList and
 * one detail group to detailGroups, so the same group position indexes both lists. getGroupView
 * and getChildView read those lists through getGoods and getDetail. Child rows and their purchase
 * button carry the goods and detail as an Object[] tag, which the caller's click listeners
 * receive. The public showPurchaseButton and showCommission flags are read on every child bind.
 */
package com.galtevan.yyt.ticket.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.widget.LabelView;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.ticket.R;
import com.galtevan.yyt.ticket.bean.TicketGoodsDetail;
import com.galtevan.yyt.ticket.bean.TicketGoodsListBean;

import java.util.ArrayList;
import java.util.List;

public class TicketDetailGoodsAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Group rows in input order after filtering; position i here pairs with position i of
     * detailGroups.
     */
    private List<TicketGoodsListBean.TicketGoods> goodsList = new ArrayList<TicketGoodsListBean.TicketGoods>();
    /**
     * One child list per entry of goodsList. For combined goods it is a newly built flat list;
     * otherwise it is the goods' own itemDatas list.
     */
    private List<List<TicketGoodsDetail>> detailGroups = new ArrayList<List<TicketGoodsDetail>>();
    private View.OnClickListener itemClickListener;
    /**
     * Public and read at bind time, so a change affects rows bound afterwards. When false, the
     * purchase button is relabelled instead of being wired to purchaseClickListener.
     */
    public boolean showPurchaseButton;
    private View.OnClickListener purchaseClickListener;
    /**
     * Defaults to false, which keeps the commission block invisible even for details that have a
     * description.
     */
    public boolean showCommission;

    public TicketDetailGoodsAdapter(Context context, List<TicketGoodsListBean.TicketGoods> goodsList,
                                    boolean showPurchaseButton, View.OnClickListener itemClickListener,
                                    View.OnClickListener purchaseClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.showPurchaseButton = showPurchaseButton;
        this.purchaseClickListener = purchaseClickListener;

        for(TicketGoodsListBean.TicketGoods goods : goodsList){
            // Goods with no usable details, and the two promotion item types, are dropped
            // entirely: neither list gets an entry, so later goods move up one group position.
            if(hasDetails(goods)
                    && !"PROMOTESALE".equals(goods.itemEnName) && !"COMB_PROMOTESALE".equals(goods.itemEnName)){
                List<List<TicketGoodsDetail>> details = buildDetailGroups(goods);
                this.goodsList.add(goods);
                this.detailGroups.addAll(details);
            }
        }

    }

    /**
     * Builds the child group that the constructor appends. Once hasDetails has passed, the result
     * holds exactly one non-empty group. For combined goods, details that are not SUPPLIER are
     * kept as they are, and each SUPPLIER detail is replaced by its contained goods. For example,
     * itemDatas [A, S(x, y), B], where S is a SUPPLIER package, becomes [A, x, y, B].
     */
    private List<List<TicketGoodsDetail>> buildDetailGroups(TicketGoodsListBean.TicketGoods goods) {
        List<List<TicketGoodsDetail>> ret = new ArrayList<List<TicketGoodsDetail>>();

        if(goods.comb){
            List<TicketGoodsDetail> group = new ArrayList<TicketGoodsDetail>();
            for(TicketGoodsDetail detail : goods.itemDatas){
                if("SUPPLIER".equals(detail.packageType)){
                    // supplier packages are flattened into their contained goods
                    for(TicketGoodsDetail vo : detail.clientTicketGoodsVos){
                        // The contained goods are changed in place: each is marked SUPPLIER and
                        // takes goodsName as productName, and these changes stay on the objects
                        // held by the input goods.
                        vo.packageType = "SUPPLIER";
                        vo.productName = vo.goodsName;
                    }
                    group.addAll(detail.clientTicketGoodsVos);
                }else {
                    group.add(detail);
                }
            }
            if(group.size() > 0){
                ret.add(group);
            }
        }else{
            // Non-combined goods reuse the itemDatas list itself rather than a copy.
            ret.add(goods.itemDatas);
        }

        return ret;
    }

    /**
     * Accepts goods whose itemDatas list is non-null and non-empty. Combined goods also need at
     * least one detail with a non-empty clientTicketGoodsVos; otherwise they are rejected even
     * when itemDatas has entries.
     */
    private boolean hasDetails(TicketGoodsListBean.TicketGoods goods){
        if(goods.itemDatas == null){
            return false;
        }else if(goods.itemDatas.size() <= 0){
            return false;
        }else{
            if(goods.comb){
                for(TicketGoodsDetail detail : goods.itemDatas){
                    if(detail.clientTicketGoodsVos != null && detail.clientTicketGoodsVos.size() > 0){
                        return true;
                    }
                }
                return false;
            }else{
                return true;
            }
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getDetail(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The holder is stored under the R.id.first_tag key so that the plain tag stays free for
        // the Object[] click payload set at the end of this method.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_ticket_goods_child_elv, null);
            ChildHoldView old_holder = new ChildHoldView(convertView);
            convertView.setTag(R.id.first_tag, old_holder);
        } 
        ChildHoldView holder = (ChildHoldView) convertView.getTag(R.id.first_tag);
        TicketGoodsListBean.TicketGoods averageTicketGoods = getGoods(groupPosition);
        TicketGoodsDetail detail = getDetail(groupPosition, childPosition);

        // Combined goods show the detail's goodsName, which flattened supplier entries also copied
        // into productName; other goods show name.
        holder.title.setText(averageTicketGoods.comb ? detail.goodsName : detail.name);
        holder.moneyLabel.setText("" + StringUtils.formatPrice(detail.sellPrice));

        holder.oldMoney.setText("¥" + StringUtils.formatPrice(detail.marketPrice));
        // A market price of exactly 0 hides the struck-through original price.
        holder.oldMoney.setVisibility(detail.marketPrice == 0 ? View.GONE : View.VISIBLE);
        MobileUtil.setStrikeThrough(holder.oldMoney, true);

        holder.integral.setText(StringUtils.formatPrice(detail.commission));
        // Without a description the commission block is INVISIBLE but keeps its space. With one,
        // it is shown only while showCommission is true. The commission amount text is set in both
        // cases.
        if (TextUtils.isEmpty(detail.commisstionDesc)) {
            holder.integralLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.integralLayout.setVisibility(showCommission ? View.VISIBLE : View.INVISIBLE);
            holder.integralText.setText(detail.commisstionDesc);
        }

        // Only the first secondary tag's description is shown.
        if (detail.secondTagItems != null && detail.secondTagItems.size() > 0) {
            holder.refundAnytime.setVisibility(View.VISIBLE);
            holder.refundAnytime.setText(detail.secondTagItems.get(0).desc);
        } else {
            holder.refundAnytime.setVisibility(View.INVISIBLE);
        }
        // Joins the pass limit, the aperiodic marker and the refund type with a single backslash,
        // skipping empty parts. For example, passLimit "P", aperiodicFlag true and refundType "R"
        // give P\期票\R, and with no passLimit the result is 期票\R.
        String tag = "";
        if (!TextUtils.isEmpty(detail.passLimit)) {
            tag += detail.passLimit;
        }
        if (detail.aperiodicFlag) {
            if (!TextUtils.isEmpty(tag)) {
                tag += "\\期票";
            } else {
                tag += "期票";
            }
        }

        if (!TextUtils.isEmpty(detail.refundType)) {

            if (!TextUtils.isEmpty(tag)) {
                tag += "\\" + detail.refundType;
            } else {
                tag += detail.refundType;
            }
        }
        holder.tag.setText(tag);

        // When purchasing is off, the button is only relabelled; its tag and listener are left as
        // they were.
        if (showPurchaseButton) {
            holder.purchaseButton.setTag(new Object[] { averageTicketGoods, detail });
            holder.purchaseButton.setOnClickListener(purchaseClickListener);
        } else {
            holder.purchaseButton.setText("查看团期");
        }

        // The whole row carries the same goods/detail pair as the purchase button, so
        // itemClickListener can tell which child was tapped. Because isChildSelectable returns
        // false, clicks are handled by this listener.
        convertView.setTag(new Object[] { averageTicketGoods, detail });
        convertView.setOnClickListener(itemClickListener);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // detailGroups is created with the adapter and is never null; an empty list yields 0
        // instead of an index error.
        if (detailGroups == null || detailGroups.size() == 0) {
            return 0;
        }

        return detailGroups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGoods(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return (goodsList == null) ? 0 : goodsList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_ticket_goods_group_elv, null);
            GroupHoldView holder = new GroupHoldView(convertView);
            // Group rows keep their holder in the plain tag, unlike child rows.
            convertView.setTag(holder);
        }
        GroupHoldView holder = (GroupHoldView) convertView.getTag();
        TicketGoodsListBean.TicketGoods averageTicketGoods = getGoods(groupPosition);

        // The bottom line appears only under the last group, and only while that group is
        // collapsed.
        holder.bottomLine.setVisibility(groupPosition == getGroupCount() - 1 && !isExpanded ? View.VISIBLE : View.GONE);
        holder.moneyLabel.setText(StringUtils.formatPrice(averageTicketGoods.lowPrice));
        holder.moneyLabel.setVisibility(averageTicketGoods.lowPrice == 0 ? View.INVISIBLE : View.VISIBLE);
        int arrowsId = 0;
        // Promotion goods get arrow resource 0, which clears the drawable; the constructor already
        // excludes them from the list.
        if (!"PROMOTESALE".equals(averageTicketGoods.itemEnName)) {
            if (isExpanded) {
                arrowsId = R.drawable.v7_top_sanjiaoxing;
            } else {
                arrowsId = R.drawable.v7_bottom_sanjiaoxing;
            }
        }

        holder.title.setText(averageTicketGoods.itemName);
        // The description hint is shown only while the group is collapsed.
        if (!TextUtils.isEmpty(averageTicketGoods.itemDesc)) {
            holder.hint.setText(isExpanded ? "" : averageTicketGoods.itemDesc);
        } else {
            holder.hint.setText("");
        }

        holder.arrows.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowsId, 0);

        // Overrides the visibility set above: expanded groups hide the price with GONE, and
        // collapsed groups keep its space but hide it when lowPrice is 0.
        holder.moneyLabel.setVisibility(isExpanded ? View.GONE : (averageTicketGoods.lowPrice == 0 ? View.INVISIBLE : View.VISIBLE));

        return convertView;
    }

    public TicketGoodsListBean.TicketGoods getGoods(int groupPosition) {
        return goodsList.get(groupPosition);
    }

    public TicketGoodsDetail getDetail(int groupPosition, int childPosition) {
        return detailGroups.get(groupPosition).get(childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }


    private class GroupHoldView {
        TextView arrows;
        TextView title;
        LabelView moneyLabel;
        TextView hint;
        View bottomLine;

        GroupHoldView(View convertView) {
            title = (TextView) convertView.findViewById(R.id.ticket_goods_item_tv_group_title);
            hint = (TextView) convertView.findViewById(R.id.ticket_goods_item_tv_hint);
            moneyLabel = (LabelView) convertView.findViewById(R.id.lbv_item_search_money);
            bottomLine = convertView.findViewById(R.id.group_bottom_line);
            arrows = (TextView) convertView.findViewById(R.id.ticket_goods_item_tv_arrows);
        }
    }

    private class ChildHoldView {
        TextView purchaseButton;
        TextView title;
        TextView tag;
        LabelView moneyLabel;
        TextView integral;
        TextView integralText;
        LinearLayout integralLayout;
        TextView notice;
        TextView oldMoney;
        TextView refundAnytime;

        ChildHoldView(View convertView) {
            title = (TextView) convertView.findViewById(R.id.ticket_goods_tv_child_title);

            refundAnytime = (TextView) convertView.findViewById(R.id.refund_anytime);

            tag = (TextView) convertView.findViewById(R.id.ticket_goods_tv_child_tag);
            notice = (TextView) convertView.findViewById(R.id.ticket_goods_tv_child_notice);
            moneyLabel = (LabelView) convertView.findViewById(R.id.lbv_ticket_goods_child_money);
            oldMoney = (TextView) convertView.findViewById(R.id.ticket_goods_child_oldMoney);
            purchaseButton = (TextView) convertView.findViewById(R.id.ticket_goods_child_purchase);
            integralLayout = (LinearLayout) convertView.findViewById(R.id.ll_ticket_goods_child_integral);
            integralText = (TextView) convertView.findViewById(R.id.ticket_goods_child_integral_text);
            integral = (TextView) convertView.findViewById(R.id.ticket_goods_child_integral);
        }

    }
}
