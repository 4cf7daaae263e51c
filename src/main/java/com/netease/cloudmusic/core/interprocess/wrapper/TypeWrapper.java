/*
 * Carries only a type's class id across a Parcel, using BaseWrapper's name as its whole state.
 * Writing and reading both delegate to the base, so the parcel holds a single string. CREATOR
 * rebuilds a wrapper through the private no-argument constructor and then reads that string back.
 */
package com.netease.cloudmusic.core.interprocess.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cloudmusic.core.interprocess.utils.TypeUtils;

public class TypeWrapper extends BaseWrapper implements Parcelable {
    //--------------------------------------------------------------------------------------------
    //  constructors
    //--------------------------------------------------------------------------------------------
    private TypeWrapper() {
    }

    public TypeWrapper(Class<?> type) {
        // A null type skips the class-id lookup and setName, leaving the name null, which still
        // parcels as a null string.
        if (type != null) {
            setName(TypeUtils.getClassId(type));
        }
    }

    //--------------------------------------------------------------------------------------------
    //  Parcelable interface
    //--------------------------------------------------------------------------------------------
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<TypeWrapper> CREATOR = new Creator<TypeWrapper>() {
        public TypeWrapper createFromParcel(Parcel source) {
            TypeWrapper wrapper = new TypeWrapper();
            wrapper.readFromParcel(source);
            return wrapper;
        }

        public TypeWrapper[] newArray(int size) {
            return new TypeWrapper[size];
        }
    };
}
