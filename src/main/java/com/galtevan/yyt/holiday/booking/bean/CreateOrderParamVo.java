/*
 * Holds every value a booking order form collects as plain strings, string lists, one int and two
 * booleans: product, dates, item selections, quantities, coupon, contact, emergency contact,
 * delivery address, per-traveller lists and promotions. Setters store caller values, and most
 * getters return the stored field itself, while the traveller gender and ID-type getters build
 * converted lists. Three builder methods (count-price, create-order, agree) copy different subsets
 * of these fields into a fresh RequestParams. The Parcelable members let the whole object travel
 * between Android components, and the Parcel constructor must read fields in the same order
 * writeToParcel writes them.
 */
package com.galtevan.yyt.holiday.booking.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alsaria.networksdk.RequestParams;

import java.util.ArrayList;

public class CreateOrderParamVo implements Parcelable {

    /**
     * Single-value fields: setters store whatever string they get without checks, so a null stays
     * null until it reaches a RequestParams or a Parcel.
     */
    private String productId;
    private String visitDate;
    /**
     * List fields are held by reference: setters keep the caller's ArrayList and getters hand back
     * the same object, so edits on either side show up here. Nothing checks that the lists have
     * equal lengths or matching order.
     */
    private ArrayList<String> detailIds;
    private ArrayList<String> goodsIds;
    private ArrayList<String> categoryIds;
    private ArrayList<String> itemRelationVos;
    private ArrayList<String> quantities;
    private ArrayList<String> adultQuantities;
    private ArrayList<String> childQuantities;
    private ArrayList<String> visitDates;
    private ArrayList<String> departureDates;
    private ArrayList<String> goodsTypes;
    /**
     * Counts are kept as strings and sent as stored; nothing here parses them, so a non-numeric
     * value passes through unchanged.
     */
    private String adultQuantity;
    private String childQuantity;
    private String quantity;
    /**
     * The only int field: it is 0 on a new object, written with writeInt and put into requests as
     * an int.
     */
    private int spreadQuantity;
    private String lineRouteId;
    private String couponCode;
    /**
     * couponFlag and isCopy each travel through the Parcel as one byte, 1 for true and 0 for
     * false.
     */
    private boolean couponFlag;
    private String contactName;
    private String contactMobile;
    private String contactEmail;
    private String emergencyName;
    private String emergencyMobile;
    private String emergencyGender;
    private String emergencyBirth;
    private String address;
    private String addressName;
    private String addressMobile;
    private String addressProvince;
    private String addressCity;
    private String postCode;
    /**
     * Per-traveller lists. travellerIdTypes and travellerGenders may hold either code values or
     * the Chinese labels listed in the converters. Their getters return normalised copies, while
     * the Parcel carries the raw stored values.
     */
    private ArrayList<String> travellerNames;
    private ArrayList<String> travellerMobiles;
    private ArrayList<String> travellerFirstNames;
    private ArrayList<String> travellerLastNames;
    private ArrayList<String> travellerEmails;
    private ArrayList<String> travellerIdTypes;
    private ArrayList<String> travellerIdNos;
    private ArrayList<String> travellerGenders;
    private ArrayList<String> travellerBirths;
    private ArrayList<String> promotionIds;
    /**
     * promotionIdsAndKeys is the promotion list that getCreateOrderRequestParams sends.
     */
    private ArrayList<String> promotionIdsAndKeys;
    private String productDestId;
    private String distributorCode;
    private String commissionAmount;
    private String toBusId;
    private String backBusId;
    private String productName;
    /**
     * From productName down to bizCategoryId, and like the address and postCode fields, these
     * values move only through getters, setters and the Parcel. None of the three builder methods
     * reads them.
     */
    private String baseAdultQuantity;
    private String baseChildQuantity;
    private boolean isCopy;
    private String orderAmount;
    private String bizCategoryId;

    /**
     * Leaves every reference field null, spreadQuantity 0 and both flags false; callers fill it
     * through setters before calling a builder method.
     */
    public CreateOrderParamVo() {
    }

    public String getBizCategoryId() {
        return bizCategoryId;
    }

