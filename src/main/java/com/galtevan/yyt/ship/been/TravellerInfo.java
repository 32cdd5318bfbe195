/*
 * Holds one traveller slot in a cabin booking: room placement, adult or child label, name parts,
 * document and personal data, and that room's occupancy limits. Every String except roomName
 * starts non-null, either empty or with a default label. toString lists most fields.
 */
package com.galtevan.yyt.ship.been;

import java.io.Serializable;

/**
 * 预定界面填写舱内所有游客名字
 */

public class TravellerInfo implements Serializable {

    /**
     * Starts true, so a new slot counts as incomplete until something clears this.
     */
    public boolean isEmpty = true;//每个人的 信息是不是输入完成了
    public String roomName;  // 房间名字
    public int roomNub; //第几个房间的
    public int roomPosion;   // 每个房间的添加的位置
    public String nameTop = "成人";  // 成人 或者 儿童
    public int goodId;
    public String name = "";
    public String lastName = "";
    public String firstName = "";
    public String docNub = "";  // 证件号码
    public String sex = "";  // 性别
    public String birth = "";   // 生日
    /**
     * Defaults to the ID-card label, so an untouched slot already carries a document type.
     */
    public String  doc = "身份证";  // 证件类型
    public boolean personTag = false;  // 是不是第二个房间的人
    /**
     * Room capacity values are copied onto each traveller slot, so slots in the same room each
     * hold their own copy.
     */
    public int adultQ; //可住成人数量
    public int childQ;//房间可住儿童数量
    public int maxNub;
    public int minNub;
    public int valueNub;// 表示每个人的 成人还是儿童的 那个位置
    public int fromRoom;// 房间房型

    /**
     * Leaves out isEmpty and valueNub, so logs do not show completion state or the adult/child
     * position.
     */
    @Override
    public String toString() {
        return "TravellerInfo{" +
                "roomName='" + roomName + '\'' +
                ", roomNub=" + roomNub +
                ", roomPosion=" + roomPosion +
                ", nameTop='" + nameTop + '\'' +
                ", goodId=" + goodId +
                ", name='" + name + '\'' +
                ", lastName='" + lastName + '\'' +
                ", firstName='" + firstName + '\'' +
                ", docNub='" + docNub + '\'' +
                ", sex='" + sex + '\'' +
                ", birth='" + birth + '\'' +
                ", doc='" + doc + '\'' +
                ", adultQ=" + adultQ +
                ", childQ=" + childQ +
                ", maxNub=" + maxNub +
                ", minNub=" + minNub +
                ", fromRoom=" + fromRoom +
                ", personTag=" + personTag +
                '}';
    }
}
