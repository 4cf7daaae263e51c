/*
 * Immutable header holding a name and a value. It equals any Header whose name matches ignoring
 * case and whose value matches exactly.
 */
package com.netease.urs.android.http.message;

import com.netease.urs.android.http.Header;

public class BasicHttpHeader implements Header {
	private final String name;
	private final String value;

	public BasicHttpHeader(String name, String value) {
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
		if (!(o instanceof Header)) {
			return false;
		}
		Header h = (Header) o;
		return name != null && name.equalsIgnoreCase(h.getName())
				&& (value == null ? h.getValue() == null : value.equals(h.getValue()));
	}

	@Override
	public int hashCode() {
		// The name is lower-cased before hashing, so headers equal by a case-insensitive name also
		// hash alike; a null name or value hashes as 0.
		return (name == null ? 0 : name.toLowerCase().hashCode()) * 31 + (value == null ? 0 : value.hashCode());
	}

	@Override
	public String toString() {
		return name + ": " + value;
	}
}
