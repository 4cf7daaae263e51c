/*
 * Entry point that builds HTTP communicators. sync() and the async(...) overloads return fresh
 * builders whose chained setters collect the result type, reader, accepted status codes and
 * headers, plus, for async, the callback, pretasks, URL builder and protocol. create(), reached
 * directly or through want/wantString, hands the builder to URSHttpComms and applies the
 * process-wide default HttpConfig when one is set; for async it wraps the result in
 * AsyncCommsImpl. Static initialisers run once on class load: they route parameter JSON through
 * SJson and build the default config with UTF-8, version headers, 3-second timeouts and a hostname
 * verifier.
 */
package com.netease.loginapi.http;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.MethodReserved;
import com.netease.loginapi.expose.Progress;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.http.AsyncHttpComms.AsyncCommsCallback;
import com.netease.loginapi.http.impl.AsyncCommsImpl;
import com.netease.loginapi.http.impl.URSHttpComms;
import com.netease.loginapi.http.reader.TextResponseReader;
import com.netease.loginapi.impl.task.SdkInitTask;
import com.netease.loginapi.library.URSTextResponse;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.json.SJson;
import com.netease.urs.android.http.Compress;
import com.netease.urs.android.http.Header;
import com.netease.urs.android.http.HttpConfig;
import com.netease.urs.android.http.message.BasicHttpHeader;
import com.netease.urs.android.http.utils.parameter.ParameterUtils;
import com.netease.urs.android.http.utils.parameter.library.JsonConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

/**
 * Indicate a URS HTTP communicator.
 * <p>
 * We have a serial rules for the URS HTTP:
 * 
 * <pre>
 * 1. URS data is always to be UTF-8 charset;
 * 2. HTTPS hostname validation
 * </pre>
 */
public class URSHttp implements MethodReserved {

	public static final String LOCAL_HEADER_PREFIX = "#*URS_LHNP*#";

	static {
		// Registered globally on ParameterUtils, so every parameter object converted to JSON there
		// goes through SJson.
		ParameterUtils.setJsonConverter(new JsonConverter() {
			@Override
			public String toJson(Object object) {
				return SJson.toJson(object);
			}
		});
	}

    public static HttpConfig defaultConfig;
    
	static {
		// Both timeouts are 3 seconds, passed as 3000 milliseconds.
		defaultConfig = new HttpConfig()
                .setCharset("utf-8")
                .addDefaultHeader("yd-version", "0.1.3-SNAPSHOT")
                .addDefaultHeader("yd-version-code", String.valueOf(20102101))
                .setConnectTimeout((int)TimeUnit.SECONDS.toMillis(3))
                .setReadTimeout((int)TimeUnit.SECONDS.toMillis(3))
                .setHttpsHostnameVerify(new HostnameVerifierImpl());

    }
    
    /**
     * Get a global default HTTP configuration setting
     */
    public static HttpConfig getDefaultConfig() {
        return defaultConfig;
    }
    
    public static SyncCommsBuilder sync() {
    	return new SyncCommsBuilder();
    }
    
    public static AsyncCommsBuilder async() {
    	return new AsyncCommsBuilder();
    }
    
    /**
	 * 提供 {@link URSAPI#code} 作为 {@code from} 的方法入口
	 * 
	 * @param from
	 *            模块或者{@link URSAPI#code}的编码
	 * @param callback
	 *            回调函数
	 */
    public static AsyncCommsBuilder async(int from, AsyncCommsCallback callback) {
    	return new AsyncCommsBuilder(from, callback);
    }

    /**
     * Uses the API's code as from.
     */
    public static AsyncCommsBuilder async(URSAPI x, AsyncCommsCallback callback) {
    	return new AsyncCommsBuilder(x, callback);
    }

    public static AsyncCommsBuilder async(AsyncCommsCallback callback) {
        return new AsyncCommsBuilder(callback);
    }

    /**
     * Get the recognized local header name.
     */
	public static String getLocalHeaderName(String headerName){
		// Prepends the marker, so "Token" becomes "#*URS_LHNP*#Token".
		return LOCAL_HEADER_PREFIX + headerName;
	}
	
	/**
	 * Self is the concrete builder type, returned through unchecked casts so that chained setters
	 * keep subclass methods; T is what create() yields.
	 */
	public static abstract class HttpCommsBuilder<T, Self> implements Cloneable, MethodReserved {

		public Class<?> resultClass;
		public Compress compress;
		public ResponseReader reader;

		/**
		 * Stays -1 until a caller or a default builder sets a module or URSAPI code.
		 */
		public int from = -1;
		public URSAPIBuilder apiBuilder;
		/** 可接受的服务器返回码 */
		public int[] acceptCodes = new int[] { HttpsURLConnection.HTTP_CREATED,
				HttpsURLConnection.HTTP_OK };
		/** HTTP请求头 */
		public List<Header> headers = new ArrayList<Header>(5);

