/*
 * Extends the base request with a list of strings and serializes the list after the inherited
 * fields. The Parcel constructor and writeToParcel must keep the same order, so the list is read
 * back from the position where it was written.
 */
package com.netease.httpdns.provider.receiver.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 接收到的广播请求实体类
 */
@Deprecated
public class RefreshDNSItemsBroadcastRequest extends BroadcastRequest {

    private List<String> items;

    protected RefreshDNSItemsBroadcastRequest(Parcel in) {
        super(in);
        // createStringArrayList pairs with writeStringList below, so a null list that was written
        // comes back as null.
        items = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RefreshDNSItemsBroadcastRequest> CREATOR = new Creator<RefreshDNSItemsBroadcastRequest>() {
        @Override
        public RefreshDNSItemsBroadcastRequest createFromParcel(Parcel in) {
            return new RefreshDNSItemsBroadcastRequest(in);
        }

        @Override
        public RefreshDNSItemsBroadcastRequest[] newArray(int size) {
            return new RefreshDNSItemsBroadcastRequest[size];
        }
    };
}
