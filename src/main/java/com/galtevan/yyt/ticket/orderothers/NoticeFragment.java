/*
 * Shows the goods name, the pre-visit notice and the refund notice from a GoodsDetailVo passed in
 * the fragment arguments under "GoodsDetailVo", with a close icon that ends the host activity.
 * onCreate reads the detail object, and initView then fills three text views from the first entry
 * of that detail's data list.
 */
package com.galtevan.yyt.ticket.orderothers;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.yyt.ticket.R;
import com.galtevan.yyt.ticket.bean.GoodsDetailVo;

public class NoticeFragment extends BaseFragment implements View.OnClickListener {

    private TextView nameView, timeView, refundView;
    private ImageView closeButton;

    private GoodsDetailVo goodsDetail;
    private GoodsDetailVo.DataBean goodsData;

    public static NoticeFragment newInstance(Bundle bundle) {
        NoticeFragment noticeFragment = new NoticeFragment();
        noticeFragment.setArguments(bundle);
        return noticeFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The detail is read from the arguments on every creation. It is assigned before super.onCreate, so it
        // is set before anything the base onCreate triggers.
        if (getArguments() != null) {
            goodsDetail = (GoodsDetailVo) getArguments().getSerializable("GoodsDetailVo");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        // Needs goodsDetail from onCreate, and a data list with at least one entry. Any further
        // entries are not shown.
        goodsData = goodsDetail.getData().get(0);

        nameView = (TextView) view.findViewById(R.id.notice_name);
        timeView = (TextView) view.findViewById(R.id.notice_time);
        refundView = (TextView) view.findViewById(R.id.notice_backnotice);
        closeButton = (ImageView) view.findViewById(R.id.notice_close);

        nameView.setText(goodsData.getGoodsName());
        timeView.setText(goodsData.getBeforeTralNotice());
        refundView.setText(goodsData.getRefundNotice());

        closeButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ticket_notice;
    }

    @Override
    public void onClick(View v) {
        // Finishes the whole host activity rather than only removing this fragment.
        getHostActivity().finish();
    }
}
