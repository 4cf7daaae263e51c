/*
 * Deserializes Java objects while letting class names recorded in the stream resolve to other
 * classes. resolveClass first looks in propositions, which are keyed by stream class name and used
 * only when the serialVersionUID agrees. Failing that, it uses the default resolution, and if that
 * cannot find the class it falls back to the aliases map. Both maps live in the companion object,
 * so every stream instance shares them.
 */
package com.netease.cloudmusic.utils

import android.util.Log
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.util.HashMap

/**
 * class mapping compat
 * Dealing with integrated library compatibility and transformation.
 */
class CompatObjectInputStream(stream: InputStream) : ObjectInputStream(stream) {

    companion object {
        private class PropositionClass {
            var serialVersionUID = 0L
            var name: String? = null
            override fun equals(other: Any?): Boolean {
                return this === other || other is PropositionClass && serialVersionUID == other.serialVersionUID && name == other.name
            }

            override fun hashCode(): Int {
                return serialVersionUID.hashCode() * 31 + (name?.hashCode() ?: 0)
            }

            override fun toString(): String {
                return "PropositionClass(serialVersionUID=$serialVersionUID, name=$name)"
            }
        }

        private val propositions = HashMap<String, PropositionClass>()

        private val aliases = HashMap<String, String>()
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    override fun resolveClass(desc: ObjectStreamClass): Class<*> {
        try {
            var proposition = propositions[desc.name]
            // A proposition whose serialVersionUID differs from the stream's is dropped, so the
            // class name is then resolved as written.
            if (proposition != null && desc.serialVersionUID != proposition.serialVersionUID) {
                proposition = null
            }
            if (proposition != null) {
                Log.i("ClassCompatMap", "PROPOSITION: ${desc.name} to $proposition")
                return Class.forName(proposition.name, false, javaClass.classLoader)
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        try {
            return super.resolveClass(desc)
        } catch (ce: ClassNotFoundException) {
            val alias = aliases[desc.name]
            if (alias != null) {
                Log.d("ClassCompatMap", desc.name + "  to  " + alias)
                return Class.forName(alias, false, CompatObjectInputStream::class.java.classLoader)
            }
            throw ce
        }
    }
}
