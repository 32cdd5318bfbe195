/*
 * Model for the permission-check reply: data holds five display flags and a list of role
 * permissions, which AccountHelper.isPermissionUnchanged compares one by one against the logged-in
 * user's stored flags and permission map.
 */
package com.galtevan.base.account;

import com.galtevan.base.bean.BaseModel;
import com.galtevan.base.bean.RolePermissionVo;
import com.galtevan.util.annotations.NotProguard;

import java.util.List;

public class UserRoleInfo extends BaseModel{

    private DataBean data ;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each flag is compared with the like-named getter on UserInfo.DataBean; a single mismatch
     * makes AccountHelper log the user out.
     */
    @NotProguard
    public  static class DataBean {
        private boolean myReport;
        private boolean orderList;
        private boolean paidOrder;
        private boolean auditOrder;
        /**
         * The field carries an is prefix, while its accessors are isDisplayUserMes and
         * setDisplayUserMes.
         */
        private boolean isDisplayUserMes;
        /**
         * A null list, or one whose size differs from the stored list, counts as changed
         * permissions.
         */
        private List<RolePermissionVo> rolePermissionVos;

        public boolean isDisplayUserMes() {
            return isDisplayUserMes;
        }

        public void setDisplayUserMes(boolean displayUserMes) {
            isDisplayUserMes = displayUserMes;
        }

        public List<RolePermissionVo> getRolePermissionVos() {
            return rolePermissionVos;
        }

        public void setRolePermissionVos(
                List<RolePermissionVo> rolePermissionVos) {
            this.rolePermissionVos = rolePermissionVos;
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

    }
}
