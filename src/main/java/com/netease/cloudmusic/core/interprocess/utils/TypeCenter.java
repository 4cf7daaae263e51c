/*
 * A lazily created singleton of concurrent caches that turn class names into Class objects and map
 * a class's public methods to and from the ids built by TypeUtils.getMethodId. register fills the
 * name map and the id-to-method map, so getMethodBySignature finds only methods of registered
 * classes. getClassType resolves BaseWrapper names and caches them, and getMethodSignature fills a
 * separate method-to-id map on demand.
 */
package com.netease.cloudmusic.core.interprocess.utils;

import android.text.TextUtils;

import com.netease.cloudmusic.core.interprocess.exception.InterProcessException;
import com.netease.cloudmusic.core.interprocess.wrapper.BaseWrapper;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 类型中心管理器
 */
public class TypeCenter {
    private static volatile TypeCenter sInstance = null;

    private TypeCenter() {
    }

    public static TypeCenter getInstance() {
        // Double-checked locking; volatile makes the built instance visible to threads that skip
        // the lock.
        if (sInstance == null) {
            synchronized (TypeCenter.class) {
                if (sInstance == null) {
                    sInstance = new TypeCenter();
                }
            }
        }
        return sInstance;
    }

    /**
     * 类名到类的映射：name -> class
     */
    private final ConcurrentHashMap<String, Class<?>> mRawClasses = new ConcurrentHashMap<>();
    /**
     * 类中方法签名到Method的映射：sign -> method
     */
    private final ConcurrentHashMap<Class<?>,/* 某类 */ConcurrentHashMap<String,/* 该类的所有方法 */Method>> mRawSigMethodMappingForClass = new ConcurrentHashMap<>();
    /**
     * Method到类中方法签名的映射：method -> sign
     */
    private final ConcurrentHashMap<Class<?>,/* 某类 */ConcurrentHashMap<Method,/* 该类的所有方法 */String>> mRawMethodSigMappingForClass = new ConcurrentHashMap<>();

    /**
     * 注册类
     */
    private void registerClass(Class<?> type) {
        String name = type.getName();
        //类名不存在时才放入
        mRawClasses.putIfAbsent(name, type);
    }

    /**
     * 注册方法
     */
    private void registerMethod(Class<?> type) {
        // getMethods yields public methods only, inherited ones included, so non-public methods
        // never get an id.
        Method[] methods = type.getMethods();
        for (Method method : methods) {
            if (!mRawSigMethodMappingForClass.containsKey(type)) {
                //如果是新的，则新建
                mRawSigMethodMappingForClass.put(type, new ConcurrentHashMap<>());
            }
            ConcurrentHashMap<String, Method> pair = mRawSigMethodMappingForClass.get(type);
            String signature = TypeUtils.getMethodId(method);
            if (pair != null) {
                //签名未注册时才加入
                pair.putIfAbsent(signature, method);
            }
        }
    }

    /**
     * 获取类对应的原类型Class
     */
    public Class<?> getClassType(BaseWrapper type) throws InterProcessException {
        if (type == null) {
            return null;
        }
        String name = type.getName();
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        Class<?> classType;
        // Names already cached, by register or an earlier lookup, return without touching the
        // class loader.
        classType = mRawClasses.get(name);
        if (classType != null) {
            return classType;
        }

        //基本数据类型
        if (name.equals("boolean")) {
            classType = boolean.class;
        } else if (name.equals("byte")) {
            classType = byte.class;
        } else if (name.equals("char")) {
            classType = char.class;
        } else if (name.equals("short")) {
            classType = short.class;
        } else if (name.equals("int")) {
            classType = int.class;
        } else if (name.equals("long")) {
            classType = long.class;
        } else if (name.equals("float")) {
            classType = float.class;
        } else if (name.equals("double")) {
            classType = double.class;
        } else if (name.equals("void")) {
            classType = void.class;
        } else{
            try {
                classType = Class.forName(name);
            } catch (ClassNotFoundException e) {
                // Nothing is cached on failure, so the same name is tried again next time.
                throw new InterProcessException(InterProcessException.ERR_CODE_CLASS_NOT_FIND, "Cannot find class " + name, e);
            }
        }

        mRawClasses.putIfAbsent(name, classType);
        return classType;
    }

    /**
     * 根据签名获取原方法
     */
    public Method getMethodBySignature(String className, String methodSignature) {
        Class<?> classType = mRawClasses.get(className);
        if (classType != null) {
            // 被获取方法的类的方法映射map
            ConcurrentHashMap<String, Method> pair = mRawSigMethodMappingForClass.get(classType);
            if (pair != null && pair.containsKey(methodSignature)) {
                // Null when the class name is unknown, was cached only through getClassType
                // without register, or the id is absent.
                return pair.get(methodSignature);
            }
        }
        return null;
    }

    /**
     * 获取方法对应的方法签名
     */
    public String getMethodSignature(Method method) {
        if (method == null) {
            return null;
        }
        //method所在的类
        Class<?> classType = method.getDeclaringClass();

        //如果是新的，则新建
        if (!mRawMethodSigMappingForClass.containsKey(classType)) {
            mRawMethodSigMappingForClass.put(classType, new ConcurrentHashMap<>());
        }

        ConcurrentHashMap<Method/* XXClass中的某个方法 */, String> pair = mRawMethodSigMappingForClass.get(classType);
        if (pair != null && pair.containsKey(method)) {
            return pair.get(method);
        }

        // 如果map中没有相应的方法签名就生成一个
        String methodSignature = TypeUtils.getMethodId(method);
        if (pair != null) {
            pair.put(method, methodSignature);
        }
        return methodSignature;
    }

    /**
     * 注册类及其方法
     */
    public void register(Class<?> type) {
        // A class counts as registered once its id map exists; one with no public methods never
        // gets that map and is scanned again on each call.
        if (mRawSigMethodMappingForClass.containsKey(type)) {
            return;
        }
        registerClass(type);
        registerMethod(type);
    }
}
