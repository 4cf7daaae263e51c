/*
 * Hosts the server side of the IPC channel as an Android bound service: each instance builds one
 * IPCServerBinder in its constructor and returns that same object from every onBind. The static
 * bind and unbind helpers connect callers with an explicit intent and a ServiceConnection, and the
 * lifecycle callbacks only log before returning.
 */
package com.netease.android.extension.servicekeeper.service.ipc.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;

import androidx.annotation.Nullable;

import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCService;

import sdk.android.extension.core.log.DebugLog;

public class IPCCommunicationAndroidService extends Service {

	private IPCService.IPCServiceStub binder;

	public IPCCommunicationAndroidService(){
		binder = new IPCServerBinder();
	}

	/**
	 * flag goes straight to bindService, so its Context.BIND_* bits decide, for example, whether
	 * binding also creates the service.
	 */
	public static void bind(Context context, ServiceConnection connection,int flag) {
		Intent intent = new Intent(context, IPCCommunicationAndroidService.class);
		context.bindService(intent, connection, flag);
	}

	public static void unbind(Context context, ServiceConnection connection) {
		context.unbindService(connection);
	}

	@Nullable
	@Override
	public IBinder onBind(final Intent intent) {
		if (DebugLog.isEnabled()) {
			DebugLog.debug("[IPCCommunicationAndroidService]onBind, intent: " + intent);
		}
		if (DebugLog.isEnabled()) {
			DebugLog.debug("[IPCCommunicationAndroidService]onBind, pid: " + Process.myPid());
		}
		return binder;
	}

	@Override
	public void onRebind(final Intent intent) {
		super.onRebind(intent);
		if (DebugLog.isEnabled()) {
			DebugLog.debug("[IPCCommunicationAndroidService]onRebind, intent: " + intent);
		}
	}

	@Override
	public boolean onUnbind(final Intent intent) {
		if (DebugLog.isEnabled()) {
			DebugLog.debug("[IPCCommunicationAndroidService]onUnbind, intent: " + intent);
		}
		if (DebugLog.isEnabled()) {
			DebugLog.debug("[IPCCommunicationAndroidService]onUnbind, pid: " + Process.myPid());
		}
		// The default Service result is false, so onRebind is not requested for later binds.
		return super.onUnbind(intent);
	}
}
