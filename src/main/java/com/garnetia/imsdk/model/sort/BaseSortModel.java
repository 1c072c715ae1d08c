/*
 * Wraps a bean and, once in the constructor, turns its shown name into two search keys. One key is
 * the first letter of each character's spelling; the other is all the spellings joined. Chinese
 * characters go through pinyin4j with one shared lower-case, toneless format, and the keys never
 * change afterwards.
 */
package com.garnetia.imsdk.model.sort;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * A bean with the short spelling (first letters) and the whole spelling of its shown name, e.g.
 * "张三" gives "zs" and "zhangsan". Other characters are kept, lower-cased.
 */
public class BaseSortModel<T extends SortBeanSummary> {
    /**
     * Shared by every instance; the static block configures it before any constructor can run.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    private final T bean;
    private final String simpleSpell;
    private final String wholeSpell;

    public BaseSortModel(T bean) {
        this.bean = bean;
        StringBuilder simple = new StringBuilder();
        StringBuilder whole = new StringBuilder();
        // Reads getShowName, so a null name throws here, and an empty name gives two empty keys.
        // Example: "Li四" gives l, i and si, so the simple key is "lis" and the whole key is
        // "lisi".
        for (char c : bean.getShowName().toCharArray()) {
            String spell = spell(c);
            simple.append(spell.charAt(0));
            whole.append(spell);
        }
        simpleSpell = simple.toString();
        wholeSpell = whole.toString();
    }

    private static String spell(char c) {
        try {
            // pinyin4j returns null for a character that is not Chinese; for a character with
            // several readings, only the first reading is kept.
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (pinyins != null && pinyins.length > 0) {
                return pinyins[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // the format above is a valid combination
        }
        return String.valueOf(Character.toLowerCase(c));
    }

    public T getBean() {
        return bean;
    }

    public String getSimpleSpell() {
        return simpleSpell;
    }

    public String getWholeSpell() {
        return wholeSpell;
    }
}
