/*
 * Shows a cruise package's booking notes: what the price includes and excludes, the visa type, a
 * link to the visa page, and a full-screen cancellation-policy dialog. The dialog has three
 * sections and two copies of a three-tab strip, one mid-page and one pinned at the top, kept on
 * the same tab. Scrolling swaps which strip is visible, based on their on-screen positions, and
 * picks the tab whose section has reached the top strip. Tapping a tab posts a delayed message to
 * scrollHandler, which scrolls to that section using the measured heights of the views stored by
 * the latest dialog.
 */
package com.galtevan.yyt.ship.detail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.webview.LvmmWebActivity;
import com.galtevan.base.widget.MyScrollView;
import com.galtevan.base.widget.ViewUtil;
import com.galtevan.util.MobileUtil;
import com.galtevan.yyt.ship.R;
import com.galtevan.yyt.ship.adatas.PkgDetailDatas;

public class NoticeFragment extends BaseFragment implements View.OnClickListener {
    private TextView costIncludesView;
    private TextView costExcludesView;
    /**
     * Set only by newInstance; every view in this screen reads from it.
     */
    private PkgDetailDatas.DataBean detailData;

    /**
     * These layout and view fields are overwritten each time showQuitChangeTips runs, so
     * scrollHandler and the scroll listener always act on the dialog built last.
     */
    private LayoutInflater inflater;
    private LinearLayout aboveIndicatorLayout;
    private LinearLayout bookFlagLayout;
    private LinearLayout quitFlagLayout;
    private LinearLayout beforeNoticeFlagLayout;
    private View lastSpaceView;

    private MyScrollView quitTipsScrollView;

