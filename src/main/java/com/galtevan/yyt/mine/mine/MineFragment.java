/*
 * Shows the personal-center tab: account labels, rows shown or hidden by role and permission
 * flags, and badges for pending counts. updateUserInfo reads AccountHelper to fill in and hide
 * views. initView, onResume and onHiddenChanged each call presenter.loadData, and its results come
 * back through the four MineContract.View setters, which route the counts through updateDragView
 * or the points label. Row taps arrive in onClick, which logs analytics events and opens order
 * lists, a web report, favorites, history, a call dialog or a logout dialog. Placing a call goes
 * through a runtime CALL_PHONE request, and the answer returns in onRequestPermissionsResult.
 */
package com.galtevan.yyt.mine.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.account.UserRole;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.archmage.Router;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.bean.UserInfo;
import com.galtevan.base.channelutil.ChannelUtil;
import com.galtevan.base.constant.Constant;
import com.galtevan.base.webview.LvmmWebActivity;
import com.galtevan.base.widget.dialog.MyAlertDialog;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.T;
import com.galtevan.yyt.R;
import com.galtevan.yyt.common.history.HistoryListActivity;
import com.galtevan.yyt.customer.bean.DirectBean.PointsCountInfo;
import com.galtevan.yyt.mine.mine.MineCollect.MineCollectActivity;
import com.galtevan.yyt.tinker.TinkerInfo;

public class MineFragment extends BaseFragment implements MineContract.View {
  
    /**
     * Request code passed to requestPermissions for the call permission.
     * onRequestPermissionsResult matches it to tell its own result apart from the ones it hands to
     * super.
     */
    private static final int REQUEST_CODE_PERMS_CALL_PHONE = 1;
    
    /**
     * Shows the display name; updateUserInfo sets its ellipsis side and line limit per role before
     * filling it.
     */
    @BindView(R.id.mine_adviserid)
    TextView mineAdviserid;
    @BindView(R.id.mine_doorname)
    TextView mineDoorname;
    /**
     * Holds the district name; a posted check in updateUserInfo aligns it left when it wraps and
     * right when it fits on one line.
     */
    @BindView(R.id.mine_doorpiece)
    TextView mineDoorpiece;
    @BindView(R.id.mine_allorder)
    LinearLayout mineAllorder;
    /**
     * Title inside the order row; its text also becomes part of the analytics label sent when that
     * row is tapped.
     */
    @BindView(R.id.mine_order_text)
    TextView mineOrderText;
    @BindView(R.id.mine_pay)
    LinearLayout minePay;
    @BindView(R.id.mine_examine)
    LinearLayout mineExamne;
    @BindView(R.id.mine_collect)
    LinearLayout mineCollect;
    @BindView(R.id.mine_tel)
    LinearLayout mineTel;
    @BindView(R.id.btn_mine_quit)
    TextView btnMineQuit;
    /**
     * Badge views for pending counts; updateDragView hides them at zero, and the setters skip them
     * once unbind has cleared the fields.
     */
    @BindView(R.id.dragview_verify)
    TextView dragviewVerify;
    @BindView(R.id.dragview_pay)
    TextView dragviewPay;
    @BindView(R.id.dragview_collect)
    TextView dragviewCollect;
    @BindView(R.id.mine_telephone)
    TextView mineTelephone;
    @BindView(R.id.mine_forms)
    LinearLayout mineForms;
    @BindView(R.id.mine_history)
    LinearLayout mineHistory;
    @BindView(R.id.mine_income)
    LinearLayout mineIncome;
    @BindView(R.id.mine_address)
    LinearLayout mineAddress;
    @BindView(R.id.mine_points)
    LinearLayout minePoints;
        
   @BindView(R.id.blank_1)
    View mBlank1;
    /**
     * Spacer and divider views whose visibility follows the same flags as the rows next to them.
     */
    @BindView(R.id.blank_2)
    View mBlank2;
    @BindView(R.id.mineline_2)
    View mline2;
    @BindView(R.id.blank_3)
    View mBlank3;
    /**
     * Receives the points figure from setPointsCount, shortened there for values longer than three
     * characters.
     */
    @BindView(R.id.mine_pointnub)
    TextView minePointsub;
    @BindView(R.id.mineline_3)
    View mineline3;
    @BindView(R.id.text_versions)
    TextView textVersions;
    @BindView(R.id.mine_versions)
    LinearLayout mineVersions;
    /**
     * Assigned only through setPresenter. initView, onResume and onHiddenChanged all call loadData
     * on it, so it must be set before the first of them runs.
     */
    private MineContract.Presenter presenter;
    /**
     * Keeps the presenter created in initView, which receives this fragment as its view.
     */
    private MinePresenter minePresenter;

