/*
 * Roles a logged-in user can hold, each paired with the level string that AccountHelper.parseRole
 * maps from and a page URL, which is null for NOT_LOGIN and STORE_ADVISOR.
 */
package com.galtevan.base.account;

public enum UserRole {

    NOT_LOGIN("NOT_LOGIN",null),
    STORE_ADVISOR("L_STORE_ADVISOR",null),
    CLERK("L_STORE_PL_OPERATOR","https://m.tourapp.example/statement/statement_d?fromApp=true"),
    STORE_MANAGER("L_STORE_PL_ADMIN","https://m.tourapp.example/statement/statement_d?fromApp=true"),
    BRANCH_OFFICE("L_BRANCH_OFF","https://m.tourapp.example/statement/statement_f?fromApp=true"),
    SUB_COMPANY("L_SUB_COM","https://m.tourapp.example/statement/statement_c?fromApp=true"),
    HEAD_OPERATION("L_HQ","https://m.tourapp.example/statement/statement_z?fromApp=true");

    /**
     * The first argument becomes roleStr, which is also the value clearSession writes as the
     * stored level.
     */
    UserRole(String h5, String url){
        this.roleStr = h5;
        this.h5url = url;
    }

    String roleStr;
    String h5url;

    public String getRoleStr() {
        return roleStr;
    }

    public String getH5Url() {
        return h5url;
    }

}
