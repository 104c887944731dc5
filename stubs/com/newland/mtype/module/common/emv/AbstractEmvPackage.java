// Stand-in for the Newland ME3x SDK class com.newland.mtype.module.common.emv.AbstractEmvPackage: a set of EMV
// values whose fields are marked with @EmvTagDefined.
package com.newland.mtype.module.common.emv;

import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class AbstractEmvPackage {
    /** The tags the fields of the given package class carry. */
    public static Set<Integer> getRelativeTags(Class<?> type) {
        Set<Integer> tags = new LinkedHashSet<Integer>();
        for (Field f : type.getDeclaredFields()) {
            EmvTagDefined d = f.getAnnotation(EmvTagDefined.class);
            if (d != null) {
                tags.add(d.tag());
            }
        }
        return tags;
    }

    public Set<Integer> getRelativeTags() {
        return getRelativeTags(getClass());
    }
}
