/*
 * Acts as this process's single binder endpoint for cross-process calls and events. invoke finds
 * the implementation registered under the caller's interface name and resolves the method from its
 * signature through TypeCenter. It then decodes the wrapped arguments and returns the result or an
 * error code in a Reply. Events are kept per name in liveDataMap, each LiveData remembering the
 * value type of its first observer. Remote notify decodes the incoming string to that type, and
 * local notify posts the object unchanged.
 */
package com.netease.cloudmusic.core.interprocess.remote;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.netease.cloudmusic.core.interprocess.InterProcessMgr;
import com.netease.cloudmusic.core.interprocess.exception.InterProcessException;
import com.netease.cloudmusic.core.interprocess.logger.Logger;
import com.netease.cloudmusic.core.interprocess.utils.CodeUtils;
import com.netease.cloudmusic.core.interprocess.utils.InterProcessMutableLiveData;
import com.netease.cloudmusic.core.interprocess.utils.ProcessUtils;
import com.netease.cloudmusic.core.interprocess.utils.RpcObserver;
import com.netease.cloudmusic.core.interprocess.utils.TypeCenter;
import com.netease.cloudmusic.core.interprocess.wrapper.ParameterWrapper;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ConcurrentHashMap;

public class Transfer extends ITransfer.Stub {

    /**
     * Maps each event name to its LiveData. Steps that pair a lookup with creation, observing or
     * removal run under a lock on this map.
     */
    private final ConcurrentHashMap<String, InterProcessMutableLiveData> liveDataMap = new ConcurrentHashMap<>();

    private static volatile Transfer sInstance;

    private Transfer() {

    }

