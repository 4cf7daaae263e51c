package com.netease.mam.agent.android.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks an instrumented method that should NOT have a method trace inserted.
 */
@Target(ElementType.METHOD)
public @interface SkipTrace {

}