		public Self enableCompress(Compress compress) {
        	this.compress = compress;
			return (Self) this;
		}

		/**
		 * @param acceptCodes
		 *            可接受的服务器返回码,一般默认为:
		 *            <ol>
		 *            <li>200:{@link HttpsURLConnection#HTTP_OK}</li>
		 *            <li>201:{@link HttpsURLConnection#HTTP_CREATED}</li>
		 *            </ol>
		 *            可{@link #setAcceptCode(int...)}重设
		 */
		public Self setAcceptCode(int... acceptCodes) {
			// Replaces the whole array with the varargs array as given; a call with no arguments
			// stores an empty array.
			this.acceptCodes = acceptCodes;
			return (Self) this;
		}

		/**
		 * @param reader
		 *            读取远程响应的响应器
		 */
		public Self setResponseReader(ResponseReader reader) {
			this.reader = reader;
			return (Self) this;
		}

		/**
		 * 添加自定义HTTP请求头部
		 */
		public HttpCommsBuilder<T, Self> addHeader(String key, String value) {
			Header header = new BasicHttpHeader(key, value);
			// Duplicates are skipped according to BasicHttpHeader.equals. Returns the base type
			// rather than Self, so subclass setters cannot follow in the same chain.
			if (!headers.contains(header)) {
				headers.add(header);
			}
			return this;
		}
		
		public abstract T create();

		/**
		 * Stores the target type and then builds at once, so every other setting must be made
		 * before this call.
		 */
		public T want(Class<?> resultClass) {
			this.resultClass = resultClass;
			// A URSTextResponse result type forces TextResponseReader, replacing any reader set
			// earlier; other types keep the current reader.
			if (Commons.classInstanceOf(resultClass, URSTextResponse.class)) {
				setResponseReader(new TextResponseReader());
			}
			return create();
		}
		
		/**
		 * 申请获得一个输出为String的HTTP通信器
		 */
		public T wantString() {
			// Leaves the reader untouched, unlike want().
			this.resultClass = String.class;
			return create();
		}

		public int getFrom() {
			return from;
		}

		public Compress getCompress() {
			return compress;
		}

		public int[] getAcceptCode() {
			return acceptCodes;
		}

		public ResponseReader getReader() {
			return reader;
		}

		public Class<?> getResultClass() {
			return resultClass;
		}

		public List<Header> getHeaders() {
			// Returns the live list rather than a copy.
			return headers;
		}

		public URSAPIBuilder getURSAPIBuilder() {
			return apiBuilder;
		}

		public Self setURSAPIBuilder(URSAPIBuilder apiBuilder) {
			this.apiBuilder = apiBuilder;
			return (Self) this;
		}
	}

    public static class SyncCommsBuilder extends HttpCommsBuilder<HttpComms, SyncCommsBuilder> {

		@Override
		public HttpComms create() {
			HttpComms httpComms = new URSHttpComms(this);
			// The default config is applied only when non-null, because getDefaultConfig returns a
			// public static field that can be reassigned.
			if (URSHttp.getDefaultConfig() != null) {
				httpComms.setHttpConfig(URSHttp.getDefaultConfig());
			}
			return httpComms;
		}
    }

