/*
 * Carries a single IBinder inside a Parcelable so a binder can travel in a Parcel as an ordinary
 * value. writeToParcel stores it with writeStrongBinder and the private Parcel constructor reads
 * it back with readStrongBinder, in the same single-field order, so the receiving side gets a
 * binder reference rather than a copied object.
 */
package com.netease.cloudmusic.core.interprocess.bean;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于包装远端Binder，实现将远端服务传递给本端的功能
 */
public class BinderWrapper implements Parcelable {

    public IBinder getBinder() {
        return binder;
    }

    private final IBinder binder;

    public static final Parcelable.Creator<BinderWrapper> CREATOR = new Parcelable.Creator<BinderWrapper>() {
        @Override
        public BinderWrapper createFromParcel(Parcel source) {
            return new BinderWrapper(source);
        }

        @Override
        public BinderWrapper[] newArray(int size) {
            return new BinderWrapper[size];
        }
    };

    public BinderWrapper(IBinder binder) {
        this.binder = binder;
    }

    private BinderWrapper(Parcel in) {
        this.binder = in.readStrongBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(this.binder);
    }
}
