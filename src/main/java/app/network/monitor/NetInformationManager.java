/*
 * Derives a tag for the active connection and notifies listeners when it changes. syncNetworkType
 * builds "wifi_<ssid>", "mobile_<operator>" or an empty string, stores it in the static networkTag
 * and passes it to updateNetworkType. updateNetworkType ignores repeats and queues the listener
 * loop on one background thread, so listeners run off the caller's thread, in order, once per
 * distinct tag.
 */
package app.network.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.net.probe.ProbeConstants;
import d.g.b.a.function.Transformer;
import d.g.b.a.logger.NLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetInformationManager {
	private Context context;
	/**
	 * Static and volatile: every instance and the delayed SSID retry share it.
	 */
	private static volatile String networkTag = "";

	private static final Random random = new Random();
	private String previousNetworkType = "";
	private String networkType = "";
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private List<NetworkTypeListener> listeners = new ArrayList<>();
	private Transformer<String, Runnable> runnableFactory = new Transformer<String, Runnable>() {
		@Override
		public Runnable transform(final String networkType) {
			return new Runnable() {
				@Override
				public void run() {
					for (NetworkTypeListener listener : listeners) {
						listener.onNetworkTypeChanged(networkType);
					}
				}
			};
		}
	};

	public NetInformationManager(Context context) {
		this.context = context;
	}

	static String setNetworkTag(String networkTag) {
		NetInformationManager.networkTag = networkTag;
		return networkTag;
	}

	private void updateNetworkType(String networkType) {
		// A repeated tag stops here, so two "wifi_A" syncs in a row notify once.
		if (networkType != null && networkType.equals(this.networkType)) {
			return;
		}

		NLogger log = ProbeConstants.logger;
		if (log.isEnabled()) {
			log.info("[NetInformationManager]networkType : " + networkType + "  preNetworkType : " + this.networkType);
		}
		//更新网络标记，防止返回网络之前的网络标签
		previousNetworkType = this.networkType;
		this.networkType = networkType;
		// The Runnable captures this call's value, not the field.
		executor.execute(runnableFactory.transform(networkType));
	}

	private String getWifiSsid() {
		if (context == null) return null;

		String ssid = null;

		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiConnectionInfo = null;

		// Exceptions from getConnectionInfo are swallowed, giving null.
		try {
			if (wifiManager != null) {
				wifiConnectionInfo = wifiManager.getConnectionInfo();
			}
		} catch (Exception ignored) {
		}
		if (wifiConnectionInfo != null) {
			ssid = wifiConnectionInfo.getSSID();
		}
		return ssid;
	}

	public void addListener(NetworkTypeListener listener) {
		listeners.add(listener);
	}

	/**
	 * Null without a context; empty when no telephony manager or operator is available.
	 */
	public String getSimOperator() {
		if (context == null) return null;

		String simOperator = "";

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			simOperator = telephonyManager.getSimOperator();
			if (simOperator == null) {
				simOperator = "";
			}
		}
		return simOperator;
	}

	public void syncNetworkType() {
		try {
			String tag = "";
			// This random tag survives only if something throws before the final assignment.
			networkTag = String.valueOf(random.nextInt());

			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
			if (networkInfo == null || !networkInfo.isAvailable() || !networkInfo.isConnected()) {
				//飞行模式和关闭移动网络时，为网络不可用
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				String ssid = getWifiSsid();
				// Without an SSID the tag is "wifi_unknown" now. 500 ms later a main-thread retry
				// rewrites only networkTag, using "wifi_unknown" if the SSID is still null;
				// neither networkType nor the listeners see the retry.
				if (TextUtils.isEmpty(ssid)) {
					ssid = "unknown";
					tag = "wifi_" + ssid;
					//获取不到SSID时，延迟0.5s重新获取
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							String delayedSsid = getWifiSsid();
							if (delayedSsid != null) {
								setNetworkTag("wifi_" + delayedSsid);
							} else {
								setNetworkTag("wifi_" + "unknown");
							}
						}
					}, 500);
				} else {
					tag = "wifi_" + ssid;
				}
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				String simOperator = "cellphone";
				// Starts as "mobile_cellphone", replaced by "mobile_" plus the SIM operator when
				// one is returned.
				tag = "mobile_" + simOperator;
				simOperator = getSimOperator();
				if (!TextUtils.isEmpty(simOperator)) {
					tag = "mobile_" + simOperator;
				}
			}

			// With no usable connection or another network type the tag is empty and still counts
			// as a change.
			networkTag = tag;
			updateNetworkType(networkTag);
		} catch (Throwable throwable) {
			ProbeConstants.logger.error("[NetInformationManager]syncNetworkType error: " + throwable.getMessage());
		}
	}
}
