package app.util.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Static access to storage: preloading, flushing and resolving delegate to the CacheManager
 * singleton, while getCacheDirectory picks a cache path itself.
 */
public class StorageUtil {
	public static void startPreload(Context context, String resId) {
		CacheManager.getInstance().startPreload(context, resId);
	}

	public static void flush() {
		CacheManager.getInstance().flush();
	}

	public static String resolve(PreloadResource resId) {
		return CacheManager.getInstance().resolve(resId);
	}

	/**
	 * 取出Cache目录，取不到时使用外部存储下的包名目录
	 */
	public static String getCacheDirectory(Context context) {
		String result = null;

		try {
			File cacheDir = context.getExternalCacheDir();
			if (cacheDir != null) {
				result = cacheDir.getCanonicalPath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Falls back to a package-named folder under external storage when the external cache is
		// unavailable or its path lookup throws.
		if (TextUtils.isEmpty(result)) {
			result = Environment.getExternalStorageDirectory()
							 + "/" + context.getPackageName();
		}

		return result;
	}
}
