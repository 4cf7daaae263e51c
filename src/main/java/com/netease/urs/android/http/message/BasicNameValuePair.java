/*
 * Immutable parameter holding a name and a value. It equals any NameValuePair whose name and value
 * both match exactly, with null matching null; toString gives name=value.
 */
package com.netease.urs.android.http.message;

import com.netease.urs.android.http.NameValuePair;

public class BasicNameValuePair implements NameValuePair {
	private final String name;
	private final String value;

	public BasicNameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof NameValuePair)) {
			return false;
		}
		NameValuePair p = (NameValuePair) o;
		return (name == null ? p.getName() == null : name.equals(p.getName()))
				&& (value == null ? p.getValue() == null : value.equals(p.getValue()));
	}

	@Override
	public int hashCode() {
		// Combines the two hashes as equals compares the fields, with 0 for null, so equal pairs
		// hash alike.
		return (name == null ? 0 : name.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
