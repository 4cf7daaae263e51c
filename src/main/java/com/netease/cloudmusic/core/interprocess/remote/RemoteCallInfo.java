/*
 * Carries one cross-process method call as a Parcelable: the caller's process id, a method
 * signature string from TypeCenter, and the wrapped arguments. A caller builds it from a Method
 * and its ParameterWrapper array and writes it to a Parcel. The receiving side rebuilds it through
 * CREATOR and readFromParcel before reading the getters.
 */
package com.netease.cloudmusic.core.interprocess.remote;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cloudmusic.core.interprocess.utils.TypeCenter;
import com.netease.cloudmusic.core.interprocess.wrapper.ParameterWrapper;

import java.lang.reflect.Method;

public class RemoteCallInfo implements Parcelable {

    private String mMethodSig;      //方法签名
    private int mPid;

    private ParameterWrapper[] mParameters;

    public ParameterWrapper[] getParameters() {
        return mParameters;
    }

    public int getPid() {
        return mPid;
    }

    public String getmMethodSig() {
        return mMethodSig;
    }

    public static final Creator<RemoteCallInfo> CREATOR = new Creator<RemoteCallInfo>() {

        @Override
        public RemoteCallInfo createFromParcel(Parcel source) {
            RemoteCallInfo ri = new RemoteCallInfo();
            ri.readFromParcel(source);
            return ri;
        }

        @Override
        public RemoteCallInfo[] newArray(int size) {
            return new RemoteCallInfo[size];
        }
    };

    /**
     * Reads the fields in the same order writeToParcel wrote them: pid, signature, then the
     * argument array. Changing one side without the other misaligns every later field.
     */
    public void readFromParcel(Parcel in) {
        mPid = in.readInt();
        ClassLoader classLoader = RemoteCallInfo.class.getClassLoader();
        mMethodSig = in.readString();
        Parcelable[] parcelables = in.readParcelableArray(classLoader);
        if (parcelables == null){
            mParameters = null;
        }else {
            int len = parcelables.length;
            mParameters = new ParameterWrapper[len];
            for (int i = 0; i < len; i++) {
                // The returned array is typed Parcelable[], so each element is cast one by one
                // into a fresh ParameterWrapper array. A null array stays null.
                mParameters[i] = (ParameterWrapper) parcelables[i];
            }
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used only by CREATOR, which fills the fields from a Parcel.
     */
    private RemoteCallInfo() {
    }

    /**
     * Records the creating process's pid and the signature TypeCenter derives from the Method. The
     * parameters array is kept by reference, not copied.
     */
    public RemoteCallInfo(Method method, ParameterWrapper[] parameters) {
        mPid = android.os.Process.myPid();
        mMethodSig = TypeCenter.getInstance().getMethodSignature(method);
        mParameters = parameters;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPid);
        dest.writeString(mMethodSig);
        dest.writeParcelableArray(mParameters,flags);
    }


}