	public static class AsyncCommsBuilder extends
			HttpCommsBuilder<AsyncHttpComms, AsyncCommsBuilder> {

		public Progress progress;
		/**
		 * Copied from the API builder in setURSAPIBuilder; 0 until set.
		 */
		public int minInterval;

		/** 异步通信的回调函数 */
		public AsyncCommsCallback callback;
		public Object tag;

		/**
		 * 是否并行执行这个请求
		 */
		public boolean parallel;
		/** 前置任务 */
		public List<Pretask> pretasks = new ArrayList<Pretask>(3);
		/** 目标URL的构造器 */
		public URLBuilder urlBuilder;
		/** HTTP协议格式([send]: http / https) */
		public String protocol = NEConfig.isUseHTTPS() ? "https" : "http";

		public static AsyncCommsBuilder defaultBuilder;

		/**
		 * AsyncCommsBuilders constructed later copy from the builder passed here; passing null
		 * turns the copying off.
		 */
		public static void setDefaultAsyncCommsBuilder(AsyncCommsBuilder builder){
			defaultBuilder = builder;
		}
		
		/**
		 * The field initialisers, including protocol from NEConfig.isUseHTTPS(), run before
		 * applyDefaults, so a default builder's values take precedence.
		 */
		public AsyncCommsBuilder() {
			this.applyDefaults();
		}
		
		private void applyDefaults() {
			// Copies tag, from, callback, parallel, URL builder, protocol, accept codes and
			// reader. The accept-code array is shared rather than copied, while pretasks, headers,
			// compress, progress and min interval keep their own initial values.
			if (defaultBuilder != null) {
				this.tag = defaultBuilder.tag;
				this.from = defaultBuilder.from;
				this.callback = defaultBuilder.callback;
				this.parallel = defaultBuilder.parallel;
				this.urlBuilder = defaultBuilder.urlBuilder;
				this.protocol = defaultBuilder.protocol;
				this.setAcceptCode(defaultBuilder.getAcceptCode());
				this.setResponseReader(defaultBuilder.getReader());
			}
		}

		public AsyncCommsBuilder(int from, AsyncCommsCallback l) {
			// Defaults are applied first, so the arguments given here override the template's from
			// and callback.
			this();
			this.from = from;
			this.callback = l;
		}

        public AsyncCommsBuilder(URSAPI x, AsyncCommsCallback l) {
            this();
            this.from = x.code;
            this.callback = l;
        }

        public AsyncCommsBuilder(AsyncCommsCallback l) {
            this();
            this.callback = l;
        }

        /**
         * 增加一个前置的操作
         */
        synchronized public AsyncCommsBuilder addPretask(Pretask pretask) {
            // Synchronized on the builder; pretasks keep insertion order and duplicates are not
            // filtered.
            this.pretasks.add(pretask);
            return this;
        }

        /**
         * 清除前置条件, 慎用
         *
         * @deprecated use {@link #clearPretasks()}
         */
        @Deprecated
        public AsyncCommsBuilder clearConditions() {
            return this.clearPretasks();
        }

        /**
         * 清除所有前置任务, 慎用
         */
        public AsyncCommsBuilder clearPretasks() {
            // Clears in place, so references obtained from getPretasks() see the empty list.
            if (pretasks != null) {
                this.pretasks.clear();
            }
            return this;
        }

		@Override
		public Object clone() throws CloneNotSupportedException {
			// Object.clone is shallow, so the copy shares pretasks, headers and acceptCodes with
			// this builder.
			return super.clone();
		}

        @Override
        public AsyncCommsBuilder setURSAPIBuilder(URSAPIBuilder apiBuilder) {
            super.setURSAPIBuilder(apiBuilder);
            // 添加SDK初始化前置任务
            this.pretasks.add(new SdkInitTask(apiBuilder.getConfig()));
            applyApiBuilder(apiBuilder);
            return this;
        }

        private void applyApiBuilder(URSAPIBuilder apiBuilder) {
            if(apiBuilder != null){
                // A null API builder leaves progress and min interval unchanged.
                this.progress = apiBuilder.getProgress();
                this.setMinInterval(apiBuilder.getMinInterval());
            }
        }

        public AsyncCommsBuilder parallel() {
			this.parallel = true;
			return this;
		}

		/**
		 * @param from
		 *            模块名或者{@link URSAPI#code}的编码
		 */
		public AsyncCommsBuilder setFrom(int from) {
			this.from = from;
			return this;
		}

		/**
		 * @param httpProtocal
		 *            ([send]: http / https)
		 */
		public AsyncCommsBuilder setHttpProtocal(String httpProtocal) {
			// Any value other than exactly "http" or "https" is ignored, and the protocol stays as
			// it was.
			if ("http".equals(httpProtocal) || "https".equals(httpProtocal)) {
				this.protocol = httpProtocal;
			}
			return this;
		}
		
		/**
		 * @param callback
		 *            异步通信的回调函数
		 */
		public AsyncCommsBuilder setCallback(AsyncCommsCallback callback) {
			this.callback = callback;
			return this;
		}
		
		/**
		 * @param tag
		 *            任意实例
		 */
		public AsyncCommsBuilder setTag(Object tag) {
			this.tag = tag;
			return this;
		}
		
		/**
		 * @param urlBuilder
		 *            目标URL的构造器
		 */
		public AsyncCommsBuilder setURLBuilder(
				URLBuilder urlBuilder) {
			this.urlBuilder = urlBuilder;
			return this;
		}
		
		public Object getTag() {
			return tag;
		}
		
		public AsyncCommsCallback getCallback() {
			return callback;
		}
		
		public URLBuilder getURLBuilder() {
			return urlBuilder;
		}

		public String getHttpProtocal() {
			return protocol;
		}

		public boolean isParallel() {
			return parallel;
		}
		
		@Override
		public int getFrom() {
			return from;
		}

		public List<Pretask> getPretasks() {
			return pretasks;
		}

        public AsyncCommsBuilder setProgress(Progress progress) {
            this.progress = progress;
            return this;
        }

        public Progress getProgress(){
            return progress;
        }

        public AsyncCommsBuilder setMinInterval(int minInterval) {
            this.minInterval = minInterval;
            return this;
        }

        public int getMinInterval(){
            return minInterval;
        }

        @Override
		public AsyncHttpComms create() {
			// The sync communicator does the HTTP work; AsyncCommsImpl receives it together with
			// this builder.
			HttpComms httpComms = new URSHttpComms(this);
			if (URSHttp.getDefaultConfig() != null) {
				httpComms.setHttpConfig(URSHttp.getDefaultConfig());
			}
			return new AsyncCommsImpl(httpComms, this);
		}
    }
}
