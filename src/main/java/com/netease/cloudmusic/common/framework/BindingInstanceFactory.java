/*
 * Builds objects by reflection from a data-binding instance. It finds a constructor on the target
 * class whose single parameter is the binding's class or one of its superclasses, then either
 * invokes it or passes construction to an optional AutoBindHandler. Top-level and static nested
 * classes are built from the binding alone. An inner class is also given an instance of its
 * declaring class, made through that class's no-argument constructor. getTypeArgument reads the
 * type arguments of a class's generic superclass. Each reflection failure caught here prints a
 * stack trace and returns null.
 */
package com.netease.cloudmusic.common.framework;

import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.common.nova.autobind.AutoBindHandler;
import com.netease.cloudmusic.utils.AppUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BindingInstanceFactory {
    /**
     * For a binding class B that extends A, the lookup tries a constructor taking B, then A, then
     * each superclass up to Object. Once junit runs out, NoSuchMethodException is thrown. With a
     * handler, each lookup step is delegated to it instead.
     */
    private static Constructor findConstructor(Class clz, Class junit,
                                               AutoBindHandler handler) throws NoSuchMethodException {
        // Walk up the binding's class hierarchy until a matching constructor is found
        while (junit != null) {
            try {
                if (handler == null) {
                    return clz.getDeclaredConstructor(junit);
                } else {
                    return handler.getConstructor(junit, clz);
                }
            } catch (NoSuchMethodException e) {
                junit = junit.getSuperclass();
            }
        }
        throw new NoSuchMethodException();

    }

    /**
     * Returns the class of the generic superclass's type argument at the given index,
     * or null if there is no such argument.
     */
    public static Class getTypeArgument(Class clz, int index) {
        // Precondition: the superclass must be parameterized, as in class X extends Base<A, B>,
        // for this cast to succeed; getGenericSuperclass gives null when there is no superclass.
        ParameterizedType suClz = (ParameterizedType) clz.getGenericSuperclass();
        Class aClass = null;
        if (suClz == null) {
            return aClass;
        }
        Type[] types = suClz.getActualTypeArguments();

        // An index past the last argument gives null; for Base<A, B>, index 2 returns null.
        if (types.length <= index) {
            return aClass;
        }

        Type type = types[index];
        if (type instanceof Class) {
            //如果该下标下是 class 则直接返回
            aClass = (Class) type;
        } else if (type instanceof ParameterizedType) {
            //如果该下标下是 ParameterizedType 则返回改 Type对应的具体 class
            aClass = (Class) ((ParameterizedType) type).getRawType();
        } else {
            // Type variables, wildcards and generic array types all fall back to Object.class.
            aClass = Object.class;
        }
        return aClass;
    }

    public static Object createInstance(ViewDataBinding binding, Class clz, AutoBindHandler handler) {
        if (clz == null) {
            return null;
        }
        try {
            if (!clz.isMemberClass()) {
                //Is top level
                Constructor constructor = findConstructor(clz, binding.getClass(), handler);
                // setAccessible lets private or package-private constructors be invoked.
                constructor.setAccessible(true);
                if (handler == null) {
                    return constructor.newInstance(binding);
                } else {
                    return handler.createInstance(false, null, constructor, binding);
                }
            } else if ((clz.getModifiers() & Modifier.STATIC) != 0) {
                //Is inner class but which is static
                Constructor constructor = findConstructor(clz, binding.getClass(), handler);
                constructor.setAccessible(true);
                if (handler == null) {
                    return constructor.newInstance(binding);
                } else {
                    return handler.createInstance(false, null, constructor, binding);
                }
            } else {

                // In debuggable builds a non-static inner class is rejected with an exception; in
                // other builds it is still built below.
                if (AppUtils.isDebuggable()) {
                    throw new RuntimeException("do not use not static memberClass, which may cause uncertain problem");
                }

                //Is inner class
                Class beDefine = clz.getDeclaringClass();
                if (beDefine != null) {
                    Constructor constructor = findConstructor(clz, binding.getClass(), handler);
                    constructor.setAccessible(true);
                    if (handler == null) {
                        // The enclosing instance is passed ahead of the binding. With a handler,
                        // the true flag and the declaring class are passed to it instead.
                        return constructor.newInstance(beDefine.newInstance(), binding);
                    } else {
                        return handler.createInstance(true, beDefine, constructor, binding);
                    }
                }
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // Reached after any caught reflection failure, or when a non-static member class reports
        // no declaring class.
        return null;

    }
}