    public void setBizCategoryId(String bizCategoryId) {
        this.bizCategoryId = bizCategoryId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public String getAddressMobile() {
        return addressMobile;
    }

    public void setAddressMobile(String addressMobile) {
        this.addressMobile = addressMobile;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressProvince() {
        return addressProvince;
    }

    public void setAddressProvince(String addressProvince) {
        this.addressProvince = addressProvince;
    }

    public ArrayList<String> getAdultQuantities() {
        return adultQuantities;
    }

    public void setAdultQuantities(ArrayList<String> adultQuantities) {
        this.adultQuantities = adultQuantities;
    }

    public String getAdultQuantity() {
        return adultQuantity;
    }

    public void setAdultQuantity(String adultQuantity) {
        this.adultQuantity = adultQuantity;
    }

    public String getBackBusId() {
        return backBusId;
    }

    public void setBackBusId(String backBusId) {
        this.backBusId = backBusId;
    }

    public String getBaseAdultQuantity() {
        return baseAdultQuantity;
    }

    public void setBaseAdultQuantity(String baseAdultQuantity) {
        this.baseAdultQuantity = baseAdultQuantity;
    }

    public String getBaseChildQuantity() {
        return baseChildQuantity;
    }

    public void setBaseChildQuantity(String baseChildQuantity) {
        this.baseChildQuantity = baseChildQuantity;
    }

    public ArrayList<String> getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(ArrayList<String> categoryIds) {
        this.categoryIds = categoryIds;
    }

    public ArrayList<String> getChildQuantities() {
        return childQuantities;
    }

    public void setChildQuantities(ArrayList<String> childQuantities) {
        this.childQuantities = childQuantities;
    }

    public String getChildQuantity() {
        return childQuantity;
    }

    public void setChildQuantity(String childQuantity) {
        this.childQuantity = childQuantity;
    }

    public String getCommissionAmount() {
        return commissionAmount;
    }

    public void setCommissionAmount(String commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public boolean isCouponFlag() {
        return couponFlag;
    }

    public void setCouponFlag(boolean couponFlag) {
        this.couponFlag = couponFlag;
    }

    public ArrayList<String> getDepartureDates() {
        return departureDates;
    }

    public void setDepartureDates(ArrayList<String> departureDates) {
        this.departureDates = departureDates;
    }

    public ArrayList<String> getDetailIds() {
        return detailIds;
    }

    public void setDetailIds(ArrayList<String> detailIds) {
        this.detailIds = detailIds;
    }

    public String getDistributorCode() {
        return distributorCode;
    }

    public void setDistributorCode(String distributorCode) {
        this.distributorCode = distributorCode;
    }

    public String getEmergencyBirth() {
        return emergencyBirth;
    }

    public void setEmergencyBirth(String emergencyBirth) {
        this.emergencyBirth = emergencyBirth;
    }

    public String getEmergencyGender() {
        return emergencyGender;
    }

    public void setEmergencyGender(String emergencyGender) {
        this.emergencyGender = emergencyGender;
    }

    public String getEmergencyMobile() {
        return emergencyMobile;
    }

    public void setEmergencyMobile(String emergencyMobile) {
        this.emergencyMobile = emergencyMobile;
    }

    public String getEmergencyName() {
        return emergencyName;
    }

    public void setEmergencyName(String emergencyName) {
        this.emergencyName = emergencyName;
    }

    public ArrayList<String> getGoodsIds() {
        return goodsIds;
    }

    public void setGoodsIds(ArrayList<String> goodsIds) {
        this.goodsIds = goodsIds;
    }

    public ArrayList<String> getGoodsTypes() {
        return goodsTypes;
    }

    public void setGoodsTypes(ArrayList<String> goodsTypes) {
        this.goodsTypes = goodsTypes;
    }

    public boolean isCopy() {
        return isCopy;
    }

    public void setCopy(boolean isCopy) {
        this.isCopy = isCopy;
    }

    public ArrayList<String> getItemRelationVos() {
        return itemRelationVos;
    }

    public void setItemRelationVos(ArrayList<String> itemRelationVos) {
        this.itemRelationVos = itemRelationVos;
    }

    public String getLineRouteId() {
        return lineRouteId;
    }

    public void setLineRouteId(String lineRouteId) {
        this.lineRouteId = lineRouteId;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getProductDestId() {
        return productDestId;
    }

    public void setProductDestId(String productDestId) {
        this.productDestId = productDestId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public ArrayList<String> getPromotionIds() {
        return promotionIds;
    }

    public void setPromotionIds(ArrayList<String> promotionIds) {
        this.promotionIds = promotionIds;
    }

    public ArrayList<String> getPromotionIdsAndKeys() {
        return promotionIdsAndKeys;
    }

    public void setPromotionIdsAndKeys(ArrayList<String> promotionIdsAndKeys) {
        this.promotionIdsAndKeys = promotionIdsAndKeys;
    }

    public ArrayList<String> getQuantities() {
        return quantities;
    }

    public void setQuantities(ArrayList<String> quantities) {
        this.quantities = quantities;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public int getSpreadQuantity() {
        return spreadQuantity;
    }

    public void setSpreadQuantity(int spreadQuantity) {
        this.spreadQuantity = spreadQuantity;
    }

    public String getToBusId() {
        return toBusId;
    }

    public void setToBusId(String toBusId) {
        this.toBusId = toBusId;
    }

    public ArrayList<String> getTravellerBirths() {
        return travellerBirths;
    }

    public void setTravellerBirths(ArrayList<String> travellerBirths) {
        this.travellerBirths = travellerBirths;
    }

    public ArrayList<String> getTravellerEmails() {
        return travellerEmails;
    }

    public void setTravellerEmails(ArrayList<String> travellerEmails) {
        this.travellerEmails = travellerEmails;
    }

    public ArrayList<String> getTravellerFirstNames() {
        return travellerFirstNames;
    }

    public void setTravellerFirstNames(ArrayList<String> travellerFirstNames) {
        this.travellerFirstNames = travellerFirstNames;
    }

    /**
     * Returns a new list on each call rather than the stored one, so changes to the result never
     * reach travellerGenders. A null field gives null, not an empty list. Example: ["男", "WOMAN",
     * "f"] yields ["MAN", "WOMAN", ""].
     */
    public ArrayList<String> getTravellerGenders() {
        ArrayList<String> travellerGendersNew = null;
        if(travellerGenders == null) {
            travellerGendersNew = null;
        } else {
            travellerGendersNew = new ArrayList<String>();
            // Length and order are kept: there is one output entry per input entry, and
            // unrecognised values become empty strings rather than being dropped.
            for (String travellerGender : travellerGenders) {
                String travellerGenderNew = convertGender(travellerGender);
                travellerGendersNew.add(travellerGenderNew);
            }
        }
        return travellerGendersNew;
    }

    public void setTravellerGenders(ArrayList<String> travellerGenders) {
        this.travellerGenders = travellerGenders;
    }

    /**
     * Maps a gender to MAN or WOMAN, accepting either the code or its Chinese label. Matching is
     * exact and case-sensitive, so "man", or "男" with a trailing space, falls through to the empty
     * string.
     */
    private String convertGender(String gender) {
        String genderNew = "";
        // TextUtils.isEmpty covers both null and "", so the equals calls below never run on null.
        if (TextUtils.isEmpty(gender)) {
            genderNew = "";
        } else if (gender.equals("男") || gender.equals("MAN")) {
            genderNew = "MAN";
        } else if (gender.equals("女") || gender.equals("WOMAN")) {
            genderNew = "WOMAN";
        } else {
            genderNew = "";
        }
        return genderNew;
    }

    public ArrayList<String> getTravellerIdNos() {
        return travellerIdNos;
    }

    public void setTravellerIdNos(ArrayList<String> travellerIdNos) {
        this.travellerIdNos = travellerIdNos;
    }

    /**
     * Like getTravellerGenders, this builds a fresh converted list on each call and returns null
     * when the field is null; in that case the list allocated first is discarded. Example: ["护照",
     * "ID_CARD", "X"] gives ["HUZHAO", "ID_CARD", "X"].
     */
    public ArrayList<String> getTravellerIdTypes() {
        ArrayList<String> travellerIdTypesNew = new ArrayList<String>();
        if(travellerIdTypes == null) {
            travellerIdTypesNew = null;
        } else {
            for (String travellerIdType : travellerIdTypes) {
                String travellerIdTypeNew = convertCredentialsType(travellerIdType);
                travellerIdTypesNew.add(travellerIdTypeNew);
            }
        }
        return travellerIdTypesNew;
    }

    public void setTravellerIdTypes(ArrayList<String> travellerIdTypes) {
        this.travellerIdTypes = travellerIdTypes;
    }

    // 未识别的证件类型原样返回
    private String convertCredentialsType(String travellerIdType) {
        String type = travellerIdType;
        // Null is the one input not handed back as given: isEmpty turns it, like "", into an empty
        // string, so the converted list never holds null.
        if (TextUtils.isEmpty(travellerIdType)) {
            type = "";
        } else if (travellerIdType.equals("CUSTOMER_SERVICE_ADVICE")
                || travellerIdType.equals("客服联系我")) {
            // Each branch accepts the code itself or one Chinese label and yields the code.
            // Converting an already converted value changes nothing, so calling the getter on its
            // own output gives the same list.
            type = "CUSTOMER_SERVICE_ADVICE";
        } else if (travellerIdType.equals("ERTONG")
                || travellerIdType.equals("儿童无证件")) {
            type = "ERTONG";
        } else if (travellerIdType.equals("GANGAO")
                || travellerIdType.equals("港澳通行证")) {
            type = "GANGAO";
        } else if (travellerIdType.equals("HUIXIANG")
                || travellerIdType.equals("回乡证")) {
            type = "HUIXIANG";
        } else if (travellerIdType.equals("HUZHAO")
                || travellerIdType.equals("护照")) {
            type = "HUZHAO";
        } else if (travellerIdType.equals("ID_CARD")
                || travellerIdType.equals("身份证")) {
            type = "ID_CARD";
        } else if (travellerIdType.equals("JUNGUAN")
                || travellerIdType.equals("军官证")) {
            type = "JUNGUAN";
        } else if (travellerIdType.equals("OTHER")
                || travellerIdType.equals("其他")) {
            type = "OTHER";
        } else if (travellerIdType.equals("TAIBAO")
                || travellerIdType.equals("台胞证")) {
            type = "TAIBAO";
        }
        return type;
    }

    public ArrayList<String> getTravellerLastNames() {
        return travellerLastNames;
    }

    public void setTravellerLastNames(ArrayList<String> travellerLastNames) {
        this.travellerLastNames = travellerLastNames;
    }

    public ArrayList<String> getTravellerMobiles() {
        return travellerMobiles;
    }

    public void setTravellerMobiles(ArrayList<String> travellerMobiles) {
        this.travellerMobiles = travellerMobiles;
    }

    public ArrayList<String> getTravellerNames() {
        return travellerNames;
    }

    public void setTravellerNames(ArrayList<String> travellerNames) {
        this.travellerNames = travellerNames;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public ArrayList<String> getVisitDates() {
        return visitDates;
    }

    public void setVisitDates(ArrayList<String> visitDates) {
        this.visitDates = visitDates;
    }

    /**
     * Rebuilds the object by reading fields in exactly the order writeToParcel writes them. Each
     * read must match the type written (readString, createStringArrayList, readInt, readByte), or
     * every later field is misread. A list written as null comes back as null.
     */
    protected CreateOrderParamVo(Parcel in) {
        productId = in.readString();
        visitDate = in.readString();
        detailIds = in.createStringArrayList();
        goodsIds = in.createStringArrayList();
        categoryIds = in.createStringArrayList();
        itemRelationVos = in.createStringArrayList();
        quantities = in.createStringArrayList();
        adultQuantities = in.createStringArrayList();
        childQuantities = in.createStringArrayList();
        visitDates = in.createStringArrayList();
        departureDates = in.createStringArrayList();
        goodsTypes = in.createStringArrayList();
        adultQuantity = in.readString();
        childQuantity = in.readString();
        quantity = in.readString();
        spreadQuantity = in.readInt();
        lineRouteId = in.readString();
        couponCode = in.readString();
        // Any non-zero byte reads back as true.
        couponFlag = in.readByte() != 0;
        contactName = in.readString();
        contactMobile = in.readString();
        contactEmail = in.readString();
        emergencyName = in.readString();
        emergencyMobile = in.readString();
        emergencyGender = in.readString();
        emergencyBirth = in.readString();
        address = in.readString();
        addressName = in.readString();
        addressMobile = in.readString();
        addressProvince = in.readString();
        addressCity = in.readString();
        postCode = in.readString();
        travellerNames = in.createStringArrayList();
        travellerMobiles = in.createStringArrayList();
        travellerFirstNames = in.createStringArrayList();
        travellerLastNames = in.createStringArrayList();
        travellerEmails = in.createStringArrayList();
        // The raw stored ID types and genders are restored here, not their converted forms,
        // because writeToParcel writes the fields directly.
        travellerIdTypes = in.createStringArrayList();
        travellerIdNos = in.createStringArrayList();
        travellerGenders = in.createStringArrayList();
        travellerBirths = in.createStringArrayList();
        promotionIds = in.createStringArrayList();
        promotionIdsAndKeys = in.createStringArrayList();
        productDestId = in.readString();
        distributorCode = in.readString();
        commissionAmount = in.readString();
        toBusId = in.readString();
        backBusId = in.readString();
        productName = in.readString();
        baseAdultQuantity = in.readString();
        baseChildQuantity = in.readString();
        isCopy = in.readByte() != 0;
        orderAmount = in.readString();
        bizCategoryId = in.readString();
    }

    /**
     * Required by Parcelable: Android calls createFromParcel to rebuild an instance and newArray
     * to size arrays of this type.
     */
    public static final Creator<CreateOrderParamVo> CREATOR = new Creator<CreateOrderParamVo>() {
        @Override
        public CreateOrderParamVo createFromParcel(Parcel in) {
            return new CreateOrderParamVo(in);
        }

        @Override
        public CreateOrderParamVo[] newArray(int size) {
            return new CreateOrderParamVo[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the fixed order the Parcel constructor reads them, so a new field has
     * to be added at the same position in both places. The flags argument i is not consulted.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(productId);
        parcel.writeString(visitDate);
        parcel.writeStringList(detailIds);
        parcel.writeStringList(goodsIds);
        parcel.writeStringList(categoryIds);
        parcel.writeStringList(itemRelationVos);
        parcel.writeStringList(quantities);
        parcel.writeStringList(adultQuantities);
        parcel.writeStringList(childQuantities);
        parcel.writeStringList(visitDates);
        parcel.writeStringList(departureDates);
        parcel.writeStringList(goodsTypes);
        parcel.writeString(adultQuantity);
        parcel.writeString(childQuantity);
        parcel.writeString(quantity);
        parcel.writeInt(spreadQuantity);
        parcel.writeString(lineRouteId);
        parcel.writeString(couponCode);
        parcel.writeByte((byte) (couponFlag ? 1 : 0));
        parcel.writeString(contactName);
        parcel.writeString(contactMobile);
        parcel.writeString(contactEmail);
        parcel.writeString(emergencyName);
        parcel.writeString(emergencyMobile);
        parcel.writeString(emergencyGender);
        parcel.writeString(emergencyBirth);
        parcel.writeString(address);
        parcel.writeString(addressName);
        parcel.writeString(addressMobile);
        parcel.writeString(addressProvince);
        parcel.writeString(addressCity);
        parcel.writeString(postCode);
        parcel.writeStringList(travellerNames);
        parcel.writeStringList(travellerMobiles);
        parcel.writeStringList(travellerFirstNames);
        parcel.writeStringList(travellerLastNames);
        parcel.writeStringList(travellerEmails);
        // Writes the raw list, not getTravellerIdTypes(), so labels such as "护照" survive the round
        // trip and are only converted when a create-order request is built.
        parcel.writeStringList(travellerIdTypes);
        parcel.writeStringList(travellerIdNos);
        parcel.writeStringList(travellerGenders);
        parcel.writeStringList(travellerBirths);
        parcel.writeStringList(promotionIds);
        parcel.writeStringList(promotionIdsAndKeys);
        parcel.writeString(productDestId);
        parcel.writeString(distributorCode);
        parcel.writeString(commissionAmount);
        parcel.writeString(toBusId);
        parcel.writeString(backBusId);
        parcel.writeString(productName);
        parcel.writeString(baseAdultQuantity);
        parcel.writeString(baseChildQuantity);
        parcel.writeByte((byte) (isCopy ? 1 : 0));
        parcel.writeString(orderAmount);
        parcel.writeString(bizCategoryId);
    }

    /**
     * Builds a new RequestParams on each call from 18 fields: product, visit dates, item, goods
     * and category ids, quantities and route, ending with productDestId. Values go in as stored,
     * so null fields are passed to put unchanged.
     */
    public RequestParams getProductCountPriceRequestParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("productId", productId);
        requestParams.put("visitDate", visitDate);
        requestParams.put("detailIds", detailIds);
        requestParams.put("goodsIds", goodsIds);
        requestParams.put("categoryIds", categoryIds);
        requestParams.put("itemRelationVos", itemRelationVos);
        requestParams.put("quantities", quantities);
        requestParams.put("adultQuantities", adultQuantities);
        requestParams.put("childQuantities", childQuantities);
        requestParams.put("visitDates", visitDates);
        requestParams.put("departureDates", departureDates);
        requestParams.put("goodsTypes", goodsTypes);
        requestParams.put("adultQuantity", adultQuantity);
        requestParams.put("childQuantity", childQuantity);
        requestParams.put("quantity", quantity);
        // spreadQuantity is put as an int, while the other counts go in as strings.
        requestParams.put("spreadQuantity", spreadQuantity);
        requestParams.put("lineRouteId", lineRouteId);
        requestParams.put("productDestId", productDestId);

        return requestParams;
	}

    /**
     * Sends 41 keys in this order: the 17 shared with getAgreeRequestParams, then coupon, contact,
     * emergency contact, the nine traveller lists, promotionIdsAndKeys, productDestId,
     * distributorCode, commissionAmount and the two bus ids.
     */
    public RequestParams getCreateOrderRequestParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("productId", productId);
        requestParams.put("visitDate", visitDate);
        requestParams.put("detailIds", detailIds);
        requestParams.put("goodsIds", goodsIds);
        requestParams.put("categoryIds", categoryIds);
        requestParams.put("itemRelationVos", itemRelationVos);
        requestParams.put("quantities", quantities);
        requestParams.put("adultQuantities", adultQuantities);
        requestParams.put("childQuantities", childQuantities);
        requestParams.put("visitDates", visitDates);
        requestParams.put("departureDates", departureDates);
        requestParams.put("goodsTypes", goodsTypes);
        requestParams.put("adultQuantity", adultQuantity);
        requestParams.put("childQuantity", childQuantity);
        requestParams.put("quantity", quantity);
        requestParams.put("spreadQuantity", spreadQuantity);
        requestParams.put("lineRouteId", lineRouteId);
        requestParams.put("couponCode", couponCode);
        requestParams.put("couponFlag", couponFlag);
        requestParams.put("contactName", contactName);
        requestParams.put("contactMobile", contactMobile);
        requestParams.put("contactEmail", contactEmail);
        requestParams.put("emergencyName", emergencyName);
        requestParams.put("emergencyMobile", emergencyMobile);
        requestParams.put("emergencyGender", emergencyGender);
        requestParams.put("emergencyBirth", emergencyBirth);
        requestParams.put("travellerNames", travellerNames);
        requestParams.put("travellerMobiles", travellerMobiles);
        requestParams.put("travellerFirstNames", travellerFirstNames);
        requestParams.put("travellerLastNames", travellerLastNames);
        requestParams.put("travellerEmails", travellerEmails);
        // Traveller ID types and genders go through their converting getters, so the request
        // carries codes such as HUZHAO or MAN even when the form stored Chinese labels; a null
        // field still puts null.
        requestParams.put("travellerIdTypes", getTravellerIdTypes());
        requestParams.put("travellerIdNos", travellerIdNos);
        requestParams.put("travellerGenders", getTravellerGenders());
        requestParams.put("travellerBirths", travellerBirths);
        requestParams.put("promotionIdsAndKeys", promotionIdsAndKeys);
        requestParams.put("productDestId", productDestId);
        requestParams.put("distributorCode", distributorCode);
        requestParams.put("commissionAmount", commissionAmount);
        requestParams.put("toBusId", toBusId);
        requestParams.put("backBusId", backBusId);

        return requestParams;
    }

    /**
     * Holds the same 17 keys, in the same order, as the start of
     * getProductCountPriceRequestParams, without productDestId. A fresh RequestParams is returned
     * each time, so callers may add keys without touching other requests.
     */
    public RequestParams getAgreeRequestParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("productId", productId);
        requestParams.put("visitDate", visitDate);
        requestParams.put("detailIds", detailIds);
        requestParams.put("goodsIds", goodsIds);
        requestParams.put("categoryIds", categoryIds);
        requestParams.put("itemRelationVos", itemRelationVos);
        requestParams.put("quantities", quantities);
        requestParams.put("adultQuantities", adultQuantities);
        requestParams.put("childQuantities", childQuantities);
        requestParams.put("visitDates", visitDates);
        requestParams.put("departureDates", departureDates);
        requestParams.put("goodsTypes", goodsTypes);
        requestParams.put("adultQuantity", adultQuantity);
        requestParams.put("childQuantity", childQuantity);
        requestParams.put("quantity", quantity);
        requestParams.put("spreadQuantity", spreadQuantity);
        requestParams.put("lineRouteId", lineRouteId);

        return requestParams;
	}
}
