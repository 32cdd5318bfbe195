/*
 * Models a response describing which traveller fields an order asks for: a count, a
 * needTravellerFlag and a list of per-traveller flag sets, all in public fields.
 */
package com.galtevan.yyt.ticket.bean;

import com.galtevan.base.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class TravellerInputInfo extends BaseModel implements Serializable {

    public int costTime;
    public DataBean data;

    public static class DataBean implements Serializable{

        public List<TravellersBean> travellers;
        /**
         * count and the list size are separate values, and nothing here keeps them equal.
         */
        public int count;
        public boolean needTravellerFlag;

        /**
         * Every flag defaults to false, so a flag that is never set reads as not required.
         */
        public static class TravellersBean implements Serializable{

            public boolean idFlag;//身份证
            public boolean passportFlag;//护照
            public boolean faxFlag;//传真
            public boolean mobileFlag;//手机
            public boolean phoneFlag;//固话
            public boolean emailFlag;//Email
            public boolean fullNameFlag;//全名
            public boolean firstNameFlag;//名
            public boolean lastNameFlag;//姓
            public boolean birthFlag;//出生日期
            public boolean genderFlag;//性别
            public boolean nationalityFlag;//国籍
            public boolean hkResidentFlag;//港澳
            public boolean twResidentFlag;//台湾
            public boolean passFlag;//通行证
            public boolean twPassFlag;//台胞证
        }
    }
}
