/*
 * Read-only response tree reached through getData. DataEntity holds product identifiers, groups of
 * branch goods with goods info and code/value props, a room-difference block, related sales with
 * price lists, outbound and return bus stops, and a contact and travellers. Only ContactEntity and
 * TravellerEntity are Parcelable, so only those two can be written to a Parcel on their own. Every
 * getter returns its list, array or nested object by reference, and any of them is null when never
 * filled.
 */
package com.galtevan.yyt.holiday.booking.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtevan.base.bean.BaseModel;

import java.util.List;

/**
 * 选择产品页的数据：主商品和附加商品分组、房差、关联保险、巴士集合点，以及上次填写的联系人和出游人。
 * 价格均以分为单位。
 */
public class RopRouteSearchBean extends BaseModel {

    /**
     * Null until filled, so a chain like getData().getProductId() needs this checked first.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Public and without a getter, unlike every other field of DataEntity, so it is read and
         * written directly.
         */
        public String incomeName;
        private String productId;
        private String productName;
        private String productDestId;
        private String lineRouteId;
        private String bizCategoryId;
        /**
         * The only int in this block; 0 when never set.
         */
        private int lineRouteDay;
        /**
         * Each group is told apart by its branchCode string; the list keeps whatever order it was
         * filled in, and nothing here sorts it.
         */
        private List<BranchGroupVosEntity> branchGroupVos;
        private RoomDiffEntity roomDiff;
        private List<RelationSalesEntity> relationSales;
        private TrafficEntity traffic;
        private ContactEntity contact;
        /**
         * TravellerEntity extends ContactEntity, so each traveller carries the eight contact
         * strings plus a gender.
         */
        private List<TravellerEntity> travellers;

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductDestId() {
            return productDestId;
        }

        public String getLineRouteId() {
            return lineRouteId;
        }

        public String getBizCategoryId() {
            return bizCategoryId;
        }

        public int getLineRouteDay() {
            return lineRouteDay;
        }

        public List<BranchGroupVosEntity> getBranchGroupVos() {
            return branchGroupVos;
        }

        public RoomDiffEntity getRoomDiff() {
            return roomDiff;
        }

        public List<RelationSalesEntity> getRelationSales() {
            return relationSales;
        }

        public TrafficEntity getTraffic() {
            return traffic;
        }

        public ContactEntity getContact() {
            return contact;
        }

        public List<TravellerEntity> getTravellers() {
            return travellers;
        }

        /**
         * 商品分组：branchCode 为 adult_child_diff（主商品）或 addition（附加商品）
         */
        public static class BranchGroupVosEntity {
            /**
             * Compared as a plain string; a code other than the two named above is kept as it is.
             */
            private String branchCode;
            private String name;
            /**
             * Entries of this group, each pairing a GoodsVoEntity with its props, a price and a
             * quantity range.
             */
            private List<BranchVosEntity> branchVos;

            public String getBranchCode() {
                return branchCode;
            }

            public String getName() {
                return name;
            }

            public List<BranchVosEntity> getBranchVos() {
                return branchVos;
            }

            /**
             * One entry of a group; its price and quantity range sit beside the goods info, not
             * inside it.
             */
            public static class BranchVosEntity {
                private GoodsVoEntity goodsVo;
                private List<PropsEntity> props;
                private double selectPriceMap;
                /**
                 * getSelectQuantityRange returns this same array, so writing into the result
                 * changes this object; its length is never checked here.
                 */
                private int[] selectQuantityRange;

                public GoodsVoEntity getGoodsVo() {
                    return goodsVo;
                }

                public List<PropsEntity> getProps() {
                    return props;
                }

                public double getSelectPriceMap() {
                    return selectPriceMap;
                }

                public int[] getSelectQuantityRange() {
                    return selectQuantityRange;
                }

                /**
                 * Quantities and the visit date are kept as strings, so callers must parse them
                 * before any arithmetic; a null or non-numeric value fails at that parse, not
                 * here.
                 */
                public static class GoodsVoEntity {
                    private String selectVisitDate;
                    private String selectQuantity;
                    private String selectAdultQuantity;
                    private String selectChildQuantity;
                    private String goodsName;
                    private String suppGoodsId;
                    private String goodsType;
                    private String changeRelationTip;

                    public String getSelectVisitDate() {
                        return selectVisitDate;
                    }

                    public String getSelectQuantity() {
                        return selectQuantity;
                    }

                    public String getSelectAdultQuantity() {
                        return selectAdultQuantity;
                    }

                    public String getSelectChildQuantity() {
                        return selectChildQuantity;
                    }

                    public String getGoodsName() {
                        return goodsName;
                    }

                    public String getSuppGoodsId() {
                        return suppGoodsId;
                    }

                    public String getGoodsType() {
                        return goodsType;
                    }

                    public String getChangeRelationTip() {
                        return changeRelationTip;
                    }
                }

                /**
                 * Code/value string pair; a separate type from the PropsEntity under
                 * GoodsListEntity, though both have the same two fields.
                 */
                public static class PropsEntity {
                    private String code;
                    private String value;

                    public String getCode() {
                        return code;
                    }

                    public String getValue() {
                        return value;
                    }
                }
            }
        }

        /**
         * Same shape as a branch entry: a double price, an int[] range returned by reference, and
         * a selected quantity.
         */
        public static class RoomDiffEntity {
            private double selectGapPriceMap;
            private int[] selectGapQuantityRange;
            private String roomDiffDesc;
            /**
             * Kept as a string, unlike the int[] range beside it, so compare it with the range
             * only after parsing.
             */
            private String selectGapQuantity;

