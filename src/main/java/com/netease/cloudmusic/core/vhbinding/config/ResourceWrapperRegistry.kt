/*
 * Collects view-holder TypePair wrappers from a class found by name at runtime through reflection.
 * loadWrappers creates an instance of that class and calls its no-argument addWrappers method. It
 * then reads the vhWrappers field and appends that list to the shared wrappers list. A failure at
 * any step is printed rather than thrown, and wrappers grows only when the field holds a list.
 */
package com.netease.cloudmusic.core.vhbinding.config

import android.util.Log
import com.netease.cloudmusic.common.types.TypePair

internal object ResourceWrapperRegistry {

    private var className = "com.netease.cloudmusic.common.ViewHolderResourceConfig"
    private var addWrappersMethodName = "addWrappers"
    private var wrappersFieldName = "vhWrappers"

    /**
     * loadWrappers never clears this list, so a second call appends the same wrappers again.
     */
    val wrappers = mutableListOf<TypePair>()

    fun loadWrappers() {
        try {
            val clazz = Class.forName(className)
            val instance = clazz.newInstance()
            if (instance != null) {
                // With throwException false, a missing or failing addWrappers is only printed, and
                // the field is still read afterwards.
                invokeMethod(false, clazz, addWrappersMethodName, arrayOf<Class<*>>(), instance)
                // If readField returns null, this cast throws, the catch below prints the error,
                // and nothing is added.
                val vhWrappers =
                    readField(className, instance, wrappersFieldName) as List<TypePair>
                wrappers.addAll(vhWrappers)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        Log.d("core_vhbinding", "wrappers size: ${wrappers.size}")
    }

    private fun readField(className: String?, instance: Any?, fieldName: String?): Any? {
        return try {
            val clazz = Class.forName(className!!)
            val field = clazz.getDeclaredField(fieldName!!)
            // Makes a private field readable.
            field.isAccessible = true
            field[instance]
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    private fun invokeMethod(
        throwException: Boolean, clazz: Class<*>,
        methodName: String?,
        signature: Array<Class<*>>,
        instance: Any?,
        vararg args: Any?
    ): Any? {
        try {
            val method = clazz.getDeclaredMethod(methodName!!, *signature)
            method.isAccessible = true
            return method.invoke(instance, *args)
        } catch (ex: Exception) {
            // Callers choose between a wrapped RuntimeException and a printed error that yields
            // null.
            if (throwException) {
                throw RuntimeException(ex)
            } else {
                ex.printStackTrace()
            }
        }
        return null
    }
}
