/*
 * Models the home-page response of chosen tools and banners. datas holds both lists. The static
 * sort returns a copy of the tools ordered by descending sort value. FeaturesListBean is
 * Parcelable, so single tools or lists of them can be passed between Android components, and its
 * read order must match its write order. BannerListBean only exposes getters.
 */
package com.galtevan.yyt.home.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtevan.base.bean.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The toolbox features the user chose and the banners of the home page.
 */
public class FeaturesInfo extends BaseModel {

    /**
     * No default is given here, so callers must handle datas, and either list inside it, being
     * absent.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    /**
     * A new list, highest sort first: the editor saves the chosen tools as n..1 in screen order.
     */
    public static ArrayList<DatasBean.FeaturesListBean> sort(List<DatasBean.FeaturesListBean> features) {
        // The input is copied, so the caller's list keeps its order. A null list throws
        // NullPointerException from the ArrayList constructor.
        ArrayList<DatasBean.FeaturesListBean> sorted = new ArrayList<>(features);
        Collections.sort(sorted, new Comparator<DatasBean.FeaturesListBean>() {
            @Override
            public int compare(DatasBean.FeaturesListBean lhs, DatasBean.FeaturesListBean rhs) {
                // This gives descending order: for lhs sort 1 and rhs sort 3 the result is 2,
                // which is positive, so 3 comes first. Collections.sort is stable, so items with
                // equal sort values keep their input order.
                return rhs.getSort() - lhs.getSort();
            }
        });
        return sorted;
    }

    public static class DatasBean {
        private List<FeaturesListBean> featuresList;
        private List<BannerListBean> bannerList;

        public List<FeaturesListBean> getFeaturesList() {
            return featuresList;
        }

        public List<BannerListBean> getBannerList() {
            return bannerList;
        }

        /**
         * One tool; the same fields go to the server as the toolbox order.
         */
        public static class FeaturesListBean implements Parcelable {
            /**
             * These six fields are exactly what writeToParcel and the Parcel constructor carry, in
             * declaration order.
             */
            private String code;
            private String title;
            private String id;
            private String ruleCode;
            private int status;
            private int sort;

            /**
             * No-arg constructor for building a tool in code through the setters.
             */
            public FeaturesListBean() {
            }

            /**
             * The display name is stored as title. There is no getTitle, so setTitle and getName
             * are the write and read sides of the same field.
             */
            public String getName() {
                return title;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setRuleCode(String ruleCode) {
                this.ruleCode = ruleCode;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            /**
             * Reads the four strings, then status, then sort, in the same order writeToParcel
             * writes them. Adding or reordering a field in one method without the other shifts
             * every later value.
             */
            protected FeaturesListBean(Parcel in) {
                code = in.readString();
                title = in.readString();
                id = in.readString();
                ruleCode = in.readString();
                status = in.readInt();
                sort = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(code);
                dest.writeString(title);
                dest.writeString(id);
                dest.writeString(ruleCode);
                dest.writeInt(status);
                dest.writeInt(sort);
            }

            @Override
            public int describeContents() {
                // Returns zero because no field is a file descriptor.
                return 0;
            }

            /**
             * Android looks up this static CREATOR field to rebuild instances from a Parcel.
             * newArray serves typed array extras.
             */
            public static final Creator<FeaturesListBean> CREATOR = new Creator<FeaturesListBean>() {
                @Override
                public FeaturesListBean createFromParcel(Parcel in) {
                    return new FeaturesListBean(in);
                }

                @Override
                public FeaturesListBean[] newArray(int size) {
                    return new FeaturesListBean[size];
                }
            };
        }

        /**
         * Banner entry with getters only. Callers read the name, the image address and the target
         * address as received.
         */
        public static class BannerListBean {
            private String name;
            private String imageUrl;
            private String url;

            public String getName() {
                return name;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
