/*
 * Holds the code, message and signature fields that response classes such as StationsInfo inherit;
 * signature has no setter, so this class only reads it.
 */
package com.galtevan.base.bean;

import com.galtevan.util.annotations.NotProguard;

import java.io.Serializable;

/**
 * 所有接口返回的公共部分：code 为 1 表示成功，message 为提示，signature 为缓存版本
 */
@NotProguard
public class BaseModel implements Serializable {

    private int code;
    private String message;
    private String signature;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSignature() {
        return signature;
    }
}
