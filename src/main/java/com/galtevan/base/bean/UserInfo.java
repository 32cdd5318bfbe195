/*
 * Extends BaseModel with one data field holding a user record, DataBean, which carries numeric
 * ids, name, contact and flag strings, five booleans, a list of RolePermissionVo and a creation
 * time. DataBean converts three ways: to and from JSON through JsonUtil in parseJson and
 * toJsonStr, to and from an Android Parcel through writeToParcel and the Parcel constructor, and
 * to a one-line string in toString. Parcel data carries no field names, so the write and read
 * sequences must list the same fields in the same order with the same types.
 */
package com.galtevan.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtevan.util.JsonUtil;
import com.galtevan.util.annotations.NotProguard;

import java.util.ArrayList;
import java.util.List;

public class UserInfo extends BaseModel {

    /**
     * Starts null; getData returns the stored reference without copying, so changes made through
     * it show up here.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each field has a plain getter and setter that store or return the value unchanged; the
     * conversion logic lives in toString, the JSON helpers and the Parcelable members further
     * down.
     */
    @NotProguard
    public static class DataBean implements Parcelable {

        /**
         * Numeric ids default to 0 when never set and travel as longs in the Parcel.
         */
        private long userId;
        private long postId;
        private long subCompanyId;
        private long branchOfficeId;

        private long storeId;
        private String storeName;
        private String displayName;
        private String districtName;
        private String userName;
        private String realName;
        private String phoneNumber;

        private String subUserType;
        private String contactPhone;
        private String email;
        private String pwd;
        private String sex;
        private String identCard;
        private String cancelFlag;
        private String agreementFlag;
        private String pwdUpdateFlag;
        private String o2oUserLevel;

        /**
         * Its accessors are isDisplayUserMes and setDisplayUserMes, because the field name already
         * begins with is.
         */
        private boolean isDisplayUserMes;
        private boolean myReport;
        private boolean orderList;
        private boolean paidOrder;
        private boolean auditOrder;
        /**
         * After a Parcel round trip this is never null, since the Parcel constructor always
         * assigns a fresh ArrayList before filling it.
         */
        private List<RolePermissionVo> rolePermissionVos;
        private String agreeIp;
        private long createTime;

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getO2oUserLevel() {
            return o2oUserLevel;
        }

        public void setO2oUserLevel(String o2oUserLevel) {
            this.o2oUserLevel = o2oUserLevel;
        }

        public boolean isDisplayUserMes() {
            return isDisplayUserMes;
        }

        public void setDisplayUserMes(boolean displayUserMes) {
            isDisplayUserMes = displayUserMes;
        }

        public boolean isMyReport() {
            return myReport;
        }

        public void setMyReport(boolean myReport) {
            this.myReport = myReport;
        }

        public boolean isOrderList() {
            return orderList;
        }

        public void setOrderList(boolean orderList) {
            this.orderList = orderList;
        }

        public boolean isPaidOrder() {
            return paidOrder;
        }

        public void setPaidOrder(boolean paidOrder) {
            this.paidOrder = paidOrder;
        }

        public boolean isAuditOrder() {
            return auditOrder;
        }

        public void setAuditOrder(boolean auditOrder) {
            this.auditOrder = auditOrder;
        }

        /**
         * Returns the stored list itself, so adding to or removing from the result changes this
         * record.
         */
        public List<RolePermissionVo> getRolePermissionVos() {
            return rolePermissionVos;
        }

