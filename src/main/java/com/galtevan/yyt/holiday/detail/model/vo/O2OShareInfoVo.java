/*
 * One share entry: type, image URL, title, content text and a wap URL.
 */
package com.galtevan.yyt.holiday.detail.model.vo;

import java.io.Serializable;

public class O2OShareInfoVo implements Serializable {

    public String shareType;

    public String shareImageUrl;

    public String shareTitle;

    public String shareContent;

    public String wapUrl;
}
