/*
 * Carries a Bundle through a Parcel as its only payload: CREATOR builds an instance by reading the
 * Bundle from the Parcel, and writeToParcel writes that same Bundle back.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class TypedArrayListParcel<T extends Parcelable> implements Parcelable {
	/**
	 * The initial empty Bundle is replaced by whatever readBundle returns in the Parcel
	 * constructor.
	 */
	private Bundle bundle = new Bundle();

	protected TypedArrayListParcel(final Parcel in) {
		this.bundle = in.readBundle();
	}

	public static final Creator<TypedArrayListParcel> CREATOR = new Creator<TypedArrayListParcel>() {
		@SuppressWarnings({"rawtypes", "unchecked"})
		@Override
		public TypedArrayListParcel createFromParcel(final Parcel source) {
			return new TypedArrayListParcel(source);
		}

		@Override
		public TypedArrayListParcel[] newArray(final int size) {
			return new TypedArrayListParcel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeBundle(this.bundle);
	}
}
