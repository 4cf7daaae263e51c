package com.netease.mam.agent.android.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * This annotation flags a method as a fixed-name metric.
 */
@Target(ElementType.METHOD)
public @interface Trace {

	/**
	 * Empty-string constant declared on the annotation, usable as a placeholder value for its
	 * string members.
	 */
	String NULL = "";

	/**
	 * The name of the metric.
	 */
	String metricName();
	
	/**
	 * The category to which this applies.
	 */
	MetricCategory category();

	/**
	 * Whether the transaction trace is skipped.
	 */
	boolean skipTransactionTrace();
}
