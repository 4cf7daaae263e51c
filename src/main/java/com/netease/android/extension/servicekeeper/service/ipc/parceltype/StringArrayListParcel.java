/*
 * Wraps a list of strings so it can cross a Parcel: CREATOR hands the incoming Parcel to the
 * constructor, which reads the list, and writeToParcel writes it back with the matching list call.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.List;

public class StringArrayListParcel implements Parcelable {

	/**
	 * Null when the sender wrote a null list.
	 */
	@Nullable
	private List<String> strings;

	protected StringArrayListParcel(final Parcel in) {
		this.strings = in.createStringArrayList();
	}

	public static final Creator<StringArrayListParcel> CREATOR = new Creator<StringArrayListParcel>() {
		@Override
		public StringArrayListParcel createFromParcel(final Parcel source) {
			return new StringArrayListParcel(source);
		}

		@Override
		public StringArrayListParcel[] newArray(final int size) {
			return new StringArrayListParcel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeStringList(this.strings);
	}
}
