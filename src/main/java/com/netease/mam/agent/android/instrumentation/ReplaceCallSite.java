/*
 * An annotation carrying a scope string (default empty) and a static flag (default false).
 */
package com.netease.mam.agent.android.instrumentation;

public @interface ReplaceCallSite {
    String scope() default "";

    boolean isStatic() default false;
}
