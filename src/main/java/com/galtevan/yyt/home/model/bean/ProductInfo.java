/*
 * Models one page of tab products. currentPage and nextPage tell the caller whether to ask for
 * another page. DatasBean also serves as the row model of the list, so the app can insert its own
 * tip rows by changing dataType.
 */
package com.galtevan.yyt.home.model.bean;

import com.galtevan.base.bean.BaseModel;

import java.util.List;

/**
 * One page of the home products of a tab. nextPage is "Y" while more pages follow.
 */
public class ProductInfo extends BaseModel {

    private int currentPage;
    private String nextPage;
    /**
     * Returned as is, so the caller must treat a missing list as null before appending a page.
     */
    private List<DatasBean> datas;

    public int getCurrentPage() {
        return currentPage;
    }

    public String getNextPage() {
        return nextPage;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        /**
         * Set by the app only: 1 a product, 2 the no-data tip, 3 the error tip.
         */
        private int dataType = 1;
        /**
         * Tip rows made by the app only set dataType, so these server fields stay null, and price
         * stays 0.0, on those rows.
         */
        private String productId;
        private String name;
        /**
         * price is a double while commissionValueYuan is a String, so each must be formatted in
         * its own way for display.
         */
        private double price;
        private String images;
        private String productLabel;
        private String cityName;
        private String commissionDesc;
        private String commissionValueYuan;
        private String stationId;

        public int getDataType() {
            return dataType;
        }

        /**
         * This is the only setter in DatasBean, because the app marks tip rows itself and never
         * edits product data.
         */
        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public String getProductId() {
            return productId;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public String getImages() {
            return images;
        }

        public String getProductLabel() {
            return productLabel;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCommissionDesc() {
            return commissionDesc;
        }

        public String getCommissionValueYuan() {
            return commissionValueYuan;
        }

        public String getStationId() {
            return stationId;
        }
    }
}
