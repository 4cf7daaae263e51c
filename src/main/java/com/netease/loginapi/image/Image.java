/*
 * Static front end over one shared ImageReader kept in sSingletone, which getImageReader creates
 * on first use around RUBitmapCache.get() and creates again after destroy clears it. Callers start
 * with name or fromRes to get a TaskBuilder and chain its setters to fill a TaskInput, which is
 * cloned from DEFAULT_TASKINPUT when that is set. A create overload then fixes the uri and returns
 * an ImageTask. The task's into or read appends the collected query pairs to http(s) uris and
 * passes the TaskInput to the reader. The no-argument create needs setDefaultImageURLBuilder to
 * have been called first.
 */
package com.netease.loginapi.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.netease.loginapi.URSdk;
import com.netease.loginapi.image.cache.disc.LocalPathTranslator;
import com.netease.loginapi.image.cache.memory.BitmapMemoryCache;
import com.netease.loginapi.image.cache.memory.impl.RUBitmapCache;
import com.netease.loginapi.util.Trace;
import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.message.BasicNameValuePair;
import com.netease.urs.android.http.utils.parameter.ParameterUtils;
import com.netease.urs.android.http.utils.parameter.library.Parameterizable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Image{

	/**
	 * Template that every TaskBuilder constructor clones, so builders start from shared defaults;
	 * while null, each builder starts from a fresh TaskInput.
	 */
	public static TaskInput DEFAULT_TASKINPUT;

	public static Image sSingletone = new Image();

	/**
	 * Read only by the no-argument create, which throws NullPointerException while this is unset.
	 */
	public static ImageURLBuilder DEFAULT_URL_BUILDER;

	/**
	 * Null until the first getImageReader call, and set back to null by destroy so that the next
	 * call builds a new reader.
	 */
	public ImageReader mReader = null;

	/**
	 * 中断所有图片读取任务
	 */
	public static void abort(){
		getImageReader().abortAll();
	}

	public static void clearCallableResult() {
		getImageReader().clearCallableResult();
	}

	/**
	 * 清空图片内存缓存
	 */
	public static void clearMemoryCache(){
		getImageReader().getBitmapCache().clear();
	}

	/**
	 * 销毁ImageReader
	 */
	public static void destroy(){
		// Any exception from the reader's shutdown is logged and swallowed; in that case the next
		// line is skipped and mReader keeps the old reader.
		try {
			getImageReader().destory();
			sSingletone.mReader = null;
		} catch (Exception e) {
			Trace.pStack(Image.class, e);
		}
	}

	/**
	 * The builder's image id is null, so reload does nothing for it.
	 */
	public static TaskBuilder fromRes(){
		return new TaskBuilder(getImageReader(), null);
	}

    /**
     * 获取完成的callable任务结果
     *
     * @param imageId
     * @param <T>
     * @return
     */
    public static <T> T getCallableResult(String imageId) {
        // Unchecked cast: T is chosen by the caller, and a type mismatch surfaces as
        // ClassCastException at the call site.
        return (T) getImageReader().getCallableResult(imageId);
    }

	public static Context getContext() {
		return URSdk.getContext();
	}

	/**
	 * 获取ImageReader单例
	 * @return
	 */
	public static ImageReader getImageReader(){
		// Builds the reader only when none is held; every later call returns that same instance.
		if(sSingletone.mReader == null) {
			sSingletone.mReader = new ImageReader(RUBitmapCache.get());
		}
		return sSingletone.mReader;
	}

	/**
	 * 指定图片ID，创建Builder<br/>
	 * 任意相同ID的Image实例将操作的是同一个图片<br/>
	 * 除非图片使用disk-cache属性设为Disk-cache_none<br/>
	 * 在任何一个Image实例对此图片进行读取后<br/>
	 * 在未进行内存清理状况前，任意的后续读取操作都将立即返回读取结果，虽然某些属性是固定的<br/>
	 * @param imageId
	 * @return
	 */
	public static TaskBuilder name(Object imageId){
		// A null prefix leaves the id unchanged apart from its toString form.
		return name(imageId, null);
    }

	/**
	 * @param imageId  上传图片时、用于区别目录用的字段
	 * @param prefix 上传图片时、用于区别目录用的前缀字段
	 * @return
	 */
	public static TaskBuilder name(Object imageId, String prefix){
		// A null id becomes the empty string and the prefix is then not joined to it, though it is
		// still stored as afterPrefix. For example, name(42, "avatar") gives the id "42@avatar"
		// and afterPrefix "avatar".
		if(imageId == null){
			imageId = "";
		}else if(!TextUtils.isEmpty(prefix)) {
			imageId = imageId + "@" + prefix;
		}
		TaskBuilder taskBuilder = new TaskBuilder(getImageReader(), imageId.toString());
		taskBuilder.taskInput.afterPrefix = prefix;
		return taskBuilder;
	}

	/**
	 * 直接读取内存中的图片缓存
	 * @param imageID
	 * @return
	 */
	public static Bitmap readMemory(String imageID){
		// Looks only in the memory cache and starts no load; the result is cast to Bitmap.
		return (Bitmap) getImageReader().getBitmapCache().get(imageID);
	}

	public static void register(ImageReader.OnImageReadListener onImaeReadListener){
		getImageReader().register(onImaeReadListener);
	}

	/**
	 * 注册ImageBinder事件处理
	 * @param binder
	 */
	public static void registerBindListener(ImageReader.OnImageBindListener binder){
		getImageReader().registerBindListener(binder);
	}

	/**
	 * 移除一个非空的callable任务结果
	 *
	 * @param id
	 * @param <T>
	 * @return
	 */
	public static <T> T removeCallableResult(String id) {
		return (T) getImageReader().removeCallableResult(id);
	}

	/**
	 * 设置默认的URLBuilder，在Builder创建ImageTask时使用
	 * @param defaultImageURLBuilder
	 */
	public static void setDefaultImageURLBuilder(ImageURLBuilder defaultImageURLBuilder){
		Image.DEFAULT_URL_BUILDER = defaultImageURLBuilder;
	}

	public static void setDefaultTaskInput(TaskInput taskInput){
		Image.DEFAULT_TASKINPUT = taskInput;
	}

	/**
	 * 替换ImageReader中原有的BitmapCache
	 * @param mCache
	 */
	public static void setImageCache(BitmapMemoryCache mCache){
		getImageReader().setBitmapCache(mCache);
	}

	public static void unregister(ImageReader.OnImageReadListener onImageReadListener){
		getImageReader().unregister(onImageReadListener);
	}

	/**
	 * 注销ImageBinder事件处理
	 * @param binder
	 */
	public static void unregisterBindListener(ImageReader.OnImageBindListener binder){
		getImageReader().unregisterBindListener(binder);
	}

	/**
	 * 图片读取任务建造者
	 *
	 */
	public static class TaskBuilder{

		public TaskInput taskInput;

		public ImageReader reader;

		/**
		 * Filled by addURLQueryPair or setURLQueryParams, joined by urlQuery, and appended to the
		 * uri only when the task runs.
		 */
		public List< NameValuePair > urlQueryPairs;

		private TaskBuilder(ImageReader reader, String imageId) {

		    // Cloning keeps changes made to one builder out of the shared template; if cloning
		    // fails, the null check below falls back to a fresh TaskInput.
		    if(DEFAULT_TASKINPUT != null){
		        try {
                    this.taskInput = (TaskInput)DEFAULT_TASKINPUT.clone();
                } catch (CloneNotSupportedException e) {
                }
		    }

		    if(this.taskInput == null) {
                this.taskInput = new TaskInput();
            }

			this.reader = reader;
			// Set after cloning, so it overrides any id that the template held.
			this.taskInput.setImageId(imageId);
		}

		/**
		 * Joins the pairs as name=value separated by "&", with no encoding. [(w,100),(h,50)] gives
		 * "w=100&h=50". Returns null when there is no list or the list is empty.
		 */
		private String urlQuery() {
			if (urlQueryPairs != null){
                StringBuilder sb = null;
                for (NameValuePair pair : urlQueryPairs) {
                    if (sb != null) {
                        sb.append("&");
                    } else {
                        sb = new StringBuilder();
                    }
                    sb.append(pair.getName()).append("=").append(pair.getValue());
                }
                return sb == null ? null : sb.toString();
            }
			return null;
		}

		public TaskBuilder addURLQueryPair(String name, Object value) {
			if (this.urlQueryPairs == null) {
				this.urlQueryPairs = new ArrayList<NameValuePair>();
			}
			// value must be non-null, because its toString is called here.
			this.urlQueryPairs.add(new BasicNameValuePair(name, value.toString()));
			return this;
		}

		/**
		 * 指定结果Callable的输入传递包裹值
		 * @param pkg
		 * @return
		 */
		public TaskBuilder carry(Object pkg) {
			this.taskInput.pkg = pkg;
			return this;
		}

		/**
		 * 以多线程并发的模式运行读取任务
		 * @return
		 */
		public TaskBuilder concurrent() {
			this.taskInput.executeMode = ImageReader.CONCURRENT;
			return this;
		}

		/**
		 * 创建ImageTask
		 * @return
		 */
		public ImageTask create(){
			// The URL builder receives the whole taskInput, so every setting made before create
			// can feed into the URL.
			Objects.requireNonNull(DEFAULT_URL_BUILDER, "DefaultImageURLBuilder Not Set");
			this.taskInput.uri = DEFAULT_URL_BUILDER.url(taskInput);
			// ImageTask is an inner class bound to this builder, and its methods read this
			// builder's taskInput and urlQueryPairs.
			return new ImageTask();
		}

		public ImageTask create(int res){
			Objects.requireNonNull(getContext(), "The Global Context Has Not Been Set!");
			//本地读取源，不需要缓存
			this.notCacheToDisk();
			this.taskInput.picSrc = TaskInput.RES;
			this.taskInput.compressArgs = null;
			return create("res://" + res);
		}

		/**
		 * 指定URI解析器，创建一个ImageTask
		 * @param urlBuilder
		 * @return
		 */
		public ImageTask create(ImageURLBuilder urlBuilder){
			// The given builder is not null-checked here, unlike the default builder in create().
			this.taskInput.uri = urlBuilder.url(taskInput);
			return new ImageTask();
		}

		/**
		 * 按照已配置项创建一个ImageTask
		 * @param url
		 * @return
		 */
		public ImageTask create(String url){
			this.taskInput.uri = url;
			return new ImageTask();
		}

		/**
		 * 设置动画，为渐显动画
		 * @param fadetime
		 * @return
		 */
		public TaskBuilder fadeIn(int fadetime){
			// The fade starts at 0.2 alpha, not fully transparent; fadetime is the animation
			// duration in milliseconds.
			AlphaAnimation anim = new AlphaAnimation(0.2f, 1.0f);
			anim.setDuration(fadetime);
			return setAnimation(anim);
		}

		/**
		 * 处理成从本地读取
		 * @return
		 */
		public TaskBuilder fromLocal() {
			taskInput.picSrc = TaskInput.LOCAL;
			return this;
		}

		/**
		 * 不接受读取内存缓存
		 * @return
		 */
		public TaskBuilder notAccessMemory() {
			this.taskInput.memoryAccess = false;
			return this;
		}

		/**
		 * 不在内存中缓存
		 * @return
		 */
		public TaskBuilder notCacheInMem(){
			this.taskInput.notCacheInMem = true;
			return this;
		}

		/**
		 * 不在磁盘中缓存
		 * @return
		 */
		public TaskBuilder notCacheToDisk(){
			this.taskInput.notCacheToDisk = true;
			return this;
		}

		/**
		 * 清除相关的内存缓存
		 * @return
		 */
		public TaskBuilder reload(){
			// Evicts the cached bitmap at once while the builder is configured, not when the task
			// runs. Null or empty ids are skipped.
			if(!TextUtils.isEmpty(taskInput.getImageId())) {
				getImageReader().getBitmapCache().remove(taskInput.getImageId());
			}
			return this;
		}

		/**
		 * 指定读取的可选参数
		 * @param params
		 * @return
		 */
		public TaskBuilder requestParams(Object params){
			this.taskInput.params = params;
			return this;
		}

		public TaskBuilder setAnimation(Animation anim){
			this.taskInput.anim = anim;
			return this;
		}

		/**
		 * 获取控制器，可以用于任务量获取结果
		 * @param callable
		 * @return
		 */
		public TaskBuilder setCallable(ImageReader.Callable callable) {
			// By default a new callable result does not override an earlier one.
			return setCallable(callable, false);
		}

		/**
		 * 可以设置callableresult是否可以被覆盖
		 * @param callable
		 * @param callableResultCanOverride 设置为true时，表示当前的响应结果可以将历史的响应结果覆盖了
		 * @return
		 */
		public TaskBuilder setCallable(ImageReader.Callable callable, boolean callableResultCanOverride) {
			this.taskInput.callable = callable;
			this.taskInput.callableResultCanOverride = callableResultCanOverride;
			return this;
		}

		/**
		 * 指定图片压缩参数
		 * @param compressArgs
		 * @return
		 */
		public TaskBuilder setCompressArgs(ImageCompressArgs compressArgs) {
			this.taskInput.compressArgs = compressArgs;
			return this;
		}

		/**
		 * 指定成简化模式
		 * @param compressMode
		 * @return
		 */
		public TaskBuilder setCompressMode(ImageCompressArgs.CompressMode compressMode){
			return setCompressArgs(new ImageCompressArgs(compressMode));
		}

		public TaskBuilder setCompressMode(ImageCompressArgs.CompressMode compressMode, Bitmap.Config prefered){
			return setCompressArgs(new ImageCompressArgs(compressMode, prefered));
		}

		/**
		 * 指定默认的位图
		 * @param defaultBitmap
		 * @return
		 */
		public TaskBuilder setDefaultBitmap(Bitmap defaultBitmap){
			this.taskInput.setDefaultBitmap(defaultBitmap);
			return this;
		}

		/**
		 * 指定默认的Drawable
		 * @param res
		 * @return
		 */
		public TaskBuilder setDefaultDrawable(int res){
			this.taskInput.setDefaultDrawable(res);
			return this;
		}

		public TaskBuilder setDefaultDrawable(Drawable drawable){
			this.taskInput.setDefaultDrawable(drawable);
			return this;
		}

		/**
		 * 读取失败时图片
		 * 指定默认的位图
		 * @param errorBitmap
		 * @return
		 */
		public TaskBuilder setErrorBitmap(Bitmap errorBitmap){
			this.taskInput.setErrorBitmap(errorBitmap);
			return this;
		}

		/**
		 * 指定默认的Error图片
		 * @param res
		 * @return
		 */
		public TaskBuilder setErrorDrawable(int res){
			this.taskInput.setErrorDrawable(res);
			return this;
		}

		public TaskBuilder setErrorDrawable(Drawable drawable){
			this.taskInput.setErrorDrawable(drawable);
			return this;
		}

		/**
		 * 指定一个位图转换器，能有效变换图片
		 * @param transformer
		 * @return
		 */
		public TaskBuilder setImageTransformer(ImageTransformer transformer){
			this.taskInput.transformer = transformer;
			return this;
		}

		/**
		 * 指定路径生成器
		 * @param builder
		 * @return
		 */
		public TaskBuilder setLocalPathTranslater(LocalPathTranslator builder) {
			this.taskInput.setLocalPathTranslator(builder);
			return this;
		}

		/**
		 * 指定其所有者类别
		 * @param who
		 * @return
		 */
		public TaskBuilder setOwner(int who) {
			this.taskInput.who = who;
			return this;
		}

		/**
		 * 指定进度变化回调接口
		 */
		public TaskBuilder setProgressable(Progressable progressable) {
			this.taskInput.setProgressable(progressable);
			return this;
		}

		public TaskBuilder setURLQueryParams(Parameterizable parameterize) {
			// Replaces any pairs added before; pairs added afterwards go into the returned list.
			this.urlQueryPairs = ParameterUtils.parameterize(parameterize);
			return this;
		}

		public TaskBuilder setURLQueryParams(ArrayList< NameValuePair> nvps) {
			// Keeps the caller's own list, so later addURLQueryPair calls add to that list.
			this.urlQueryPairs = nvps;
			return this;
		}

		/**
		 * 图片任务本体，持有相关配置
		 *
		 */
		public class ImageTask{

			public void appendGetParams() {
				String query = urlQuery();
				if (!TextUtils.isEmpty(query) && taskInput.uri != null && (taskInput.uri.startsWith("http://") || taskInput.uri.startsWith("https://"))) {
					if (taskInput.uri.contains("?")) {
						taskInput.uri += "&" + query;
					} else {
						taskInput.uri += "?" + query;
					}
				}
			}

			/**
			 * 设置显示的视图
			 * @param view
			 */
			public void into(View view) {
				// The query must be appended before the hand-off, because the reader takes the uri
				// from taskInput.
				appendGetParams();
				reader.jobFrom(view, taskInput);
			}

			/**
			 * 设置适配器
			 */
			public void into(BitmapSetter setter) {
				appendGetParams();
				reader.jobFrom(setter, taskInput);
			}

			/**
			 * 获取Bitmap结果。可能会有Callable返回，也可能会有Bitmap数据
			 */
			public void read(){
				appendGetParams();
				// No view or setter is given here; only the TaskInput goes to the reader.
				reader.read(taskInput);
			}
		}
	}
}
