// Stands in for xUtils 2's com.lidroid.xutils.view.annotation.event.OnClick: the view ids whose
// clicks ViewUtils.inject hands to the annotated method (which takes the clicked View).
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}
