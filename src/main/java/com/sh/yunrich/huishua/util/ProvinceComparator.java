/*
 * Orders names by the Hanyu Pinyin of their first character, using the first reading pinyin4j
 * returns. The rest of the name is not compared, so names whose first characters share that
 * reading return 0.
 */
package com.sh.yunrich.huishua.util;

import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;

public class ProvinceComparator implements Comparator {
    private char firstChar(String name) {
        return name.charAt(0);
    }

    public int comparePinyin(String o1, String o2) {
        char c1 = firstChar(o1);
        char c2 = firstChar(o2);
        //获得首字的拼音
        String[] py1 = PinyinHelper.toHanyuPinyinStringArray(c1);
        String[] py2 = PinyinHelper.toHanyuPinyinStringArray(c2);
        return py1[0].compareTo(py2[0]);
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Raw Comparator: elements must be non-empty Strings, or the cast or charAt throws.
        return comparePinyin((String) o1, (String) o2);
    }
}
