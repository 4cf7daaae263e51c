/*
 * Downloads an image over HTTP and decodes it into a Bitmap, buffering the body in memory when its
 * declared length is small enough and also writing it to a temp file in the app cache directory
 * when one can be created. fetch picks the buffering mode from the Content-Length or Accept-Length
 * header, streams the body in BUFFER_SIZE chunks, posts progress to the main thread through
 * mHandler, and checks the stop flag before the request and after each chunk. Failures, including
 * non-200/206 statuses, surface as ImageException, and the response is closed in every case.
 */
package com.netease.loginapi.image.impl;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.loginapi.URSdk;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.image.BitmapUtils;
import com.netease.loginapi.image.ImageCompressArgs;
import com.netease.loginapi.image.ImageException;
import com.netease.loginapi.image.ImageLoader;
import com.netease.loginapi.image.ImageResult;
import com.netease.loginapi.image.Progressable;
import com.netease.loginapi.image.TaskInput;
import com.netease.urs.android.http.Header;
import com.netease.urs.android.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import com.netease.urs.android.http.NameValuePair;

import java.util.List;

/**
 * 远程图片下载器，图片下载到内存或本地缓存文件，返回包含文件路径和Bitmap的ImageResult。
 *
 */
public class RemoteImageLoader implements ImageLoader {
	
	public boolean stop;
	public static final int BUFFER_SIZE = 2048;
	
	/**
	 * Bound to the main looper, so Progressable callbacks run on the main thread.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        
        @Override
        public boolean handleMessage(Message msg) {
            final Object obj = msg.obj;
            if (obj instanceof ProgressObj) {
                ProgressObj progressObj = (ProgressObj) obj;
                progressObj.progressable.onProgress(progressObj.percent);
            }
            return true;
        }
    });

	@Override
	public void stop() {
		// Nothing here resets the flag, so every later fetch on this instance returns null.
		stop = true;
	}

	@Override
	public ImageResult fetch(TaskInput arg) throws ImageException {
		HttpResponse response = null;
		try {
			File cacheDir = URSdk.getContext().getCacheDir();
			File localCache = null;
			if (null != cacheDir) {
				// A fresh uniquely named file per fetch; it is deleted here only when a download
				// is stopped.
				localCache = File.createTempFile("img_", "_tmp", cacheDir);
			} else {
				print("#读取本地图片缓存文件夹失败。");
			}
			if (null != localCache && !localCache.canWrite()) {
				print("#创建本地图片缓存失败，文件不可写。");
				localCache = null;
			}

			// Checked before the request so a stopped loader does no network work.
			if (stop) {
				return null;
			}

			response = URSHttp.sync().create().get(arg.uri, (List<NameValuePair>) arg.params);

			int statusCode = response.getStatusLine().getStatusCode();

			if (statusCode == 200 || statusCode == 206) {
				int contentLength = 0;
				List<Header> length = response.getHeaders("Content-Length");
				if (null != length && length.size() > 0) {
					contentLength = Integer.valueOf(length.get(0).getValue());
				}
				// Accept-Length is read only when Content-Length is missing or 0; 0 stays the
				// marker for an unknown length.
				if (contentLength == 0) {
					length = response.getHeaders("Accept-Length");
					if (null != length && length.size() > 0) {
						contentLength = Integer.valueOf(length.get(0).getValue());
					}
				}
				// An unknown length never counts as fitting; with MAX_IN_MEM_SIZE at 3 MB, a 1 MB
				// body fits and a 1.5 MB one does not.
				boolean fitsInMemory = contentLength != 0 && contentLength <= (ImageLoader.MAX_IN_MEM_SIZE / 3);
				if (null == localCache && !fitsInMemory) {
					print("#图片大小超过限定值并且无法访问本地存储以创建缓存文件，无法执行请求。");
					throw new ImageException(ImageException.SeriousLevel.SERIOUS,"图片大小超过限定值并且无法访问本地存储以创建缓存文件，无法执行请求");
				}
				if (!fitsInMemory) {
					print("#图片大小超过限定值，将写入本地后再读取。file length:" + contentLength);
				}
				long byteCount = 0;
				byte bytes[] = new byte[BUFFER_SIZE];
				InputStream downloadStream = response.getEntity();
				ByteArrayOutputStream bs = fitsInMemory ? new ByteArrayOutputStream(contentLength) : null;
				// Both streams can be active at once, so a small body is kept in memory and also
				// written to the file.
				FileOutputStream os = localCache != null ? new FileOutputStream(localCache) : null;

				// When the length is unknown, -1 is posted once, before reading.
				if (contentLength == 0 && null != arg.getProgressable()) {
					Message msg = mHandler.obtainMessage();
					msg.obj = new ProgressObj(-1, arg.getProgressable());
					mHandler.sendMessage(msg);
				}

				while (true) {
					int count = downloadStream.read(bytes);
					if (count == -1 || stop) {
						break;
					}

					if (null != arg.getProgressable() && contentLength != 0f) {
					    Message msg = mHandler.obtainMessage();
						// The fraction is computed before the chunk is added: a 4096-byte body
						// read in two 2048-byte chunks posts 0.0 and then 0.5, never 1.0.
						msg.obj = new ProgressObj((float) ((double) byteCount / contentLength), arg.getProgressable());
						mHandler.sendMessage(msg);
					}

					if (bs != null) {
						bs.write(bytes, 0, count);
					}
					if (null != os) {
						os.write(bytes, 0, count);
					}
					byteCount += count;
				}
				if (null != os) {
					os.flush();
					os.close();
				}
				if (null != bs) {
					bs.close();
				}
				// A stop during reading deletes the partial file and returns null instead of
				// decoding.
				if (stop) {
					if (null != localCache && localCache.exists()) {
						// 停止下载后，腾出本地存储。
						localCache.delete();
					}
					return null;
				}

				final Bitmap bmp;
				ImageCompressArgs cargs = arg.getCompressArgs();
				if (fitsInMemory) {
					bmp = BitmapUtils.compress(bs.toByteArray(), cargs);
				} else if (null != localCache) {
                    bmp = BitmapUtils.compress(localCache.getAbsolutePath(), cargs);
				} else {
					bmp = null;
				}

				// The path is an empty string when no temp file was used.
				ImageResult result = new ImageResult(localCache == null ? "" : localCache.getAbsolutePath(), bmp);
				return result;
			} else {
				// The status code becomes the exception message.
				throw new ImageException(ImageException.SeriousLevel.NORMAL,"" + statusCode);
			}
		} catch (Exception e) {
			// ImageExceptions thrown above also pass through ImageException.from, as do I/O,
			// decode and header parsing errors.
			throw ImageException.from(e);
		} finally {
			if (null != response) {
			    response.close();
			}
		}
	}
	
	private void print(Object obj) {
	}
	

	public static class ProgressObj {
	    public float percent;
	    public Progressable progressable;

        public ProgressObj(float percent, Progressable progressable) {
            super();
            this.percent = percent;
            this.progressable = progressable;
        }
	}
	

}
