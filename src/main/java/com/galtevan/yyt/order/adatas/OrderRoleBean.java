/*
 * Holds one role unit, with an id, names, type, a flag for further levels and a chosen flag used
 * by the UI. A nested Builder collects values through chained setters, and build copies them into
 * a new bean. The fields stay public, so a built bean can still be changed directly.
 */
package com.galtevan.yyt.order.adatas;

public class OrderRoleBean {
    public Long roleUnitId;
    public String roleUnitName;
    public String storeUserName;
    public String roleUnitType;
    public boolean hasNextPp;
    public boolean isRoleChosen;//UI控制选中

    /**
     * Leaves every reference field null and both flags false.
     */
    public OrderRoleBean() {
    }

    /**
     * Copies each value once, so later setter calls on the same builder do not affect a bean that
     * was already built.
     */
    public OrderRoleBean(Builder builder) {
        this.roleUnitId = builder.roleUnitId;
        this.roleUnitName = builder.roleUnitName;
        this.storeUserName = builder.storeUserName;
        this.roleUnitType = builder.roleUnitType;
        this.hasNextPp = builder.hasNextPp;
        // The builder's isRightIconChecked value is what ends up in isRoleChosen.
        this.isRoleChosen = builder.isRightIconChecked;

    }


    public static class Builder {
        private Long roleUnitId;
        private String roleUnitName;
        private String storeUserName;
        private String roleUnitType;
        private boolean hasNextPp;
        private boolean isRightIconChecked;

        public Builder() {
        }

        /**
         * Each call creates a new bean from the builder's current values, so one builder can
         * produce several beans that differ only in what was set between calls.
         */
        public OrderRoleBean build() {
            return new OrderRoleBean(this);
        }

        public Builder roleUnitId(Long roleUnitId) {
            this.roleUnitId = roleUnitId;
            return this;
        }

        public Builder roleUnitName(String roleUnitName) {
            this.roleUnitName = roleUnitName;
            return this;
        }

        public Builder storeUserName(String storeUserName) {
            this.storeUserName = storeUserName;
            return this;
        }

        public Builder roleUnitType(String roleUnitType) {
            this.roleUnitType = roleUnitType;
            return this;
        }

        public Builder hasNextPp(boolean hasNextPp) {
            this.hasNextPp = hasNextPp;
            return this;
        }

        /**
         * Sets the value that becomes isRoleChosen on the built bean.
         */
        public Builder rightIconChecked(boolean isRightIconChecked) {
            this.isRightIconChecked = isRightIconChecked;
            return this;
        }

    }


}