    private <T> InterProcessMutableLiveData<T> addLiveData(@NonNull final String eventName, RpcObserver<T> observer) {
        Logger.d("observer.getClass(): " + observer.getClass() + ", observer.getClass().getGenericSuperclass(): " + observer.getClass().getGenericSuperclass());
        // The value type comes from the observer's generic superclass, so that superclass must be
        // parameterized. For example, new RpcObserver<String>(){} gives String; any other observer
        // makes this cast throw ClassCastException.
        InterProcessMutableLiveData<T> liveData = new InterProcessMutableLiveData<>(((ParameterizedType) observer.getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
        // Once the last observer is removed the entry is dropped, so events for that name are
        // ignored until someone observes again.
        liveData.setOnLiveDataObserverRemoved((liveData1, observerRemoved) -> {
            synchronized (liveDataMap) {
                if (!liveData1.hasObservers()) {
                    liveDataMap.remove(eventName);
                }
            }
        });
        liveDataMap.put(eventName, liveData);

        return liveData;
    }

    private <T> InterProcessMutableLiveData<T> ensureLiveData(@NonNull final String eventName, RpcObserver<T> observer) {
        // An existing LiveData is reused with its first observer's type; the passed observer's
        // type argument is then ignored.
        if (!liveDataMap.containsKey(eventName)) {
            return addLiveData(eventName, observer);
        } else {
            try {
                return liveDataMap.get(eventName);
            } catch (Exception e) {
                Logger.e("ensureLiveData Exception", e);
                return addLiveData(eventName, observer);
            }
        }
    }

    public static Transfer getInstance() {
        if (sInstance == null){
            synchronized (Transfer.class){
                if (sInstance == null){
                    sInstance = new Transfer();
                }

            }
        }
        return sInstance;
    }

    private Object[] getParameters(Type[] paramsType, ParameterWrapper[] parameterWrappers) throws InterProcessException {
        Object[] objs = null;
        // Arguments are built only when both arrays exist and their lengths match; otherwise null
        // is returned. Method.invoke accepts null only for a method with no parameters, for
        // example a no-arg method called with null wrappers.
        if (parameterWrappers != null && paramsType != null && paramsType.length == parameterWrappers.length) {
            objs = new Object[parameterWrappers.length];
            int idx = 0;
            for (ParameterWrapper p : parameterWrappers) {
                if (p == null) {
                    objs[idx] = null;
                } else {
                    Class classType = TypeCenter.getInstance().getClassType(p);
                    if (classType != null && classType.isInterface()) {
                        //callback 参数暂不支持
                        Logger.e("not support callback params now");
                        throw new InterProcessException(InterProcessException.ERR_CODE_PARAM_CALLBACK_NOT_SUPPORT_YET,
                                "param " + classType + " not support yet", new Throwable());
                    }
                    //特殊处理Context，因为inprocess在进行Context传递时，其参数也是context
                    else if (classType != null && Context.class.isAssignableFrom(classType)) {
                        // The value that was sent is ignored; this process's application Context
                        // is passed instead.
                        objs[idx] = InterProcessMgr.getInstance().getAppContext();
                    } else {
                        String paramsData = p.getData();
                        if (paramsData == null) {
                            objs[idx] = null;
                        } else {
                            // The string is decoded with the method's generic parameter type at
                            // the same position.
                            objs[idx] = CodeUtils.decode(paramsData, paramsType[idx]);
                        }
                    }
                }
                idx++;
            }
        }
        return objs;
    }

    @Override
    public Reply invoke(String serviceInterface, RemoteCallInfo remoteCallInfo) throws RemoteException {
        try {
            Logger.d("Transfer-->invoke,serviceInterface:" + serviceInterface
                    + ",method signature:" + remoteCallInfo.getmMethodSig() + ",process:" + ProcessUtils.getProcessName());

            // If nothing is registered under the name, InterProcessMgr is asked to launch it and
            // the cache is read once more.
            Object serviceImpl = RemoteServiceManager.getInstance().getServiceByName(serviceInterface);
            if (serviceImpl == null) {
                InterProcessMgr.getInstance().launchOnQuery(serviceInterface);
                serviceImpl = RemoteServiceManager.getInstance().getServiceByName(serviceInterface);
            }

            if (serviceImpl == null) {
                Logger.e("serviceImpl is null");
                return new Reply(InterProcessException.ERR_CODE_NO_SERVICE, "serviceImpl is null", null);
            }

            String methodSignature = remoteCallInfo.getmMethodSig();
            Method method = TypeCenter.getInstance().getMethodBySignature(serviceInterface, methodSignature);
            if (method == null) {
                Logger.d("no such method");
                return new Reply(InterProcessException.ERR_CODE_NO_METHOD, "no such method", null);
            }

            // Exceptions thrown here become an ERR_CODE_EXECUTE_ERR reply carrying the exception
            // message.
            try {
                Object resultObj = method.invoke(serviceImpl, getParameters(method.getGenericParameterTypes(), remoteCallInfo.getParameters()));

                Logger.d("Transfer-->invoke succeed!");
                return new Reply(InterProcessException.CODE_SUCCEED,null,
                        new ParameterWrapper(method.getReturnType(),resultObj));

            } catch (Exception e) {
                Logger.e("Transfer-->invoke exception",e);
                return new Reply(InterProcessException.ERR_CODE_EXECUTE_ERR, e.getMessage(),
                        new ParameterWrapper(method.getReturnType(),null));
            }
        } catch (InterProcessException e) {
            // An InterProcessException raised outside the inner block yields a null Reply instead
            // of an error code.
            Logger.e("invoke InterProcessException", e);
            return null;
        }
    }

    @Override
    public void notify(String eventName, String obj) throws RemoteException {
        Logger.d("eventName: " + eventName + ", eventData: " + obj);
        // Events with no LiveData in this process are dropped without decoding.
        if (!liveDataMap.containsKey(eventName)) {
            return;
        }

        try {
            InterProcessMutableLiveData mutableLiveData = liveDataMap.get(eventName);
            if (mutableLiveData != null) {
                // The string is decoded to the type recorded when the LiveData was created.
                // postValue hands the value to the main thread, and if several posts arrive before
                // it runs, observers see only the last.
                mutableLiveData.postValue(CodeUtils.decode(obj, mutableLiveData.getType()));
            }
        } catch (Exception e) {
            Logger.e("notify Exception", e);
        }
    }

    public <T> void observeEvent(final @NonNull String eventName, @NonNull LifecycleOwner owner, RpcObserver<T> observer) {
        if (TextUtils.isEmpty(eventName) || owner == null || observer == null) {
            return;
        }
        // Holding the map lock makes getting or creating the LiveData and attaching the observer
        // one step. The removal callback takes the same lock.
        synchronized (liveDataMap) {
            LiveData<T> liveData = ensureLiveData(eventName, observer);
            liveData.observe(owner, observer);
        }
    }

    /**
     * Observers added here are not tied to a lifecycle and stay until removeObserver is called.
     */
    public <T> void observeEventForever(final @NonNull String eventName, RpcObserver<T> observer) {
        if (TextUtils.isEmpty(eventName) || observer == null) {
            return;
        }
        synchronized (liveDataMap) {
            LiveData<T> liveData = ensureLiveData(eventName, observer);
            liveData.observeForever(observer);
        }
    }

    public <T> void removeObserver(@NonNull String eventName, @NonNull RpcObserver<T> observer) {
        synchronized (liveDataMap) {
            if (!liveDataMap.containsKey(eventName)) {
                return;
            }

            InterProcessMutableLiveData liveData = liveDataMap.get(eventName);
            // Nothing happens when the event has no LiveData or no observers left.
            if (liveData != null && liveData.hasObservers()) {
                try {
                    liveData.removeObserver(observer);
                } catch (Exception e) {
                    Logger.e("removeObserver Exception", e);
                }
            }
        }
    }

    /**
     * Local delivery posts the object with no encoding. Events without a LiveData are dropped.
     */
    public <T> void notify(String eventName, T obj) {
        MutableLiveData<T> liveData = liveDataMap.get(eventName);
        if (liveData != null) {
            liveData.postValue(obj);
        }
    }
}
