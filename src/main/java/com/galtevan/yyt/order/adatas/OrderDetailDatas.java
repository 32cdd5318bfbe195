/*
 * Models the full details of one order as plain public fields with no logic. DataBean holds flat
 * values (ids, statuses, amounts, raw Long times next to preformatted time strings) and a set of
 * can/has boolean flags. It also holds lists of nested beans: amount items, order items with the
 * people linked to each item, order persons with their id documents, attachments, packs, travel
 * contracts and to-store reservations. Each nested class belongs to this file only; beans with the
 * same names in other files are separate types with different fields. Boxed fields stay null when
 * never set, while primitive boolean and int fields fall back to false and 0.
 */
package com.galtevan.yyt.order.adatas;

import com.galtevan.base.bean.BaseModel;

import java.util.Date;
import java.util.List;

public class OrderDetailDatas extends BaseModel {

    public DataBean data;

    public static class DataBean {

        /**
         * Long here, but the nested questionnaire bean stores its orderId as an Integer, which
         * only holds values up to 2147483647.
         */
        public Long orderId;
        public String orderStatus;
        public String commissionOrJifen;
        public String paymentType;
        /**
         * visitTime and formatVisitTime describe the same moment in two forms, and nothing here
         * keeps them in step; the same goes for createTime and formatCreateTime.
         */
        public Long visitTime;
        public boolean isO2oQuestionnaireReturn;
        public Long userNo;
        public String paymentStatus;
        public String subCompanyName;
        public String storeName;
        public String productDestId;
        /**
         * oughtAmount, actualAmount and waitPayAmout are boxed, so reading any of them as a long
         * needs a null check first.
         */
        public Long oughtAmount;
        public String guarantee;
        public Long createTime;
        public String userId;
        public Long paymentTime;
        public String branchOfficeName;
        public String productName;
        public Long waitPaymentTime;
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
        public boolean hasGroupAdviceNote;
        public boolean hasResourceAmple;
        public Long integral;
        public boolean isShowPresellSendMsgBtn;
        public String resourceStatus;
        public String cancelReason;

        public String orderStatusO2O;
        public String zhOrderStatusO2O;
        public String zhViewOrderStatus;
        public String viewOrderStatus;
        public String viewAdscription;


        /**
         * Its id fields are Integer, unlike the Long ids used everywhere else in this bean.
         */
        public O2oQuestionnaireReturnVo o2oQuestionnaireReturnVo;
        public String o2oUserRealName;
        /**
         * BusStopInfoBean declares no fields, so an instance carries no values.
         */
        public BusStopInfoBean busStopInfo;

        /**
         * Has the same fields as OrderItemListBean except categoryCode, weekDay, branchName and
         * the person relation list, but it is a separate type and cannot be put into
         * orderItemList.
         */
        public MainClientOrderItemBaseVoBean mainClientOrderItemBaseVo;
        public boolean canCheckContract;
        public boolean canUploadFile;
        public boolean reserveToStoreFlag;

        public boolean canCopyOrder;

        /**
         * Primitive flags, so a flag that was never set reads as false and the action it guards
         * stays off.
         */
        public boolean canToCancle;
        public boolean canToPay;
        public boolean canRepurchase;

        public String paymentTarget;

        public boolean canPresellRepurchase;
        public boolean commissionCanShow;
        public boolean needPayMentType;

        public String hotLineContactNumber;

        public String integralToYuan;
        public String commissionAmountToYuan;
        public Long commissionAmount;
        public String commissionDisplayName;

        /**
         * These lists are null, not empty, until something assigns them, so iterating over them
         * needs a guard.
         */
        public List<ClientOrdOrderAmountItemVoListBean> clientOrdOrderAmountItemVoList;
        public List<OrderItemListBean> orderItemList;
        public List<OrderPersonListBean> orderPersonList;
        public List<RopOrderAttachmentVoListBean> ropOrderAttachmentVoList;

        public List<OrderPackListBean> orderPackList;
        public List<OrdTravelContractListBean> ordTravelContractList;

        public Long waitPayAmout;
        public List<RopO2oReserveToStoreVoListBean> ropO2oReserveToStoreVoList;


