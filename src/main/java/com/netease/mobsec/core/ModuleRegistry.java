/*
 * Lazily creates one shared registry holding a fixed eight-slot module list. Only slot 5 is
 * filled, with a context module built from the first Context passed in.
 */
package com.netease.mobsec.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 按模组初始化能力
 */
public class ModuleRegistry {
	
	public static int MODE = 2;

	private Context context;

	private List modules;

	public static int counter = 0;
	
	private ModuleRegistry(Context context) {
		this.context = context;
		initModules();
	}

	private static ModuleRegistry instance = null;

	/**
	 * Nothing here locks. Once the instance exists, the Context argument of later calls is
	 * ignored.
	 */
	public static ModuleRegistry getInstance(Context context) {

		if (instance == null) {
			instance = new ModuleRegistry(context);
		}
		return instance;

	}

	// Eight module slots, only slot 5 is populated
	private void initModules() {
		modules = new ArrayList(8);
		for (int i = 0; i < 8; i++) {
			modules.add(null);
		}

		modules.set(5, new com.netease.mobsec.core.module.ContextModule(context));

	}

	/**
	 * Slots other than 5 return null, and indexes outside 0 to 7 make the list throw
	 * IndexOutOfBoundsException.
	 */
	public final SecModule getModule(int module) {
		return (SecModule) modules.get(module);
	}

}
