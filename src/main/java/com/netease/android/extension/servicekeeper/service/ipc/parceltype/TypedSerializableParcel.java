/*
 * Carries one Serializable value through a Parcel by Java serialization: the constructor reached
 * via CREATOR deserializes it, and writeToParcel serializes it back.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TypedSerializableParcel<T extends Serializable> implements Parcelable {
	private T value;

	protected TypedSerializableParcel(final Parcel source) {
		// The cast to T is unchecked, and readSerializable only succeeds if the receiving process
		// can load the value's class.
		this.value = ((T) source.readSerializable());
	}

	public static final Creator<TypedSerializableParcel> CREATOR = new Creator<TypedSerializableParcel>() {
		public TypedSerializableParcel createFromParcel(final Parcel source) {
			return new TypedSerializableParcel(source);
		}

		public TypedSerializableParcel[] newArray(final int size) {
			return new TypedSerializableParcel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeSerializable(this.value);
	}
}
