package com.netease.cloudmusic.core.interprocess.utils;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Names of types and methods as they travel between processes (TypeCenter resolves them back).
 */
public class TypeUtils {

    /** The class name; primitives by their keyword ("int"). */
    public static String getClassId(Class<?> type) {
        return type.getName();
    }

    /** Method name and parameter class names, e.g. {@code load(java.lang.String,int)}. */
    public static String getMethodId(Method method) {
        StringBuilder id = new StringBuilder(method.getName()).append('(');
        Class<?>[] parameterTypes = method.getParameterTypes();
        for (int i = 0; i < parameterTypes.length; i++) {
            if (i > 0) {
                id.append(',');
            }
            id.append(getClassId(parameterTypes[i]));
        }
        return id.append(')').toString();
    }

    /** A Context parameter is sent as plain Context: the receiving process passes its own. */
    public static Class<?> getContextClass(Class<?> type) {
        return Context.class;
    }
}
