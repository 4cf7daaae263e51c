/*
 * Callback that receives the raw JSON array of experiment configs after a fetch.
 */
package com.netease.cloudmusic.abtest2;

import org.json.JSONArray;

public interface OnABTestDataListener {
	void onDataReceived(JSONArray configArray);
}
