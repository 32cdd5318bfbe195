/*
 * Holds a "my collections" response. data carries one page of collected products together with
 * hasNextPage. Each Collect is a flat record of public fields for one product's name, images,
 * origin, prices and commission values. The toString methods nest, so printing the bean prints
 * every Collect in routeList.
 */
package com.galtevan.yyt.mine.mine.MineCollect;

import com.galtevan.base.bean.BaseModel;
import com.galtevan.util.annotations.NotProguard;

import java.util.List;

/**
 * @description:   我的收藏返回的实体类
 */
public class MineCollectBean extends BaseModel {
    public CollectBean data;

    @Override
    public String toString() {
        return "MineCollectBean{" +
                "data=" + data +
                '}';
    }

    @NotProguard
    public static class CollectBean {
        /**
         * Tells whether another page exists beyond this one. It goes with the page number passed
         * to loadCollects.
         */
        public boolean hasNextPage;
        /**
         * One entry per collected product in this page.
         */
        public List<Collect> routeList;

        @Override
        public String toString() {
            return "CollectBean{" +
                    "hasNextPage=" + hasNextPage +
                    ", routeList=" + routeList +
                    '}';
        }
    }

    @NotProguard
    public static class Collect {
        public String productId;                      // 产品信息
        public String productName;                    // 产品名称
        public String middleImage;                    // 产品下中图
        public String firstDistrictName;              // 产品的出发地
        public String productDestId;                  // 产品地点id
        public String commissionDesc;                 // 立赚
        /**
         * The money values are doubles, while star and collectNumber are kept as strings, exactly
         * as received.
         */
        public double commission;                     // 返现
        public double profit;                         // 赚取
        public double sellPrice;                      // 售价
        public double marketPrice;                    // 市场价
        public boolean orderTodayAble;                 // 是否能卖当天
        public String star;                           // 星级
        public String collectNumber;               //收藏人数

        /**
         * These four fields are left out of toString below.
         */
        public String imageUrl;                       // 产品url
        public String throughPort;                   // 几日游
        public double price;                         // 价格
        public double commissionValueYuan;           // 返现的多少钱

        @Override
        public String toString() {
            return "Collect{" +
                    "productId='" + productId + '\'' +
                    ", productName='" + productName + '\'' +
                    ", middleImage='" + middleImage + '\'' +
                    ", firstDistrictName='" + firstDistrictName + '\'' +
                    ", productDestId='" + productDestId + '\'' +
                    ", commissionDesc='" + commissionDesc + '\'' +
                    ", commission=" + commission +
                    ", profit=" + profit +
                    ", sellPrice=" + sellPrice +
                    ", marketPrice=" + marketPrice +
                    ", orderTodayAble=" + orderTodayAble +
                    ", star='" + star + '\'' +
                    ", collectNumber='" + collectNumber + '\'' +
                    '}';
        }
    }

}
