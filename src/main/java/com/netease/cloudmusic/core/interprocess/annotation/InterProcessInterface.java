package com.netease.cloudmusic.core.interprocess.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *  跨进程通讯Service接口类注解，
 * 被该注解标记的Service后续可通过：
 *      InterProcessMgr.getInstance().getService()跨进程获取接口实例，
 *  也可通过
 *      InterProcessMgr.getInstance().injectService注入为本地接口实例代理。
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface InterProcessInterface {
}
