/*
 * Wraps one string for parceling: the reading constructor, reached through CREATOR, and
 * writeToParcel use the matching single-string Parcel calls, and getValue exposes what was read.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class StringParcel implements Parcelable {

	/**
	 * May be null, since a null written by writeString reads back as null.
	 */
	private String value;

	protected StringParcel(final Parcel source) {
		this.value = source.readString();
	}

	public String getValue() {
		return this.value;
	}

	public static final Creator<StringParcel> CREATOR = new Creator<StringParcel>() {
		@Override
		public StringParcel createFromParcel(final Parcel source) {
			return new StringParcel(source);
		}

		@Override
		public StringParcel[] newArray(final int size) {
			return new StringParcel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(this.value);
	}
}
