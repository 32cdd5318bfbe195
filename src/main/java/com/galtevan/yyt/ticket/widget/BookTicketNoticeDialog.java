/*
 * Shows a dialog of booking notices for one ticket product: createView inflates the layout and
 * keeps references to its parts, then bindGoods or bindDetail fills the title, the price or date,
 * the notice sections and the tag rows. For combination goods with several sub-goods, each
 * sub-goods item becomes a collapsible row; otherwise the notices go into one flat section.
 * Tapping the bottom bar dismisses the dialog and forwards the tap to the listener given at
 * construction, with the bound goods and detail stored on the bar's tag. The bind methods touch
 * the cached views, so createView must have run first.
 */
package com.galtevan.yyt.ticket.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.widget.LabelView;
import com.galtevan.base.widget.dialog.BaseDialog;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.ticket.R;
import com.galtevan.yyt.ticket.bean.TicketGoodsDetail;
import com.galtevan.yyt.ticket.bean.TicketGoodsListBean;

import java.util.Iterator;
import java.util.List;

public class BookTicketNoticeDialog extends BaseDialog {
    private Context context;
    private TextView dateView;
    private TextView titleView;
    private LabelView priceLabel;
    private LinearLayout bottomLayout;
    private View.OnClickListener clickListener;
    private LinearLayout tagLayout;
    private LinearLayout contentMoreLayout;
    private LinearLayout contentOneLayout;
    /**
     * When true, the price label shows and the date view hides; when false, bindDetail does the
     * reverse.
     */
    public boolean showPrice;
    private TicketGoodsDetail ticketDetail;

    /**
     * The fields are assigned before setupWindow() is called; createView() reads this.context to
     * inflate.
     */
    public BookTicketNoticeDialog(Context context, boolean showPrice,
                                  View.OnClickListener listener) {
        super(context, R.style.LVMM_DIALOG_Translucent);
        this.context = context;
        this.clickListener = listener;
        this.showPrice = showPrice;
        super.setupWindow();
    }