            public double getSelectGapPriceMap() {
                return selectGapPriceMap;
            }

            public int[] getSelectGapQuantityRange() {
                return selectGapQuantityRange;
            }

            public String getRoomDiffDesc() {
                return roomDiffDesc;
            }

            public String getSelectGapQuantity() {
                return selectGapQuantity;
            }
        }

        /**
         * 关联销售，name 为 category_insurance 的是保险
         */
        public static class RelationSalesEntity {
            private String name;
            private String categoryId;
            private String type;
            /**
             * Goods of this related-sale group, each with its own list of TimePriceListEntity
             * prices and its own props.
             */
            private List<GoodsListEntity> goodsList;

            public String getName() {
                return name;
            }

            public String getCategoryId() {
                return categoryId;
            }

            public String getType() {
                return type;
            }

            public List<GoodsListEntity> getGoodsList() {
                return goodsList;
            }

            public static class GoodsListEntity {
                private String goodsName;
                private String suppGoodsId;
                private String goodsType;
                /**
                 * Each entry carries only a price; a goods item can hold several, and nothing here
                 * picks one for the caller.
                 */
                private List<TimePriceListEntity> timePriceList;
                private List<PropsEntity> props;

                public String getGoodsName() {
                    return goodsName;
                }

                public String getSuppGoodsId() {
                    return suppGoodsId;
                }

                public String getGoodsType() {
                    return goodsType;
                }

                public List<TimePriceListEntity> getTimePriceList() {
                    return timePriceList;
                }

                public List<PropsEntity> getProps() {
                    return props;
                }

                public static class TimePriceListEntity {
                    private double price;

                    public double getPrice() {
                        return price;
                    }
                }

                public static class PropsEntity {
                    private String code;
                    private String value;

                    public String getCode() {
                        return code;
                    }

                    public String getValue() {
                        return value;
                    }
                }
            }
        }

        /**
         * Outbound and return stops use the same BusStopsEntity type, and either list may be null
         * on its own.
         */
        public static class TrafficEntity {
            private List<BusStopsEntity> toBusStops;
            private List<BusStopsEntity> backBusStops;

            public List<BusStopsEntity> getToBusStops() {
                return toBusStops;
            }

            public List<BusStopsEntity> getBackBusStops() {
                return backBusStops;
            }

            /**
             * Three strings per stop; startTime is kept as text and never parsed here.
             */
            public static class BusStopsEntity {
                private String busId;
                private String startTime;
                private String adress;

                public String getBusId() {
                    return busId;
                }

                public String getStartTime() {
                    return startTime;
                }

                public String getAdress() {
                    return adress;
                }
            }
        }

        /**
         * Its eight strings are written in one fixed order that the Parcel constructor reads back,
         * and TravellerEntity appends to that layout.
         */
        public static class ContactEntity implements Parcelable {
            private String fullName;
            private String firstName;
            private String lastName;
            private String mobile;
            private String email;
            private String birthday;
            private String idType;
            private String idNo;

            /**
             * The only constructor, and protected, so code outside this package and its subclasses
             * gets instances through CREATOR.
             */
            protected ContactEntity(Parcel in) {
                fullName = in.readString();
                firstName = in.readString();
                lastName = in.readString();
                mobile = in.readString();
                email = in.readString();
                birthday = in.readString();
                idType = in.readString();
                idNo = in.readString();
            }

            /**
             * Rebuilds a plain ContactEntity; a parcel written by a TravellerEntity and read
             * through this creator leaves the gender string unread.
             */
            public static final Creator<ContactEntity> CREATOR = new Creator<ContactEntity>() {
                @Override
                public ContactEntity createFromParcel(Parcel in) {
                    return new ContactEntity(in);
                }

                @Override
                public ContactEntity[] newArray(int size) {
                    return new ContactEntity[size];
                }
            };

            public String getFullName() {
                return fullName;
            }

            public String getFirstName() {
                return firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public String getMobile() {
                return mobile;
            }

            public String getEmail() {
                return email;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getIdType() {
                return idType;
            }

            public String getIdNo() {
                return idNo;
            }

            /**
             * Zero because only strings are written; TravellerEntity inherits this.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the eight strings in declaration order; writeString accepts null, and a null
             * comes back as null.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(fullName);
                dest.writeString(firstName);
                dest.writeString(lastName);
                dest.writeString(mobile);
                dest.writeString(email);
                dest.writeString(birthday);
                dest.writeString(idType);
                dest.writeString(idNo);
            }
        }

        /**
         * 出游人：联系人的各项加上性别
         */
        public static class TravellerEntity extends ContactEntity {
            /**
             * The only field the subclass adds; it goes after the inherited ones in the parcel.
             */
            private String gender;

            protected TravellerEntity(Parcel in) {
                // The eight inherited strings come first in the parcel, so gender is read ninth,
                // matching writeToParcel below.
                super(in);
                gender = in.readString();
            }

            /**
             * Hides the parent's CREATOR, so a traveller read back through this one keeps its
             * gender.
             */
            public static final Creator<TravellerEntity> CREATOR = new Creator<TravellerEntity>() {
                @Override
                public TravellerEntity createFromParcel(Parcel in) {
                    return new TravellerEntity(in);
                }

                @Override
                public TravellerEntity[] newArray(int size) {
                    return new TravellerEntity[size];
                }
            };

            public String getGender() {
                return gender;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Parent fields are written before gender to mirror the constructor's read order;
                // writing gender first would put every read one field off.
                super.writeToParcel(dest, flags);
                dest.writeString(gender);
            }
        }
    }
}