        public static class RopO2oReserveToStoreVoListBean {

            public Long id;
            public String reserveSource;
            public Long reserveTime;
            public String reserveState;
            public String reserveType;
            public String operatorUsername;

        }

        public static class O2oQuestionnaireReturnVo {

            public Integer questionnaireId;
            public String selfOutbound;
            public String knowLvmm;
            public Integer o2oUserId;
            public String o2oUserName;
            public Integer orderId;

        }

        public static class BusStopInfoBean {

        }

        public static class ClientOrdOrderAmountItemVoListBean {

            public Long orderId;
            public Long orderAmountItemId;
            public String orderAmountType;
            public String itemName;
            public Long itemAmount;
        }

        public static class OrderItemListBean {

            public Long orderItemId;
            public Long orderId;
            public Long productId;
            public Long categoryId;
            public String categoryCode;
            public String mainItem;
            public Long suppGoodsId;
            public Long quantity;
            public Long price;
            public String weekDay;
            public String branchName;
            public String productName;
            public String suppGoodsName;
            public Long visitTime;
            public boolean hasTicketAperiodic;
            public String cancelStrategy;
            /**
             * Links people to this item through ordPersonId, roomNo and seq; the full person
             * record also sits inline in each entry.
             */
            public List<ItemPersonRelationVoListBean> itemPersonRelationVoList;

            public static class ItemPersonRelationVoListBean {

                /**
                 * Unlike the Long ids elsewhere, these are primitive ints, so a missing value
                 * reads as 0 and cannot be told apart from a real 0.
                 */
                public int roomNo;
                public int ordPersonId;
                public int seq;
                public PersonBean person;

                public static class PersonBean {

                    public int ordPersonId;
                    public int objectId;
                    public String objectType;
                    public String birthday;
                    public String idNo;
                    public String fullName;
                    public String firstName;
                    public String lastName;
                    public String gender;
                    public String idType;
                    public String mobile;
                    public String email;
                    public String personType;

                }
            }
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
            public Long visitTime;
            public boolean hasTicketAperiodic;
            public String cancelStrategy;

        }

        public static class OrderPersonListBean {

            /**
             * Long here but int in ItemPersonRelationVoListBean and PersonBean, so matching a
             * person to an item's relation needs a conversion, for example comparing
             * ordPersonId.longValue() with a widened int.
             */
            public Long ordPersonId;
            public String productName;
            public String personType;
            public String peopleType;
            public String fullName;
            public String gender;
            public String fax;
            public String phone;
            public String mobile;
            public String nationality;
            public String email;
            public Long roomId;
            public String idType;
            public String idNo;
            public String birthday;
            public String lastName;
            public String firstName;
            /**
             * The id number and id type appear both directly on the person and inside this nested
             * bean, and nothing here makes them agree.
             */
            public RopOrdPersonIdBaseVoBean ropOrdPersonIdBaseVo;
        }

        public static class RopOrdPersonIdBaseVoBean {

            public String idNo;
            public String idType;
            public String birthPlace;
            /**
             * The only java.util.Date in this bean; every other time is a Long.
             */
            public Date expDate;
            public String issued;

        }

        public static class RopOrderAttachmentVoListBean {

            public Long ordAttachmentId;
            public Long orderId;
            public Long createTime;
            public String attachmentName;
            public String attachmentType;
            public Long fileId;

        }

        /**
         * Every id in this bean, orderId included, is a String, while DataBean.orderId is a Long,
         * so comparing them needs a conversion.
         */
        public static class OrderPackListBean {

            public String orderPackId;
            public String orderId;
            public String productId;
            public String productName;
            public String categoryId;
            public String ownPack;
            public String content;

        }

        public static class OrdTravelContractListBean {

            public Long ordContractId;
            public Long orderId;
            public String contractName;
            public String contractTemplate;
            public String signingType;
            public String status;
            public Long createTime;
            public String version;
            /**
             * Uses the same Long type as LookContractParcel.fileId, so it can be passed to that
             * constructor without conversion, as long as it is non-null.
             */
            public Long fileId;

        }
    }



}
