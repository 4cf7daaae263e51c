package com.netease.mam.agent.android.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * This annotation flags a class as being instrumented.
 */
@Target(ElementType.TYPE)
public @interface Instrumented {
}
