package com.netease.mam.agent.android.instrumentation;

/**
 * Marks an instrumented constructor that should have a trace inserted.
 */
public @interface TraceConstructor {

}
