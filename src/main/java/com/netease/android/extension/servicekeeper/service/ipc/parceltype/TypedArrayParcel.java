/*
 * Carries one Bundle through a Parcel: the constructor reached via CREATOR reads it and
 * writeToParcel writes it, so both ends treat the payload as a single Bundle.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class TypedArrayParcel<T extends Parcelable> implements Parcelable {

	private Bundle bundle = new Bundle();

	protected TypedArrayParcel(final Parcel source) {
		this.bundle = source.readBundle();
	}

	public static final Creator<TypedArrayParcel> CREATOR = new Creator<TypedArrayParcel>() {
		// Raw types are used because a static CREATOR cannot name the class's type parameter.
		@SuppressWarnings({"rawtypes", "unchecked"})
		@Override
		public TypedArrayParcel createFromParcel(final Parcel source) {
			return new TypedArrayParcel(source);
		}

		@Override
		public TypedArrayParcel[] newArray(final int size) {
			return new TypedArrayParcel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeBundle(bundle);
	}
}