        /**
         * Keeps the caller's list reference; later changes the caller makes to that list show
         * through getRolePermissionVos.
         */
        public void setRolePermissionVos(List<RolePermissionVo> rolePermissionVos) {
            this.rolePermissionVos = rolePermissionVos;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public long getPostId() {
            return postId;
        }

        public void setPostId(long postId) {
            this.postId = postId;
        }

        public long getSubCompanyId() {
            return subCompanyId;
        }

        public void setSubCompanyId(long subCompanyId) {
            this.subCompanyId = subCompanyId;
        }

        public long getBranchOfficeId() {
            return branchOfficeId;
        }

        public void setBranchOfficeId(long branchOfficeId) {
            this.branchOfficeId = branchOfficeId;
        }

        public long getStoreId() {
            return storeId;
        }

        public void setStoreId(long storeId) {
            this.storeId = storeId;
        }

        public String getSubUserType() {
            return subUserType;
        }

        public void setSubUserType(String subUserType) {
            this.subUserType = subUserType;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getDistrictName() {
            return districtName;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        @Deprecated
        public String getPwd() {
            return pwd;
        }

        @Deprecated
        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getIdentCard() {
            return identCard;
        }

        public void setIdentCard(String identCard) {
            this.identCard = identCard;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getCancelFlag() {
            return cancelFlag;
        }

        public void setCancelFlag(String cancelFlag) {
            this.cancelFlag = cancelFlag;
        }

        public String getAgreementFlag() {
            return agreementFlag;
        }

        public void setAgreementFlag(String agreementFlag) {
            this.agreementFlag = agreementFlag;
        }

        public String getAgreeIp() {
            return agreeIp;
        }

        public void setAgreeIp(String agreeIp) {
            this.agreeIp = agreeIp;
        }

        public String getPwdUpdateFlag() {
            return pwdUpdateFlag;
        }

        public void setPwdUpdateFlag(String pwdUpdateFlag) {
            this.pwdUpdateFlag = pwdUpdateFlag;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        /**
         * Joins all 29 fields into one line with string fields wrapped in single quotes; a null
         * string prints as 'null' inside the quotes and the list uses its own toString, for
         * example userId=7, storeName='null', rolePermissionVos=[].
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "userId=" + userId +
                    ", postId=" + postId +
                    ", subCompanyId=" + subCompanyId +
                    ", branchOfficeId=" + branchOfficeId +
                    ", storeId=" + storeId +
                    ", storeName='" + storeName + '\'' +
                    ", displayName='" + displayName + '\'' +
                    ", districtName='" + districtName + '\'' +
                    ", userName='" + userName + '\'' +
                    ", realName='" + realName + '\'' +
                    ", phoneNumber='" + phoneNumber + '\'' +
                    ", subUserType='" + subUserType + '\'' +
                    ", contactPhone='" + contactPhone + '\'' +
                    ", email='" + email + '\'' +
                    ", pwd='" + pwd + '\'' +
                    ", sex='" + sex + '\'' +
                    ", identCard='" + identCard + '\'' +
                    ", cancelFlag='" + cancelFlag + '\'' +
                    ", agreementFlag='" + agreementFlag + '\'' +
                    ", pwdUpdateFlag='" + pwdUpdateFlag + '\'' +
                    ", o2oUserLevel='" + o2oUserLevel + '\'' +
                    ", isDisplayUserMes=" + isDisplayUserMes +
                    ", myReport=" + myReport +
                    ", orderList=" + orderList +
                    ", paidOrder=" + paidOrder +
                    ", auditOrder=" + auditOrder +
                    ", rolePermissionVos=" + rolePermissionVos +
                    ", agreeIp='" + agreeIp + '\'' +
                    ", createTime=" + createTime +
                    '}';
        }

        /**
         * Hands the text to JsonUtil.fromJson with DataBean as the target type, the reverse
         * direction of toJsonStr; what comes back for null or malformed text is decided by
         * JsonUtil.
         */
        public static DataBean parseJson(String user) {
            return JsonUtil.fromJson(user, DataBean.class);
        }

        /**
         * Static rather than an instance method, so the record is passed in as an argument; the
         * JSON shape comes entirely from JsonUtil.toJson.
         */
        public static String toJsonStr(DataBean dataBean) {
            return JsonUtil.toJson(dataBean);
        }

        /**
         * Zero tells the Parcelable framework that no field holds a file descriptor or other
         * special object.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order is five longs, sixteen strings, five flag bytes, the role list, one string
         * and a final long; the Parcel constructor reads back in this exact sequence, so a field
         * added to one side only shifts every later read, for example a new string written after
         * storeName would make displayName read the new value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.userId);
            dest.writeLong(this.postId);
            dest.writeLong(this.subCompanyId);
            dest.writeLong(this.branchOfficeId);
            dest.writeLong(this.storeId);
            dest.writeString(this.storeName);
            dest.writeString(this.displayName);
            dest.writeString(this.districtName);
            dest.writeString(this.userName);
            dest.writeString(this.realName);
            dest.writeString(this.phoneNumber);
            dest.writeString(this.subUserType);
            dest.writeString(this.contactPhone);
            dest.writeString(this.email);
            dest.writeString(this.pwd);
            dest.writeString(this.sex);
            dest.writeString(this.identCard);
            dest.writeString(this.cancelFlag);
            dest.writeString(this.agreementFlag);
            dest.writeString(this.pwdUpdateFlag);
            dest.writeString(this.o2oUserLevel);
            // Booleans go out as single bytes, 1 for true and 0 for false; the reader treats any
            // non-zero byte as true.
            dest.writeByte(this.isDisplayUserMes ? (byte) 1 : (byte) 0);
            dest.writeByte(this.myReport ? (byte) 1 : (byte) 0);
            dest.writeByte(this.orderList ? (byte) 1 : (byte) 0);
            dest.writeByte(this.paidOrder ? (byte) 1 : (byte) 0);
            dest.writeByte(this.auditOrder ? (byte) 1 : (byte) 0);
            // writeList writes the size and then each element through Parcel.writeValue, so every
            // RolePermissionVo must be a type Parcel can write, or the call throws at run time.
            dest.writeList(this.rolePermissionVos);
            dest.writeString(this.agreeIp);
            dest.writeLong(this.createTime);
        }

        /**
         * Leaves ids at 0, booleans false and references null, including rolePermissionVos.
         */
        public DataBean() {
        }

        /**
         * Called from CREATOR; each read mirrors one write in writeToParcel, in the same position
         * and with the same type.
         */
        protected DataBean(Parcel in) {
            this.userId = in.readLong();
            this.postId = in.readLong();
            this.subCompanyId = in.readLong();
            this.branchOfficeId = in.readLong();
            this.storeId = in.readLong();
            this.storeName = in.readString();
            this.displayName = in.readString();
            this.districtName = in.readString();
            this.userName = in.readString();
            this.realName = in.readString();
            this.phoneNumber = in.readString();
            this.subUserType = in.readString();
            this.contactPhone = in.readString();
            this.email = in.readString();
            this.pwd = in.readString();
            this.sex = in.readString();
            this.identCard = in.readString();
            this.cancelFlag = in.readString();
            this.agreementFlag = in.readString();
            this.pwdUpdateFlag = in.readString();
            this.o2oUserLevel = in.readString();
            this.isDisplayUserMes = in.readByte() != 0;
            this.myReport = in.readByte() != 0;
            this.orderList = in.readByte() != 0;
            this.paidOrder = in.readByte() != 0;
            this.auditOrder = in.readByte() != 0;
            // A new list is created first because readList appends into an existing list; if the
            // writer had a null list, its negative size makes readList add nothing, so the result
            // is an empty list rather than null.
            this.rolePermissionVos = new ArrayList<>();
            // The RolePermissionVo class loader lets Parcel find that class when it rebuilds each
            // element.
            in.readList(this.rolePermissionVos, RolePermissionVo.class.getClassLoader());
            this.agreeIp = in.readString();
            this.createTime = in.readLong();
        }

        /**
         * The Parcelable framework finds this static field by the name CREATOR; createFromParcel
         * delegates to the Parcel constructor, and newArray only allocates a typed array of nulls
         * of the given size.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
