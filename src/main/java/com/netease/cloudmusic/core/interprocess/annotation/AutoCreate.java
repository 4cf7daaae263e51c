package com.netease.cloudmusic.core.interprocess.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * service interface类注解，通过该注解脚本可快速注入servic，不需要开发者手动执行addService和injectService逻辑
 *
 * 注意：一般用于transfer process一侧。
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface AutoCreate {
    /**
     * @return 进程名
     */
    String processName();

    /**
     * @return 接口定义
     */
    Class<?> serviceInterface();
}
