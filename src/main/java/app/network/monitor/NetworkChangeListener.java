/*
 * Callback invoked, without arguments, when connectivity changes.
 */
package app.network.monitor;

/**
 * 网络改变监听器
 */
public interface NetworkChangeListener {
	void onNetworkChanged();
}
