package com.netease.cloudmusic.common.nova.autobind;

import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Replaces the reflection BindingInstanceFactory uses to find a holder's constructor for a binding
 * class and to call it.
 */
public interface AutoBindHandler {
    Constructor getConstructor(Class bindingClass, Class holderClass) throws NoSuchMethodException;

    Object createInstance(boolean inner, Class outerClass, Constructor constructor, ViewDataBinding binding)
            throws IllegalAccessException, InstantiationException, InvocationTargetException;
}
