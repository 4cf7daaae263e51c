/*
 * Watches connectivity broadcasts and fans each one out to registered listeners. start registers a
 * receiver for CONNECTIVITY_ACTION. The receiver queues a notify task on a single background
 * thread, and that task calls every listener in the order it was added. stop unregisters the
 * receiver and drops all listeners.
 */
package app.network.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import d.g.b.a.logger.NLogger;
import app.net.probe.ProbeConstants;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkMonitor2 {

	private ConnectivityReceiver receiver;
	private Context context;
	private boolean registrationFailed = false;
	/**
	 * Insertion-ordered set: a listener added twice is notified once per broadcast.
	 */
	private Set<NetworkChangeListener> listeners = new LinkedHashSet<>();

	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Runnable notifyTask = new Runnable() {
		@Override
		public void run() {
			for (NetworkChangeListener listener : listeners) {
				listener.onNetworkChanged();
			}
		}
	};

	public void addListener(NetworkChangeListener listener) {
		listeners.add(listener);
	}

	public void removeListener(NetworkChangeListener listener) {
		listeners.remove(listener);
	}

	public void start(Context context) {
		this.context = context;
		receiver = new ConnectivityReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		try {
			context.registerReceiver(receiver, intentFilter);
		} catch (Exception error) {
			// Clearing the receiver makes stop skip unregisterReceiver for a receiver that was
			// never registered.
			registrationFailed = true;
			receiver = null;
			NLogger log = ProbeConstants.logger;
			String msg = error.getMessage();
			log.error("[NetworkMonitor]start, error: " + msg);
		}
	}

	public void stop() {
		if (context != null && receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		// Listeners are cleared even when no receiver was registered.
		listeners.clear();
		context = null;
	}

	public class ConnectivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
				// Work leaves the broadcast thread; listeners run on the executor, one broadcast
				// after another.
				executor.submit(notifyTask);
			}
		}
	}
}
