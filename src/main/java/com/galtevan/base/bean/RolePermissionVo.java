/*
 * Serializable pair of a permission code and its status; the class has getters only, so nothing
 * here sets either field.
 */
package com.galtevan.base.bean;

import com.galtevan.util.annotations.NotProguard;

import java.io.Serializable;

/**
 * 角色权限：code 为权限编码，status 为 1 表示有权限
 */
@NotProguard
public class RolePermissionVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private int status;

    public String getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }
}
