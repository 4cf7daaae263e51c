/*
 * Reduces a reflective Type to a Class. Parameterized types give their raw class, wildcards their
 * first upper bound, and type variables or unknown kinds give Any.
 */
package com.netease.cloudmusic.eventcenter

import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType

/**
 * Raw class of a generic type, as a channel's value type.
 */
internal object TypeResolver {
    fun toRawClass(type: Type): Class<*> = when (type) {
        is Class<*> -> type
        is ParameterizedType -> toRawClass(type.rawType)
        is GenericArrayType -> java.lang.reflect.Array.newInstance(toRawClass(type.genericComponentType), 0).javaClass
        is WildcardType -> toRawClass(type.upperBounds[0])
        is TypeVariable<*> -> Any::class.java
        else -> Any::class.java
    }
}