    //连续触发5次时弹出渠道、补丁和账号信息，3秒后计数清零
    private Runnable debugInfoRunnable = new Runnable() {
        // Lives in the anonymous Runnable, so it persists across runs of the same instance and is
        // shared with the reset timers it posts.
        private int clickCount;

        @Override
        public void run() {
            clickCount++;
            // Fifth counted run: shows the channel, patch id and note, role and user name in a
            // long toast, then starts over from zero.
            if (clickCount >= 5) {
                String info = "渠道为:" + ChannelUtil.getChannel(getHostActivity()) + "\n tinkerId=" + TinkerInfo.tinkerVersion
                        + "\n tinkerMESSAGE=" + TinkerInfo.baseApkNote + "\n userrole=" + AccountHelper.getInstance().getRole().getRoleStr()
                        + "\n username-" + AccountHelper.getInstance().getUserName();
                Toast.makeText(context, "" + info, Toast.LENGTH_LONG).show();
                clickCount = 0;
            } else {
                // Each run below five schedules its own reset on the current thread's looper, and
                // the earliest pending one fires 3 s after the first run. Runs at 0, 0.5, 1, 1.5
                // and 2 s reach five; a fifth run at 3.2 s finds the count already zeroed by the
                // first timer.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickCount = 0;
                    }
                }, 3000L);
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the switch to visible matters here: it logs the tab event and reloads the counts.
        if (!hidden) {
            //进入我的tab时
            CmUtils.onEvent(getHostActivity(), EventIdsVo.WD001);
            MineFragment.this.presenter.loadData();
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The presenter is built with this fragment passed as both arguments; the loadData call
        // below goes through the presenter field, which only setPresenter assigns.
        minePresenter = new MinePresenter(this, this);
        updateUserInfo();
        presenter.loadData();
    }

