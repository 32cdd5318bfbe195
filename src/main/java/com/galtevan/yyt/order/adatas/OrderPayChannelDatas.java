/*
 * Models an order as shown at payment time, together with the payment channels offered for it.
 * DataBean repeats many order fields and adds a seconds count, travel amounts split by adult and
 * child, and a product name kept separately for payment. Channels arrive in two lists,
 * paymentChannels and paymentChannelForWap, whose element classes have identical fields but are
 * distinct types. Boxed fields stay null when unset, and boolean flags default to false.
 */
package com.galtevan.yyt.order.adatas;

import com.galtevan.base.bean.BaseModel;

import java.util.List;

public class OrderPayChannelDatas extends BaseModel {

    public DataBean data;


    public static class DataBean {

        public Long orderId;
        public String orderStatus;
        public String paymentType;
        public String image;
        public Long visitTime;
        public Long userNo;
        public String paymentStatus;
        public String productDestId;
        public Long oughtAmount;
        public Long createTime;
        public String userId;
        public String productName;
        public Long waitPaymentTime;
        public Long waitPayAmout;
        public Long approveTime;
        public String bizType;
        public String fatherCategoryCode;
        public String categoryCode;
        public Long actualAmount;
        public String currencyCode;
        public String formatCreateTime;
        public String formatVisitTime;
        public String bookPeopleContactName;
        public String bookPeopleContactNumber;
        /**
         * A boxed Long, unlike the primitive seconds in OrderRemainTimeDatas, so it can be null
         * and needs a check before it is unboxed.
         */
        public Long seconds;
        public String paymentTarget;
        public String viewOrderStatus;
        public String zhViewOrderStatus;
        /**
         * Three separate amounts; nothing in this class relates travelAmount to the adult and
         * child values.
         */
        public Long travelAdultAmount;
        public Long travelChildAmount;
        public Long travelAmount;
        public String orderSource;
        public boolean canCopyOrder;
        public boolean canRepurchase;
        public boolean canToCancle;
        public boolean canToPay;
        public boolean canUploadFile;
        public boolean canCheckContract;
        public String cancelReason;
        public String guarantee;
        public String resourceStatus;
        public String routeCancelStrategy;
        public boolean hasGroupAdviceNote;
        public boolean reserveToStoreFlag;
        /**
         * Kept apart from productName, so the two can differ and neither is derived from the
         * other.
         */
        public String productNameForPay;

        /**
         * The two channel lists use different element types with the same seven fields, so moving
         * an entry from one list to the other means copying it field by field.
         */
        public List<PaymentChannelsBean> paymentChannels;
        public List<OrderItemListBean> orderItemList;
        public MainClientOrderItemBaseVoBean mainClientOrderItemBaseVo;
        public List<ClientOrdOrderAmountItemVoListBean> clientOrdOrderAmountItemVoList;
        public List<OrderPersonListBean> orderPersonList;
        /**
         * Wildcard lists: their elements read as Object and need casts.
         */
        public List<?> ropOrderAttachmentVoList;
        public List<?> ropO2oReserveToStoreVoList;
        public List<PaymentChannelForWapBean> paymentChannelForWap;


        public static class PaymentChannelsBean {

            public Long sort;
            public String promotion;
            public String paymentCode;
            public String paymentName;
            public String payCelling;
            public String paymentUrl;
            /**
             * Primitive, so a channel whose flag was never set reads as not recommended.
             */
            public boolean recommend;
        }

        public static class OrderItemListBean {

            public Long orderItemId;
            public Long orderId;
            public Long productId;
            public Long categoryId;
            public String categoryCode;
            public String cancelStrategy;
            public String mainItem;
            public String branchName;
            public String productName;
            public Long suppGoodsId;
            public String suppGoodsName;
            public Long quantity;
            public Long price;
            public boolean hasTicketAperiodic;
            public Long visitTime;
            public String weekDay;

        }

        /**
         * Lacks categoryCode, branchName and weekDay compared with OrderItemListBean, and is a
         * separate type.
         */
        public static class MainClientOrderItemBaseVoBean {

            public Long orderItemId;
            public Long orderId;
            public Long productId;
            public Long categoryId;
            public String productName;
            public String mainItem;
            public String cancelStrategy;
            public Long suppGoodsId;
            public String suppGoodsName;
            public Long quantity;
            public Long price;
            public Long visitTime;
            public boolean hasTicketAperiodic;

        }

        public static class ClientOrdOrderAmountItemVoListBean {

            public Long orderId;
            public Long orderAmountItemId;
            public String orderAmountType;
            public String itemName;
            public Long itemAmount;

        }

        /**
         * Keeps only id, person type and full name.
         */
        public static class OrderPersonListBean {

            public Long ordPersonId;
            public String personType;
            public String fullName;

        }

        /**
         * Same fields, in the same order, as PaymentChannelsBean.
         */
        public static class PaymentChannelForWapBean {

            public Long sort;
            public String promotion;
            public String paymentCode;
            public String paymentName;
            public String payCelling;
            public String paymentUrl;
            public boolean recommend;

        }
    }


}
