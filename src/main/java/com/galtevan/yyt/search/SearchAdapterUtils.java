/*
 * Builds list and flow-tag adapters for the search screens, each binding one bean to the views of
 * a given row layout. Binding happens in convert, which the base adapters call for each item.
 * Several rows read state from the hosting activity by casting the Context, so those adapters must
 * be created with that activity. The search-result row measures its topic tags and passes their
 * lengths to hideOverflowTags, which hides tags that would not fit across the row.
 */
package com.galtevan.yyt.search;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevan.base.constant.Constant;
import com.galtevan.base.util.FormatUtil;
import com.galtevan.base.widget.adapter.BaseLVAdapter;
import com.galtevan.base.widget.adapter.BaseRVAdapter;
import com.galtevan.base.widget.adapter.FlowTagAdapter;
import com.galtevan.base.widget.adapter.ViewHolder;
import com.galtevan.imageloader.ImageLoaderGlideImpl;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.R;
import com.galtevan.yyt.search.bean.HotWordInfo;
import com.galtevan.yyt.search.bean.RouteListBean;
import com.galtevan.yyt.search.bean.SearchBean;
import com.galtevan.yyt.search.bean.SearchHistoryBean;
import com.galtevan.yyt.search.bean.ShipListBean;
import com.galtevan.yyt.search.bean.TicketListBean;
import com.galtevan.yyt.search.ui.SearchActivity;
import com.galtevan.yyt.search.ui.SearchListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchAdapterUtils {
    /**
     * 创建搜索列表适配器
     */
    public static BaseRVAdapter createSearchListAdapter(final Context context, List<RouteListBean> bean, final String productType) {
        return new BaseRVAdapter<RouteListBean>(context, bean, R.layout.item_searchlist_list) {
            @Override
            public void convert(ViewHolder holder, int position, RouteListBean bean) {
                // 处理数据
                if ("SCENICTOUR".equals(productType)) {
                    // SCENICTOUR rows show the destination district; other product types show the
                    // departure district followed by 出发. In both cases the hint is hidden when
                    // that district is empty.
                    holder.setText(R.id.tv_item_search_hint, bean.destDistrictName).setVisible(R
                            .id.tv_item_search_hint, !TextUtils.isEmpty(bean.destDistrictName));
                } else {
                    holder.setText(R.id.tv_item_search_hint, bean.firstDistrictName + "出发").setVisible(R
                            .id.tv_item_search_hint, !TextUtils.isEmpty(bean.firstDistrictName));
                }

                // 处理图片
                ImageLoaderGlideImpl loader = new ImageLoaderGlideImpl(context);
                // A new Glide loader is made on every bind, showing product_loading_bg while
                // middleImage loads.
                loader.displayImage(bean.middleImage, R.drawable.product_loading_bg, (ImageView)
                        holder.getView(R.id.iv_item_search_img));

                // 其他属性处理
                holder.setText(R.id.tv_item_search_title, bean.productName).setText(R
                        .id.lbv_item_search_money, StringUtils.formatPrice(bean
                        .sellPrice)).setText(R.id.tv_item_search_integral, StringUtils.formatAmount(bean.commission));


                // The commission block is hidden without a description. Otherwise its visibility
                // follows SearchListActivity.pageTitleLongPressed, so the context must be that
                // activity or the cast throws ClassCastException.
                if (TextUtils.isEmpty(bean.commissionDesc)) {
                    holder.setVisible(R.id.ll_item_search_integral, false);
                } else {
                    holder.setVisible(R.id.ll_item_search_integral, ((SearchListActivity) context)
                            .pageTitleLongPressed);
                    holder.setText(R.id.tv_item_search_commission, bean.commissionDesc);
                }

                holder.setText(R.id.tv_item_search_rout, bean.checkInInfo);

                // 设置Topic
                // topic 平铺标签
                String[] arrTopic = bean.topic.split(" ");
                // topic is split on single spaces, and only the first two entries are shown, in
                // topic_1 and topic_2. An empty entry, as from a leading space, hides its view.
                List<String> listTopic = new ArrayList<String>();
                listTopic.clear();
                listTopic.addAll(Arrays.asList(arrTopic));

                int strLength1 = 0;
                int strLength2 = 0;
                // topic_2 is hidden on each pass and shown again only at index 1, so a one-entry
                // topic leaves it hidden and strLength2 at 0.
                for (int i = 0; i < listTopic.size(); i++) {
                    holder.setVisible(R.id.tv_item_search_topic_2, false);
                    if (i == 0) {
                        holder.setText(R.id.tv_item_search_topic_1, listTopic.get(i)).setVisible(R
                                .id.tv_item_search_topic_1, !TextUtils.isEmpty
                                (listTopic.get(i)));
                        strLength1 = listTopic.get(i).length();
                    }

                    if (i == 1) {
                        holder.setText(R.id.tv_item_search_topic_2, listTopic.get(i)).setVisible(R
                                .id.tv_item_search_topic_2, !TextUtils.isEmpty
                                (listTopic.get(i)));
                        strLength2 = listTopic.get(i).length();
                    }
                }
                // The first topic's length goes in the strLength2 slot and the second's in
                // strLength3. hideOverflowTags therefore prices them as w2 (12dp per character)
                // and w5 (12dp per character plus 3dp), with every other slot 0.
                hideOverflowTags(context, holder, 0, strLength1, strLength2, 0, 0);
            }
        };
    }

    /**
     * 根据实际标签个数，隐藏无效标签，展示需要展示的标签
     * 通关label标签出现次数和宽度，判断是不是超过了最大宽度，然后在适配器中根据需要隐藏的标签位置，进行隐藏处理
     */
    public static void hideOverflowTags(Context context, ViewHolder holder, int strLength1, int strLength2, int
            strLength3, int strLength4, int strLength5) {
        // Available width is the screen width less 115dp, in pixels.
        int maxWidth = MobileUtil.getScreenWidth(context) - MobileUtil
                .dipToPx(context, 115);
        // Each nonzero length becomes an estimated pixel width. w1 uses 18dp per character plus
        // 3dp between characters, w3 and w4 use 12dp per character plus padding, w2 is 12dp per
        // character, and w5 adds 3dp; a zero length leaves its width 0.
        int w1 = 0, w2 = 0, w3 = 0, w4 = 0, w5 = 0;

        if (strLength1 > 0) {
            w1 = MobileUtil.dipToPx(context, 18) * strLength1 +
                    MobileUtil.dipToPx(context, 3) * (strLength1 - 1);
        }

        if (strLength4 > 0) {
            if (strLength1 > 0) {
                w3 = MobileUtil.dipToPx(context, 12) * strLength4
                        + MobileUtil.dipToPx(context, 6) + MobileUtil.dipToPx(context, 3);
            } else {
                w3 = MobileUtil.dipToPx(context, 12) * strLength4
                        + MobileUtil.dipToPx(context, 6);
            }
        }

        if (strLength5 > 0) {
            w4 = MobileUtil.dipToPx(context, 12) * strLength5 + MobileUtil.dipToPx(context, 6) +
                    MobileUtil.dipToPx(context, 3);
        }


        if (strLength2 > 0) {
            w2 = MobileUtil.dipToPx(context, 12) * strLength2;
        }


        if (strLength3 > 0) {
            w5 = MobileUtil.dipToPx(context, 12) * strLength3 + MobileUtil.dipToPx(context, 3);

        }


        // On overflow, views drop in the order topic_2, then tv_item_search_7, then topic_1,
        // rechecking the remaining widths at each step. Example with only w2 and w5 on a 360dp
        // screen (245dp available): topics of 10 and 11 characters give 120dp + 135dp = 255dp.
        // topic_2 is hidden, and topic_1 stays because 120dp alone fits.
        if (w1 + w2 + w3 + w4 + w5 > maxWidth) {
            if (w5 > 0) {
                holder.setVisible(R.id.tv_item_search_topic_2, false);
                if (w1 + w2 + w3 + w4 > maxWidth) {
                    if (w4 > 0) {
                        holder.setVisible(R.id.tv_item_search_7, false);
                        if (w1 + w2 + w3 > maxWidth) {
                            holder.setVisible(R.id.tv_item_search_topic_1, false);
                        }
                    } else {
                        holder.setVisible(R.id.tv_item_search_topic_1, false);
                    }
                }
            } else {
                // Without w5 and without w4, any overflow hides topic_1 at once; for example, a
                // lone 21-character first topic is 252dp against 245dp.
                if (w4 > 0) {
                    holder.setVisible(R.id.tv_item_search_7, false);
                    if (w1 + w2 + w3 > maxWidth) {
                        holder.setVisible(R.id.tv_item_search_topic_1, false);
                    }
                } else {
                    holder.setVisible(R.id.tv_item_search_topic_1, false);
                }

            }
        }
    }

    /**
     * 创建搜索历史适配器
     */
    public static FlowTagAdapter createHistoryTagAdapter(Context context, List<SearchHistoryBean> data) {
        return new FlowTagAdapter<SearchHistoryBean>(context, data, R.layout.item_flow_tag_common) {
            @Override
            public void convert(ViewHolder holder, int position, Object item) {
                // FlowTagAdapter hands each item over as Object, so it is cast to the list's bean
                // type; history tags show the saved search text.
                holder.setText(R.id.tv_item_flow_tag, ((SearchHistoryBean) item).content);
            }
        };
    }

    /**
     * 创建热搜词适配器
     */
    public static FlowTagAdapter createHotWordTagAdapter(Context context, List<HotWordInfo.HotWordRecommend> data) {
        return new FlowTagAdapter<HotWordInfo.HotWordRecommend>(context, data, R.layout
                .item_flow_tag_common) {
            @Override
            public void convert(ViewHolder holder, int position, Object item) {
                holder.setText(R.id.tv_item_flow_tag, ((HotWordInfo.HotWordRecommend) item).name);
            }
        };
    }

    /**
     * 创建Search适配器
     */
    public static BaseLVAdapter createSearchWordAdapter(final Context context, List<SearchBean.SearchWord> bean) {
        return new BaseLVAdapter<SearchBean.SearchWord>(context, bean, R.layout.item_search_list) {
            @Override
            public void convert(ViewHolder holder, int position, SearchBean.SearchWord bean) {
                // keyword is read from the SearchActivity's searchFragment on every bind, so the
                // highlight follows the current query; the context must be a SearchActivity.
                String keyWorld = ((SearchActivity) context).searchFragment.keyword;
                holder.setText(R.id.tv_item_search_site, FormatUtil.highlightSubstring(bean.word, keyWorld));
            }
        };
    }

    /**
     * 创建推荐词适配器(流布局)
     */
    public static FlowTagAdapter createRecommendWordAdapter(Context context, List<SearchBean
            .RecommendWords> bean) {
        return new FlowTagAdapter<SearchBean.RecommendWords>(context, bean, R.layout
                .item_search_type_grid) {
            @Override
            public void convert(ViewHolder holder, int position, Object item) {
                // Shows the name that ProductTypeEnum.getNameByKey returns for the item's type
                // key, rather than a word from the item.
                holder.setText(R.id.tv_item_search_type, Constant.ProductTypeEnum
                        .getNameByKey(((SearchBean.RecommendWords) item).type));
            }
        };
    }

    /**
     * 创建门票列表适配器
     */
    public static BaseRVAdapter createTicketListAdapter(final Context context,
                                                        List<TicketListBean> data, String pageTitle) {
        return new BaseRVAdapter<TicketListBean>(context, data, R
                .layout.item_ticket_list) {
            @Override
            public void convert(ViewHolder holder, int position, TicketListBean bean) {
                // 图片处理
                ImageLoaderGlideImpl loader = new ImageLoaderGlideImpl(context);

                loader.displayImage(bean.middleImage, R.drawable.product_loading_bg, (ImageView)
                        holder.getView(R.id.ticket_list_image));


                holder.setText(R.id.ticket_list_title, bean.productName)
                        .setText(R.id.ticket_star, bean.star)
                        .setVisible(R.id.ticket_today, bean.orderTodayAble);

                // Only the first entry of tagNames is shown; a null or empty array hides the tag.
                if (bean.tagNames != null && bean.tagNames.length > 0) {
                    holder.setVisible(R.id.ticket_tag_0, true)
                            .setText(R.id.ticket_tag_0, bean.tagNames[0]);
                } else {
                    holder.setVisible(R.id.ticket_tag_0, false);
                }

                // Both setVisible calls target ticket_list_oldMoney, and the later one sets the
                // final state, so the struck-through market price shows only when sellPrice is
                // below marketPrice.
                holder
                        .setText(R.id.lbv_item_ticket_money, StringUtils.formatAmount(bean
                                .sellPrice))
                        .setText(R.id.ticket_list_oldMoney, "¥" + StringUtils.formatAmount(bean.marketPrice))
                        .setVisible(R.id.ticket_list_oldMoney, bean.marketPrice != 0)
                        .setVisible(R.id.ticket_list_oldMoney, bean.sellPrice < bean.marketPrice);

                MobileUtil.setStrikeThrough((TextView) holder
                        .getView(R.id.ticket_list_oldMoney), true);

                holder.setText(R.id.tv_item_ticket_integral, StringUtils.formatAmount(bean
                        .commission));
                // Same rule as the search list: when a description exists, the context must be a
                // SearchListActivity.
                if (TextUtils.isEmpty(bean.commissionDesc)) {
                    holder.setVisible(R.id.ll_item_ticket_integral, false);
                } else {
                    holder.setVisible(R.id.ll_item_ticket_integral, ((SearchListActivity) context)
                            .pageTitleLongPressed);
                    holder.setText(R.id.tv_item_ticket_commission, bean.commissionDesc);
                }


                holder.setVisible(R.id.ticket_list_distance, true);

                // An empty juli is written back into the bean as "0", which then reaches the
                // province-name branch.
                if (TextUtils.isEmpty(bean.juli)) {
                    bean.juli = "0";
                }
                double dbConDistance = Double.parseDouble(bean.juli);
                // The distance in metres picks the format. 500 gives "500m"; 2500 is divided by
                // 1000 to one decimal, giving "2.5km"; 300000 and above give ">300km". Zero or
                // negative values show provinceName, or hide the view if that is empty.
                if (dbConDistance > 0 && dbConDistance < 1000) {
                    holder.setText(R.id.ticket_list_distance, (int) dbConDistance + "m");
                } else if (dbConDistance >= 1000 && dbConDistance < 300000) {
                    dbConDistance = StringUtils.divide(dbConDistance, 1000d, 1);
                    holder.setText(R.id.ticket_list_distance, StringUtils.formatDecimal(dbConDistance, 1) + "km");
                } else if (dbConDistance >= 300000) {
                    holder.setText(R.id.ticket_list_distance, ">300km");
                } else if (!TextUtils.isEmpty(bean.provinceName)) {
                    holder.setText(R.id.ticket_list_distance, bean.provinceName);
                } else {
                    holder.setVisible(R.id.ticket_list_distance, false);
                }
            }
        };
    }

    /**
     * 创建邮轮列表适配器
     */
    public static BaseRVAdapter createShipListAdapter(final Context context, List<ShipListBean> data, String pageTitle) {
        return new BaseRVAdapter<ShipListBean>(context, data, R.layout.item_ship_list) {
            @Override
            public void convert(ViewHolder holder, int position, ShipListBean bean) {
                // The leave time, when present, is appended straight after the product name with
                // no separator.
                if (!TextUtils.isEmpty(bean.leaveTime)) {
                    holder.setText(R.id.tv_ship_title, bean.productName + bean.leaveTime);
                } else {
                    holder.setText(R.id.tv_ship_title, bean.productName);
                }
                holder.setText(R.id.tv_ship_path, bean.throughPort);

                holder.setText(R.id.lbv_item_ship_money, StringUtils.formatAmount(bean.price))
                        .setText(R.id.tv_item_ship_day, bean.days)
                        .setText(R.id.tv_item_ship_integral, bean.commissionValueYuan);

                // Without a commission description the days label shows and the commission block
                // hides. With one, pageTitleLongPressed picks which of the two shows, so exactly
                // one is visible.
                if (TextUtils.isEmpty(bean.commissionDesc)) {
                    holder.setVisible(R.id.ll_item_ship_integral, false);
                    holder.setVisible(R.id.tv_item_ship_day, true);
                } else {
                    holder.setVisible(R.id.ll_item_ship_integral, ((SearchListActivity) context)
                            .pageTitleLongPressed);
                    holder.setVisible(R.id.tv_item_ship_day, !((SearchListActivity) context)
                            .pageTitleLongPressed);
                    holder.setText(R.id.tv_item_ship_commission, bean.commissionDesc);
                }


            }
        };
    }

}
