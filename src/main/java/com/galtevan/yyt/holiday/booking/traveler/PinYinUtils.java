/*
 * Converts Chinese text to lowercase pinyin without tones through pinyin4j, writing ü as v.
 * toPinyinArray looks only at the first character after trimming and returns each distinct reading
 * of it, using removeDuplicates to drop repeats from the pinyin4j array. toPinyin walks the whole
 * trimmed string, appends the first reading of each ideograph and copies every other character
 * unchanged. Both return null for null or empty input.
 */
package com.galtevan.yyt.holiday.booking.traveler;

import android.text.TextUtils;

import java.util.ArrayList;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtils {

    /**
     * 首字为汉字时返回其去重后的全部拼音，否则返回只含原字符串的数组
     */
    public static String[] toPinyinArray(String input) {

        String[] result = null;
        // Null or empty input skips all work, so the result stays null.
        if (!TextUtils.isEmpty(input)) {
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);//小写
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 不带声调
            format.setVCharType(HanyuPinyinVCharType.WITH_V);
            char[] namechar = input.trim().toCharArray();
            // Input made only of whitespace trims to nothing, so the method returns null.
            if (null != namechar && namechar.length > 0) {
                // Only characters in the CJK range U+4E00..U+9FA5 count as Chinese. A leading
                // letter or digit returns the untrimmed input in a one-element array.
                boolean isZh = Character.toString(namechar[0]).matches("[\\u4E00-\\u9FA5]+");
                if(!isZh) {
                    result = new String[]{input};
                    return result;
                }
                //这里的生成是将不重复的字符筛选
                try {
                    // A character with several readings can produce equal strings once tones are
                    // dropped, for example two readings that differ only in tone. removeDuplicates
                    // collapses these into one entry.
                    String[] py = PinyinHelper.toHanyuPinyinStringArray(namechar[0], format);
                    return removeDuplicates(py);
                } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                    badHanyuPinyinOutputFormatCombination.printStackTrace();
                }
                // This line is reached only when pinyin4j rejects the format combination, and it
                // falls back to the original input.
                result = new String[]{input};
            }
        }

        return result;


    }

    /**
     * Keeps the first-seen order while dropping repeats, using a linear contains check on the
     * list. A null or empty array gives null.
     */
    private static String[] removeDuplicates(String[] py) {

        String[] result = null;
        if (null != py && py.length > 0) {
            ArrayList<String> tempList = new ArrayList<String>();
            for (int i = 0; i < py.length; i++) {
                if (!tempList.contains(py[i])) {
                    tempList.add(py[i]);
                }
            }
            result = new String[tempList.size()];
            int size = tempList.size();
            for (int j = 0; j < size; j++) {
                result[j] = tempList.get(j);
            }
        }

        return result;
    }


    /**
     * return the char to char pinyin
     */
    public static String toPinyin(String input) {

        String result = null;
        if (!TextUtils.isEmpty(input)) {
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);//小写
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 不带声调
            format.setVCharType(HanyuPinyinVCharType.WITH_V);
            char[] namechar = input.trim().toCharArray();
            StringBuffer sb = new StringBuffer("");
            if (null != namechar) {
                for (char ca : namechar) {//逐个字符转换，汉字取第一个拼音
                    // Characters outside the CJK range, such as Latin letters, digits or spaces
                    // inside the string, are appended unchanged.
                    boolean isZh = Character.toString(ca).matches("[\\u4E00-\\u9FA5]+");
                    if(!isZh) {
                        sb.append(ca);
                    } else {
                        try {
                            String[] py = PinyinHelper.toHanyuPinyinStringArray(ca, format);
                            // If pinyin4j has no reading for an ideograph, nothing is appended for
                            // it, so the output can have fewer characters than the input.
                            if (null != py && py.length > 0) {
                                sb.append(py[0]);
                            }

                        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                            badHanyuPinyinOutputFormatCombination.printStackTrace();
                        }
                    }
                }
                result = sb.toString();
            }
        }

        return result;
    }
}
