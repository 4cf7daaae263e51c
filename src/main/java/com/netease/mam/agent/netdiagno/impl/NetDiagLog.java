/*
 * Writes messages to the Android log under one tag and drops null messages; debug and error output
 * appears only once the SDK instance exists and its config has debug on, while info is always
 * written.
 */
package com.netease.mam.agent.netdiagno.impl;

import android.util.Log;

import com.netease.mam.agent.netdiagno.NetDiagnoSdk;

public class NetDiagLog {
	private final static String LOG_TAG = "MAM_NetDiagnose";

	public static void debug(String message) {
		if (NetDiagnoSdk.getInstance() == null
				|| !NetDiagnoSdk.getInstance().getConfig().isDebug()) {
			return;
		}
		if (message == null) { return; }
		Log.d(LOG_TAG, message);
	}

	public static void info(String message) {
		if (message == null) { return; }
		Log.i(LOG_TAG, message);
	}

	public static void error(String message) {
		if (NetDiagnoSdk.getInstance() == null
				|| !NetDiagnoSdk.getInstance().getConfig().isDebug()) {
			return;
		}
		if (message == null) {
			return;
		}
		Log.e(LOG_TAG, message);
	}
}
