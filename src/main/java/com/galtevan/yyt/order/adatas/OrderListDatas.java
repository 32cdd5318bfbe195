/*
 * Models one page of an order list: a total count, a hasNext flag and a list of ListBean
 * summaries. Each ListBean repeats most of the detail fields, adds remark, lastCancelTime and
 * integralCanShow, and keeps several sub-lists only as List<?>. Its nested beans are separate from
 * those in OrderDetailDatas and carry fewer fields.
 */
package com.galtevan.yyt.order.adatas;

import com.galtevan.base.bean.BaseModel;

import java.util.List;

public class OrderListDatas extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public Long count;
        /**
         * Primitive, so if it was never set it reads as false, and paging stops as if there were
         * no more pages.
         */
        public boolean hasNext;
        /**
         * Null until assigned, and an empty list is a separate case from null.
         */
        public List<ListBean> list;


        public static class ListBean {

            public ListBean() {
            }

            public Long orderId;
            public String productName;
            public String orderStatus;
            public String commissionOrJifen;
            public String paymentType;
            public Long commissionAmount;
            public Long visitTime;
            public Long userNo;
            public String paymentStatus;
            public String subCompanyName;
            public String storeName;
            public String productDestId;
            public Long oughtAmount;
            public Long createTime;
            public String userId;
            public String branchOfficeName;
            public Long waitPaymentTime;
            public String bizType;
            public String fatherCategoryCode;
            public String categoryCode;
            public String currencyCode;
            public String formatCreateTime;
            public BusStopInfoBean busStopInfo;
            public String zhViewOrderStatus;
            public String viewOrderStatus;
            public String viewAdscription;
            public String resourceStatus;
            public Long actualAmount;
            public Long approveTime;
            public String cancelReason;
            public String formatVisitTime;
            public String bookPeopleContactName;
            public String bookPeopleContactNumber;
            public String guarantee;
            public String paymentTarget;
            public String remark;
            public Long lastCancelTime;
            public boolean canCheckContract;
            public boolean canCopyOrder;
            public boolean canPresellRepurchase;
            public boolean canRepurchase;
            public boolean canToCancle;
            public boolean canToPay;
            public boolean canUploadFile;
            public boolean hasGroupAdviceNote;
            public boolean isO2oQuestionnaireReturn;
            public boolean isShowPresellSendMsgBtn;
            public boolean reserveToStoreFlag;
            public boolean commissionCanShow;
            public String commissionAmountToYuan;
            public String commissionDisplayName;
            /**
             * Only this list bean has integralCanShow; the detail bean in OrderDetailDatas only
             * has commissionCanShow.
             */
            public boolean integralCanShow;
            public Long integral;
            public String integralToYuan;
            public String o2oUserRealName;
            /**
             * Wildcard lists give no element type, so their elements read as Object and need
             * casts, and nothing except null can be added to them.
             */
            public List<?> clientOrdOrderAmountItemVoList;
            public List<?> ordTravelContractList;
            public List<OrderPersonListBean> orderPersonList;
            public List<?> ropO2oReserveToStoreVoList;
            public List<?> ropOrderAttachmentVoList;
            public MainClientOrderItemBaseVoBean mainClientOrderItemBaseVo;
            public O2oQuestionnaireReturnVo o2oQuestionnaireReturnVo;

            /**
             * Keeps only four person fields: id, type, full name and mobile.
             */
            public static class OrderPersonListBean {

                public Long ordPersonId;
                public String personType;
                public String fullName;
                public String mobile;
            }

            public static class MainClientOrderItemBaseVoBean {

                public Long orderItemId;
                public Long orderId;
                public Long productId;
                public Long categoryId;
                public String mainItem;
                public Long suppGoodsId;
                public Long quantity;
                public Long price;
                public String productName;
                public String suppGoodsName;
                /**
                 * The only primitive time in this file: it reads 0 when unset and is never null,
                 * unlike the Long visitTime on ListBean.
                 */
                public long visitTime;
                public boolean hasTicketAperiodic;
                public String cancelStrategy;
            }

            public static class BusStopInfoBean {
            }

            public static class O2oQuestionnaireReturnVo {

                /**
                 * Integer ids, as in the detail file's questionnaire bean, unlike the Long ids on
                 * ListBean.
                 */
                public Integer questionnaireId;
                public String selfOutbound;
                public String knowLvmm;
                public Integer o2oUserId;
                public String o2oUserName;
                public Integer orderId;
            }
        }


    }
}
