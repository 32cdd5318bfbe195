/*
 * Copies selected search filter values into network request parameters. Values are added either by
 * parsing key=value codes or by mapping each filter's category label to a fixed parameter name.
 */
package com.galtevan.yyt.search;

import android.text.TextUtils;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.yyt.search.bean.SearchFilterBean;

import java.util.List;

public class SearchUtils {
    public static void addFilterCodeParams(RequestParams params, List<SearchFilterBean.SearchFilterValue> values) {

        // A null or empty list adds nothing. Each code containing "=" is split on it, and its
        // first two pieces become key and value: "price=100" puts price as 100, and "a=b=c" puts a
        // as b. "a=" splits into one piece and is skipped.
        if (values != null && values.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (SearchFilterBean.SearchFilterValue value : values) {
                if (!TextUtils.isEmpty(value.code) && value.code.contains("=")) {
                    builder.append("&").append(value.code);

                    if (value.code.split("=").length >= 2) {
                        params.put(value.code.split("=")[0], value.code.split("=")[1]);
                    }
                }
            }
        }
    }

    public static void addFilterMapTypeParams(RequestParams params, List<SearchFilterBean.SearchFilterValue> values) {
        // There is no null check here, so values must be non-null. The whole code is sent under
        // the parameter chosen by mapType, and unlisted categories are ignored.
        for (SearchFilterBean.SearchFilterValue value : values) {
            switch (value.mapType) {
            case "包含地区":
                params.put("destId", value.code);
                break;

            case "景点":
                params.put("viewPiont", value.code);
                break;

            case "出发月份":
                params.put("startMonths", value.code);
                break;

            case "主题":
                params.put("subjectId", value.code);
                break;

            case "价格范围":
                params.put("price", value.code);
                break;

            case "出发地":
                params.put("districtId", value.code);
                break;

            default:
                break;
            }
        }
    }
}
