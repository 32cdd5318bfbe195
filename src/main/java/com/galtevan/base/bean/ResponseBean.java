package com.galtevan.base.bean;

import com.galtevan.util.annotations.NotProguard;

/**
 * 公共接口返回
 */
@NotProguard
public class ResponseBean extends BaseModel {

    /**
     * 除status外其他参数
     */
    public boolean data;

}
