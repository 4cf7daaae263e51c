/*
 * Carries a cross-process call's outcome back to the caller as a Parcelable. It holds a status
 * code, an optional message and the result, already encoded as a string.
 */
package com.netease.cloudmusic.core.interprocess.remote;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cloudmusic.core.interprocess.wrapper.ParameterWrapper;

public class Reply implements Parcelable {

    private int code;
    private String msg;
    private String resultStr;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResultStr() {
        return resultStr;
    }

    public Reply(int code, String msg, ParameterWrapper result) {
        this.code = code;
        this.msg = msg;
        // Only the wrapper's encoded data is kept; a null wrapper leaves resultStr null.
        if (result != null) {
            resultStr = result.getData();
        }
    }

    public static final Creator<Reply> CREATOR = new Creator<Reply>() {

        @Override
        public Reply createFromParcel(Parcel source) {
            return new Reply(source);
        }

        @Override
        public Reply[] newArray(int size) {
            return new Reply[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in Reply(Parcel).
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeString(resultStr);
    }

    public Reply(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        resultStr = in.readString();
    }
}
