/*
 * Runtime field annotation that renames a parameter, value before paramName, or sends its value as
 * JSON.
 */
package com.netease.urs.android.http.utils.parameter.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Parameter {
	public String value() default "";
	
	public String paramName() default "";
	
	public boolean valueToJson() default false;
}
