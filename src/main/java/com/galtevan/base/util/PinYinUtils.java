/*
 * Converts Chinese characters to lowercase, toneless pinyin with pinyin4j, writing ü as "v".
 * getPinYinOptions returns the distinct readings of the first character of a string. toPinYin
 * converts a whole string using each character's first reading and keeps all other characters
 * unchanged. Both return null for null or empty input.
 */
package com.galtevan.base.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtils {

    /**
     * 获取多音字拼音列表
     */
    public static String[] getPinYinOptions(String src) {
        String[] results = null;
        if (!TextUtils.isEmpty(src)) {
            HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
            outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            // With WITH_V, ü is written as "v".
            outputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

            // Only the first character after trimming is looked up; the rest of the string is
            // ignored.
            char[] sources = src.trim().toCharArray();
            // Whitespace-only input trims to an empty array, so null is returned.
            if (sources != null && sources.length > 0) {
                // The range U+4E00 to U+9FA5 is the basic CJK ideograph block; letters, digits and
                // ideographs outside it take the fallback below.
                if (Character.toString(sources[0]).matches("[\\u4E00-\\u9FA5]+")) {
                    try {
                        results = PinyinHelper.toHanyuPinyinStringArray(sources[0], outputFormat);
                        // Dropping tones can make several readings identical, so duplicates are
                        // removed here.
                        return removeDuplicates(results);
                    } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                        badHanyuPinyinOutputFormatCombination.printStackTrace();
                    }
                }
                // Reached for a non-Chinese first character or after a format exception; returns
                // the whole untrimmed input as the only option, for example "A" gives ["A"].
                results = new String[]{src};
            }
        }
        return results;
    }

    /**
     * 移除重复元素
     */
    private static String[] removeDuplicates(String[] results) {
        // Keeps the first-seen order; null or empty input gives null.
        String[] data = null;
        if (results != null && results.length > 0) {
            List<String> temps = new ArrayList<>();
            for (int i = 0; i < results.length; i++) {
                if (!temps.contains(results[i])) {
                    temps.add(results[i]);
                }
            }
            data = new String[temps.size()];
            for (int i = 0, size = temps.size(); i < size; i++) {
                data[i] = temps.get(i);
            }
        }
        return data;
    }

    /**
     * 获取汉语拼音
     */
    public static String toPinYin(String src) {
        String resultStr = null;
        if (!TextUtils.isEmpty(src)) {
            HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
            outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            outputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

            char[] cardSources = src.trim().toCharArray();
            StringBuffer results = new StringBuffer("");
            if (cardSources != null) {
                String[] pinYins = null;
                for (char card : cardSources) {
                    // Same ideograph range as getPinYinOptions; for example, an ideograph followed
                    // by "a1" yields its first reading followed by "a1".
                    if (Character.toString(card).matches("[\\u4E00-\\u9FA5]+")) {
                        try {
                            pinYins = PinyinHelper.toHanyuPinyinStringArray(card, outputFormat);
                            if (pinYins != null && pinYins.length > 0) {
                                // Takes only the library's first reading, with no separator
                                // between characters.
                                results.append(pinYins[0]);
                            }
                        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                            // On this exception the character adds nothing to the result.
                            badHanyuPinyinOutputFormatCombination.printStackTrace();
                        }
                    } else {
                        // Non-ideographs, including inner spaces, are appended as they are; trim
                        // only removes the ends.
                        results.append(card);
                    }
                }
                resultStr = results.toString();
            }
        }
        return resultStr;
    }
}
