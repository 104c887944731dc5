// Stand-in for the Newland ME3x SDK annotation com.newland.mtype.module.common.emv.EmvTagDefined: the EMV tag a
// field of an EMV package carries.
package com.newland.mtype.module.common.emv;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EmvTagDefined {
    int tag();
}
