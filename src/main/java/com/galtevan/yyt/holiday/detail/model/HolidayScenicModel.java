/*
 * Carries one scenic destination record in data: ids, names, pinyin, parent links, address, intro,
 * memo, image URL, a focusImg list, star and district id. Its fields use snake_case names, unlike
 * the other models here.
 */
package com.galtevan.yyt.holiday.detail.model;

import com.galtevan.base.bean.BaseModel;

import java.util.List;

public class HolidayScenicModel extends BaseModel{
    /**
     * response的数据
     */
    public HolidayScenicData data;

    public class HolidayScenicData{
        public String dest_id;
        public String dest_type;
        public String dest_name;
        public String pinyin;
        public String parents;
        public String address;
        public String intro;
        public String parent_id;
        public String parent_name;
        public String memo;
        public String img_url;
        public List<String> focusImg;
        public String star;
        public String district_id;

    }

}
