/*
 * Runs in the service process and keeps, per scope id taken from SKCSerial, the set of client
 * binder wrappers registered under it. register and unregister edit that map while holding its own
 * monitor, and register links a death recipient so a dying client leaves its set. sendRequest and
 * sendResponse ask a lazily built lock controller to lock or release a pack and report the boolean
 * through the callback, while sendMessage hands the map to a lazily built message controller.
 */
package com.netease.android.extension.servicekeeper.service.ipc.server;

import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.netease.android.extension.servicekeeper.service.ipc.server.lock.LockOperations;
import com.netease.android.extension.servicekeeper.service.ipc.server.lock.ProcessLockController;
import com.netease.android.extension.servicekeeper.service.ipc.server.message.MessageController;
import com.netease.android.extension.servicekeeper.service.ipc.server.message.MessageHandler;
import com.netease.android.extension.servicekeeper.service.ipc.tx.ClientBinderWrapper;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCFunc;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCFuncB;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCService;
import com.netease.android.extension.servicekeeper.service.ipc.tx.SKCSerial;

import d.g.b.a.function.Provider;
import d.g.b.a.function.Transformer;
import d.g.b.a.lazy.Lazy;
import sdk.android.extension.core.log.DebugLog;
import d.g.b.a.util.CollectionUtils;
import d.g.b.a.util.MapUtils;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程间通讯服务端
 */
public class IPCServerBinder extends IPCService.IPCServiceStub {

	/**
	 * Keyed by scope id; unregister removes a key once its set empties, so register may have to
	 * create it again.
	 */
	private final ConcurrentHashMap<String, Set<ClientBinderWrapper>> clientBinders = new ConcurrentHashMap<String, Set<ClientBinderWrapper>>();

	/**
	 * Built on the first sendMessage, not at construction.
	 */
	private final Lazy<MessageHandler> dispatcherLazy = new Lazy<>(new Provider<MessageHandler>() {
		@Override
		public MessageHandler call() {
			return new MessageController();
		}
	});

	/**
	 * Built on the first sendRequest or sendResponse.
	 */
	private final Lazy<LockOperations> validatorLazy = new Lazy<>(new Provider<LockOperations>() {
		@Override
		public LockOperations call() {
			return new ProcessLockController();
		}
	});

	@Override
	public void unregister(final SKCSerial skcSerial, final ClientBinderWrapper binderWrapper, @Nullable final IPCFunc call) throws RemoteException {
		String key = skcSerial.getScopeUniqueId();
		// Holding the map's monitor makes lookup, removal and empty-key cleanup one step against a
		// register that could otherwise add to a set just dropped.
		synchronized (clientBinders) {
			final Set<ClientBinderWrapper> subscribers = clientBinders.get(key);
			if (subscribers != null) {
				subscribers.remove(binderWrapper);
				if (CollectionUtils.isEmpty(subscribers)) {
					clientBinders.remove(key);
				}
			}
		}

		if (DebugLog.isEnabled()) {
			DebugLog.debug("[IPCServerBinder]ipcServerBinder.detach, clientBinders(size: " + clientBinders.size() + "): " + clientBinders);
		}

		if (null != call) { call.call(); }
	}

	@Override
	public void sendResponse(final IPCPack pack, final IPCFuncB func) throws RemoteException {
		// release's result becomes func's enabled flag; with a null func the result is dropped.
		boolean isFree = validatorLazy.get().release(pack);
		if (null != func) {
			func.setEnabled(isFree);
		}
	}

	@Override
	public void sendRequest(final IPCPack pack, final IPCFuncB func) throws RemoteException {
		// tryLock's boolean, named isFree here, is stored as func's enabled flag; with a null func
		// the lock attempt still happens but its result is dropped.
		boolean isFree = validatorLazy.get().tryLock(pack);
		if (null != func) {
			func.setEnabled(isFree);
		}
	}

	@Override
	public void register(final SKCSerial skcSerial, final ClientBinderWrapper binderWrapper, @Nullable final IPCFunc call)  throws RemoteException {
		String key = skcSerial.getScopeUniqueId();
		// The set is shared with the death recipient below; CopyOnWriteArraySet keeps attach order
		// for dispatch.
		final Set<ClientBinderWrapper> reservas;
		synchronized (clientBinders) {
		reservas = MapUtils.getOrCompute(clientBinders, key, new Transformer<String, Set<ClientBinderWrapper>>() {
			@Override
			public Set<ClientBinderWrapper> transform(final String key) {
				return new CopyOnWriteArraySet<>();
			}
		});

		// add returns false when an equal wrapper is already in the set; SecurityException is one
		// of the exception types a binder call carries back to the remote caller.
		if (!reservas.add(binderWrapper)) {
			throw new SecurityException("Duplicate skcSerial in multi binderWrapper !");
		}
		}

		// If linking fails, for example because the client process has already died, the error is
		// logged and the wrapper stays registered without a death hook.
		try {
			final ClientBinderWrapper client = binderWrapper;
			// Drop the client from the subscribers once its process dies
			IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
				@Override
				public void binderDied() {
					DebugLog.warn("[IPCServerBinder]ClientBinder died, removed from subscribers! " + String.valueOf(client));
					reservas.remove(client);

					try {
						// Unlinking happens inside the callback and its failure is only logged, so
						// the removal above has already taken effect.
						client.getBinder().unlinkToDeath(this, 0);
					} catch (Throwable e) {
						DebugLog.error("[IPCServerBinder]ClientBinder died, unlinkToDeath error: ", e);
					}
				}
			};

			IBinder binder = binderWrapper.getBinder();
			binder.linkToDeath(mDeathRecipient, 0);

		} catch (Throwable t) {
			DebugLog.error("[IPCServerBinder]attach, linkToDeath error: ", t);
		}
		if (DebugLog.isEnabled()) {
			DebugLog.debug("[IPCServerBinder]ipcServerBinder.attach, clientBinders(size: " + clientBinders.size() + "): " + clientBinders);
		}

		if (null != call) { call.call(); }
	}


	@Override
	public void sendMessage(final String fromKey, final String toKey, final IPCPack pack) throws RemoteException {
		// The dispatcher receives the live map together with both keys; which wrappers fromKey and
		// toKey select is decided there.
		dispatcherLazy.get().send(clientBinders, fromKey, toKey, pack);
	}
}
