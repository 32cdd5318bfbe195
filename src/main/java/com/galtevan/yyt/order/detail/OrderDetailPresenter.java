/*
 * Runs the order-detail actions for the detail fragments and routes every result back to the view.
 * It loads details, cancels orders, resends ticket messages, places a support call and uploads an
 * image attachment, each through ApiProvider with a callback. Error code -1 gets a specific
 * message, and any other code goes to showNetworkError. For uploads, showImagePicker asks for a
 * permission, then takePhoto or pickFromGallery starts an activity from the view. The fragment
 * must pass that result back to onActivityResult, which compresses the image into a fixed cache
 * file and calls uploadAttachment. It also builds the list of allowed operations and opens
 * LookContractActivity.
 */
package com.galtevan.yyt.order.detail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.app.ApplicationHolder;
import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.base.util.FormatUtil;
import com.galtevan.base.util.PermissionsUtil;
import com.galtevan.base.widget.dialog.MyAlertDialog;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.util.ImgFileUtil;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.order.adatas.LookContractParcel;
import com.galtevan.yyt.order.adatas.OrderCancelDatas;
import com.galtevan.yyt.order.adatas.OrderDetailDatas;
import com.galtevan.yyt.order.adatas.PostContractDatas;
import com.galtevan.yyt.order.adatas.ResendTicketMsgDatas;
import com.galtevan.yyt.order.util.OrderConstant;
import com.galtevan.yyt.order.util.OrderUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailPresenter implements OrderDetailContract.BaseDetailPresenter {

    /**
     * takePhoto and pickFromGallery cast this view to BaseFragment so that the picked image
     * returns to that fragment.
     */
    private OrderDetailContract.BaseDetailView view;

    /**
     * Used for requests, dialogs and permission prompts; uploadAttachment also casts it to
     * HttpCycleContext.
     */
    private BaseActivity activity;

    // 图片处理相关
    private File cameraPhotoFile;

    private File compressedCameraPhotoFile;

    private File cacheDir;

    private File galleryPhotoFile;


    public OrderDetailPresenter(OrderDetailContract.BaseDetailView view, BaseActivity activity) {
        cacheDir = ApplicationHolder.getContext().getExternalCacheDir();
        // Fixed file names in the cache dir are reused for every capture. cameraPhotoFile receives
        // the camera output, and compressedCameraPhotoFile and galleryPhotoFile receive the
        // compressed copies that get uploaded.
        cameraPhotoFile = new File(cacheDir, "tmp_photo_camera.jpg");
        compressedCameraPhotoFile = new File(cacheDir, "tmp_photo_camera_1.jpg");
        galleryPhotoFile = new File(cacheDir, "tmp_photo_gallery_1.jpg");

        this.view = view;
        this.activity = activity;
    }

    // 加载详情
    public void loadOrderDetail(Long orderId, String roleUnitType) {
        RequestParams params = new RequestParams();
        // The boxed orderId is unwrapped here, so it must not be null.
        params.put("orderId", orderId.longValue());
        // roleUnitType is sent only when it is non-empty.
        if (!StringUtils.isEmpty(roleUnitType))
            params.put("roleUnitType", roleUnitType);

        LvmmHttpCallback<OrderDetailDatas> callback = new LvmmHttpCallback<OrderDetailDatas>() {
            @Override
            public void onSuccess(OrderDetailDatas orderDetailDatas) {
                view.showOrderDetail(orderDetailDatas.data);
            }

            @Override
            public void onError(int code, String desc) {
                // For code -1 the server's desc is shown through showError; any other code shows
                // the generic network error.
                if (code == -1) {
                    view.showError(desc);
                    return;
                }
                view.showNetworkError();
            }
        };

        ApiProvider.getWithParams(activity, Urls.UrlEnum.ORDER_DETAIL.getUrl(), params, callback);
    }

    // 取消订单
    public void cancelOrder(Long orderId, String cancelType) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId.longValue());
        params.put("cancelType", cancelType);

        LvmmHttpCallback<OrderCancelDatas> callback = new LvmmHttpCallback<OrderCancelDatas>() {
            @Override
            public void onSuccess(OrderCancelDatas orderCancelDatas) {
                view.showCancelResult(orderCancelDatas);
            }

            @Override
            public void onError(int code, String desc) {
                if (code == -1) {
                    // A -1 cancel error only shows a retry toast; the view is not told.
                    OrderUtil.showToast("取消订单失败,请重试");
                    return;
                }
                view.showNetworkError();
            }
        };

        ApiProvider.getWithParams(activity, Urls.UrlEnum.ORDER_CANCEL.getUrl(), params, callback);
    }

    // 拨打客服电话
    public void callCustomerService(final String phone) {
        String text = "确认拨打" + phone;
        MyAlertDialog dialog = new MyAlertDialog(activity, text, new MyAlertDialog.MyListener() {

            @Override
            public void onConfirm() {
                // 检查权限
                PermissionsUtil.requestCallPhonePermission(activity, 4, new PermissionsUtil.NoNeedPerssionCallBack() {
                    @Override
                    public void onPermissionGranted() {
                        OrderUtil.callPhone(activity, phone);
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });

        dialog.showTitle().setText("拨打客服电话");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.showConfirmButton().setText("确定");
        dialog.showCancelButton().setText("取消");
        dialog.show();
    }

    /**
     * @return 获取可执行的动作
     */
    public List<String> getAvailableOperations(OrderDetailDatas.DataBean data, String orderCategory) {
        // Operations are added in the order checked below, so that is their display order; an
        // unknown category gives an empty list.
        List<String> opList = new ArrayList<>();

        AccountHelper accountHelper = AccountHelper.getInstance();

        // 度假
        if ("CATEGORY_ROUTE".equals(orderCategory)) {
            // Each operation needs both the server's flag on the order and the account's
            // permission code; the codes differ for the same action across categories.
            if (data.canCheckContract && accountHelper.hasPermission("CKHT")) {
                opList.add(OrderConstant.OperateOrderDetailEnum.LOOK_CONTACT.getOperateOrderDetailChi());
            }
            if (data.canToCancle && accountHelper.hasPermission("QXDD")) {
                opList.add(OrderConstant.OperateOrderDetailEnum.CANCEL_ORDER.getOperateOrderDetailChi());
            }
            if (data.canUploadFile && accountHelper.hasPermission("SCZJ")) {
                opList.add(OrderConstant.OperateOrderDetailEnum.POST_CERTID.getOperateOrderDetailChi());
            }
            if (data.canRepurchase && accountHelper.hasPermission("ZCGM")) {
                opList.add(OrderConstant.OperateOrderDetailEnum.REBUY.getOperateOrderDetailChi());
            }
            if (data.canCopyOrder && accountHelper.hasPermission("FZDD")) {
                opList.add(OrderConstant.OperateOrderDetailEnum.COPY_ORDER.getOperateOrderDetailChi());
            }

            // 门票
        } else if ("CATEGORY_TICKET".equals(orderCategory)) {
            if (data.isShowPresellSendMsgBtn && accountHelper.hasPermission("MPCFDX")) {
                opList.add(OrderConstant.OperateOrderDetailEnum.TICKET_RESEND_MSG.getOperateOrderDetailChi());
            }
            if (data.canPresellRepurchase && accountHelper.hasPermission("MPZCYD")) {
                opList.add(OrderConstant.OperateOrderDetailEnum.TICKET_REBOOKING.getOperateOrderDetailChi());
            }
            if (data.canToCancle && accountHelper.hasPermission("MPQXDD")) {
                opList.add(OrderConstant.OperateOrderDetailEnum.CANCEL_ORDER.getOperateOrderDetailChi());
            }

            // 邮轮
        } else if ("CATEGORY_CRUISE".equals(orderCategory)) {
            if (data.canCheckContract && accountHelper.hasPermission("YLCKHT")) {
                opList.add(OrderConstant.OperateOrderDetailEnum.LOOK_CONTACT.getOperateOrderDetailChi());
            }
            if (data.canToCancle && accountHelper.hasPermission("YLQXDD")) {
                opList.add(OrderConstant.OperateOrderDetailEnum.CANCEL_ORDER.getOperateOrderDetailChi());
            }
            if (data.canRepurchase && accountHelper.hasPermission("YLZCYD")) {
                opList.add(OrderConstant.OperateOrderDetailEnum.REBUY.getOperateOrderDetailChi());
            }
        }

        return opList;
    }

    // 权限处理
    public void onPermissionResult(int requestCode, @NonNull int[] grantResults, String phone) {
        // Codes 1, 2 and 4 match the requests made in showImagePicker and callCustomerService;
        // other codes are ignored, and an empty grantResults counts as a denial.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    OrderUtil.showToast("获取系统相机权限拒绝");
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickFromGallery();
                } else {
                    OrderUtil.showToast("获取读写sdcard权限拒绝");
                }
                break;
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    OrderUtil.callPhone(activity, phone);
                } else {
                    OrderUtil.showToast("获取电话权限拒绝");
                }
                break;
        }
    }

    // 打开合同
    public void openContract(OrderDetailDatas.DataBean data) {
        Intent intent = new Intent(activity, LookContractActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<LookContractParcel> contracts = new ArrayList<>();
        // A null contract list sends an empty list, and LookContractActivity then shows nothing.
        if (data.ordTravelContractList != null) {
            for (OrderDetailDatas.DataBean.OrdTravelContractListBean contract : data.ordTravelContractList) {
                // Every contract starts unchecked; LookContractActivity checks the first one
                // itself.
                contracts.add(new LookContractParcel(contract.contractName, contract.fileId, false));
            }
        }

        // This key must match the one read in LookContractActivity.handleIntent.
        bundle.putParcelableArrayList("order_contract", contracts);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    // 门票重发确认短信
    public void resendTicketMsg(Long orderId) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId.longValue());

        LvmmHttpCallback<ResendTicketMsgDatas> callback = new LvmmHttpCallback<ResendTicketMsgDatas>() {
            @Override
            public void onSuccess(ResendTicketMsgDatas datas) {
                // Only a ticket view receives the resend result; any other view ignores it.
                if (view instanceof OrderDetailContract.ViewTicket) {
                    ((OrderDetailContract.ViewTicket) view).showResendResult(datas);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (code == -1) {
                    OrderUtil.showToast("发送短信失败,请重试");
                    return;

                }
                view.showNetworkError();

            }
        };

        ApiProvider.getWithParams(activity, Urls.UrlEnum.ORDER_SEND_TICKET_MSG.getUrl(), params, callback);
    }

    /**
     * 选择照片弹窗
     */
    public void showImagePicker() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Item 0 is the camera and item 1 is the gallery, which matches the which values in the
        // switch.
        builder.setCancelable(true).setTitle("上传图片").setItems(new String[]{"拍照上传", "本地上传"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case 0:
                        PermissionsUtil.requestCameraPermission(activity, 1, new PermissionsUtil.NoNeedPerssionCallBack() {
                                    @Override
                                    public void onPermissionGranted() {
                                        takePhoto();
                                    }
                                }
                        );
                        break;
                    case 1:
                        PermissionsUtil.requestStoragePermission(activity, 2, new PermissionsUtil.NoNeedPerssionCallBack() {
                                    @Override
                                    public void onPermissionGranted() {
                                        pickFromGallery();
                                    }
                                }
                        );
                        break;
                    default:

                        break;
                }
            }
        }).create().setCanceledOnTouchOutside(true);
        builder.show();
    }

    /**
     * 拍照上传
     */
    private void takePhoto() {
        // Old files are deleted first, so if the camera writes nothing, case 16 of
        // onActivityResult finds no file and uploads no stale photo.
        if (cameraPhotoFile.exists()) {
            cameraPhotoFile.delete();
        }

        if (compressedCameraPhotoFile.exists()) {
            compressedCameraPhotoFile.delete();
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.galtevan.yyt.fileProvider", cameraPhotoFile));
        } else {
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraPhotoFile));
        }

        ((BaseFragment) view).startActivityForResult(intent, 16);
    }

    /**
     * 本地上传
     */
    private void pickFromGallery() {
        // Any previous compressed gallery copy is removed before a new pick.
        if (galleryPhotoFile.exists()) {
            galleryPhotoFile.delete();
        }

        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((BaseFragment) view).startActivityForResult(pickIntent, 8);
    }


    // 图片回调处理
    public void onActivityResult(final String orderId, int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; for the camera, a cancel leaves cameraPhotoFile deleted, so
        // nothing is uploaded.
        switch (requestCode) {
            case 8:
                // A cancelled pick returns no Uri and ends here without uploading.
                if (data == null || data.getData() == null)
                    break;
                android.net.Uri selectedImageUri = data.getData();
                // The content Uri is resolved to a file path, then a sampled bitmap is decoded
                // from it and saved over galleryPhotoFile.
                String url = ImgFileUtil.getPath(activity, selectedImageUri);
                // 压缩图片
                OrderUtil.saveBitmap(OrderUtil.decodeSampledBitmap(url), galleryPhotoFile.getAbsolutePath());

                if (view instanceof OrderDetailContract.ViewHoliday) {
                    ((OrderDetailContract.ViewHoliday) view).onUploadStart();
                }

                // orderId arrives as a string; a non-numeric value makes parseLong throw
                // NumberFormatException.
                uploadAttachment(Long.parseLong(orderId), galleryPhotoFile);
                break;

            case 16:
                if (!OrderUtil.isSdCardMounted()) {
                    OrderUtil.showToast("没有SDCard!");
                    return;
                }
                // The file exists only if the camera wrote it, since takePhoto deleted any earlier
                // copy.
                if (cameraPhotoFile.exists()) {
                    OrderUtil.saveBitmap(OrderUtil.decodeSampledBitmap(cameraPhotoFile.getAbsolutePath()), compressedCameraPhotoFile.getAbsolutePath());

                    if (view instanceof OrderDetailContract.ViewHoliday) {
                        ((OrderDetailContract.ViewHoliday) view).onUploadStart();
                    }

                    uploadAttachment(Long.parseLong(orderId), compressedCameraPhotoFile);
                }
                break;
        }
    }

    // 上传附件
    public void uploadAttachment(Long orderId, File file) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId.longValue());

        try {
            // If the file is missing, the exception is printed, a failure toast is shown and no
            // request is sent.
            params.put("attachmentFile", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            OrderUtil.showToast("上传失败");
            return;
        }

        // The upload name is the formatted current time plus ".jpg", and the same name is passed
        // to showContractUploaded on success.
        final String fileName = FormatUtil.formatDateTime(Long.valueOf(System.currentTimeMillis())) + ".jpg";
        params.put("attachmentFileName", fileName);
        params.put("attachmentType", "jpg");

        LvmmHttpCallback<PostContractDatas> callback = new LvmmHttpCallback<PostContractDatas>() {
            @Override
            public void onSuccess(PostContractDatas postContractDatas) {
                if (view instanceof OrderDetailContract.ViewHoliday) {
                    ((OrderDetailContract.ViewHoliday) view).showContractUploaded(fileName);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (code == -1) {
                    OrderUtil.showToast("上传失败");
                    return;
                }
                view.showNetworkError();
            }
        };

        // The attachment is sent by POST, with the activity cast to HttpCycleContext for the
        // request.
        ApiProvider.post((HttpCycleContext) activity, Urls.UrlEnum.ORDER_POST_ATTACH.getUrl(), params, callback);
    }
}
