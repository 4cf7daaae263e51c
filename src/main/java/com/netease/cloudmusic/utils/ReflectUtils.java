/*
 * Wraps Java reflection to read and write fields and to call methods by name, including private
 * ones, by calling setAccessible before each access. On failure the methods print the stack trace
 * and return null or do nothing. A WithFlag variant given true instead rethrows the exception
 * wrapped in a RuntimeException; the three plain wrappers pass false.
 */
package com.netease.cloudmusic.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {

    public static Object getFieldValue(Class<?> clazz,Object obj,String fieldName){
        return getFieldValueWithFlag(false,clazz,obj,fieldName);
    }

    public static Object getFieldValueWithFlag(boolean throwErrorInDebug,Class<?> clazz,Object obj,String fieldName){
        Object ret = null;
        try {
            // getDeclaredField sees only fields declared by clazz itself, not inherited ones. For
            // a static field obj is ignored and may be null.
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            ret = field.get(obj);
        } catch (Exception e) {
            if(throwErrorInDebug){
                throw new RuntimeException(e);
            }else{
                e.printStackTrace();
            }
        }
        // A null return cannot tell a failed lookup from a field that holds null.
        return ret;
    }

    /**
     * Looks the method up without calling setAccessible, so a caller invoking a private result
     * must do that itself.
     */
    public static Method getDeclaredMethod(Class<?> clazz,String methodName,Class<?>[] parameterTypes){
        Method ret = null;
        try {
            ret = clazz.getDeclaredMethod(methodName,parameterTypes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static Object invokeMethod(Class<?> clazz,String methodName,Class<?>[] parameterTypes,Object obj,Object... args){
        return invokeMethodWithFlag(false,clazz,methodName,parameterTypes,obj,args);
    }

    public static Object invokeMethodWithFlag(boolean throwErrorInDebug,Class<?> clazz,String methodName,Class<?>[] parameterTypes,Object obj,Object... args){
        Object ret = null;
        try {
            Method method = clazz.getDeclaredMethod(methodName,parameterTypes);
            method.setAccessible(true);
            // An exception thrown by the target method arrives wrapped in
            // InvocationTargetException and is handled like a lookup failure.
            ret = method.invoke(obj,args);
        } catch (Exception e) {
            if(throwErrorInDebug){
                throw new RuntimeException(e);
            }else{
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static void setFieldValue(Class<?> clazz,String fieldName,Object obj,Object value){
        setFieldValueWithFlag(false,clazz,fieldName,obj,value);
    }

    public static void setFieldValueWithFlag(boolean throwErrorInDebug,Class<?> clazz,String fieldName,Object obj,Object value){
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(obj,value);
        } catch (Exception e) {
            if(throwErrorInDebug){
                throw new RuntimeException(e);
            }else{
                e.printStackTrace();
            }
        }
    }
}
