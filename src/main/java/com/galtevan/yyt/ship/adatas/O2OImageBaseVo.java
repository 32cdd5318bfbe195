/*
 * Holds one image's values as public fields with no logic, and its boxed Long ids may be null.
 */
package com.galtevan.yyt.ship.adatas;

/**
 * 图片显示
 */

public class O2OImageBaseVo {

    public Long photoId;
    public String compressWidth;
    public String compressPicUrl;
    public String photoUrl;
    public Long photoSeq;
    public Long fileId;
    public String photoType;
    public String compressHeight;
    public String photoContent;

}