    /**
     * Same as the other constructor, with showPrice fixed to true.
     */
    public BookTicketNoticeDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.LVMM_DIALOG_Translucent);
        this.context = context;
        this.clickListener = listener;
        this.showPrice = true;
        super.setupWindow();
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(this.context).inflate(
                R.layout.dialog_book_ticket_notice, null);
        this.titleView = (TextView) view.findViewById(R.id.title_name_view);
        view.findViewById(R.id.close_view)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        BookTicketNoticeDialog.this.dismiss();
                    }
                });
        this.bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        // The view passed on is bottomLayout itself, so the listener can read the Object[]{goods,
        // ticketDetail} that bindDetail stores in its tag; the dialog is dismissed before the
        // listener runs.
        this.bottomLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BookTicketNoticeDialog.this.dismiss();
                if (BookTicketNoticeDialog.this.clickListener != null) {
                    BookTicketNoticeDialog.this.clickListener.onClick(v);
                }

            }
        });
        this.priceLabel = (LabelView) view
                .findViewById(R.id.lbv_item_ticket_notice_money);
        this.dateView = (TextView) view.findViewById(R.id.tv_ticket_notice_date);
        this.tagLayout = (LinearLayout) view.findViewById(R.id.ll_book_ticket_tag);
        this.contentOneLayout = (LinearLayout) view
                .findViewById(R.id.ll_book_ticket_content_one);
        this.contentMoreLayout = (LinearLayout) view
                .findViewById(R.id.ll_book_ticket_content_more);
        return view;
    }

    /**
     * details must hold at least one entry and only the first is shown, while ticketDetail
     * supplies the title, the package type and the tag payload.
     */
    public void bindGoods(TicketGoodsListBean.TicketGoods goods,
                          TicketGoodsDetail ticketDetail, List<TicketGoodsDetail> details) {
        this.ticketDetail = ticketDetail;
        this.bindDetail(goods, ticketDetail, details.get(0));
    }

    public void bindDetail(TicketGoodsListBean.TicketGoods goods,
                           TicketGoodsDetail ticketDetail, TicketGoodsDetail detail) {
        this.ticketDetail = ticketDetail;
        // Clearing all three containers first lets the same dialog be rebound without stacking
        // rows from an earlier bind.
        this.tagLayout.removeAllViews();
        this.contentOneLayout.removeAllViews();
        this.contentMoreLayout.removeAllViews();
        this.bottomLayout.setTag(new Object[]{goods, ticketDetail});
        // The label text is set whether or not the label ends up visible.
        this.priceLabel.setText("" + StringUtils.formatPrice(detail.sellPrice));
        if (this.showPrice) {
            this.priceLabel.setVisibility(View.VISIBLE);
            this.dateView.setVisibility(View.GONE);
        } else {
            this.priceLabel.setVisibility(View.GONE);
            this.dateView.setVisibility(View.VISIBLE);
        }

        // Combination goods, unless their package type is "SUPPLIER", are titled with productName
        // and show notices per sub-goods item; everything else goes to the flat branch.
        if (goods.comb && !"SUPPLIER".equals(ticketDetail.packageType)) {
            this.titleView.setText(ticketDetail.productName);
            // With a null or empty sub-goods list nothing is added, and both content containers
            // keep the visibility they had before.
            if (detail.clientTicketGoodsVos != null
                    && !detail.clientTicketGoodsVos.isEmpty()) {
                // Example: two sub-goods give two collapsible rows in contentMoreLayout, while
                // exactly one gives its notices flat in contentOneLayout with no row header.
                if (detail.clientTicketGoodsVos.size() > 1) {
                    this.contentOneLayout.setVisibility(View.GONE);
                    this.contentMoreLayout.setVisibility(View.VISIBLE);
                    this.addMoreItems(detail.clientTicketGoodsVos);
                } else {
                    this.addNotices(null,
                            detail.clientTicketGoodsVos.get(0));
                    this.contentOneLayout.setVisibility(View.VISIBLE);
                    this.contentMoreLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Falls back to the fixed 订票须知 title when the detail has no name.
            if (!TextUtils.isEmpty(ticketDetail.name)) {
                this.titleView.setText(ticketDetail.name);
            } else {
                this.titleView.setText("订票须知");
            }

            this.contentOneLayout.setVisibility(View.VISIBLE);
            this.contentMoreLayout.setVisibility(View.GONE);
            this.addNotices(null, detail);
        }

        // Tags come from detail (for bindGoods, the first list entry), not from ticketDetail.
        if (detail.secondTagItems != null && detail.secondTagItems.size() > 0) {
            this.addTags(detail.secondTagItems);
        }

    }

    /**
     * Each sub-goods item becomes a row headed by its goodsName, whose notices start hidden; a tap
     * toggles them and swaps the arrow drawable.
     */
    private void addMoreItems(List<TicketGoodsDetail> details) {
        Iterator<TicketGoodsDetail> iterator = details.iterator();

        while (iterator.hasNext()) {
            final TicketGoodsDetail detail = iterator.next();
            View itemView = View.inflate(this.context,
                    R.layout.item_ticket_notice_more_ll, null);
            TextView moreTitleView = (TextView) itemView
                    .findViewById(R.id.tv_book_ticket_more_title);
            final LinearLayout contentLayout = (LinearLayout) itemView
                    .findViewById(R.id.ll_book_ticket_more_content);
            final ImageView arrowView = (ImageView) itemView
                    .findViewById(R.id.iv_ticket_book_more_arrows);
            moreTitleView.setText(detail.goodsName);
            this.addNotices(contentLayout, detail);
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The row's tag holds its expanded state; a null tag counts as collapsed, so
                    // the first tap expands.
                    if (v.getTag() != null
                            && ((Boolean) v.getTag()).booleanValue()) {
                        v.setTag(Boolean.FALSE);
                        arrowView.setImageResource(R.drawable.v7_bottom_sanjiaoxing);
                        contentLayout.setVisibility(View.GONE);
                    } else {
                        v.setTag(Boolean.TRUE);
                        arrowView.setImageResource(R.drawable.v7_top_sanjiaoxing);
                        contentLayout.setVisibility(View.VISIBLE);
                    }

                }
            });
            this.contentMoreLayout.addView(itemView);
        }

    }

    /**
     * Adds up to four sections in a fixed order (entry notice, important tips, price inclusions,
     * refund policy) and skips any that are null or empty; a null parent routes them into
     * contentOneLayout.
     */
    private void addNotices(LinearLayout parent, TicketGoodsDetail detail) {
        if (!TextUtils.isEmpty(detail.beforeTralNotice)) {
            this.addNoticeItem(parent, "入园须知:", detail.beforeTralNotice);
        }

        if (!TextUtils.isEmpty(detail.importantTips)) {
            this.addNoticeItem(parent, "重要须知:", detail.importantTips);
        }

        if (!TextUtils.isEmpty(detail.priceIncludes)) {
            this.addNoticeItem(parent, "费用包含:", detail.priceIncludes);
        }

        if (!TextUtils.isEmpty(detail.refundNotice)) {
            this.addNoticeItem(parent, "退改政策:", detail.refundNotice);
        }

    }

    private void addNoticeItem(LinearLayout parent, String title, String content) {
        View itemView = View.inflate(this.context, R.layout.item_ticket_one_ll,
                null);
        TextView itemTitleView = (TextView) itemView
                .findViewById(R.id.tv_book_ticket_one_title);
        TextView itemContentView = (TextView) itemView
                .findViewById(R.id.tv_book_ticket_one_content);
        itemTitleView.setText(title);
        itemContentView.setText(new SpannableStringBuilder(content));
        // A non-null parent is a collapsible row's content area, so it is hidden again after each
        // add to keep the row collapsed until tapped.
        if (parent != null) {
            parent.addView(itemView);
            parent.setVisibility(View.GONE);
        } else {
            this.contentOneLayout.addView(itemView);
        }

    }

    /**
     * Removes the confirm bar; the close button still dismisses the dialog.
     */
    public void hideBottomLayout() {
        this.bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Tags with an empty name are skipped, and a tag of type "today" gets the fixed 今日票 title
     * instead of its name, while its desc is used as the description.
     */
    private void addTags(List<TicketGoodsDetail.TicketGoodsTag> tags) {
        if (tags != null && tags.size() > 0) {
            Iterator<TicketGoodsDetail.TicketGoodsTag> iterator = tags.iterator();

            while (iterator.hasNext()) {
                TicketGoodsDetail.TicketGoodsTag tag = iterator.next();
                if (!TextUtils.isEmpty(tag.name)) {
                    View tagView = View.inflate(this.context,
                            R.layout.item_ticket_book_notice_tag, null);
                    TextView tagTitleView = (TextView) tagView
                            .findViewById(R.id.ticket_tag_title);
                    TextView tagDescView = (TextView) tagView
                            .findViewById(R.id.ticket_tag_desc);
                    if ("today".equals(tag.tagType)) {
                        tagTitleView.setText("今日票");
                    } else {
                        tagTitleView.setText(tag.name);
                    }

                    tagDescView.setText(tag.desc);
                    this.tagLayout.addView(tagView);
                }
            }
        }

    }
}
