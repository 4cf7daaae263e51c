package app.preload;

import android.content.Context;

import app.PushConfig;
import app.gslb.PreloadStore;
import app.gslb2.PushPreloadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/* 预下载 API */
public class PreloadApi {

	/**
	 * 开始预下载资源
	 *
	 * @param resIds 资源id列表
	 */
	public static void addPreloadUrls(ArrayList<String> resIds) {
		// Delegates directly; null or empty lists are handled, or not, by PreloadStore.
		PreloadStore.addPreloadUrls(resIds);
	}

	/**
	 * 停止预下载资源
	 *
	 * @param resIds 资源id列表
	 */
	public static void removePreloadUrls(ArrayList<String> resIds) {
		PreloadStore.removePreloadUrls(resIds);
	}

	/**
	 * 查找已预下载资源地址
	 *
	 * @param id            资源id
	 * @param useCacheFirst 是否优先查找缓存
	 * @param cb            结果回调
	 */
	public static void getStreamUrls(final String id, boolean useCacheFirst, final UrlsCallback cb) {
		// The result arrives through cb, not as a return value, so callers must not expect it
		// synchronously.
		PreloadStore.getStreamUrls(id, useCacheFirst, cb);
	}

	/**
	 * 请求推流地址
	 *
	 * @param id 资源id
	 * @param cb 结果回调
	 */
	public static void requestStreamUrl(final String id, final StreamUrlCallback cb) {
		// Push URLs come from a different store than pull URLs, so this ignores the preload map.
		PushPreloadUtils.queryPushGslbUrl(id, cb);
	}

	/**
	 * Call this before any other method here, since the other calls read the state it sets up.
	 */
	public static void init(Context context, PreloadConfig config) {
		PushConfig.init( context, config );
	}

	/**
	 * 查询已预下载资源map
	 */
	public static Map<String, Integer> getPullPreloadUrls() {
		// Keys are the resource ids; cleanAll and refreshAll in PreloadUtil copy them before
		// removing.
		return PreloadStore.getPullPreloadUrls();
	}

	/**
	 * 设置是否只在wifi下预下载
	 *
	 * @param onlyWifi 是否只在wifi下预下载
	 */
	public static void setWifiOnly(boolean onlyWifi) {
		PreloadStore.setWifiOnly( onlyWifi );
	}

	/**
	 * 设置是否启用预下载
	 *
	 * @param enable 是否启用
	 */
	public static void setPreloadEnabled(boolean enable) {
		PreloadStore.setPreloadEnabled(enable);
	}

	public interface UrlsCallback {
		void onStreamUrls(Map<String, String> urls, Object data);
	}

	public interface StreamUrlCallback {
		void onStreamUrl(List<StreamUrlInfo> streamUrls, Object data);
	}

}
