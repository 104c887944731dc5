package com.sh.yunrich.huishua.util;

import java.util.Comparator;

import pinyin.PinyinUtils;

public class ProvinceComparator implements Comparator {
    private char firstChar(String name) {
        return name.charAt(0);
    }

    public int comparePinyin(String o1, String o2) {
        char c1 = firstChar(o1);
        char c2 = firstChar(o2);
        //获得首字的拼音
        String[] py1 = PinyinUtils.toPinyinArray(c1);
        String[] py2 = PinyinUtils.toPinyinArray(c2);
        return py1[0].compareTo(py2[0]);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return comparePinyin((String) o1, (String) o2);
    }
}
