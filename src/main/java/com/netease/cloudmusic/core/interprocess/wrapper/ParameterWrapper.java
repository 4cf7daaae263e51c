/*
 * Packs one call argument as two strings, a class id kept as the base name and an encoded form of
 * the value, so it can cross a Parcel. Both public constructors encode through CodeUtils and may
 * throw InterProcessException. Writing and reading keep the name-then-data order, and CREATOR
 * fills a blank instance from the private constructor.
 */
package com.netease.cloudmusic.core.interprocess.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cloudmusic.core.interprocess.exception.InterProcessException;
import com.netease.cloudmusic.core.interprocess.utils.CodeUtils;
import com.netease.cloudmusic.core.interprocess.utils.TypeUtils;

public class ParameterWrapper extends BaseWrapper implements Parcelable {
    private String mData;

    public String getData() {
        return mData;
    }

    public boolean isNull() {
        return mData == null;
    }

    //--------------------------------------------------------------------------------------------
    //  constructors
    //--------------------------------------------------------------------------------------------
    private ParameterWrapper() {
    }

    /**
     * The class id comes from the declared type, not the value's runtime class, so a null value
     * still gets a name; a null id makes setName throw.
     */
    public ParameterWrapper(Class<?> type, Object data) throws InterProcessException {
        setName(TypeUtils.getClassId(type));
        mData = CodeUtils.encode(data);
    }

    public ParameterWrapper(Object data) throws InterProcessException {
        // Null data sets neither field, so name and data both stay null and isNull reports true.
        if (data == null) {
            mData = null;
        } else {
            setName(TypeUtils.getClassId(data.getClass()));
            mData = CodeUtils.encode(data);
        }
    }

    //--------------------------------------------------------------------------------------------
    //  Parcelable interface
    //--------------------------------------------------------------------------------------------
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        // The base name is read first to mirror the order writeToParcel uses.
        super.readFromParcel(in);
        mData = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mData);
    }

    public static final Creator<ParameterWrapper> CREATOR = new Creator<ParameterWrapper>() {
        public ParameterWrapper createFromParcel(Parcel source) {
            ParameterWrapper wrapper = new ParameterWrapper();
            wrapper.readFromParcel(source);
            return wrapper;
        }

        public ParameterWrapper[] newArray(int size) {
            return new ParameterWrapper[size];
        }
    };
}
