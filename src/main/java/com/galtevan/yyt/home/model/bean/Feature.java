/*
 * Describes one entry of the home-screen feature grid, identified by a string code. Static
 * switches map a code to its drawable (queryResId) and its localized label (queryName), and
 * queryByRole picks which codes a user role sees and in what order. Both constructors call
 * queryResId first and fill name and code only when it returns a non-zero id, so an unrecognized
 * code leaves an object with iconRes 0 and null name and code. toString dumps every field for
 * logging.
 */
package com.galtevan.yyt.home.model.bean;

import android.content.Context;
import android.support.annotation.DrawableRes;

import com.galtevan.base.account.UserRole;
import com.galtevan.yyt.R;

/**
 * 首页表格,统计功能项
 *
 * @ClassName: Feature
 */
@SuppressWarnings("WeakerAccess")
public class Feature {

    /**
     * 新意向
     */
    public static final String new_intention = "new_intention";
    /**
     * 所有订单
     */
    public static final String order_all = "order_all";
    /**
     * 订单日历
     */
    public static final String order_calendar = "order_calendar";
    /**
     * 待跟进订单
     */
    public static final String order_pending = "order_pending";
    /**
     * 查看报表
     */
    public static final String view_reports = "view_reports";
    /**
     * 浏览历史
     */
    public static final String browse_history = "browse_history";

    /**
     * Every recognized code, in declaration order; each list from queryByRole is a subset of
     * these.
     */
    public static final String[] ALL_FEATURE = {new_intention, order_all, order_calendar, order_pending, view_reports, browse_history};

    @Override
    public String toString() {
        return "Feature{" +
                "code='" + code + '\'' +
                ", iconRes=" + iconRes +
                ", name='" + name + '\'' +
                ", sort=" + sort +
                ", id='" + id + '\'' +
                '}';
    }

    /**
     * Drawable id from queryResId; 0 marks an unrecognized code, and in that case name and code
     * stay null.
     */
    @DrawableRes
    public int iconRes;
    public String code;
    public String name;
    /**
     * Neither sort nor id is assigned in this class; toString reads them.
     */
    public int sort;
    public String id;


    /**
     * Keeps the label exactly as passed. For example, Feature("x", "unknown") gives iconRes 0 with
     * null name and code. A null code throws NullPointerException from the String switch in
     * queryResId.
     */
    public Feature(String name, String code) {
        //只有合法的才赋值
        iconRes = queryResId(code);
        if (iconRes != 0) {
            this.name = name;
            this.code = code;
        }

    }

    /**
     * Uses the same validity check, but resolves the label from string resources through
     * queryName, so the context is dereferenced only for recognized codes.
     */
    public Feature(Context context, String code) {
        //只有合法的才赋值
        iconRes = queryResId(code);
        if (iconRes != 0) {
            this.code = code;
            this.name = queryName(context, code);
        }
    }

    /**
     * Returns null for any code outside the six constants; a null code throws NullPointerException
     * from the switch.
     */
    public static String queryName(Context context, String code) {
        switch (code) {
            case new_intention:
                return context.getString(R.string.new_Intention);
            case order_all:
                return context.getString(R.string.order_all);
            case order_calendar:
                return context.getString(R.string.order_calendar);
            case order_pending:
                return context.getString(R.string.order_intention);
            case view_reports:
                return context.getString(R.string.view_reports);
            case browse_history:
                return context.getString(R.string.browse_history);
        }
        return null;
    }

    /**
     * Returns 0 for unknown codes. The constructors use that as their validity test, since Android
     * resource ids are never 0.
     */
    public static int queryResId(String code) {
        switch (code) {
            case new_intention:
                return R.drawable.home_questionnaire;
            case order_all:
                return R.drawable.home_all_order;
            case order_calendar:
                return R.drawable.home_order_calendar;
            case order_pending:
                return R.drawable.home_order_pending;
            case view_reports:
                return R.drawable.home_view_report;
            case browse_history:
                return R.drawable.home_browse_history;
        }
        return 0;
    }

    /**
     * Array order is the display order. For example, CLERK gets four entries beginning with
     * order_pending. BRANCH_OFFICE, SUB_COMPANY and HEAD_OPERATION get identical lists. Any other
     * role leaves result null, and a null role throws NullPointerException from the enum switch.
     */
    public static String[] queryByRole(UserRole role) {

        String[] result = null;
        switch (role) {

            case STORE_ADVISOR:
                result = new String[]{new_intention, browse_history};
                break;
            case CLERK:
                result = new String[]{order_pending, order_all, order_calendar, browse_history};
                break;
            case STORE_MANAGER:
                result = new String[]{order_pending, order_all, order_calendar, view_reports, browse_history};
                break;
            case BRANCH_OFFICE:
                result = new String[]{order_pending, order_all, view_reports, browse_history};
                break;
            case SUB_COMPANY:
                result = new String[]{order_pending, order_all, view_reports, browse_history};
                break;
            case HEAD_OPERATION:
                result = new String[]{order_pending, order_all, view_reports, browse_history};
                break;
        }
        return result;
    }
}
