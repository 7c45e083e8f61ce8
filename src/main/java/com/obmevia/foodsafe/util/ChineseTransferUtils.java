/*
 * Builds a pinyin string one character at a time with pinyin4j. For a character with several
 * readings it takes the first one; null input gives "".
 */
package com.obmevia.foodsafe.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class ChineseTransferUtils {

    /**
     * 汉字转为小写全拼（不带声调），其他字符原样保留
     */
    public static String getPingYin(String src) {
        if (src == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as the letter v, e.g. 绿 becomes lv.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder result = new StringBuilder();
        for (char c : src.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // A null or empty array means the character has no pinyin, as for Latin letters and
            // digits, so it is appended as is. The format-exception path falls through to here
            // too.
            if (pinyin != null && pinyin.length > 0) {
                result.append(pinyin[0]);
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }
}
