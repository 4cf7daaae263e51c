/*
 * Dynamic-proxy handler that serves interface calls in this process by calling the matching method
 * on a held implementation object through reflection. It uses the same two modes as the remote
 * handler, chosen by whether the interface method declares exceptions. With none declared, the
 * result is wrapped in a MutableLiveData; otherwise the implementation's return value or exception
 * passes straight through.
 */
package com.netease.cloudmusic.core.interprocess.remote;

import androidx.lifecycle.MutableLiveData;

import com.netease.cloudmusic.core.interprocess.exception.InterProcessException;
import com.netease.cloudmusic.core.interprocess.utils.RpcRspWrapper;
import com.netease.cloudmusic.utils.ReflectUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 本地接口代理，直接通过反射调用本进程内的Service实现类
 * wrapper方法带Async后缀，调用时去掉后缀找到实现类的对应方法
 */
public class LocalInvocationHandler implements InvocationHandler {

    /**
     * wrapper方法名后缀
     */
    private static String WRAPPER_ASYNC_METHOD_SUFFIX = "Async";

    private Object serviceImpl;

    LocalInvocationHandler(Object serviceImpl) {
        this.serviceImpl = serviceImpl;
    }

    private RpcRspWrapper makeExceptionRsp(Object data, InterProcessException interProcessException) {
        RpcRspWrapper rpcRspWrapper = new RpcRspWrapper();
        rpcRspWrapper.interProcessException = interProcessException;
        rpcRspWrapper.data = data;
        return rpcRspWrapper;
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        boolean isWrapperMethod = (method.getExceptionTypes().length == 0);

        if (isWrapperMethod) {
            final MutableLiveData<Object> result = new MutableLiveData<>();
            /*
             * 若接口定义方法无异常声明，
             * 通过MutableLiveData返回：
             * 泛型参数为InterProcessException时返回null，否则返回RpcRspWrapper<Result>
             */
            String originMethodName = method.getName();
            //methodName 移除 wrapper 的 Async 方法后缀
            String methodName = originMethodName.substring(0, originMethodName.length() - WRAPPER_ASYNC_METHOD_SUFFIX.length());
            //parameterTypes 取自 wrapper 方法
            Class<?>[] parameterTypes = method.getParameterTypes();
            Class<?> serviceImplClazz = serviceImpl.getClass();
            // The lookup uses the wrapper's name with its last five characters removed, e.g.
            // loadCoverAsync becomes loadCover, and the wrapper's exact parameter types. Every
            // wrapper name must therefore end in Async, and the two signatures must match.
            Method serviceMethod = ReflectUtils.getDeclaredMethod(serviceImplClazz, methodName, parameterTypes);
            // Runs synchronously on the caller's thread before the LiveData is returned; an
            // exception the target method throws is posted as an EXECUTE_ERR failure.
            Object methodResult = null;
            InterProcessException executeException = null;
            try {
                methodResult = serviceMethod.invoke(serviceImpl, args);
            } catch (InvocationTargetException e) {
                // Only exceptions thrown by the implementation become ERR_CODE_EXECUTE_ERR with
                // the cause's message; reflection errors such as IllegalAccessException escape to
                // the caller.
                executeException = new InterProcessException(InterProcessException.ERR_CODE_EXECUTE_ERR, e.getCause().getMessage(), e.getCause());
            }

            Object resultObj;
            boolean returnInterProcessException;
            Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
            // A first type argument of InterProcessException posts only the exception, which is
            // null on success; any other type posts an RpcRspWrapper that holds the result and the
            // exception side by side.
            returnInterProcessException = (type == InterProcessException.class);

            if (returnInterProcessException) {
                resultObj = executeException;
            } else {
                resultObj = makeExceptionRsp(methodResult, executeException);
            }

            result.postValue(resultObj);
            return result;
        } else {
            /*
             * 若接口定义方法有错误异常定义，
             * 调用时可直接使用try catch(InterProcessException exception)获取错误码
             * 直接返回结果
             */
            Class<?>[] parameterTypes = method.getParameterTypes();
            String methodName = method.getName();
            Class<?> serviceImplClazz = serviceImpl.getClass();
            Method serviceMethod = ReflectUtils.getDeclaredMethod(serviceImplClazz, methodName, parameterTypes);
            try {
                // Unwrapping the InvocationTargetException rethrows the implementation's own
                // exception, so the caller sees the same type as from a direct call.
                return serviceMethod.invoke(serviceImpl, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}
