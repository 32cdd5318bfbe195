/*
 * Supplies group titles and per-group item lists to an expandable list. The group count comes from
 * groupTitles and the child count from the entry of groups at the same index, so the two lists
 * must line up by position. Group rows are inflated once and keep a holder of their title, label,
 * bottom line and arrow views in the tag.
 */
package com.galtevan.yyt.ticket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galtevan.base.widget.LabelView;
import com.galtevan.yyt.ticket.R;
import com.galtevan.yyt.ticket.bean.RelatedTicketsVo;

import java.util.List;

/**
 * 相关推荐门票的Adapter
 */
public class RelatedTicketAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> groupTitles;
    private List<RelatedTicketsVo.DataBean.Group> groups;


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions. hasStableIds reports them as stable, so the list treats a
        // position as the same item across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty groups gives 0. Otherwise groups must have an entry at groupPosition, or
        // this throws.
        return groups != null && groups.size() != 0 ? groups.get(groupPosition).getItemDatas().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupTitle(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // The group count follows groupTitles, not groups.
        return groupTitles == null ? 0 : groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHoldView holdView;
        // Inflates and attaches a GroupHoldView on first use; a recycled view reuses the one in
        // its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_ticket_goods_group_elv, null);
            holdView = new GroupHoldView(convertView);
            convertView.setTag(holdView);
        } else {
            holdView = (GroupHoldView) convertView.getTag();
        }
        String string = getGroupTitle(groupPosition);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public String getGroupTitle(int groupPosition) {
        // Throws if groupTitles is null or the position is out of range.
        return groupTitles.get(groupPosition);
    }

    public RelatedTicketsVo.DataBean.Group.ItemDatasBean getChildItem(int groupPosition, int childPosition) {
        // Indexes groups by group position, then that group's item list by child position.
        return groups.get(groupPosition).getItemDatas().get(childPosition);
    }

    /**
     * Views of one group row, looked up once at inflation and kept in the row's tag.
     */
    private class GroupHoldView {
        private TextView titleText;//分组标题
        private LabelView moneyLabel;
        private View bottomLine;//底部线条
        private TextView arrowsText;

        GroupHoldView(View itemGroupView) {
            titleText = (TextView) itemGroupView
                    .findViewById(R.id.ticket_goods_item_tv_group_title);
            moneyLabel = (LabelView) itemGroupView
                    .findViewById(R.id.lbv_item_search_money);
            bottomLine = itemGroupView.findViewById(R.id.group_bottom_line);
            arrowsText = (TextView) itemGroupView
                    .findViewById(R.id.ticket_goods_item_tv_arrows);
        }
    }

    private class ChildHoldView {

    }
}
