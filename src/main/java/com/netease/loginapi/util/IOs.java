/*
 * Reads whole input streams into strings and closes I/O objects while swallowing errors.
 * readAsString decodes with a caller-given charset and always closes its reader through safeClose,
 * which Files.readText relies on so it never has to close the stream itself.
 */
package com.netease.loginapi.util;

import com.netease.loginapi.expose.Reserved;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;

/**
 * 对一些常见的I/O操作的封装
 */
public class IOs implements Reserved {

	/**
	 * 将一个输入流的数据当作字符串读取。
	 * 
	 * @param in
	 * @param charset
	 * @return
	 */
	public static String readAsString(InputStream in, String charset) {
		BufferedReader reader = null;
		try {
			// An unknown charset name or any read error is caught and gives null.
			reader = new BufferedReader(new InputStreamReader(in, charset));
			// Reads 1024 chars at a time; a 2500-char stream arrives as 1024, 1024 and 452.
			char[] buf = new char[1024];
			StringBuilder text = new StringBuilder();
			int n = 0;
			while ((n = reader.read(buf)) != -1) {
				text.append(buf, 0, n);
			}
			return text.toString();
		} catch (Exception e) {
		} finally {
			// Closing the reader also closes the wrapped stream.
			safeClose(reader);
		}

		return null;
	}

	/**
	 * 关闭所有可关闭对象。对象类型包括
	 * <ul>
	 * <li>{@link java.io.InputStream}
	 * <li>{@link java.io.OutputStream}
	 * <li>{@link java.io.Reader}
	 * </ul>
	 * 其他类型对象将被忽略。<br>
	 * 本方法接受空引用，并且会忽略关闭过程中可能的异常
	 * 
	 * @param os
	 */
	public static void safeClose(Object... os) {
		try {
			for (Object o : os) {
				// Objects of other types, and null entries, fail every instanceof test and are
				// skipped; the first close that throws ends the loop.
				if (o instanceof InputStream) {
					((InputStream) o).close();
				} else if (o instanceof OutputStream) {
					((OutputStream) o).close();
				} else if (o instanceof Reader) {
					((Reader) o).close();
				}
			}
		} catch (Exception e2) {
		}
	}
}
