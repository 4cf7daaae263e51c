/*
 * Provides static file helpers and a nested CacheStore that keeps objects as JSON strings in the
 * "urs_cache" shared preferences. copy checks the source through readable, deletes any existing
 * target, creates it and streams bytes into it; cut builds on copy and deletes the source only
 * when copy returned a file. append and readText pair with ensureExist and IOs.readAsString for
 * text files. CacheStore.saveObject serializes through SJson into saveString, and loadObject reads
 * back through readString and parses with SJson, keyed either by an explicit key or by the
 * object's canonical class name.
 */
package com.netease.loginapi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.MethodReserved;
import com.netease.loginapi.util.json.SJson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 封装一些常用的文件操作方法。
 * <p>提供原子的读写操作，诸如：
 * <ul>
 * <li>{@link #ensureExist(File)} 确保一个文件是存在的</li>
 * <li>{@link #copy(String, String)} ,{@link #cut(String, String)} 复制和剪切操作</li>
 * <li>{@link #delete(File)} 删除文件或空目录</li>
 * <li>{@link #readText(File)},{@link #append(File, String)},{@link #writeText(File, String)} 读取或写入文本文件</li>
 * </ul>
 */
public class Files implements MethodReserved {

	/**
	 * 在某个文件后追加内容。文件不存在时先尝试创建。
	 * 
	 * @param file
	 * @param content
	 * @throws Exception
	 */
	public static void append(File file, String content) throws Exception {
		// ensureExist creates missing parent directories and the file; its boolean result is
		// ignored, so a failure surfaces when FileWriter opens the file.
		ensureExist(file);
		// The true flag opens in append mode, so existing text is kept and content is written
		// after it.
		BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));
		writer.write(content);
		writer.flush();
		writer.close();
	}

	/**
	 * 复制文件<br>
	 * 源文件和目标文件不能为同一文件。如果指定的目标文件已存在，会被用源文件覆盖。<br>
	 * 复制内容是源文件的二进制副本。
	 * 
	 * @param srcpath
	 * @param despath
	 * @return
	 * @throws IOException
	 */
	public static File copy(String srcpath, String despath)
			throws IOException {
		// Compares the path strings literally, so identical spellings are rejected but two
		// spellings of one file, such as a/b and a/./b, are not.
		if(srcpath != null && srcpath.equals(despath)) {
			throw new IOException("复制和剪切操作的目标路径不可与原路径相同");
		}
		// A null, empty or whitespace-only destination yields null instead of an exception.
		if (despath == null || despath.trim().length() == 0)
			return null;
		// readable gives null for an empty, missing or unreadable source; copy then returns null,
		// which cut treats as nothing to delete.
		File src = readable(srcpath);
		if (src == null)
			return null;
		File des = new File(despath);
		// Deleting first lets createNewFile below succeed, which is how an existing target gets
		// replaced.
		if (des.exists())
			des.delete();
		des.getParentFile().mkdirs();
		// When createNewFile returns false no bytes are copied, yet des is still returned.
		if (des.createNewFile()) {
			FileInputStream fis = new FileInputStream(src);
			FileOutputStream fos = new FileOutputStream(des);
			// Copies in 8192-byte chunks; a 20000-byte file takes reads of 8192, 8192 and 3616
			// bytes before read returns -1.
			byte[] data = new byte[8192];
			int n = 0;
			try {
				while ((n = fis.read(data)) != -1) {
					fos.write(data, 0, n);
				}
				fos.flush();
			} catch (IOException e) {
				throw e;
			} finally {
				// Both streams are closed in finally whether the loop completes or throws.
				fis.close();
				fos.close();
			}
		}
		return des;

	}

	/**
	 * 剪切文件。<br>
	 * 源文件和目标文件不能为同一文件。如果指定的目标文件已存在，会被用源文件覆盖。<br>
	 * 复制完成之后，原始源文件将被删除。
	 * 
	 * @param srcpath
	 * @param despath
	 * @return 目标文件
	 * @throws IOException
	 */
	public static File cut(String srcpath, String despath) throws IOException {
		// Any IOException from copy propagates before the source is touched.
		File ret = copy(srcpath, despath);
		if (ret != null) {
			// The result of deleting the source is ignored, so cut can return the target while the
			// source remains.
			new File(srcpath).delete();
		}
		return ret;
	}

	/**
	 * 删除文件或空目录
	 * 
	 * @param path
	 */
	public static boolean delete(File path) {
		if (path == null)
			return false;
		return path.delete();
	}

	/**
	 * 删除文件或空目录
	 * 
	 * @param path
	 * @return
	 */
	public static boolean delete(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		return file.delete();
	}

	/**
	 * 计算要清空的范围；当前不会修改文件内容
	 * 
	 * @param start
	 *            清空起始位置
	 * @param len
	 *            长度
	 * @param file
	 */
	public static synchronized void empty(long start, long len, File file) {
		// Clamps both values to the file length; start 500 on a 200-byte file becomes 200.
		start = Math.min(start, file.length());
		len = Math.min(len, file.length());
	}

	/**
	 * 确保文件存在，必要时创建父目录和文件
	 * 
	 * @param file
	 * @return false即为无效
	 */
	public static boolean ensureExist(File file) {
		if (file == null)
			return false;
		try {
			File par = file.getParentFile();
			// A parent path that exists as a regular file also triggers mkdirs.
			if (par != null && (!par.exists() || !par.isDirectory())) {
				par.mkdirs();
			}
			// createNewFile creates only when nothing exists at the path; if a directory has that
			// name it stays, and the check below returns false.
			if (!file.isFile() || !file.exists()) {
				file.createNewFile();
			}
			// True only when the path now names a regular file; any exception thrown above yields
			// false.
			return file.isFile() && file.exists();
		} catch (Exception e) {
		}
		return false;
	}

	public static File getExternalFile(String path) {
		// Resolves path against the external storage root; nothing is created on disk.
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/**
	 * 读取一个文本文件的内容为字符串
	 * 
	 * @param file
	 * @return
	 */
	public static String readText(File file) {
		// Null, non-regular or unreadable files give "" rather than an exception.
		if (file == null || !file.isFile() || !file.canRead())
			return "";
		try {
			// Decodes as UTF-8; readAsString closes the stream it is given.
			return IOs.readAsString(new FileInputStream(file), "utf-8");
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * 检查路径对应的文件是否存在且可读
	 * 
	 * @param path
	 *            文件路径
	 * @return 如果存在且可读，返回对应文件对象。否则返回null
	 */
	public static File readable(String path) {
		if (TextUtils.isEmpty(path))
			return null;
		File ret = new File(path);
		// Only existence and read permission are checked, so a readable directory is returned too.
		return ret.exists() && ret.canRead() ? ret : null;
	}

	/**
	 * 将一个字符串写入到某个文本文件。如果原文件有内容，则被新内容覆盖。
	 * 
	 * @param file
	 * @param text
	 * @throws IOException
	 */
	public static void writeText(File file, String text) throws IOException {
		if (file == null || text == null)
			return;
		BufferedWriter writer = new BufferedWriter(new FileWriter(file, false));
		writer.write(text);
		writer.close();
	}

	/**
	 * 封装了将可序列化对象存储为Shared Preference的操作。本类提供基于字符串的文件读写操作<br>
	 * <p>参照 {@link com.netease.loginapi.util.json.SJson} 可帮助您自动转换对象类型。
	 */
	public static class CacheStore {
		/**
		 * Preference file name used by every CacheStore read and write through getPreferences.
		 */
		public static final String PREF_NAME = "urs_cache";

		/**
		 * 取得调试模式配置文件，如果非调试模式会自动忽略。
		 * 
		 * @return 返回配置文件。如果非调试模式，或者文件不存在，不是普通文件，则返回null。
		 */
		public static File debugConfigFile() {
			// When the debug flag is off, storage is never examined.
			if (!NEConfig.SDK_DEBUG)
				return null;
			File file = new File(
					Environment.getExternalStorageDirectory(),
					"nelsdk.cfg");
			if (file.exists() && file.isFile())
				return file;
			return null;
		}

		/**
		 * 取得内部存储器日志目录
		 * 
		 * @param context
		 *            上下文，如果传入null将取外部存储器的urs_sdk_log目录作为返回值。
		 * @return 内部存储器日志目录。
		 */
		public static File getLogDir(Context context) {
			File dir;
			if (context == null) {
				dir = new File(Environment.getExternalStorageDirectory(),
						"urs_sdk_log");
			} else {
				dir = new File(context.getFilesDir(), "urs_sdk_log");
			}
			// The mkdirs result is not checked, so the returned File may still not exist.
			if (!dir.exists() || !dir.isDirectory()) {
				dir.mkdirs();
			}
			return dir;
		}

		/**
		 * 从Shared Preferences读取可序列化对象，以对象类型全路径为索引。
		 * 
		 * @param context
		 * @param cls
		 *            对象类型
		 * @return 读取的Shared Preference名称为"urs_cache"，不可识别的对象类型将被忽略。
		 * @param <T>
		 *            对象类型
		 */
		public static <T> T loadObject(Context context, Class<?> cls) {
			if (!Commons.notNull(context, cls))
				return null;
			// Keys by canonical class name, matching saveObject(Context, Object); an object of
			// class com.example.User is stored under "com.example.User".
			return loadObject(context, cls.getCanonicalName(), cls);
		}

		/**
		 * 从Shared Preferences读取可序列化对象。
		 * 
		 * @param context
		 * @param key
		 * @param cls
		 *            对象类型
		 * @return 读取的Shared Preference名称为"urs_cache"，不可识别的对象类型将被忽略。
		 * @param <T>
		 */
		public static <T> T loadObject(Context context, String key, Class<?> cls){
			String jsonText;
			if (!Commons.notNull(context, key, cls))
				return null;
			// readString gives null for a missing key or a read failure, and both cases end in
			// null here.
			jsonText = readString(context, key);
			if (!TextUtils.isEmpty(jsonText)) {
				try {
					// Parse failures are logged and turn into a null result.
					return (T) SJson.fromJson(jsonText, cls);
				} catch (Exception e) {
					Trace.pStack(CacheStore.class, e);
				}
			}
			return null;
		}

		public static String readString(Context context, String key) {
			try {
				// The null default means a missing key and a failed read both return null.
				return getPreferences(context).getString(key, null);
			} catch (Exception e) {
				Trace.pStack(CacheStore.class, e);
				String msg = e.getMessage();
				SdkLogger.e(Files.class, -24, "Read SharedPreference fail:"
						+ msg);
			}
			return null;
		}

		/**
		 * 将可序列化对象存储到shared preference，准备被loadObject读取。以对象类型全路径为索引
		 * 
		 * @param context
		 * @param obj
		 *            对象
		 * @return 序列化完成，返回true
		 */
		public static boolean saveObject(Context context, Object obj) {
			if (!Commons.notNull(context, obj))
				return false;
			// The key comes from the runtime class of obj, so loading needs that same concrete
			// class.
			return saveObject(context, obj.getClass().getCanonicalName(), obj);

		}

		/**
		 * 将可序列化对象存储到shared preference，准备被loadObject读取。
		 * 
		 * @param context
		 * @param key
		 * @param obj
		 * @return
		 */
		public static boolean saveObject(Context context, String key, Object obj) {
			if (!Commons.notNull(context, key, obj))
				return false;
			String json = SJson.toJson(obj);
			return saveString(context, key, json);
		}

		public static SharedPreferences getPreferences(Context context) {
			// MODE_PRIVATE limits the preference file to this application.
			return context
					.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		}

		public static boolean saveString(Context context, String key, Object val) {
			// Without a context or non-empty key nothing is written, yet true is returned.
			if (!Commons.notEmpty(context, key))
				return true;
			try {
				// A null value is stored as "", which loadObject then treats as absent.
				if (val == null)
					val = "";
				// commit writes synchronously and returns whether the write succeeded.
				return getPreferences(context).edit()
						.putString(key, val.toString()).commit();
			} catch (Exception e) {
				Trace.pStack(CacheStore.class, e);
				String msg = e.getMessage();
				SdkLogger.e(Files.class, -23, "Write SharedPreference fail:"
						+ msg);
			}
			return false;
		}

	}

}