    private void updateUserInfo() {
        // Logged-out users get the login label, emptied labels and a finished host activity; no
        // visibility is changed in that branch.
        if (AccountHelper.getInstance().isLoggedIn()) {
            btnMineQuit.setText(R.string.mine_quit_account);
            UserInfo.DataBean userinfo = AccountHelper.getInstance().getUserInfo();
            // With no user info or no role permission list, the whole block is skipped, and
            // earlier visibility and texts stay as they were.
            if (userinfo != null && userinfo.getRolePermissionVos() != null) {
                UserRole role = AccountHelper.getInstance().getRole();
                // Roles not listed here keep whatever ellipsis and line limit the view already
                // had.
                switch (role) {
                    case STORE_MANAGER:
                        //店长展示到一行
                        mineAdviserid.setEllipsize(TextUtils.TruncateAt.START);
                        mineAdviserid.setMaxLines(1);
                        break;

                    case BRANCH_OFFICE:
                        //区域经理展示到2行
                        mineAdviserid.setEllipsize(TextUtils.TruncateAt.START);

                        mineAdviserid.setMaxLines(2);
                        break;

                    case SUB_COMPANY:
                        //分公司展示到2行
                        mineAdviserid.setEllipsize(TextUtils.TruncateAt.END);

                        mineAdviserid.setMaxLines(2);
                        break;
                }

                //我的收藏
                mineCollect.setVisibility(AccountHelper.getInstance().hasPermission("WDSC") ? View.VISIBLE : View.GONE);

                //会员积分
                minePoints.setVisibility(role == UserRole.STORE_ADVISOR ? View.VISIBLE : View.GONE);
                // The income row and the first spacer both follow isMyReport, so they appear and
                // vanish together.
                mineIncome.setVisibility(userinfo.isMyReport() ? View.VISIBLE : View.GONE);
                //全部订单
                if (AccountHelper.getInstance().getRole() == UserRole.CLERK || AccountHelper.getInstance().getRole() == UserRole.STORE_MANAGER) {
                    mineOrderText.setText("我的订单");
                } else {
                    mineOrderText.setText("全部订单");
                }
                mBlank1.setVisibility(userinfo.isMyReport() ? View.VISIBLE : View.GONE);
                // The order row, its spacer and its divider share the isOrderList flag.
                mineAllorder.setVisibility(userinfo.isOrderList() ? View.VISIBLE : View.GONE);
                mBlank2.setVisibility(userinfo.isOrderList() ? View.VISIBLE : View.GONE);
                mline2.setVisibility(userinfo.isOrderList() ? View.VISIBLE : View.GONE);
                //待审核
                mineExamne.setVisibility(userinfo.isAuditOrder() ? View.VISIBLE : View.GONE);
                //待支付
                minePay.setVisibility(userinfo.isPaidOrder() ? View.VISIBLE : View.GONE);
                //联系方式
                mBlank3.setVisibility(userinfo.isDisplayUserMes() ? View.VISIBLE : View.GONE);
                // The contact row, the address row and the third spacer are all driven by
                // isDisplayUserMes.
                mineTel.setVisibility(userinfo.isDisplayUserMes() ? View.VISIBLE : View.GONE);
                mineAddress.setVisibility(userinfo.isDisplayUserMes() ? View.VISIBLE : View.GONE);
                // Prefixes the installed version name with v.
                textVersions.setText("v" + MobileUtil.getVersionName(getHostActivity()));
                mineAdviserid.setText("" + userinfo.getDisplayName());
                mineDoorname.setText(userinfo.getStoreName());
                mineDoorpiece.setText(userinfo.getDistrictName());
                mineTelephone.setText("" + userinfo.getContactPhone());

                // The line count is only known after the new text has been laid out, so the
                // alignment check is posted to run later on the UI thread rather than read
                // straight after setText.
                mineTelephone.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mineDoorpiece.getLineCount() > 1) {
                            mineDoorpiece.setGravity(Gravity.LEFT);
                        } else {
                            mineDoorpiece.setGravity(Gravity.RIGHT);
                        }
                    }
                });
            }
        } else {
            btnMineQuit.setText(R.string.mine_login_account);
            mineAdviserid.setText(null);
            mineDoorname.setText(null);
            mineDoorpiece.setText(null);
            // Finishing the host activity keeps a logged-out user from staying on this screen.
            getHostActivity().finish();
        }
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void setPresenter(MineContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @OnClick({R.id.mine_income, R.id.mine_allorder, R.id.mine_examine, R.id.mine_pay, R.id.mine_collect,
            R.id.mine_history, R.id.mine_tel, R.id.btn_mine_quit,R.id.mine_address,R.id.mine_versions})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.mine_income:
                //收入报表
                CmUtils.onEvent(getHostActivity(), EventIdsVo.WD002);
                intent = new Intent(getHostActivity(), LvmmWebActivity.class);
                // The page address comes from the current role, so each role opens its own report
                // page.
                intent.putExtra("url", AccountHelper.getInstance().getRole().getH5Url());
                intent.putExtra("isShowTopBar", false);
                // CLEAR_TOP means that if the web activity is already in the task, the activities
                // above it are closed first.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
                break;
            case R.id.mine_allorder:
                //全部订单
                CmUtils.onEvent(getHostActivity(), EventIdsVo.WD003, "个人中心_" + mineOrderText.getText().toString().trim());
                // The order list class is looked up by route path and started with an explicit
                // intent. The next two cases hand the same path to the router directly, each with
                // its own order_type.
                Class<?> clazz = Router.getRouteClass("/order/OrderListActivity");
                intent = new Intent(getHostActivity(), clazz);
                intent.putExtra("order_type", Constant.OrderTypesEnum.ORDER_ALL.getFirst());
                startActivity(intent);
                break;
            case R.id.mine_examine:
                //待审核
                CmUtils.onEvent(getHostActivity(), EventIdsVo.WD004);
                Router.getRouteRequest().build("/order/OrderListActivity").withParam("order_type", Constant.OrderTypesEnum.WAIT_APPROVE.getFirst()).navigate();
                break;
            case R.id.mine_pay:
                //待支付
                CmUtils.onEvent(getHostActivity(), EventIdsVo.WD005);
                Router.getRouteRequest().build("/order/OrderListActivity").withParam("order_type", Constant.OrderTypesEnum.WAIT_PAY.getFirst()).navigate();
                break;
            case R.id.mine_collect:
                //我的收藏
                intent = new Intent(getHostActivity(), MineCollectActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_history:
                //浏览记录
                intent = new Intent(getHostActivity(), HistoryListActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_tel:
                //联系客服
                CmUtils.onEvent(getHostActivity(), EventIdsVo.WD006);
                // Only the dialog opens here; the call itself happens after confirmation and a
                // permission check.
                showCallDialog();
                break;
            case R.id.btn_mine_quit:
                //退出登录
                CmUtils.onEvent(getHostActivity(), EventIdsVo.WD007);
                // Logout also waits for confirmation in a dialog.
                showLogoutDialog();
                break;

        }
    }


    /**
     * 弹出拨打电话对话框
     */
    private void showCallDialog() {
        // The prompt appends the contact phone from the stored user info to the confirmation text.
        MyAlertDialog dialog = new MyAlertDialog(getActivity(), "确认拨打" + AccountHelper.getInstance().getUserInfo().getContactPhone(), new MyAlertDialog.MyListener() {
            @Override
            public void onConfirm() {
                //拨打电话
                if (ContextCompat.checkSelfPermission(getHostActivity(), Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Requesting through the fragment routes the answer back to this fragment's
                    // onRequestPermissionsResult. The call then continues from there if permission
                    // is granted.
                    MineFragment.this.requestPermissions(new String[]{Manifest.permission.CALL_PHONE},REQUEST_CODE_PERMS_CALL_PHONE);
                } else {
                    callCustomerService();
                }

            }

            @Override
            public void onCancel() {

            }
        });
        // The title and both buttons are switched on and labelled here; back or an outside tap
        // dismisses the dialog, and onCancel does nothing.
        dialog.showTitle().setText("拨打客服电话");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.showCancelButton().setText("取消");
        dialog.showConfirmButton().setText("确定");
        dialog.show();
    }

    private void showLogoutDialog() {
        MyAlertDialog myalertdialog = new MyAlertDialog(getActivity(), "你确定要退出登录吗?", new MyAlertDialog.MyListener() {
            @Override
            public void onConfirm() {
                // Logging out first and then calling updateUserInfo sends it down its logged-out
                // branch, which clears the labels and finishes the host activity.
                if (AccountHelper.getInstance().isLoggedIn()) {
                    AccountHelper.getInstance().logoutWithHistory();
                    updateUserInfo();
                }
                // The login screen opens whether or not a session was active, and the host
                // activity is finished either way.
                Router.getRouteRequest().build("/common/LoginActivity").navigate();
                getHostActivity().finish();
            }

            @Override
            public void onCancel() {

            }
        });
        myalertdialog.showTitle().setText("退出登录");
        myalertdialog.setCancelable(true);
        myalertdialog.setCanceledOnTouchOutside(true);
        myalertdialog.showCancelButton().setText("取消");
        myalertdialog.showConfirmButton().setText("确定");
        myalertdialog.show();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMS_CALL_PHONE) {
            // An empty result array, as when the request is interrupted, counts as a refusal and
            // shows the settings hint.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callCustomerService();
            } else {
                T.show(getHostActivity(), "需要通话权限，请在设置－>全部应用中打开,赋予店店赢权限");
            }
        } else {
            // Codes other than the call request are passed on to the base implementation.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Every resume refreshes labels and visibility from the account and reloads the counts, so
        // changes made on other screens show up here.
        updateUserInfo();
        presenter.loadData();
        
    }

    public void callCustomerService(){
        // A null contact phone means no call is placed and no message is shown.
        if(AccountHelper.getInstance().getUserInfo().getContactPhone() != null) {
            String phoneNum = AccountHelper.getInstance().getUserInfo().getContactPhone();
            // ACTION_CALL dials at once without a dialer confirmation step, which is why
            // showCallDialog checks CALL_PHONE before reaching here.
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phoneNum);
            intent.setData(data);
            startActivity(intent);
        }
    }

    
    @Override
    public void setCollectCount(int collectCount) {
        // The badge fields become null when the bindings are cleared, so a count that arrives
        // after that is dropped instead of throwing.
        if (dragviewCollect != null) {
            updateDragView(dragviewCollect, collectCount);
        }
    }

    @Override
    public void setPayCount(int count) {
        if (dragviewPay != null) {
            updateDragView(dragviewPay, count);
        }
    }

    @Override
    public void setVerifyCount(int count) {
        if (dragviewVerify != null) {
            updateDragView(dragviewVerify, count);
        }
    }

    @Override
    public void setPointsCount(PointsCountInfo pointsCountInfo) {
        // Values longer than three characters lose their last three, e.g. "12345" becomes "12".
        // Values of up to three characters, like "850", are shown unchanged, and a null value
        // leaves the text as it was.
        if(minePoints !=null && pointsCountInfo.getUserIntegral() != null && pointsCountInfo.getUserIntegral().length() > 3) {
            String num = pointsCountInfo.getUserIntegral();
            minePointsub.setText(num.substring(0, num.length() - 3));
        }else if(minePoints!=null && pointsCountInfo.getUserIntegral() != null && pointsCountInfo.getUserIntegral().length() < 4){
            minePointsub.setText(pointsCountInfo.getUserIntegral());
        }
    }

    public void updateDragView(TextView textView, int count) { 
        // Zero hides the badge with INVISIBLE, which keeps its layout space. Any other value,
        // negatives included, is shown as plain text, e.g. 7 becomes "7".
        if (count == 0) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            
            textView.setText(count + "");
        }
    }

   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater, container, savedInstanceState);
       // Binds the annotated fields and click handlers to the view returned by the base class.
       ButterKnife.bind(this,view);
        return view;
    }

}
