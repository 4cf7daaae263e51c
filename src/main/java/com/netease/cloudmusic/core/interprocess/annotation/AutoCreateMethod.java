package com.netease.cloudmusic.core.interprocess.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 被{@link AutoCreate} 标记的Service实现类的方法注解
 *
 * 被{@link AutoCreate} 标记的Service实现类的方法一般是想在service manager加载完成时，由Service实现类增加一些额外的service和监听
 * 注意：
 * 1.{@link AutoCreateMethod} 标记的方法限制必须为空参数方法
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AutoCreateMethod {

}
