/*
 * Opens SharedPreferences by name. The default file, additional_perfer_file, starMusicIds and any
 * file the caller marks as multiprocess go through BasePreferences. Every other file goes through
 * Context.getSharedPreferences in private mode. The remaining public methods are aliases that pass
 * a name and a flag to openPreferences.
 */
package com.netease.cloudmusic.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.netease.cloudmusic.common.AppContext;

import h.c.a.prefs.BasePreferences;

public class PreferenceUtils {

	// 这些文件始终按多进程方式打开
	private static boolean isMultiprocess(String name) {
		return name.equals("com.netease.cloudmusic.preferences") || name.equals("additional_perfer_file")
				|| name.equals("starMusicIds");
	}


	/**
	 * A listed name takes the BasePreferences path even when isMultiprocess is false, so
	 * getPreferences(name) cannot open those files the plain way.
	 */
	public static SharedPreferences openPreferences(String name, boolean isMultiprocess){
		if(isMultiprocess || isMultiprocess(name)){
			return BasePreferences.getPreferences(AppContext.getContext(), name);
		}
		return AppContext.getContext().getSharedPreferences(name, Activity.MODE_PRIVATE);
	}

	public static SharedPreferences getDefaultPreferences(){
		// The default file name is also in the forced list, so both checks send it the same way.
		return openPreferences("com.netease.cloudmusic.preferences", true);
	}

    public static SharedPreferences getMultiProcessPreferences(){
        return openPreferences("multiprocess_settings", true);
    }

	public static SharedPreferences getPreferences(String name){
		return openPreferences(name, false);
	}

	public static SharedPreferences getDefault(){
		return getDefaultPreferences();
	}

	public static SharedPreferences getPreferences(){
		return getDefaultPreferences();
	}

	public static SharedPreferences getPreferences(String name, boolean isMultiprocess){
		return openPreferences(name, isMultiprocess);
	}

	public static SharedPreferences getPreference(String name, boolean isMultiprocess){
		return openPreferences(name, isMultiprocess);
	}

	public static SharedPreferences getSharedPreferences(String name, boolean isMultiprocess){
		return openPreferences(name, isMultiprocess);
	}
}
