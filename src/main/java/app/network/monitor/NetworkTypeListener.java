/*
 * Callback receiving the new connection tag, such as "wifi_<ssid>" or an empty string.
 */
package app.network.monitor;

public interface NetworkTypeListener {
	void onNetworkTypeChanged(String networkType);
}
