/*
 * Gives callers one shared client. On first creation it gets the module registry and initializes
 * the shared security service with the given Context. getSecurityModule casts registry slot 5, the
 * only filled slot, to SecurityModule.
 */
package com.netease.mobsec.core;

import android.content.Context;

import com.netease.mobsec.core.module.SecurityModule;
import com.netease.mobsec.core.service.DefaultService;
import com.netease.mobsec.core.service.SecurityService;

/**
 * 客户端能力Proxy
 */
public class SecureClient {
	private Context context;

	private static volatile SecureClient instance;

	private static volatile SecurityService service;

	private ModuleRegistry registry;

	private SecureClient(Context context) {
		registry = ModuleRegistry.getInstance(context);
		this.context = context;
		// Calling through getService means that creating the client also creates the
		// DefaultService if none exists yet.
		SecureClient.getService().init(context);
	}

	private SecModule getModule(int module) {
		return registry.getModule(module);
	}

	public static SecurityService getService() {
		// Lazy creation on first call; the constructor relies on this to obtain a service to
		// initialize.
		if (service == null) {
			service = new DefaultService();
		}
		return service;
	}

	/**
	 * Returns null when the context is null or when construction throws, for example if service
	 * init fails. Since instance then stays null, the next call tries again. The volatile field
	 * lets the outer check skip the lock once the client exists.
	 */
	public static SecureClient getInstance(Context context) {
		if (instance == null) {
			if (context != null) {
				try {
					synchronized (SecureClient.class) {
						if (instance == null) {
							instance = new SecureClient(context);
						}
					}
				} catch (Throwable e) {
					return null;
				}
			} else {
				return null;
			}
		}
		return instance;
	}

	public SecurityModule getSecurityModule() {
		return (SecurityModule) getModule(5);
	}

}