    /**
     * Two copies of the tab strip; every tab change is applied to both so they always show the
     * same selection.
     */
    private NoticeQuitMidStripIndicator midGuides;
    private NoticeQuitMidStripIndicator topGuides;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notice;
    }

    public static NoticeFragment newInstance(PkgDetailDatas.DataBean detailData) {
        NoticeFragment noticeFragment = new NoticeFragment();
        noticeFragment.detailData = detailData;
        return noticeFragment;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        // With no detailData nothing is filled and no click listener is set, so onClick only ever
        // runs when detailData is non-null.
        if (detailData != null) {
            costIncludesView = (TextView) ViewUtil.findView(v, R.id.tv_cost_contains);
            if (detailData.pkgCruiseReserveClause != null) {
                costIncludesView.setText(detailData.pkgCruiseReserveClause.feeIncludes);
            }

            costExcludesView = (TextView) ViewUtil.findView(v, R.id.tv_cost_not_contains);
            if (detailData.pkgCruiseReserveClause != null) {
                costExcludesView.setText(detailData.pkgCruiseReserveClause.costFree);
            }

            TextView visaText = (TextView) ViewUtil.findView(v, R.id.tv_visa_type);
            visaText.setText(detailData.visaType);

            // Both entries use this fragment as their listener; onClick tells them apart by view
            // id.
            ViewUtil.findView(v, R.id.fl_certificate).setOnClickListener(this);
            ViewUtil.findView(v, R.id.fl_drop_change_tips).setOnClickListener(this);

        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_certificate) {
            openVisaWeb(detailData.visaEndorsementUrl);
        } else if (id == R.id.fl_drop_change_tips) {
            showQuitChangeTips();
        }
    }

    /**
     * Opens the in-app web page with a fixed 签证签注 title, a close button and a white top bar; a
     * null url is passed on as is.
     */
    public void openVisaWeb(String url) {
        Intent intent = new Intent(getActivity(), LvmmWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "签证签注");
        intent.putExtra("isShowCloseView", true);
        intent.putExtra("top_bar_bg_color", "#ffffff");
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of the web
        // activity instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }
    //退订须知
    private void showQuitChangeTips() {
        // Creates a new full-screen dialog on each call and rebinds all dialog fields to its
        // views, so the scroll logic never mixes views from two dialogs.
        final Dialog dialog = new Dialog(getHostContext(), R.style.Dialog_Fullscreen);
        inflater = LayoutInflater.from(getHostContext());
        final View textEntryView = inflater.inflate(R.layout.dialog_flscrn_quit_change_tips, null);
        LinearLayout llWarnTips = (LinearLayout) ViewUtil.findView(textEntryView, R.id.ll_warn_tips);
        // The tips block is hidden when there are no tips; otherwise its second child receives the
        // HTML-rendered tips.
        if (detailData.pkgCruiseReserveClause != null && detailData.pkgCruiseReserveClause.tips !=null) {
            TextView warnTips = (TextView) llWarnTips.getChildAt(1);
            warnTips.setText(toHtml(detailData.pkgCruiseReserveClause.tips));
        } else {
            llWarnTips.setVisibility(View.GONE);
        }


        aboveIndicatorLayout = (LinearLayout) ViewUtil.findView(textEntryView, R.id.above_indicator_layout);
        midGuides = (NoticeQuitMidStripIndicator) ViewUtil.findView(textEntryView, R.id.ll_mid_guides);
        topGuides = (NoticeQuitMidStripIndicator) ViewUtil.findView(textEntryView, R.id.ll_top_guides);
        // Clicking a tab on either strip selects it on both. It then posts the tab index as the
        // message code, so the scroll to that section runs 500 ms later on scrollHandler.
        midGuides.setOntabClickListener(new NoticeQuitMidStripIndicator.OnTabClick() {
            @Override
            public void onTabClick(int position) {
                topGuides.selectTab(position);
                midGuides.selectTab(position);
                scrollHandler.sendEmptyMessageDelayed(position,500);
            }
        });
        topGuides.setOntabClickListener(new NoticeQuitMidStripIndicator.OnTabClick() {
            @Override
            public void onTabClick(int position) {
                midGuides.selectTab(position);
                topGuides.selectTab(position);
                scrollHandler.sendEmptyMessageDelayed(position,500);
            }
        });

        TextView bookNotice = (TextView) ViewUtil.findView(textEntryView, R.id.tv_book_notice);
        TextView quitIllustrate = (TextView) ViewUtil.findView(textEntryView, R.id.tv_quit_illustrate);
        TextView beforePlayNotice = (TextView) ViewUtil.findView(textEntryView, R.id.tv_before_play_notice);
        // All three sections are filled together, each through toHtml so a null field shows as
        // empty text.
        if (detailData.pkgCruiseReserveClause != null  ) {
            bookNotice.setText(toHtml(detailData.pkgCruiseReserveClause.attention));
            quitIllustrate.setText(toHtml(detailData.pkgCruiseReserveClause.cancelStrategy));
            beforePlayNotice.setText(toHtml(detailData.pkgCruiseReserveClause.important));
        }

        //for scroll
        bookFlagLayout = (LinearLayout) ViewUtil.findView(textEntryView, R.id.ll_book_flag);
        quitFlagLayout = (LinearLayout) ViewUtil.findView(textEntryView, R.id.ll_quit_flag);
        beforeNoticeFlagLayout = (LinearLayout) ViewUtil.findView(textEntryView, R.id.ll_before_notice_flag);
        lastSpaceView = ViewUtil.findView(textEntryView, R.id.space_last);
        quitTipsScrollView = (MyScrollView) ViewUtil.findView(textEntryView,R.id.quit_tips_srcoll_view);
        // onScrollChanged records the pinned strip's position, and onQuickScrollChanged uses that
        // stored value to decide the tab.
        quitTipsScrollView.setOnScrollChangedListener(new MyScrollView.OnQuickScrollChangedListener() {
            @Override
            public void onQuickScrollChanged(int x, int y, int oldX, int oldY) {
                // Reads the current screen y of each section marker and the last spacer, filling
                // the shared two-int arrays.
                bookFlagLayout.getLocationOnScreen(bookFlagLocation);
                quitFlagLayout.getLocationOnScreen(quitFlagLocation);
                beforeNoticeFlagLayout.getLocationOnScreen(beforeNoticeLocation);
                lastSpaceView.getLocationInWindow(lastSpaceLocation);
                // True when the spacer's bottom has come on screen, meaning the page is scrolled
                // to its end. For example, a spacer at y 1700 with height 100 on a screen 1920
                // tall gives 1800 ≤ 1920, so it is true.
                boolean isLastTab = (lastSpaceLocation[1]+ lastSpaceView.getMeasuredHeight()) <= MobileUtil.getScreenHeight(getHostContext().getApplicationContext());
                // topGuidesLocation holds the position last stored by onScrollChanged.
                if (bookFlagLocation[1] <= (topGuidesLocation[1] +topGuides.getMeasuredHeight())){
                    topGuides.selectTab(0);
                    midGuides.selectTab(0);
                }
                // A section is reached when its marker's y is at or above the pinned strip's
                // bottom edge. Example: a strip at y 100 with height 40 puts the line at 140, so a
                // marker at y 120 counts.
                if (quitFlagLocation[1] <= (topGuidesLocation[1] +topGuides.getMeasuredHeight()) && !isLastTab){
                    topGuides.selectTab(1);
                    midGuides.selectTab(1);
                }
                // The checks run in order, and a later match overrides an earlier one, so tab 2
                // wins over tab 1 and tab 1 over tab 0. At the page end, tab 1 is suppressed and
                // tab 2 is forced.
                if (beforeNoticeLocation[1] <= (topGuidesLocation[1] +topGuides.getMeasuredHeight()) || isLastTab){
                    topGuides.selectTab(2);
                    midGuides.selectTab(2);
                }
            }

            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                // Once the mid strip's y reaches or passes the pinned strip's y, the pinned one is
                // shown and the mid one hidden; otherwise the reverse. Exactly one strip is
                // visible after each scroll.
                topGuides.getLocationOnScreen(topGuidesLocation);
                midGuides.getLocationOnScreen(midGuidesLocation);
                if(midGuidesLocation[1] <= topGuidesLocation[1]) {
                    topGuides.setVisibility(View.VISIBLE);
                    midGuides.setVisibility(View.INVISIBLE);
                } else {
                    topGuides.setVisibility(View.INVISIBLE);
                    midGuides.setVisibility(View.VISIBLE);
                }
            }
        });
        ImageView close = (ImageView) ViewUtil.findView(textEntryView, R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(textEntryView);
        dialog.show();
    }

    /**
     * A null source becomes "" before parsing, so callers may pass null fields.
     */
    private Spanned toHtml(String orinSource){
        return Html.fromHtml(orinSource == null ? "" : orinSource);
    }

    /**
     * Reused buffers for getLocationOnScreen and getLocationInWindow: index 0 is x and index 1 is
     * y.
     */
    private int[] bookFlagLocation = new int[2];
    private int[] quitFlagLocation = new int[2];
    private int[] beforeNoticeLocation = new int[2];
    private int[] lastSpaceLocation = new int[2];
    private int[] midGuidesLocation = new int[2];
    private int[] topGuidesLocation = new int[2];

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the fragment. The message code is the tab index, and any other code is ignored.
     */
    private Handler scrollHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0://第一个
                    // Each target offset adds up the measured heights of the views above that
                    // section. For example, a header of 200 and a first section of 600 give 200
                    // for tab 0, 800 for tab 1, and 800 plus the second section for tab 2.
                    quitTipsScrollView.scrollTo(0,aboveIndicatorLayout.getMeasuredHeight());
                    break;
                case 1://第二个
                    quitTipsScrollView.scrollTo(0,aboveIndicatorLayout.getMeasuredHeight() + bookFlagLayout.getMeasuredHeight());
                    break;
                case 2://第三个
                    quitTipsScrollView.scrollTo(0,aboveIndicatorLayout.getMeasuredHeight() + bookFlagLayout.getMeasuredHeight()
                            + quitFlagLayout.getMeasuredHeight());
                    break;
                default:

                break;
            }
        }
    };
}
