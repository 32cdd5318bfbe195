/*
 * One banner image: caption text, full URL, and a compressed variant whose width and height arrive
 * as strings.
 */
package com.galtevan.yyt.holiday.detail.model.vo;

import java.io.Serializable;

public class O2OImageBaseVo implements Serializable {
    public String photoContent;

    public String photoUrl;
    /**
     * 压缩的图片
     */
    public String compressPicUrl;

    /**
     * 压缩图宽
     */
    public String compressWidth;

    /**
     * 压缩图的高
     */
    public String compressHeight;
}
