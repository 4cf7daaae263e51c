/*
 * Reflection helpers for building objects from loose argument lists and for inspecting generic
 * field types. findConstructor matches arguments to a public constructor using isAssignable, which
 * treats a primitive and its wrapper as the same type. createInstance and newInstanceOf build on
 * findConstructor, and newInstanceOf also maps collection interfaces and array classes to concrete
 * instances. The static tables list which primitive and wrapper types count as supported.
 */
package com.netease.loginapi.util;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReflectUtils {
    /**
     * Filled here with five pairs only; byte, short and char get no entry.
     */
    public static HashMap<Class<?>, Class<?>> PRIMITIVE_TO_WRAPPER = new HashMap<>();

    static {
        PRIMITIVE_TO_WRAPPER.put(int.class, Integer.class);
        PRIMITIVE_TO_WRAPPER.put(float.class, Float.class);
        PRIMITIVE_TO_WRAPPER.put(boolean.class, Boolean.class);
        PRIMITIVE_TO_WRAPPER.put(long.class, Long.class);
        PRIMITIVE_TO_WRAPPER.put(double.class, Double.class);
    }

    /**
     * String plus the same five primitives and their wrappers; isSupportedType checks exact class
     * equality through contains.
     */
    public static List<Class<?>> SUPPORTED_TYPES = new ArrayList<>();

    static {
        SUPPORTED_TYPES.add(String.class);
        SUPPORTED_TYPES.add(int.class);
        SUPPORTED_TYPES.add(float.class);
        SUPPORTED_TYPES.add(boolean.class);
        SUPPORTED_TYPES.add(long.class);
        SUPPORTED_TYPES.add(double.class);

        SUPPORTED_TYPES.add(Integer.class);
        SUPPORTED_TYPES.add(Float.class);
        SUPPORTED_TYPES.add(Boolean.class);
        SUPPORTED_TYPES.add(Long.class);
        SUPPORTED_TYPES.add(Double.class);
    }

    public static Object createInstance(Class<?> clz, Object... args) throws NoSuchMethodException {
        try {
            Constructor<?> constructor = findConstructor(clz, args);
            if (constructor == null) {
                throw new NoSuchMethodException("Can not find construct with given args "
                        + Arrays.asList(args));
            }

            constructor.setAccessible(true);

            return constructor.newInstance(args);
        } catch (Exception e) {
            // Every failure is reported as NoSuchMethodException carrying only the cause's
            // message, including a missing match and an exception thrown by the constructor
            // itself.
            throw new NoSuchMethodException("Can not find construct with given args " + e.getMessage());
        }
    }

    public static Object parseJsonValue(Type fieldType, Object fieldJsonValue) {

        Object retValue = null;
        if (fieldJsonValue instanceof JSONArray) {
            if (fieldType instanceof ParameterizedType) {
                ParameterizedType parameterizedFieldType = (ParameterizedType) fieldType;
                Type[] actualFieldTypes = parameterizedFieldType.getActualTypeArguments();
            } else if (fieldType instanceof Class) {

            }
        } else if (fieldJsonValue instanceof JSONObject) {

        }

        return retValue;
    }

    public static boolean isSupportedType(Class<?> type) {
        return SUPPORTED_TYPES.contains(type);
    }

    public static boolean isAssignable(Class src, Class dest) {
        // Each primitive is paired with its own wrapper, with no widening: isAssignable(int.class,
        // Integer.class) is true and isAssignable(int.class, Long.class) is false. Other classes
        // must be equal, so isAssignable(Object.class, String.class) is false even though Java
        // allows that assignment.
        if (Integer.class.isAssignableFrom(src) || int.class.isAssignableFrom(src)) {
            return Integer.class.isAssignableFrom(dest) || int.class.isAssignableFrom(dest);
        } else if (Double.class.isAssignableFrom(src) || double.class.isAssignableFrom(src)) {
            return Double.class.isAssignableFrom(dest) || double.class.isAssignableFrom(dest);
        } else if (Float.class.isAssignableFrom(src) || float.class.isAssignableFrom(src)) {
            return Float.class.isAssignableFrom(dest) || float.class.isAssignableFrom(dest);
        } else if (Long.class.isAssignableFrom(src) || long.class.isAssignableFrom(src)) {
            return Long.class.isAssignableFrom(dest) || long.class.isAssignableFrom(dest);
        } else if (Boolean.class.isAssignableFrom(src) || boolean.class.isAssignableFrom(src)) {
            return Boolean.class.isAssignableFrom(dest) || boolean.class.isAssignableFrom(dest);
        } else if (src == null) {
            if (dest == null) {
                return true;
            }
        } else {
            return src.equals(dest);
        }

        return false;
    }

    public static boolean isParameterized(Type type) {
        return type instanceof ParameterizedType;
    }

    public static boolean isParameterizedField(Field field) {
        return isParameterized(field.getGenericType());
    }

    public static boolean isParameterizedType(Type type) {
        return type instanceof ParameterizedType;
    }

    /**
     * Returns null for a plain field; for a field declared as List<String> it returns an array
     * holding String.class.
     */
    public static Type[] getFieldTypeArguments(Field field) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            return getTypeArguments((ParameterizedType) type);
        }

        return null;
    }

    public static Type[] getTypeArguments(ParameterizedType type) {
        return type.getActualTypeArguments();
    }

    public static Object newInstanceOf(Class<?> constructed, Object... args) throws Exception {
        try {
            // Set, List and Map interface types get a HashSet, ArrayList and HashMap; a concrete
            // class such as TreeSet falls through to the constructor lookup below.
            if (Set.class.isAssignableFrom(constructed)) {
                if (constructed.isInterface()) {
                    return new HashSet();
                }
            } else if (List.class.isAssignableFrom(constructed)) {
                if (constructed.isInterface()) {
                    return new ArrayList();
                }
            } else if (Map.class.isAssignableFrom(constructed)) {
                if (constructed.isInterface()) {
                    return new HashMap();
                }
            } else if (constructed.isArray()) {
                // The first argument, which must be an Integer, is the length:
                // newInstanceOf(String[].class, 3) gives a String[3], and no arguments give an
                // empty array.
                return Array.newInstance(constructed.getComponentType(), args == null || args.length == 0 ? 0 :
                        (Integer) args[0]);
            } else {
                // Iterator interfaces are rejected outright, while any other interface yields
                // null.
                if (Iterator.class.isAssignableFrom(constructed)) {
                    if (constructed.isInterface()) {
                        throw new UnsupportedOperationException("Iterator is not implements");
                    }
                } else if (constructed.isInterface()) {
                    return null;
                }
            }

            // If no constructor matches the arguments, they are dropped and the no-argument path
            // below is tried.
            if (args != null && args.length > 0) {
                Constructor<?> constructor = findConstructor(constructed, args);
                if (constructor != null) {
                    constructor.setAccessible(true);
                    return constructor.newInstance(args);
                }
            }

            try {
                return constructed.newInstance();
            } catch (Exception e) {
                // Fallback when there is no usable no-argument constructor: the first public
                // constructor is called with every argument null, which Constructor.newInstance
                // rejects with IllegalArgumentException for primitive parameters. With no public
                // constructor at all, the method returns null.
                final Constructor<?>[] constructors = constructed.getConstructors();
                if (constructors != null && constructors.length > 0) {
                    Constructor<?> constructor = constructors[0];
                    constructor.setAccessible(true);
                    return constructor.newInstance(new Object[constructor.getParameterTypes() == null ? 0 : constructor
                            .getParameterTypes().length]);
                }
            }
        } catch (Exception e) {
            throw e;
        }

        return null;
    }

    public static Constructor<?> findConstructor(Class<?> clz, Object[] args) throws NoSuchMethodException {
        if (args == null || args.length == 0) {
            // getConstructor finds only a public no-argument constructor and throws
            // NoSuchMethodException otherwise, which createInstance then rewraps.
            Constructor<?> constructor = clz.getConstructor();
            constructor.setAccessible(true);

            return constructor;
        }

        Constructor<?>[] constructors = clz.getConstructors();
        for (Constructor<?> constructor : constructors) {
            Class<?>[] argTypes = constructor.getParameterTypes();

            int expectSize = argTypes == null ? 0 : argTypes.length;
            // Only constructors with exactly as many parameters as arguments are tried; since args
            // is non-empty here, zero-parameter constructors can never match.
            if (expectSize <= 0 || expectSize != args.length) {
                continue;
            }

            int actualSize = 0;
            for (Class<?> paramType : constructor.getParameterTypes()) {
                Object obj = args[actualSize];
                // A null argument fits any parameter; actualSize counts leading matches, so a
                // constructor is chosen only when every position matched. The first fit in
                // getConstructors order wins, and that order is not specified.
                if (obj == null || isAssignable(paramType, obj.getClass())) {
                    actualSize++;
                    continue;
                }

                break;
            }

            if (actualSize == expectSize) {
                return constructor;
            }
        }

        return null;
    }
}
