package com.netease.mam.agent.android.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * This annotation indicates that the annotated method returns an object
 * which should in turn be wrapped.
 */
@Target(ElementType.METHOD)
public @interface WrapReturn {

    /**
     * Name of the method to apply the wrapping.
     */
    String methodName();
    
    /**
     * Method descriptor to match.
     */
    String methodDesc();

    /**
     * Name of the class to apply the wrapping.
     */
	String className();
}
