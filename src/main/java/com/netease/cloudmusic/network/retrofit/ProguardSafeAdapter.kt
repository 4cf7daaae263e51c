/*
 * Acts as a Moshi factory whose create always returns null, so it only validates each requested
 * type and throws IllegalArgumentException when a checked class lacks INoProguard. Requests with
 * annotations skip the check, as do the listed classes or name fragments, interfaces, enums, and
 * platform types. So do names without "netease" or with ".meta.", and classes with a generated
 * adapter. Otherwise it walks the superclass chain looking for INoProguard.
 */
package com.netease.cloudmusic.network.retrofit

import com.netease.cloudmusic.INoProguard
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class ProguardSafeAdapter() : JsonAdapter.Factory, INoProguard {
    /**
     * Callers fill these lists to exempt exact classes or any name containing a fragment.
     */
    val ignoreClass = arrayListOf<Class<*>>()
    val ignoreName = arrayListOf<String>()

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (type != String::class.java
                && type != Int::class.java
                && type != Long::class.java
                && type != Boolean::class.java
                && type != Float::class.java
                && type != Double::class.java) {
            checkProguard(type, annotations, moshi)
        }
        return null
    }

    private fun checkProguard(type: Type, annotations: Set<Annotation>, moshi: Moshi) {
        if (annotations.isNotEmpty()) return
        val rawType = Types.getRawType(type)
        if (ignoreClass.contains(rawType)) return
        if (rawType.isInterface) return
        if (rawType.isEnum) {
            return
        }
        if (Util.isPlatformType(rawType)) return
        val name = rawType.canonicalName ?: return
        if (!name.contains("netease")) return
        if (name.contains(".meta.")) return
        if (ignoreName.any {
                    name.contains(it)
                }) return
        rawType.getAnnotation(JsonClass::class.java)?.apply {
            if (generateAdapter) return
        }
        var clazz = rawType
        // Only interfaces declared directly on each class are compared, not inherited
        // superinterfaces.
        while (clazz != Any::class.java) {
            clazz.interfaces.forEach {
                if (it == INoProguard::class.java) return
            }
            // A null resolution ends the walk early, and the error then names the class where it
            // stopped.
            clazz = Types.getRawType(Util.resolve(type, clazz, clazz.genericSuperclass)
                    ?: break)
        }
        throw IllegalArgumentException("Not found INoProguard in $clazz from $rawType")
    }
}
