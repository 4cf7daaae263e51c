/*
 * Marker annotation for types that has no members and is kept at runtime, so reflection can see it
 * on a class.
 */
package com.netease.cloudmusic.core.interprocess.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface INoProguardInterprocess {
}
