/*
 * Passes a binder object through a Parcel as a strong reference: the constructor reached via
 * CREATOR reads it back and writeToParcel writes it.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class TypedBinderParcel<T extends IBinder> implements Parcelable {
	private T binder;

	protected TypedBinderParcel(final Parcel source) {
		// readStrongBinder returns a plain IBinder, a proxy when it came from another process, and
		// under erasure the cast to T is unchecked.
		this.binder = ((T) source.readStrongBinder());
	}

	public static final Creator<TypedBinderParcel> CREATOR = new Creator<TypedBinderParcel>() {
		public TypedBinderParcel createFromParcel(final Parcel source) {
			return new TypedBinderParcel(source);
		}

		public TypedBinderParcel[] newArray(final int size) {
			return new TypedBinderParcel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeStrongBinder(this.binder);
	}
}
