/*
 * Captures a generic type at runtime from an anonymous subclass. For example, new
 * TypeToken<List<String>>(){} keeps List<String> as type and List.class as rawType.
 */
package com.netease.loginapi.util.json.reflect;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 保留泛型类型: new TypeToken&lt;List&lt;X&gt;&gt;() {}
 */
public abstract class TypeToken<T> {
    private final Type type;
    private final Class<? super T> rawType;

    @SuppressWarnings("unchecked")
    protected TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        // A subclass with no type argument on TypeToken has a plain Class as its superclass and is
        // rejected.
        if (!(superclass instanceof ParameterizedType)) {
            throw new RuntimeException("Missing type parameter.");
        }
        this.type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        this.rawType = (Class<? super T>) rawTypeOf(type);
    }

    private static Class<?> rawTypeOf(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        } else if (type instanceof GenericArrayType) {
            // Example: List<String>[] gives List[], built from a zero-length array of the raw
            // component type.
            return java.lang.reflect.Array.newInstance(
                    rawTypeOf(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        // Type variables, wildcards and other types fall back to Object.
        return Object.class;
    }

    public final Type getType() {
        return type;
    }

    public final Class<? super T> getRawType() {
        return rawType;
    }
}
