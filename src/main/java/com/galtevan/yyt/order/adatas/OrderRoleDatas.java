/*
 * Models a role unit tree up to four levels deep. Each level is its own nested class with the same
 * four fields, roleUnitId, roleUnitName, storeUserName and roleUnitType, and all but the last hold
 * a childList of the next level's class. Because every level is a distinct type, code that walks
 * the tree needs separate handling at each depth.
 */
package com.galtevan.yyt.order.adatas;

import com.galtevan.base.bean.BaseModel;

import java.util.List;

public class OrderRoleDatas extends BaseModel {

    public DataBean data;

    public static class DataBean {
        public List<RoleUnitVosBean> roleUnitVos;

        public static class RoleUnitVosBean {

            public Long roleUnitId;
            public String roleUnitName;
            public String storeUserName;
            public String roleUnitType;
            /**
             * Null rather than empty when a unit has no children, so walking the tree needs a null
             * check at every level.
             */
            public List<ChildListBean1> childList;

            public static class ChildListBean1 {

                public Long roleUnitId;
                public String roleUnitName;
                public String storeUserName;
                public String roleUnitType;
                public List<ChildListBean2> childList;

                public static class ChildListBean2 {

                    public Long roleUnitId;
                    public String roleUnitName;
                    public String storeUserName;
                    public String roleUnitType;
                    public List<ChildListBean3> childList;

                    /**
                     * The deepest level has no childList, so any units nested below this depth
                     * cannot be held here.
                     */
                    public static  class ChildListBean3 {

                        public Long roleUnitId;
                        public String roleUnitName;
                        public String storeUserName;
                        public String roleUnitType;
                    }
                }
            }
        }
    }
}
