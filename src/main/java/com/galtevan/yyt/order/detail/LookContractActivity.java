/*
 * Shows the contracts passed in the intent as a tappable list and renders the selected one as a
 * PDF, downloading it into the external cache directory when it is not already there. initView
 * marks the first contract as checked and opens it. A tap switches the checked flag and opens
 * another contract. openContract reads a cached file named after fileId, or else downloadContract
 * fetches it and shows it on success. On failure the index is stored so the error layout's refresh
 * button retries that contract, and the downloading flag blocks switching while a fetch runs.
 */
package com.galtevan.yyt.order.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.galtevan.base.app.ApplicationHolder;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;
import com.galtevan.base.http.Urls;
import com.galtevan.base.widget.OuterLayoutV2;
import com.galtevan.base.widget.ViewUtil;
import com.galtevan.base.widget.adapter.BaseRVAdapter;
import com.galtevan.base.widget.adapter.ViewHolder;
import com.galtevan.http.FileDownloadCallback;
import com.galtevan.http.FileDownloadTask;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.order.R;
import com.galtevan.yyt.order.adatas.LookContractParcel;
import com.galtevan.yyt.order.util.OrderConstant;

import java.io.File;
import java.util.ArrayList;

public class LookContractActivity extends BaseFragmentActivity implements OnLoadCompleteListener, OnPageChangeListener {

    private RecyclerView       contractListView;

    private OuterLayoutV2      outerLayout;

    private PDFView            pdfView;

    private File               cacheDir;

    /**
     * Holds the last page reported by the page-change callback. It is passed along every time
     * showPdf loads a file, and is reset to 0 when another contract is picked.
     */
    private Integer            currentPage     = 0;

    private ArrayList<LookContractParcel> contracts;

    /**
     * Set when a download starts and cleared in both download callbacks; while it is true, taps on
     * the list are ignored.
     */
    private boolean            downloading     = false;

    /**
     * Index of the contract whose download last failed, which the refresh button retries; it
     * starts at 0, the contract opened first.
     */
    private int                pendingIndex    = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_contract;
    }

    @Override
    protected BaseFragment createFragment() {
        return null;
    }

    @Override
    protected void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // The list may be null or empty here; initView checks it before using it.
        contracts = extras.getParcelableArrayList("order_contract");
    }

    @Override
    protected void initView() {
        contractListView = (RecyclerView) ViewUtil.findView(this, R.id.rv_top_title);
        outerLayout = (OuterLayoutV2) ViewUtil.findView(this,R.id.outerlayout);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        pdfView = (PDFView) findViewById(R.id.pdfView);

        // Without at least one contract whose first entry has a name, the list stays empty,
        // cacheDir is never set and nothing is downloaded.
        if (!(contracts != null && contracts.size() != 0 && contracts.get(0).contractName != null)) return;

        cacheDir = ApplicationHolder.getContext().getExternalCacheDir();
        // The first contract starts checked, so it is drawn in pink to match the one
        // openContract(0) loads below.
        contracts.get(0).ischecked = true;
        BaseRVAdapter<LookContractParcel> adapter = new BaseRVAdapter<LookContractParcel>(this, contracts,
                R.layout.item_contract_textview) {
            @Override
            public void convert(ViewHolder holder, int position, LookContractParcel item) {
                holder.setText(R.id.tv_contract, item.contractName);
                // The checked contract is pink and every other one is deep grey, so the colour
                // shows which PDF is on screen.
                holder.setTextColor(R.id.tv_contract,
                        item.ischecked ? OrderConstant.COLOR_PINK : OrderConstant.COLOR_DEEP_GREY) ;
            } };
        contractListView.setAdapter(adapter);
        setupItemClick(adapter);

        setupRefresh();
    }

    private void setupRefresh() {
        // 进页面下载第一个合同
        openContract(0);

        outerLayout.setOnRefreshClickListener(new OuterLayoutV2.onRefreshClickBtnListener() {
            @Override
            public void onRefreshClick(View view) {
                outerLayout.setState(OuterLayoutV2.STATE.LOADING);
                downloadContract(pendingIndex);
            }
        });
    }

    private void setupItemClick(final BaseRVAdapter<LookContractParcel> adapter) {
        // 下载中不响应切换合同的点击
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // Tapping the contract already shown, or tapping while a download runs, does
                // nothing.
                if (contracts.get(position).ischecked) return;
                if (downloading) return;

                contracts.get(position).ischecked = true;
                // Only the tapped item stays checked; setData then redraws the colours.
                for (int i = 0; i < contracts.size(); i++) {
                    if (position == i) continue;
                    contracts.get(i).ischecked = false;
                }
                adapter.setData(contracts);
                contractListView.scrollToPosition(position);

                // A newly picked contract opens at its first page rather than at the page last
                // seen in the previous one.
                currentPage = 0;
                openContract(position);
            }
        });
    }

    private void openContract(final int index) {
        // 显示合同，本地已有则直接打开
        final String fileId = String.valueOf(contracts.get(index).fileId);
        // The cache name is fileId plus ".pdf", the same name downloadContract writes to, so
        // fileId 42 gives "42.pdf" and is opened from disk on later visits.
        File file = new File(cacheDir, fileId + ".pdf");

        if (file.exists()) {
            showPdf(file);
        } else {
            // The loading state stays until showPdf sets NORMAL or a failed download sets ERROR.
            outerLayout.setState(OuterLayoutV2.STATE.LOADING);
            downloadContract(index);
        }
    }

    private void downloadContract(final int index) {
        downloading = true;

        // 未下载，先下载
        final String fileId = String.valueOf(contracts.get(index).fileId);
        // The fileId is appended to the base URL as a further query parameter joined with "&".
        String url = Urls.UrlEnum.ORDER_GET_CONTRACT.getUrl() + "&fileId=" + fileId;
        final File file = new File(cacheDir, fileId + ".pdf");

        FileDownloadCallback callback = new FileDownloadCallback() {
            @Override
            public void onFailure() {
                super.onFailure();
                // Remembering the index lets the refresh button retry this same contract.
                pendingIndex = index;
                downloading = false;
                outerLayout.setState(OuterLayoutV2.STATE.ERROR);
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                downloading = false;
                // The downloaded file is shown straight away, with currentPage as its starting
                // page.
                showPdf(file);
            }
        };

        // The download task is started only when the URL is non-empty.
        if (!StringUtils.isEmpty(url) && file != null)
                new FileDownloadTask(url, file, callback).start();
    }

    private void showPdf(final File file) {
        outerLayout.setState(OuterLayoutV2.STATE.NORMAL);
        // defaultPage reopens the document at currentPage, which is 0 after a contract switch.
        pdfView.fromFile(file)
                .defaultPage(currentPage)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .load();
    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        currentPage = page;
    }
}
