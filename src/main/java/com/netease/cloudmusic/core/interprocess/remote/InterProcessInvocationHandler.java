/*
 * Dynamic-proxy handler that turns each call on a service interface into ITransfer.invoke on the
 * binder that RemoteServiceManager returns for the stored service and process names. Arguments
 * become ParameterWrapper values, which are packed with the Method into a RemoteCallInfo. The
 * Reply's code decides success, and CodeUtils.decode rebuilds the result from the result string.
 * Methods that declare no exceptions get a MutableLiveData back at once and the work runs on a
 * pool thread, while methods that declare exceptions run on the caller's thread and throw
 * InterProcessException on failure.
 */
package com.netease.cloudmusic.core.interprocess.remote;

import android.content.Context;
import android.os.RemoteException;

import androidx.lifecycle.MutableLiveData;

import com.netease.cloudmusic.core.interprocess.exception.InterProcessException;
import com.netease.cloudmusic.core.interprocess.logger.Logger;
import com.netease.cloudmusic.core.interprocess.utils.CodeUtils;
import com.netease.cloudmusic.core.interprocess.utils.RpcRspWrapper;
import com.netease.cloudmusic.core.interprocess.utils.ThreadPoolUtils;
import com.netease.cloudmusic.core.interprocess.utils.TypeUtils;
import com.netease.cloudmusic.core.interprocess.wrapper.ParameterWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 进程间通信动态代理类
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class InterProcessInvocationHandler implements InvocationHandler {

    // Sent as the name argument of ITransfer.invoke, and used with mProcessName to fetch the
    // transfer binder on every call.
    private String mServiceName;

    private String mProcessName;

    InterProcessInvocationHandler(String serviceName, String processName) {
        mServiceName = serviceName;
        mProcessName = processName;
    }

    // Builds one wrapper per argument, in argument order; a null args array, which a proxy
    // receives for a no-argument method, yields an empty array.
    private ParameterWrapper[] getParameterWrappers(Method method, Object[] args) throws InterProcessException {
        int length = args == null ? 0 : args.length;
        // 参数包装器，Context类参数只传递其类型，值为null
        ParameterWrapper[] parameterWrappers = new ParameterWrapper[length];
        if (method != null) {
            //优先使用method ParameterTypes方式
            Class[] parameterTypes = method.getParameterTypes();
            for (int i = 0; i < length; i++) {
                // 回调目前暂不支持
                if (parameterTypes[i].isInterface()) {
                    // The check uses the declared parameter type, so any interface-typed
                    // parameter, not only callbacks, ends the call with
                    // ERR_CODE_PARAM_CALLBACK_NOT_SUPPORT_YET.
                    Logger.e("callback params not support yet");
                    throw new InterProcessException(InterProcessException.ERR_CODE_PARAM_CALLBACK_NOT_SUPPORT_YET, "param " + parameterTypes[i] + " not support yet", new Throwable());
                }
                // For Context parameters only a class from TypeUtils.getContextClass is sent, with
                // a null value, so the Context object itself is not passed to the remote side.
                if (Context.class.isAssignableFrom(parameterTypes[i])) {
                    parameterWrappers[i] = new ParameterWrapper(TypeUtils.getContextClass(parameterTypes[i]), null);
                } else {
                    parameterWrappers[i] = new ParameterWrapper(args[i]);
                }
            }
        } else {
            //method为空时，使用args参数
            for (int i = 0; i < length; i++) {
                parameterWrappers[i] = new ParameterWrapper(args[i]);
            }
        }
        return parameterWrappers;
    }

    // Builds the wrapper shape used on failure paths: the exception plus data, and every caller in
    // this class passes null data.
    private RpcRspWrapper makeExceptionRsp(Object data, InterProcessException interProcessException) {
        RpcRspWrapper rpcRspWrapper = new RpcRspWrapper();
        rpcRspWrapper.interProcessException = interProcessException;
        rpcRspWrapper.data = data;
        return rpcRspWrapper;
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        // The declared throws clause selects the mode: an empty clause means the asynchronous
        // LiveData path, and any declared exception means the blocking path.
        boolean isWrapperMethod = (method.getExceptionTypes().length == 0);

        if (isWrapperMethod) {
            /*
             * 若接口定义方法无异常声明，
             * 异步执行并通过MutableLiveData返回：
             * 泛型参数为InterProcessException时返回异常对象（成功为null），否则返回RpcRspWrapper<Result>
             */
            final MutableLiveData result = new MutableLiveData();

            // The LiveData is returned before this task runs; each branch below posts exactly one
            // value and then returns.
            ThreadPoolUtils.executeTask(() -> {
                Object resultObj;
                boolean returnInterProcessException = false;

                // The return type must be parameterized, such as MutableLiveData<X>, because the
                // cast would fail otherwise. Its first type argument X decides whether a bare
                // exception or an RpcRspWrapper is posted.
                Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
                if (type == InterProcessException.class) {
                    returnInterProcessException = true;
                }
                ITransfer remoteTransfer = RemoteServiceManager.getInstance().getRemoteTransfer(mServiceName, mProcessName);
                // A missing transfer binder is reported as ERR_CODE_GET_TRANSFER_BINDER_FAIL, in
                // whichever shape X asks for.
                if (remoteTransfer == null) {
                    InterProcessException ipe = new InterProcessException(InterProcessException.ERR_CODE_GET_TRANSFER_BINDER_FAIL, "get transfer binder fail, serviceName: " + mServiceName + ", processName: " + mProcessName, new Throwable());
                    if (returnInterProcessException) {
                        result.postValue(ipe);
                    } else {
                        result.postValue(makeExceptionRsp(null, ipe));
                    }
                    return;
                }

                RemoteCallInfo remoteCallInfo = null;
                try {
                    // Wrapping failures are posted rather than thrown, because an exception on the
                    // pool thread could not reach the caller.
                    remoteCallInfo = new RemoteCallInfo(method, getParameterWrappers(method, args));
                } catch (InterProcessException interProcessException) {
                    if (returnInterProcessException) {
                        result.postValue(interProcessException);
                    } else {
                        result.postValue(makeExceptionRsp(null, interProcessException));
                    }
                    return;
                }

                // 传输过程抛出异常，捕获记录
                Reply reply;
                try {
                    reply = remoteTransfer.invoke(mServiceName, remoteCallInfo);
                } catch (RemoteException remoteException) {
                    InterProcessException ipe = new InterProcessException(InterProcessException.ERR_CODE_GET_TRANSFER_INVOKE_REMOTE_EXCEPTION, "remoteTransfer invoke fail", remoteException);
                    if (returnInterProcessException) {
                        result.postValue(ipe);
                    } else {
                        result.postValue(makeExceptionRsp(null, ipe));
                    }
                    return;
                }
                if (reply == null) {
                    InterProcessException ipe = new InterProcessException(InterProcessException.ERR_CODE_REMOTE_INVODE_REPLY_NULL, "remoteTransfer reply null, fail", new Throwable());
                    if (returnInterProcessException) {
                        result.postValue(ipe);
                    } else {
                        result.postValue(makeExceptionRsp(null, ipe));
                    }
                    return;
                }

                // When X is InterProcessException, success posts null and a nonzero code posts an
                // exception that carries the remote code and message.
                if (returnInterProcessException) {
                    resultObj = (reply.getCode() == InterProcessException.CODE_SUCCEED) ? null : new InterProcessException(reply.getCode(), reply.getMsg(), new Throwable());
                } else {
                    RpcRspWrapper rpcRspWrapper = new RpcRspWrapper();
                    if (reply.getCode() == InterProcessException.CODE_SUCCEED) {

                        // X must itself be parameterized. For
                        // MutableLiveData<RpcRspWrapper<List<String>>> the outer argument is
                        // RpcRspWrapper<List<String>>, and its inner argument List<String> is the
                        // type passed to CodeUtils.decode.
                        type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
                        type = ((ParameterizedType) type).getActualTypeArguments()[0];

                        try {
                            rpcRspWrapper.data = CodeUtils.decode(reply.getResultStr(), type);
                            rpcRspWrapper.interProcessException = null;
                        } catch (InterProcessException interProcessException) {
                            rpcRspWrapper = makeExceptionRsp(null, interProcessException);
                        }
                    } else {
                        rpcRspWrapper.data = null;
                        rpcRspWrapper.interProcessException = new InterProcessException(reply.getCode(), reply.getMsg(), new Throwable());
                    }
                    resultObj = rpcRspWrapper;
                }

                // postValue is required here because this runs off the main thread, where setValue
                // would throw.
                result.postValue(resultObj);
            });

            return result;
        } else {
            /*
             * 若接口定义方法有错误异常定义，
             * 调用时可直接使用try catch(InterProcessException exception)获取错误码
             * 直接返回结果
             */
            ITransfer remoteTransfer = RemoteServiceManager.getInstance().getRemoteTransfer(mServiceName, mProcessName);
            // This path throws instead of posting, using the same codes as the asynchronous path.
            // The interface method should declare InterProcessException, because a proxy wraps an
            // undeclared checked exception in UndeclaredThrowableException.
            if (remoteTransfer == null) {
                throw new InterProcessException(InterProcessException.ERR_CODE_GET_TRANSFER_BINDER_FAIL, "get transfer binder fail, serviceName: " + mServiceName + ", processName: " + mProcessName, new Throwable());
            }
            // Errors from wrapping the arguments propagate straight out of here, before any Binder
            // call is made.
            RemoteCallInfo remoteCallInfo = new RemoteCallInfo(method, getParameterWrappers(method, args));

            // 传输过程抛出异常，捕获记录
            Reply reply;
            try {
                reply = remoteTransfer.invoke(mServiceName, remoteCallInfo);
            } catch (RemoteException remoteException) {
                throw new InterProcessException(InterProcessException.ERR_CODE_GET_TRANSFER_INVOKE_REMOTE_EXCEPTION, "remoteTransfer invoke fail", remoteException);
            }
            if (reply == null) {
                throw new InterProcessException(InterProcessException.ERR_CODE_REMOTE_INVODE_REPLY_NULL, "remoteTransfer reply null, fail", new Throwable());
            }
            // Any nonzero remote code is rethrown with its message; a reply with code -2, for
            // example, surfaces with the same value as ERR_CODE_NO_METHOD.
            if (reply.getCode() != InterProcessException.CODE_SUCCEED) {
                throw new InterProcessException(reply.getCode(), reply.getMsg(), new Throwable());
            }
            // void methods skip decoding and return null; other methods decode against the full
            // generic return type, so a List<String> result keeps its element type.
            if (method.getReturnType().equals(Void.TYPE)) {
                return null;
            } else {
                Type type = method.getGenericReturnType();
                return CodeUtils.decode(reply.getResultStr(), type);
            }
        }
    }
}
