// Stand-in for the performance agent's trace categories (named by the @Trace annotation).
package com.netease.mam.agent.android.instrumentation;

public enum MetricCategory {
    NONE
}
