// Stand-in for the Newland ME3x SDK annotation com.newland.mtypex.protocol.CommandField: one field of a command or
// reply body, its place, its length limits and the codec that turns it into bytes.
package com.newland.mtypex.protocol;

import com.newland.mtypex.codec.FieldCodec;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CommandField {
    String name();

    int index();

    int maxLen();

    int minLen() default 0;

    Class<? extends FieldCodec> codec();
}
