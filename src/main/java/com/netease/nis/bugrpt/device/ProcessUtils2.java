/*
 * Process introspection helpers: a reflective version lookup, a scan of the process memory map for
 * a native library, and the process name from /proc/self/cmdline. The version lookup and the
 * library scan act only when the tag equals the CrashHandler class name; any other tag gives an
 * empty string or false. The process-name methods ignore the tag.
 */
package com.netease.nis.bugrpt.device;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public final class ProcessUtils2 {
	/**
	 * Calls the static getVersion method of the named class by reflection. A missing class, a
	 * missing method or a non-String result is caught and gives an empty string.
	 */
	public static String getCrashHandlerVersion(final String tag) {
		String version = "";
		try {
			final String hostAppTag = "com.netease.nis.bugrpt.CrashHandler";
			final String className = "com.netease.nis.wrapper.MyApplication";
			if (tag.equals(hostAppTag)) {
				final Class<?> clazz = Class.forName(className);
				final Method method = clazz.getMethod("getVersion");
				version = (String)method.invoke(null);
			}
		} catch (final Exception e) {
		}
		return version;
	}

	/**
	 * Scans /proc/self/maps line by line and stops at the first mapping whose text contains the
	 * library name. A read error leaves the result false.
	 */
	public static boolean isLibraryLoaded(final String tag) {
		boolean isLoaded = false;
		final String hostAppTag = "com.netease.nis.bugrpt.CrashHandler";
		if (tag.equals(hostAppTag)) {
			final String fname = "/proc/self/maps";
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(fname));
				String line = "";
				while ((line = reader.readLine()) != null) {
			        if (line.contains("libbugrpt.so")) {
			        	isLoaded = true;
			        	break;
			        }
			    }
			} catch (final IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (final IOException e) {
					}
				}
			}
		}
		return isLoaded;
	}

	/** Name of the current process from /proc/self/cmdline; "" when unreadable. */
	public static String getProcessName(final String tag) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/self/cmdline"));
			String line = reader.readLine();
			if (line != null) {
				// cmdline separates its arguments with NUL bytes, so the text before the first NUL
				// is the process name.
				int nul = line.indexOf('\0');
				return (nul >= 0 ? line.substring(0, nul) : line).trim();
			}
		} catch (final IOException e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (final IOException e) {
				}
			}
		}
		return "";
	}

	/** True when the current process name has a ":suffix" (an app sub-process). */
	public static boolean isSubProcess(final String tag) {
		return getProcessName(tag).contains(":");
	}
}
