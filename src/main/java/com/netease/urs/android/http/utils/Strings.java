/*
 * Null-tolerant string helpers: checks for empty and blank text, and joining of arrays,
 * collections or maps into one string with a glue separator, where null pieces are skipped.
 */
package com.netease.urs.android.http.utils;

import java.util.Collection;
import java.util.Map;

public final class Strings {

	/**
	 * Null counts as empty; a string of spaces does not.
	 */
	public static boolean isEmpty(CharSequence str) {
		if (str == null)
			return true;
		
		return str.length() == 0;
	}
	
	/**
	 * True for null, for empty text, or when every char is whitespace as Character.isWhitespace
	 * defines it.
	 */
	public static boolean isBlank(CharSequence text) {
		if (text == null)
			return true;
		
		for (int i = 0; i < text.length(); ++i)
			if (Character.isWhitespace(text.charAt(i)) == false) 
				return false;
		
		return true;
	}

	/**
	 * Returns null if either argument is null; otherwise copies to an array and uses the range
	 * overload over the whole array.
	 */
	public static String implode(String glue, Collection<String> pieces) {
		if (glue == null || pieces == null)
			return null;
			
		return implode(glue, pieces.toArray(new String[pieces.size()]));
	}
	
	public static String implode(String glue, String[] pieces) {
		if (pieces == null)
			return null;
		
		return implode(glue, pieces, 0, pieces.length);
	}

	/**
	 * Writes each entry as name=value in the map's iteration order; entries with a null or empty
	 * key are dropped and a null value becomes empty, e.g. {a:1, b:null} with "&" gives "a=1&b=".
	 */
	public static String implode(String glue, Map<Object, Object> pieces) {
		if (pieces == null || glue == null)
			return null;
		
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<Object, Object> entry : pieces.entrySet()) { 
			String name = entry.getKey() == null ? null : entry.getKey().toString();
			String value = entry.getValue() == null ? "" : entry.getValue().toString();
			if (isEmpty(name)) {
				continue;
			} else {
				// Glue goes only before a pair that follows one already written.
				if (sb.length() != 0) {
					sb.append(glue);
				} 
				sb.append(name);
				sb.append("=");
				sb.append(value);
			}
		}
		return sb.toString();
	}

	/**
	 * Both bounds are capped at the array length, and null pieces are skipped without adding glue,
	 * e.g. ["a", null, "b"] with "," over 0..3 gives "a,b".
	 */
	public static String implode(String glue, String[] pieces, int low, int high) {
		if (pieces == null || glue == null)
			return null;
		
		low = Math.min(low, pieces.length);
		high = Math.min(high, pieces.length);
		StringBuilder sb = new StringBuilder();
		for (int i = low; i < high; ++i) {
			String piece = pieces[i];
			if (piece == null)
				continue;
			
			if (sb.length() == 0) {
				sb.append(piece);
			} else {
				sb.append(glue);
				sb.append(piece);
			}
		}
		return sb.toString();
	}
	
}
