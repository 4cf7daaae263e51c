/*
 * Method annotation kept at runtime so reflection can read it, holding an int array that is empty
 * when not given.
 */
package com.netease.cloudmusic.network.retrofit.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface StatusCodes {
    int[] value() default {};
}
