/*
 * Turns a string's first character into an index label: an ASCII letter is uppercased, 0, 1 and 2
 * pick the three fixed Chinese headers, and empty input or any other character gets the first
 * header.
 */
package com.galtevan.base.widget.cittpicker.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Description: <br>
 * 拼音工具类<br>
 */

public class PinyinUtils {

    /**
     * 取首字符作为索引标签：字母转为大写，"0"、"1"、"2"分别对应当前、历史、热门，其余为当前
     *
     * @param chines 文本
     */
    public static String getInitialLabel(String chines) {
        if(TextUtils.isEmpty(chines))
            return "当前";

        String title = chines.substring(0, 1);
        // Only an ASCII letter matches, so a Chinese first character falls through to the default
        // header.
        if(Pattern.compile("^[A-Za-z]+$").matcher(title).matches()){
            // 是字母
            return title.toUpperCase();
        }

        if("0".equals(title))
            return "当前";
        if("1".equals(title))
            return "历史";
        if("2".equals(title))
            return "热门";

        return "当前";
    }

}
