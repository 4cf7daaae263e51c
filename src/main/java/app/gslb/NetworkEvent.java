/*
 * Enumerates connection and network-state events delivered to NetworkMonitor.Listener;
 * PreloadStore acts only on NETWORK_AVAILABLE and NETWORK_CHANGE.
 */
package app.gslb;

public enum NetworkEvent {
    /**
     * 连接建立
     */
    CONN_ESTABLISHED,
    /**
     * 网络断开
     */
    CONN_BROKEN,
    /**
     * 连接超时
     */
    KEEP_ALIVE_TIMEOUT,

    /**
     * 网络不可用
     */
    NETWORK_UNAVAILABLE,
    /**
     * 网络可用
     */
    NETWORK_AVAILABLE,
    /**
     * 网络发生变化
     */
    NETWORK_CHANGE,

    /**
     * 后台耗流关闭
     */
    BACKGROUND_DATA_OFF,
    /**
     * 后台耗流解除
     */
    BACKGROUND_DATA_ON,
}
