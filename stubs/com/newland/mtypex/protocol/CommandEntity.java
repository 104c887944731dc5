// Stand-in for the Newland ME3x SDK annotation com.newland.mtypex.protocol.CommandEntity: a command's two code
// bytes and the class its reply decodes to.
package com.newland.mtypex.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CommandEntity {
    byte[] commandCode();

    Class<?> responseClass();
}
